/*
 * Binds a LikePreviousGrid to its layout by looking up the card stack container and the correct
 * and incorrect images by id and storing them in the grid's fields. unbind clears those fields and
 * throws if called a second time.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;
import com.wenchao.cardstack.CardStack;

public class LikePreviousGrid_ViewBinding implements Unbinder {
  private LikePreviousGrid target;

  public LikePreviousGrid_ViewBinding(LikePreviousGrid target) {
    this(target, target);
  }

  public LikePreviousGrid_ViewBinding(LikePreviousGrid target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or has another type.
    target.cardStack = Utils.findRequiredViewAsType(source, R.id.container, "field 'cardStack'", CardStack.class);
    target.correct = Utils.findRequiredViewAsType(source, R.id.correct, "field 'correct'", ImageView.class);
    target.incorrect = Utils.findRequiredViewAsType(source, R.id.incorrect, "field 'incorrect'", ImageView.class);
  }

  @Override
  public void unbind() {
    LikePreviousGrid target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardStack = null;
    target.correct = null;
    target.incorrect = null;
  }
}
