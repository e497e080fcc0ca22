/*
 * Handles the roll-the-ball viewport finish: it re-enables input, clears the stored tutorial flag
 * on level 1 and shows the fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.model.roll_the_ball.RollTheBallJsonLevel;

class RollTheBallLevelListener implements ViewportListener {

    final RollTheBallGameActivity activity;
    final RollTheBallJsonLevel level;

    RollTheBallLevelListener(RollTheBallGameActivity activity, RollTheBallJsonLevel level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onRegionChanged(float fromX, float fromY, float toX, float toY) {

    }

    @Override
    public void onFinished() {
        // Input is turned back on before the dialog opens.
        activity.interactive = true;
        // Only level 1 stores the tutorial as not shown; other levels leave the stored flag
        // unchanged.
        if (level.getLevelNumber() == 1) {
            activity.saveTutorialShown(false);
        }
        activity.showFailDialog();
    }
}
