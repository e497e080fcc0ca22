/*
 * Runs a timed grid game whose size grows with the level. Each round builds a SymmetryGrid sized
 * from the screen and sets it up with the round controller's count. The step sequence shows the
 * cells for 700 ms, then shows the hand and enables hints. A round ends once the player has
 * clicked as many success cells as the grid requires; on failure the grid reveals the success
 * cells and the fail dialog follows after a delay. Only the start level sets timeLeft and starts
 * the timer.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.LinearLevelProgressionC;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.SymmetryGrid;

import java.util.ArrayList;
import java.util.List;

public class SymmetryGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Time per round: multiplied by roundsCount on the first round to set timeLeft.
     */
    protected static int timeMultiplier = 5700;

    /**
     * Maps the level to a column count and a row count, then doubles the rows. Level 5, for
     * example, gives cols 5 and rows 3, which becomes Point(6, 5). Any level above 13, and any
     * value outside 1–13, falls to the default 8 by 4.
     */
    private Point getGridSize(int level) {
        int cols;
        int rows;

        switch (level) {
            case 1:
            case 2: {
                cols = 3;
                rows = 2;
                break;
            }
            case 3:
            case 4: {
                cols = 4;
                rows = 2;
                break;
            }
            case 5:
            case 6:
            case 7:
            case 8: {
                cols = 5;
                rows = 3;
                break;
            }
            case 9:
            case 10: {
                cols = 6;
                rows = 3;
                break;
            }
            case 11:
            case 12:
            case 13: {
                cols = 7;
                rows = 4;
                break;
            }
            default: {
                cols = 8;
                rows = 4;
                break;
            }
        }

        // x holds the doubled row count and y the column count, and nextRound and the SymmetryGrid
        // constructor both read them in that order.
        return new Point(rows * 2, cols);
    }

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new SymmetryHintAction());
        steps.add(new ShowHandStep());
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new LinearLevelProgressionC();
    }

    @Override
    protected void nextRound() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Both sizes start from the smaller screen side, so the grid area starts out square.
        int wsize = Math.min(size.x, size.y);
        int hsize = Math.min(size.x, size.y);

        Point gsize = getGridSize(roundController.getSteps());

        // Only levels 1–4 have x of 4, below 5, and so get a smaller area. At level 1 (x 4, y 3)
        // on a 1000 px short side, the width becomes 800 and the height 600, and larger levels use
        // the full 1000.
        if (gsize.x < 5) {
            wsize = (int) (wsize / 5.0 * gsize.x);
            hsize = (int) (hsize / 5.0 * gsize.y);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        gameView = new SymmetryGrid(this, gsize.x, gsize.y, roundController.getCount(), wsize, hsize);
        ((SymmetryGrid) this.gameView).setShowAnimation(true);

        gameContainer.addView((View) gameView, layoutParams);
        gameView.setGridEventsListener(this);
        gameView.buildGrid();

        if (roundController.getSteps() == startLevel) {
            timeLeft = roundsCount * timeMultiplier;

            startTimer();
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int item) {
        // A click ends the round only once the clicked success cells reach the grid's required
        // count. Clicks before that only update the grid.
        if (gameView.getCurrentSuccessCellsClicked() >= gameView.getSuccessCells()) {
            advanceProgress();

            gameView.stopAnimations();
            // The round ends 500 ms later, but the cells are disabled right away, so taps during
            // that wait are not registered.
            gameContainer.postDelayed(this::onRoundEnd, 500L);
            gameView.disableCells();
        }
    }

    @Override
    protected void onTimeUp() {
        gameView.stopAnimations();
    }

    /**
     * Disables the grid and reveals the success cells first, then shows the fail dialog after the
     * inherited delay. The dialog is skipped if the activity is already finishing by then.
     */
    @Override
    public void onFinished() {
        stopTimer();
        gameView.disableCells();
        gameView.showSuccessCells();
        gameView.stopAnimations();

        new Handler().postDelayed(() -> {
            if (!isFinishing())
                showFailDialog();
        }, delay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_symmetry_game;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    /**
     * The first step of each round: shows the cells, with 700 as its delay.
     */
    private class SymmetryHintAction implements TimedStep {
        @Override
        public void perform() {
            gameView.showCells();
        }

        @Override
        public int getDelay() {
            return 700;
        }
    }
}
