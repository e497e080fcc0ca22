/*
 * Generated binder that fills MahjongGrid's five bound view fields by looking up their ids under a
 * source view, and clears them again on unbind.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class MahjongGrid_ViewBinding implements Unbinder {
  private MahjongGrid target;

  public MahjongGrid_ViewBinding(MahjongGrid target) {
    // Uses the grid itself as the root for the lookups, since its layout was inflated into it.
    this(target, target);
  }

  public MahjongGrid_ViewBinding(MahjongGrid target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view is not of the stated
    // class; the field name is used in the message.
    target.mGameContainer = Utils.findRequiredViewAsType(source, R.id.game_container, "field 'mGameContainer'", FrameLayout.class);
    target.mGameTurns = Utils.findRequiredViewAsType(source, R.id.game_turns_text_view, "field 'mGameTurns'", TextView.class);
    target.mCorrectBackground = Utils.findRequiredViewAsType(source, R.id.correct_background, "field 'mCorrectBackground'", ImageView.class);
    target.mCorrectImage = Utils.findRequiredViewAsType(source, R.id.correct_image, "field 'mCorrectImage'", ImageView.class);
    target.mMovesBackground = Utils.findRequiredViewAsType(source, R.id.mahjong_moves_background, "field 'mMovesBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    MahjongGrid target = this.target;
    // Unbinding a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the grid's references to its views.
    target.mGameContainer = null;
    target.mGameTurns = null;
    target.mCorrectBackground = null;
    target.mCorrectImage = null;
    target.mMovesBackground = null;
  }
}
