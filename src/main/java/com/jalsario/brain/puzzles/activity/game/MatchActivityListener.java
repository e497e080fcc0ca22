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
    public void onDrag(float startX, float startY, float endX, float endY) {
        activity.showTutorialHand(startX, startY, endX, endY);
    }

    @Override
    public void onDone() {
        activity.hideTutorialHand();
        activity.saveTutorialShown(true);
    }
}
