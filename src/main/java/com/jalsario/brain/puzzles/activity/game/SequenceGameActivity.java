/*
 * Runs a round on a SequenceGrid configured from the controller's step number. The step sequence
 * is idle, then a step that enables cells, then enable hint. Any onProgress callback ends the
 * round 500 ms later without checking a count. onFinished shows the incorrect hint and opens the
 * fail dialog after the inherited delay if the activity is still running.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.SequenceGrid;

import java.util.ArrayList;
import java.util.List;

public class SequenceGameActivity extends BaseGameActivity implements GameListener {

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new SequenceShowStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected void nextRound() {
        SequenceGrid sequenceGrid = new SequenceGrid(this);
        // The grid's parameters come only from the current step number.
        sequenceGrid.setGameParams(roundController.getSteps());
        sequenceGrid.setGridEventsListener(this);
        gameContainer.addView(sequenceGrid);
        gameView = sequenceGrid;
        gameSession.start();
    }

    @Override
    protected void cancelRound() {
        super.cancelRound();
        // The hint flag is restored right after the base cancel, with no delay.
        hintEnabled = true;
    }

    @Override
    public void onProgress(int chosen) {
        loadAds();
        gameView.disableCells();
        // Each progress callback disables the cells first, so no further taps arrive before
        // onRoundEnd runs 500 ms later.
        gameContainer.postDelayed(this::onRoundEnd, 500);
    }

    @Override
    public void onFinished() {
        showIncorrectHint();
        gameView.disableCells();

        new Handler().postDelayed(() -> {
            // isFinishing is checked so the dialog is not opened on an activity that is closing
            // during the delay.
            if (!isFinishing()) {
                showFailDialog();
            }
        }, delay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }

    private class SequenceShowStep implements TimedStep {

        @Override
        public void perform() {
            // enableCells is posted to the container's message queue instead of being called
            // directly, so it runs after work already queued there, such as the pending layout of
            // the newly added grid.
            gameContainer.post(() -> gameView.enableCells());
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }
}
