/*
 * Runs a memory round on a CellGridLayout. A step sequence hides the hint, shows the success cells
 * and records one picked cell as the answer, then hides them and enables the cells for a choice.
 * onProgress compares the tapped value to that answer, advancing on a match and failing otherwise.
 * onRoundEnd reruns the sequence until the step count reaches startLevel plus roundsCount, then
 * shows the win dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.ConstantProgression;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.CellGridLayout;

import java.util.ArrayList;
import java.util.List;

/** Which item is new? game. */
public class WhoNewGameActivity extends BaseGameActivity implements GameListener {

    /**
     * Set by RememberStep and compared in onProgress; it holds until the next RememberStep runs.
     */
    private int expectedAnswer;

    /**
     * The steps are handed to StepSequencer in this order, and nextRound and onRoundEnd both start
     * the same sequence.
     */
    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new HideStep());
        steps.add(new RememberStep());
        steps.add(new ChooseStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected int getLayoutId() {
        return com.jalsario.brain.puzzles.R.layout.activity_game_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected GameLogic createRoundController() {
        return new ConstantProgression();
    }

    @Override
    protected void nextRound() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The grid side scales with the controller's size. Below 5 it is that many fifths of the
        // screen's short side, so 1080 px at size 4 gives 864; otherwise it is the full short
        // side.
        int displayMinSize = Math.min(size.x, size.y);
        int gameViewSize;

        if (roundController.getSize() < 5.0) {
            gameViewSize =
                    (int) ((displayMinSize / 5.0) * roundController.getSize());
        } else {
            gameViewSize = displayMinSize;
        }

        FrameLayout.LayoutParams gameViewParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gameViewParams.gravity = Gravity.CENTER;
        // Rows and columns both use getSize(), followed by getCount() and the pixel size computed
        // above.
        gameView =
                new CellGridLayout(
                        this,
                        roundController.getSize(),
                        roundController.getSize(),
                        roundController.getCount(),
                        gameViewSize);
        gameContainer.addView((View) gameView, gameViewParams);

        gameView.setGridEventsListener(this);
        gameView.buildGrid();

        // The progress maximum is set only on the first round.
        if (roundController.getSteps() == startLevel) {
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    protected void onRoundEnd() {
        // For example, with startLevel 1 and 5 rounds, steps 2 to 5 rerun the session on the
        // existing grid and step 6 ends the game.
        roundController.advance();
        if (roundController.getSteps() < startLevel + roundsCount) {
            // proceed to the next round
            gameSession.start();
        } else {
            // Stops and disables the grid so no taps arrive while the win dialog is pending.
            gameView.stopAnimations();
            gameView.hideHint();
            gameView.disableCells();
            Handler handler = new Handler();
            handler.postDelayed(
                    () -> {
                        // Skips the dialog if the activity began finishing during the 200 ms
                        // delay.
                        if (!isFinishing()) {
                            showWinDialog();
                        }
                    },
                    200);
        }
    }

    @Override
    public void onProgress(int progress) {
        // A match advances after 500 ms with the cells disabled; any other value shows the
        // incorrect hint and the fail dialog at once.
        if (progress == expectedAnswer) {
            loadAds();
            advanceProgress();

            gameView.disableCells();
            gameContainer.postDelayed(this::onRoundEnd, 500);
            gameView.stopAnimations();
        } else {
            showIncorrectHint();
            showFailDialog();
        }
    }

    @Override
    public void onFinished() {
        // do nothing
    }

    /**
     * First step: hides the hint and reports a delay of 1200 to the sequencer.
     */
    private class HideStep implements TimedStep {
        @Override
        public void perform() {
            gameView.hideHint();
        }

        @Override
        public int getDelay() {
            return 1200;
        }
    }

    /**
     * Shows the success cells and stores the picked cell as the answer, reporting a delay of 800.
     */
    private class RememberStep implements TimedStep {
        @Override
        public void perform() {
            gameView.showSuccessCells();
            // Read right after showSuccessCells, so the answer belongs to the grid just shown.
            expectedAnswer = gameView.pickSuccessCell();
        }

        @Override
        public int getDelay() {
            return 800;
        }
    }

    /**
     * Hides the hint and enables the cells for the player's choice, with zero delay, before
     * EnableHintStep.
     */
    private class ChooseStep implements TimedStep {
        @Override
        public void perform() {
            gameView.hideHint();
            gameView.enableCells();
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }
}
