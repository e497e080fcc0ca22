/*
 * Runs a laser-grid puzzle. Each round loads the level for the current step count into a new
 * LaserGridView that stays invisible for 500 ms. The grid is then shown and given the level with a
 * LasersGameListener, and only after that does the one-step session that enables the hint start.
 * Cancelling keeps the base behaviour and leaves the hint enabled.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.LaserGridView;
import com.jalsario.brain.puzzles.model.lasers.LasersJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class LasersGameActivity extends BaseGameActivity {

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        LasersJsonLevel level = LevelManager.getInstance().getLasersLevel(roundController.getSteps());

        LaserGridView grid = new LaserGridView(this);
        gameContainer.addView(grid);
        gameView = grid;

        // Hidden until the delayed block below shows it and sets the level, so an empty grid is
        // never on screen.
        grid.setVisibility(View.INVISIBLE);

        grid.postDelayed(() -> {
            grid.setVisibility(View.VISIBLE);
            grid.setLevel(level, new LasersGameListener(this), false);
            // Started inside the delayed block, so the hint step cannot run before the level is
            // set.
            gameSession.start();
        }, 500);
    }

    @Override
    protected void cancelRound() {
        super.cancelRound();

        hintEnabled = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }
}
