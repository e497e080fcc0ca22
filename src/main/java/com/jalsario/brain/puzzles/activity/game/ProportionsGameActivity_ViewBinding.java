/*
 * Wires ProportionsGameActivity's views for ButterKnife. It looks up the answer text and twelve
 * keypad buttons in a view tree. The ten digit buttons go to onDigitClick, which receives the
 * pressed button as a TextView, and the clear and submit buttons go to their own handlers. The
 * button views are kept in fields only so unbind can detach their listeners. Unbind then clears
 * the activity field and hands over to the base binding, and it may run only once per binding.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class ProportionsGameActivity_ViewBinding extends BaseTimeGameActivity_ViewBinding {
  /**
   * Activity receiving the bindings; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private ProportionsGameActivity target;

  /**
   * Held only so unbind can remove this button's listener; the same holds for each button field
   * below.
   */
  private View oneBtnView;

  private View twoBtnView;

  private View threeBtnView;

  private View fourBtnView;

  private View fiveBtnView;

  private View sixBtnView;

  private View sevenBtnView;

  private View eightBtnView;

  private View nineBtnView;

  private View zeroBtnView;

  private View clearBtnView;

  private View submitBtnView;

  /**
   * Binds against the window's decor view, so every id looked up must exist somewhere in the
   * activity's window.
   */
  public ProportionsGameActivity_ViewBinding(ProportionsGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Order matters: super binds the base class's views first, then this class's field and
   * listeners. Each lookup throws IllegalStateException naming the quoted field or method if the
   * id is missing, so a layout lacking any of these views fails here rather than at the first
   * click.
   */
  public ProportionsGameActivity_ViewBinding(final ProportionsGameActivity target, View source) {
    super(target, source);

    this.target = target;

    target.answerText = Utils.findRequiredViewAsType(source, R.id.answerText, "field 'answerText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.oneBtn, "method 'onDigitClick'");
    oneBtnView = view;
    // DebouncingOnClickListener ignores a click that arrives before its posted re-enable has run,
    // so a quick double tap is taken as one digit, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam throws if the clicked view is not a TextView, so each digit button must be a
        // TextView or subclass; onDigitClick receives the button itself, not a digit value.
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.twoBtn, "method 'onDigitClick'");
    twoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.threeBtn, "method 'onDigitClick'");
    threeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fourBtn, "method 'onDigitClick'");
    fourBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fiveBtn, "method 'onDigitClick'");
    fiveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.sixBtn, "method 'onDigitClick'");
    sixBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.sevenBtn, "method 'onDigitClick'");
    sevenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.eightBtn, "method 'onDigitClick'");
    eightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.nineBtn, "method 'onDigitClick'");
    nineBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.zeroBtn, "method 'onDigitClick'");
    zeroBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDigitClick(Utils.castParam(v, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    // Clear and submit take no argument, so these handlers ignore the clicked view.
    view = Utils.findRequiredView(source, R.id.clearBtn, "method 'onClearClick'");
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submitBtn, "method 'onSubmitClick'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so a second call finds null and
    // throws instead of clearing twice.
    ProportionsGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.answerText = null;

    // Removing the listeners stops late clicks from reaching an activity being torn down; the
    // views are then dropped so the binding no longer holds them.
    oneBtnView.setOnClickListener(null);
    oneBtnView = null;
    twoBtnView.setOnClickListener(null);
    twoBtnView = null;
    threeBtnView.setOnClickListener(null);
    threeBtnView = null;
    fourBtnView.setOnClickListener(null);
    fourBtnView = null;
    fiveBtnView.setOnClickListener(null);
    fiveBtnView = null;
    sixBtnView.setOnClickListener(null);
    sixBtnView = null;
    sevenBtnView.setOnClickListener(null);
    sevenBtnView = null;
    eightBtnView.setOnClickListener(null);
    eightBtnView = null;
    nineBtnView.setOnClickListener(null);
    nineBtnView = null;
    zeroBtnView.setOnClickListener(null);
    zeroBtnView = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;

    // The base class is unbound last, after this class's own views, the reverse of the
    // constructor's order.
    super.unbind();
  }
}
