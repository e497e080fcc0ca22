/*
 * Finishes a card flip in two halves: when the first animation ends, it swaps the ImageView to the
 * drawable id stored in its tag and plays the flip_in_end animator on it, using the grid only for
 * a Context.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.widget.ImageView;

import com.jalsario.brain.puzzles.R;

class FlipAnimationListener implements Animator.AnimatorListener {

    final MahjongGrid grid;
    final ImageView view;

    FlipAnimationListener(MahjongGrid grid, ImageView view) {
        this.grid = grid;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The tag must hold an Integer resource id, or the cast fails.
        view.setImageResource((int) view.getTag());
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(grid.getContext(), R.animator.flip_in_end);
        set.setTarget(view);
        set.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
