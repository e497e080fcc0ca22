/*
 * Handles the end of the first half of a card flip in MahjongGrid. When that animation ends, the
 * card view gets a fixed drawable and the flip_out_end animator set is loaded and played on it. If
 * notifyOnEnd is true, the end of that second animation calls grid.refreshTurns, so the turn
 * update waits for the whole flip.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.widget.ImageView;

import com.jalsario.brain.puzzles.R;

class CardFlipListener implements Animator.AnimatorListener {

    final MahjongGrid grid;

    final ImageView view;

    /**
     * Whether the end of this flip should update the grid's turns.
     */
    final boolean notifyOnEnd;

    CardFlipListener(MahjongGrid grid, ImageView view, boolean notifyOnEnd) {
        this.grid = grid;
        this.view = view;
        this.notifyOnEnd = notifyOnEnd;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setImageResource(2131231573);
        // Inflated from resources with the grid's context and aimed at the same card view.
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(grid.getContext(), R.animator.flip_out_end);
        set.setTarget(view);
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (notifyOnEnd) {
                    grid.refreshTurns();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
