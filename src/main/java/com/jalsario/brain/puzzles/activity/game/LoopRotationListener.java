/*
 * Runs when a loop cell's rotation animation stops. It sets the first child of the cell's
 * FrameLayout to the cell's model angle, then updates the activity.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.widget.FrameLayout;

import com.github.florent37.viewanimator.AnimationListener;

import com.jalsario.brain.puzzles.model.loop.GameCell;

class LoopRotationListener implements AnimationListener.Stop {
    final GameCell cell;
    final View view;
    final LoopGameActivity activity;

    LoopRotationListener(LoopGameActivity activity, View view, GameCell cell) {
        this.activity = activity;
        this.view = view;
        this.cell = cell;
    }

    @Override
    public void onStop() {
        ((FrameLayout) view).getChildAt(0).setRotation(cell.getAngle());

        // The turn is counted before onGridReady and checkSolved run, so both see the updated
        // turnCount.
        activity.turnCount++;
        activity.onGridReady();
        activity.checkSolved();
    }
}
