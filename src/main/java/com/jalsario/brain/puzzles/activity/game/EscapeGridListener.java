/*
 * Turns escape-grid events into activity actions: each move updates the remaining-moves text and
 * plays a slide sound, reaching the exit ends the round, and running out of turns opens the fail
 * dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.util.SoundManager;
import com.jalsario.brain.puzzles.game.grid.EscapeGridView;
import com.jalsario.brain.puzzles.model.escape.EscapeJsonLevel;

class EscapeGridListener implements EscapeGridView.GridListener {

    final EscapeGameActivity activity;
    final EscapeJsonLevel level;

    EscapeGridListener(EscapeGameActivity activity, EscapeJsonLevel level) {
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void onExitReached() {
        activity.moveLimit = (int) (level.getTurns() * activity.getMoveScale());
        activity.onRoundEnd();
    }

    @Override
    public void onMoveCountChanged(int turnCounter) {
        // Remaining moves are the scaled allowance minus turns used. For example, 10 turns at
        // scale 1.0 after 3 moves shows 7.
        activity.updateMovesText((int) (level.getTurns() * activity.getMoveScale() - turnCounter));
        SoundManager.playSound(SoundManager.SoundType.BLOCK_SLIDE);
    }

    @Override
    public void onOutOfTurns() {
        activity.showFailDialog();
    }

}
