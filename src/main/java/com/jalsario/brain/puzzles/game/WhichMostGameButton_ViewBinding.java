/*
 * ButterKnife binding that fills WhichMostGameButton's two ImageView fields from the views with
 * the given ids under a source view, and clears them again in unbind.
 */
package com.jalsario.brain.puzzles.game;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class WhichMostGameButton_ViewBinding implements Unbinder {
  private WhichMostGameButton target;

  public WhichMostGameButton_ViewBinding(WhichMostGameButton target) {
    // Uses the target itself as the root for the child view lookups.
    this(target, target);
  }

  public WhichMostGameButton_ViewBinding(WhichMostGameButton target, View source) {
    this.target = target;

    target.mButtonImage = Utils.findRequiredViewAsType(source, R.id.which_most_button, "field 'mButtonImage'", ImageView.class);
    target.mHintImage = Utils.findRequiredViewAsType(source, R.id.which_most_button_hint, "field 'mHintImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    WhichMostGameButton target = this.target;
    // A second unbind throws, because the first call nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonImage = null;
    target.mHintImage = null;
  }
}
