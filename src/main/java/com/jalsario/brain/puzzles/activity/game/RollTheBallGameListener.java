/*
 * Implements every ViewportListener callback as a no-op, so a view given this listener triggers no
 * action.
 */
package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.game.ViewportListener;

class RollTheBallGameListener implements ViewportListener {

    final RollTheBallGameActivity activity;

    RollTheBallGameListener(RollTheBallGameActivity activity) {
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

    }
}
