/*
 * Runs a timed pencils puzzle. nextRound builds a PencilsGrid sized from the step count, adds it,
 * resets timeLeft and starts the sequence from playRound: IdleStep, PencilsCheckStep, then
 * EnableHintStep. PencilsCheckStep enables the cells and starts the timer only on the first round.
 * onProgress counts progress and ends the round at once. onFinished stops the timer, flashes the
 * wrong hint, reveals the answer and opens the fail dialog after the base delay. onTimeUp does
 * nothing here.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.PencilsGrid;

import java.util.ArrayList;
import java.util.List;

public class PencilsGameActivity extends BaseTimeGameActivity implements GameListener {

    @Override
    protected void playRound() {
        List<TimedStep> sequence = new ArrayList<>();
        sequence.add(new IdleStep());
        sequence.add(new PencilsCheckStep());
        sequence.add(new EnableHintStep());

        gameSession = new StepSequencer(sequence);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        // The pencil count grows by one per step; for example, step 1 gives 20 pencils and step 5
        // gives 24.
        int count = roundController.getSteps() + 20 - 1;

        PencilsGrid gameView = new PencilsGrid(this);
        gameView.setPencils(count);
        this.gameView = gameView;
        gameContainer.addView(gameView);

        this.gameView.setGridEventsListener(this);

        // timeLeft is set to 25000 every round, while the timer itself is started only once, by
        // PencilsCheckStep on the first round.
        timeLeft = 25000;

        if (roundController.getSteps() == startLevel) {
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int choice) {
        advanceProgress();
        onRoundEnd();
    }

    @Override
    protected void onTimeUp() {

    }

    @Override
    public void onFinished() {
        stopTimer();
        showIncorrectHint();
        gameView.disableCells();
        gameView.showSuccessCells();
        gameView.stopAnimations();

        // The fail dialog waits for the base class delay and is skipped if the activity is already
        // finishing.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                showFailDialog();
            }
        }, delay);
    }

    /**
     * Runs with zero delay right after IdleStep. It hides the last hint, enables the cells and
     * starts the timer only when the step count still equals startLevel.
     */
    protected class PencilsCheckStep implements TimedStep {
        @Override
        public void perform() {
            gameView.hideHint();
            gameView.enableCells();

            if (roundController.getSteps() == startLevel) {
                startTimer();
            }
        }

        @Override
        public int getDelay() {
            return 0;
        }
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
