/*
 * Handles match-game viewport events: a start stamps lastCheckTime, and a finish hides the restart
 * button and ends the round a second later.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;

import com.jalsario.brain.puzzles.game.ViewportListener;

class MatchGameListener implements ViewportListener {
    final MatchGameActivity activity;

    MatchGameListener(MatchGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {
        // Wall-clock milliseconds, stored on the activity for its own later checks.
        activity.lastCheckTime = System.currentTimeMillis();
    }

    @Override
    public void onRegionChanged(float fromX, float fromY, float toX, float toY) {

    }

    @Override
    public void onFinished() {
        activity.restartBtn.setVisibility(View.GONE);
        // Posted on the container, so onRoundEnd runs on the UI thread after 1000 ms.
        activity.gameContainer.postDelayed(() -> activity.onRoundEnd(), 1000);
    }
}
