/*
 * Ends the tangram round when the viewport reports it finished; start and region events are
 * ignored.
 */
package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.game.ViewportListener;

class TangramGameListener implements ViewportListener {
    final TangramGameActivity activity;

    TangramGameListener(TangramGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStarted() {

    }

    /**
     * The region coordinates are not used by this listener.
     */
    @Override
    public void onRegionChanged(float fromX, float fromY, float toX, float toY) {

    }

    @Override
    public void onFinished() {
        activity.onRoundEnd();
    }
}
