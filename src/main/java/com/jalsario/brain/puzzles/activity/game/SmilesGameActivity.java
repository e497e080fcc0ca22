/*
 * Runs timed rounds on a CanvasGridView. Each round's grid grows with the level and receives two
 * decoded bitmaps in random order plus a random row and column. The first round starts a 40 s
 * timer shared by every round. Each onProgress advances the bar and ends the round at once.
 * onFinished stops the timer, reveals the success cells and opens the fail dialog after the
 * inherited delay.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.ThresholdGrowthB;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.CanvasGridView;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

public class SmilesGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * The size steps up every two levels: 1 to 2 give 3x3, 3 to 4 give 4x4, up to 15 and above
     * giving 8x10. For example, level 9 gives 6 rows by 8 columns, and level 0 or below falls into
     * 3x3.
     */
    private void configureGrid(CanvasGridView grid, int level) {
        int numRows;
        int numColumns;

        if (level <= 2) {
            numRows = 3;
            numColumns = 3;
        } else if (level <= 4) {
            numRows = 4;
            numColumns = 4;
        } else if (level <= 6) {
            numRows = 5;
            numColumns = 5;
        } else if (level <= 8) {
            numRows = 6;
            numColumns = 6;
        } else if (level <= 10) {
            numRows = 6;
            numColumns = 8;
        } else if (level <= 12) {
            numRows = 6;
            numColumns = 10;
        } else if (level <= 14) {
            numRows = 7;
            numColumns = 10;
        } else {
            numRows = 8;
            numColumns = 10;
        }

        // Both bitmaps are decoded from resources on every call. The table holds a single pair,
        // picked with an index drawn below 1.
        Bitmap[] drawables = new Bitmap[][]{
                new Bitmap[]{
                        BitmapFactory.decodeResource(getResources(), R.drawable.emoji_smile_feni4ka),
                        BitmapFactory.decodeResource(getResources(), R.drawable.emoji_smile_feni4ka_inverted)
                },
        }[RandomHelper.nextIntBelow(1)];

        // A coin flip swaps the pair, so either bitmap can land in the first argument slot of
        // setupGrid.
        if (RandomHelper.nextBoolean()) {
            Bitmap swap = drawables[0];
            drawables[0] = drawables[1];
            drawables[1] = swap;
        }

        // The row and column are drawn below numRows and numColumns, matching the grid size chosen
        // above.
        grid.setupGrid(numRows, numColumns, RandomHelper.nextIntBelow(numRows),
                RandomHelper.nextIntBelow(numColumns), drawables[0], drawables[1], true);
    }

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new SmilesShowStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new ThresholdGrowthB();
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected void nextRound() {
        CanvasGridView canvasGrid = new CanvasGridView(this);

        configureGrid(canvasGrid, roundController.getSteps());
        canvasGrid.setGridEventsListener(this);
        // The hint is hidden before the grid is attached.
        canvasGrid.hideHint();
        gameContainer.addView(canvasGrid);
        gameView = canvasGrid;
        // Only the first round sets the timer. For example, with 10 rounds, all 10 must be done
        // within 40000 ms.
        if (roundController.getSteps() == startLevel) {
            timeLeft = 40_000;
            startTimer();
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int chosen) {
        loadAds();
        advanceProgress();
        // Unlike the other games here, onRoundEnd runs immediately, with no delay after progress.
        onRoundEnd();
    }

    @Override
    public void onFinished() {
        // The timer is stopped first so no time runs out while the fail hint and dialog are shown.
        stopTimer();
        showIncorrectHint();
        gameView.disableCells();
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
    protected void onTimeUp() {
    }

    private class SmilesShowStep implements TimedStep {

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
