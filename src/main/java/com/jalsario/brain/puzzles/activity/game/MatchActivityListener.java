package com.jalsario.brain.puzzles.activity.game;

/**
 * Drag updates go to activity.showTutorialHand. onDone hides the tutorial hand and records the
 * tutorial as shown.
 */
class MatchActivityListener
implements
    MatchGameActivity.MoveListener {

    final MatchGameActivity activity;

    MatchActivityListener(MatchGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrag(float x, float y, float width, float height) {
        activity.showTutorialHand(x, y, width, height);
    }

    @Override
    public void onDone() {
        activity.hideTutorialHand();
        activity.saveTutorialShown(true);
    }
}
