/*
 * Routes brush-game callbacks to BrushGameActivity, which holds all the state these handlers
 * write.
 */
package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.game.grid.BrushGameView;
import com.jalsario.brain.puzzles.model.brush.BrushJsonLevel;

class BrushActivityListener implements BrushGameActivity.BrushListener {

    final BrushJsonLevel level;
    final BrushGameActivity activity;

    BrushActivityListener(BrushGameActivity activity, BrushJsonLevel level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void onReset() {
        activity.showFailDialog();
    }

    @Override
    public void onPaintChanged(boolean painted) {
        activity.hintEnabled = painted;
    }

    @Override
    public void onWin() {
        // The move total is the step count minus one, times the activity's scale, cast to int
        // before onRoundEnd runs. For example, 6 steps at scale 1.5 gives 7.
        activity.totalMoves = (int) ((level.getSteps().size() - 1)* activity.getMovesScale());
        activity.onRoundEnd();
    }

    @Override
    public void onMoveMade() {
        // Assumes gameView is a BrushGameView; any other type throws ClassCastException.
        activity.setMovesCount(((BrushGameView) activity.gameView).getTurns());
    }
}
