/*
 * Feeds tutorial paths to the flow activity's hand animation; on completion it hides the hand and
 * records the tutorial as shown.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Path;

class FlowPathListener implements FlowGameActivity.PathListener {
    final FlowGameActivity activity;

    FlowPathListener(FlowGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPath(Path path) {
        activity.animateHand(path);
    }

    @Override
    public void onComplete() {
        activity.hideTutorialHand();
        activity.saveTutorialShown(true);
    }
}
