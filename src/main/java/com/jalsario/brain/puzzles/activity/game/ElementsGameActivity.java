/*
 * Runs an elements round on a MovingMathView. playRound queues four timed steps in a
 * StepSequencer, and nextRound builds the grid, styles the level hint and starts that sequence.
 * The GameListener callbacks then close the round. Progress is advanced by the grid's own progress
 * listener, while onProgress only calls loadAds and schedules onRoundEnd. A failed round disables
 * the cells and opens the fail dialog after the shared delay.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Color;
import android.os.Handler;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.MovingMathView;

import java.util.ArrayList;
import java.util.List;

public class ElementsGameActivity extends BaseGameActivity implements GameListener {

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new GridResetStep());
        steps.add(new LevelHintStep());
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        // The view gets 20 and the current step count from roundController. Its progress listener
        // moves the shared progress bar each time the view reports progress.
        MovingMathView gameGrid = new MovingMathView(this, 20, roundController.getSteps());
        gameGrid.setGridEventsListener(this);
        gameGrid.setProgressListener(view -> advanceProgress());
        gameContainer.addView(gameGrid);
        gameView = gameGrid;

        if (levelHint != null) {
            levelHint.setText(R.string.elements_hint_text);
            levelHint.setTextColor(Color.parseColor("#5a3666"));
            levelHint.setBackgroundResource(R.drawable.rectangle_back);
        }

        // The progress maximum is set only on the starting level, at five per step: with
        // startLevel 3 it becomes 15.
        if (roundController.getSteps() == startLevel) {
            setProgressMax(1, roundController.getSteps() * 5);
        }

        gameSession.start();
    }

    @Override
    protected void cancelRound() {
        super.cancelRound();

        // The hint is not usable again at once: hintEnabled comes back 8000 ms after the base
        // cancel logic. It is posted on gameContainer, so the change runs on the UI thread.
        gameContainer.postDelayed(() -> hintEnabled = true, 8000);
    }

    @Override
    public void onProgress(int progress) {
        loadAds();
        gameContainer.postDelayed(this::onRoundEnd, 500);
    }

    @Override
    public void onFinished() {
        showIncorrectHint();

        gameView.disableCells();

        // The fail dialog waits delay milliseconds and is skipped if the activity is already
        // finishing by then.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                showFailDialog();
            }
        }, delay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    // Timed steps

    protected class GridResetStep implements TimedStep {

        @Override
        public void perform() {
            // Posted to gameContainer instead of run directly, so the cells are enabled on the UI
            // thread after view work already queued there.
            gameContainer.post(() -> gameView.enableCells());
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }

}
