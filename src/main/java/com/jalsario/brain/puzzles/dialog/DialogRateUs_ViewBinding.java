/*
 * Connects DialogRateUs to its layout. It binds the background view and the five-star list, routes
 * every star's clicks to onStarClick, and routes the close button to onCloseClick. The click
 * listeners are DebouncingOnClickListener, so near-simultaneous taps collapse into one call.
 * unbind undoes the field bindings and detaches every listener. The one-argument constructor
 * searches the dialog window's decor view.
 */
package com.jalsario.brain.puzzles.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class DialogRateUs_ViewBinding implements Unbinder {
  private DialogRateUs target;

  /**
   * Each star view and the close view are kept so that unbind can later detach their click
   * listeners.
   */
  private View star1View;
  private View star2View;
  private View star3View;
  private View star4View;
  private View star5View;
  private View rateCloseView;

  public DialogRateUs_ViewBinding(DialogRateUs target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogRateUs_ViewBinding(final DialogRateUs target, View source) {
    this.target = target;

    View view;
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.star1, "method 'onStarClick'");
    star1View = view;
    // The tapped view is passed through so that onStarClick can read its tag and know which star
    // was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star2, "method 'onStarClick'");
    star2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star3, "method 'onStarClick'");
    star3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star4, "method 'onStarClick'");
    star4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star5, "method 'onStarClick'");
    star5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStarClick(p0);
      }
    });
    // The close button calls onCloseClick without the view, because that handler takes no
    // argument.
    view = Utils.findRequiredView(source, R.id.rateCloseBtn, "method 'onCloseClick'");
    rateCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    // The list keeps layout order from star1 to star5. DialogRateUs depends on this order when it
    // tags index i as star i + 1.
    target.stars = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.star1, "field 'stars'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.star2, "field 'stars'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.star3, "field 'stars'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.star4, "field 'stars'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.star5, "field 'stars'", ImageView.class));
  }

  @Override
  public void unbind() {
    DialogRateUs target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.stars = null;

    // Removing the listeners stops a late tap from calling into a dialog whose view fields are now
    // null.
    star1View.setOnClickListener(null);
    star1View = null;
    star2View.setOnClickListener(null);
    star2View = null;
    star3View.setOnClickListener(null);
    star3View = null;
    star4View.setOnClickListener(null);
    star4View = null;
    star5View.setOnClickListener(null);
    star5View = null;
    rateCloseView.setOnClickListener(null);
    rateCloseView = null;
  }
}
