/*
 * ButterKnife binding for WhichMostGrid that fills the cells layout and the three color-button
 * fields from the source view, and routes each button's clicks to its handler on the grid. The
 * button views are kept in their own fields so unbind can remove their listeners after the grid's
 * fields are cleared.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.WhichMostGameButton;

public class WhichMostGrid_ViewBinding implements Unbinder {
  private WhichMostGrid target;

  private View violetView;
  private View orangeView;
  private View blueView;

  public WhichMostGrid_ViewBinding(WhichMostGrid target) {
    this(target, target);
  }

  public WhichMostGrid_ViewBinding(final WhichMostGrid target, View source) {
    this.target = target;

    target.mCellsLayout = Utils.findRequiredViewAsType(source, R.id.which_most_cells_layout, "field 'mCellsLayout'", LinearLayout.class);
    View view;
    // Each button is looked up as a required view and then cast to WhichMostGameButton, so a
    // missing id or a wrong view type fails at bind time. The view is also kept for unbind.
    target.mVioletButton = Utils.castView(view = Utils.findRequiredView(source, R.id.which_most_violet, "field 'mVioletButton' and method 'onVioletCountClick'"), R.id.which_most_violet, "field 'mVioletButton'", WhichMostGameButton.class);
    violetView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks. The clicked view is cast
    // again to match the handler's parameter type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVioletCountClick(Utils.castParam(p0, "doClick", 0, "onVioletCountClick", 0, WhichMostGameButton.class));
      }
    });
    target.mOrangeButton = Utils.castView(view = Utils.findRequiredView(source, R.id.which_most_orange, "field 'mOrangeButton' and method 'onOrangeCountClick'"), R.id.which_most_orange, "field 'mOrangeButton'", WhichMostGameButton.class);
    orangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrangeCountClick(Utils.castParam(p0, "doClick", 0, "onOrangeCountClick", 0, WhichMostGameButton.class));
      }
    });
    target.mBlueButton = Utils.castView(view = Utils.findRequiredView(source, R.id.which_most_blue, "field 'mBlueButton' and method 'onBlueCountClick'"), R.id.which_most_blue, "field 'mBlueButton'", WhichMostGameButton.class);
    blueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlueCountClick(Utils.castParam(p0, "doClick", 0, "onBlueCountClick", 0, WhichMostGameButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    WhichMostGrid target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCellsLayout = null;
    target.mVioletButton = null;
    target.mOrangeButton = null;
    target.mBlueButton = null;

    // The listeners are removed through the saved views, because the grid's button fields were
    // already set to null above.
    violetView.setOnClickListener(null);
    violetView = null;
    orangeView.setOnClickListener(null);
    orangeView = null;
    blueView.setOnClickListener(null);
    blueView = null;
  }
}
