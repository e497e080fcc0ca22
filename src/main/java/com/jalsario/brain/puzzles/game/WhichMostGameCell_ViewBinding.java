/*
 * ButterKnife binding that looks up the cell's three ImageViews by id under a source view, failing
 * if one is missing or of another type, and nulls them in unbind.
 */
package com.jalsario.brain.puzzles.game;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class WhichMostGameCell_ViewBinding implements Unbinder {
  private WhichMostGameCell target;

  public WhichMostGameCell_ViewBinding(WhichMostGameCell target) {
    this(target, target);
  }

  public WhichMostGameCell_ViewBinding(WhichMostGameCell target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.which_most_game_cell, "field 'mImage'", ImageView.class);
    target.mImageForeground = Utils.findRequiredViewAsType(source, R.id.which_most_game_cell_foreground, "field 'mImageForeground'", ImageView.class);
    target.mImageHint = Utils.findRequiredViewAsType(source, R.id.which_most_game_cell_hint, "field 'mImageHint'", ImageView.class);
  }

  @Override
  public void unbind() {
    WhichMostGameCell target = this.target;
    // Unbinding twice throws, since the target is cleared on the first call; afterwards the cell's
    // image fields are null, so calling setState on it would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mImageForeground = null;
    target.mImageHint = null;
  }
}
