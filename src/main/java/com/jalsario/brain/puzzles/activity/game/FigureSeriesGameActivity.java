/*
 * Runs a timed figure-series round. Each round's FigureSeriesGrid gets its parameters from
 * LevelManager for the current step count, and EnableHintStep is the only step queued. The 25000
 * timer starts only on the starting level and carries across rounds. Success stops the grid's
 * animations and disables its cells before onRoundEnd fires 500 ms later. Failure stops the timer,
 * reveals the success cells and shows the fail dialog after delay, unless the activity is
 * finishing.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.FigureSeriesGrid;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class FigureSeriesGameActivity extends BaseTimeGameActivity implements GameListener {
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
        FigureSeriesGrid gameGrid = new FigureSeriesGrid(this);
        gameGrid.setGameParams(LevelManager.getInstance().getFigureSeriesLevel(roundController.getSteps()));
        gameView = gameGrid;
        gameContainer.addView(gameGrid);
        gameView.setGridEventsListener(this);

        if (roundController.getSteps() == startLevel) {
            timeLeft = 25000;
            startTimer();
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int progress) {
        loadAds();

        advanceProgress();
        // Freezing the grid first keeps taps and animations from running during the 500 ms before
        // the round ends.
        gameView.stopAnimations();
        gameView.disableCells();

        gameContainer.postDelayed(this::onRoundEnd, 500);
    }

    @Override
    protected void onTimeUp() {
    }

    @Override
    public void onFinished() {
        stopTimer();

        showIncorrectHint();

        gameView.disableCells();
        // On failure the correct cells are revealed before the dialog.
        gameView.showSuccessCells();
        gameView.stopAnimations();

        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                showFailDialog();
            }
        }, delay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

}
