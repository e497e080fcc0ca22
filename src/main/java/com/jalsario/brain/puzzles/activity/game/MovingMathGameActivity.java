/*
 * Runs moving-math rounds: nextRound creates a fresh MovingMathGridView for the current level,
 * wires its listeners, and starts a sequencer that idles, enables the cells and then enables the
 * hint. The grid's progress listener drives advanceProgress. Each GameListener.onProgress call
 * loads ads and schedules onRoundEnd 500 ms later. onFinished disables the cells and shows the
 * fail dialog after delay unless the activity is finishing.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.MovingMathGridView;

import java.util.ArrayList;
import java.util.List;

public class MovingMathGameActivity extends BaseGameActivity implements GameListener {

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new DelayedStartStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        MovingMathGridView newGrid = new MovingMathGridView(this, roundController.getSteps());
        newGrid.setGridEventsListener(this);
        // Advances the progress bar on each progress callback from the view, separately from
        // onProgress.
        newGrid.setProgressListener(v -> advanceProgress());

        gameContainer.addView(newGrid);
        gameView = newGrid;
        if (roundController.getSteps() == startLevel) {
            // The first round passes a fixed 15 here rather than roundsCount.
            setProgressMax(1, 15);
        }
        gameSession.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    public void onProgress(int progress) {
        // No completion check: every onProgress call ends the round.
        loadAds();
        gameContainer.postDelayed(this::onRoundEnd, 500);
    }

    @Override
    public void onFinished() {
        showIncorrectHint();
        gameView.disableCells();
        // The isFinishing check skips the dialog if the activity is closing by the time the delay
        // ends.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                showFailDialog();
            }
        }, delay);
    }

    /**
     * Zero-delay step whose only work is to enable the cells.
     */
    private class DelayedStartStep implements TimedStep {
        @Override
        public void perform() {
            // Posting defers enableCells to the container's message queue, so it runs after this
            // step returns rather than inside it.
            gameContainer.post(() -> gameView.enableCells());
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }
}
