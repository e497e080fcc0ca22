/*
 * Ends a flip-out on a MahjongGrid card: when the first animation finishes, the view gets a fixed
 * drawable, flip_out_end plays on it, and the view is enabled again straight away.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.widget.ImageView;

import com.jalsario.brain.puzzles.R;

class CardFlipOutListener implements Animator.AnimatorListener {

    final MahjongGrid grid;

    final ImageView view;

    CardFlipOutListener(MahjongGrid grid, ImageView view) {
        this.grid = grid;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setImageResource(2131231573);
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(grid.getContext(), R.animator.flip_out_end);
        set.setTarget(view);
        set.start();
        // Runs right after start(), so the card takes taps while flip_out_end is still playing.
        view.setEnabled(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
