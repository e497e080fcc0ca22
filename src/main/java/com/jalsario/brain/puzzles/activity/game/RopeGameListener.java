/*
 * Ends the rope round on finish after clearing the game container; start and region events do
 * nothing.
 */
package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.game.ViewportListener;

class RopeGameListener implements ViewportListener {
    final RopeGameActivity activity;

    RopeGameListener(RopeGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onRegionChanged(float fromX, float fromY, float toX, float toY) {

    }

    @Override
    public void onFinished() {
        // Views are removed before onRoundEnd, so that call runs with an empty container.
        activity.gameContainer.removeAllViews();
        activity.onRoundEnd();
    }
}
