/*
 * Binds ImageTutorialDialog's five view fields from its window by id and sends tutorial button
 * clicks to onBtnClick. unbind clears the fields and the listener, and throws if called twice.
 */
package com.jalsario.brain.puzzles.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

import me.relex.circleindicator.CircleIndicator3;

public class ImageTutorialDialog_ViewBinding implements Unbinder {
  private ImageTutorialDialog target;

  private View tutorialBtnView;

  /**
   * Searches the window's decor view, so the content view must be set first.
   */
  public ImageTutorialDialog_ViewBinding(ImageTutorialDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageTutorialDialog_ViewBinding(final ImageTutorialDialog target, View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.tutorialRoot, "field 'root'", ViewGroup.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.tutorialText, "field 'text'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.tutorialViewPager, "field 'viewPager'", ViewPager2.class);
    // The button is both a field and a click target, so it is found once as a plain View and then
    // cast. A wrong view type in the layout throws here with the quoted description.
    view = Utils.findRequiredView(source, R.id.tutorialBtn, "field 'tutorialBtn' and method 'onBtnClick'");
    target.tutorialBtn = Utils.castView(view, R.id.tutorialBtn, "field 'tutorialBtn'", TextView.class);
    tutorialBtnView = view;
    // Debounced so taps landing in quick succession call onBtnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick();
      }
    });
    target.tutorialDots = Utils.findRequiredViewAsType(source, R.id.tutorialDots, "field 'tutorialDots'", CircleIndicator3.class);
  }

  @Override
  public void unbind() {
    ImageTutorialDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.text = null;
    target.viewPager = null;
    target.tutorialBtn = null;
    target.tutorialDots = null;

    // The listener is removed through the kept View because the tutorialBtn field was already
    // nulled above.
    tutorialBtnView.setOnClickListener(null);
    tutorialBtnView = null;
  }
}
