/*
 * Connects a SequenceGrid to its inflated layout. Six display views are looked up into the grid's
 * fields, and twelve keypad buttons get click listeners that forward to the grid's handlers. The
 * ten digit buttons all call onDigitClick with the pressed view, while clear and submit call their
 * own methods with no arguments. unbind reverses both steps once and throws if called again. The
 * buttons are stored only in private fields here, never on the grid.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class SequenceGrid_ViewBinding implements Unbinder {
  /**
   * Holds the bound grid until unbind runs; a null value marks the bindings as cleared.
   */
  private SequenceGrid target;

  /**
   * Each button field exists only so unbind can detach the listener set on it.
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
   * Searches the grid itself, so it works only once the keypad layout has been inflated into the
   * grid.
   */
  public SequenceGrid_ViewBinding(SequenceGrid target) {
    this(target, target);
  }

  public SequenceGrid_ViewBinding(final SequenceGrid target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, throws IllegalStateException naming the quoted
    // field, so layout errors surface at bind time.
    target.levelHint = Utils.findRequiredViewAsType(source, R.id.levelHint, "field 'levelHint'", TextView.class);
    target.answerText = Utils.findRequiredViewAsType(source, R.id.answerText, "field 'answerText'", TextView.class);
    target.taskText = Utils.findRequiredViewAsType(source, R.id.taskText, "field 'taskText'", TextView.class);
    target.questionBox = Utils.findRequiredViewAsType(source, R.id.questionBox, "field 'questionBox'", ImageView.class);
    target.imageTask = Utils.findRequiredViewAsType(source, R.id.imageTask, "field 'imageTask'", ImageView.class);
    target.nextText = Utils.findRequiredViewAsType(source, R.id.nextText, "field 'nextText'", TextView.class);
    // Every digit button must be a TextView, and a Button qualifies. castParam checks the clicked
    // view's type before onDigitClick reads its label, and any other type throws
    // IllegalStateException.
    view = Utils.findRequiredView(source, R.id.oneBtn, "method 'onDigitClick'");
    oneBtnView = view;
    // The debouncing listener ignores a second click that arrives before the previous one's
    // re-enable runs on the main thread, so a fast double tap appends a single digit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.twoBtn, "method 'onDigitClick'");
    twoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.threeBtn, "method 'onDigitClick'");
    threeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fourBtn, "method 'onDigitClick'");
    fourBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fiveBtn, "method 'onDigitClick'");
    fiveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.sixBtn, "method 'onDigitClick'");
    sixBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.sevenBtn, "method 'onDigitClick'");
    sevenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.eightBtn, "method 'onDigitClick'");
    eightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.nineBtn, "method 'onDigitClick'");
    nineBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.zeroBtn, "method 'onDigitClick'");
    zeroBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDigitClick(Utils.castParam(p0, "doClick", 0, "onDigitClick", 0, TextView.class));
      }
    });
    // Clear and submit do not use the clicked view, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.clearBtn, "method 'onClearClick'");
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submitBtn, "method 'onSubmitClick'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and then nulled, so a repeated unbind throws instead of
    // clearing twice.
    SequenceGrid target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, grid code that reads these fields gets null.
    target.levelHint = null;
    target.answerText = null;
    target.taskText = null;
    target.questionBox = null;
    target.imageTask = null;
    target.nextText = null;

    // Detaching each listener drops its captured reference to the grid, so the buttons no longer
    // keep it reachable.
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
  }
}
