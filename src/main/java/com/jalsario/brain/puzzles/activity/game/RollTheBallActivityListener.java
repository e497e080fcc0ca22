package com.jalsario.brain.puzzles.activity.game;

/**
 * Ball positions go to activity.showTutorialHand. On finish the tutorial hand hides and the
 * tutorial is recorded as shown.
 */
class RollTheBallActivityListener implements RollTheBallGameActivity.BallAnimationListener {

    final RollTheBallGameActivity activity;

    RollTheBallActivityListener(RollTheBallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPosition(float fromX, float fromY, float toX, float toY) {
        activity.showTutorialHand(fromX, fromY, toX, toY);
    }

    @Override
    public void onFinished() {
        activity.hideTutorialHand();
        activity.saveTutorialShown(true);
    }
}
