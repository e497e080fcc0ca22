/*
 * Runs a timed percentage puzzle. Each round picks a whole number scaled by the step count,
 * derives a part and its rounded percentage, hands all three to a new PercentsGrid centred in the
 * container, and starts the session from playRound. On the first round the time budget for the
 * whole session is summed and the timer started. onProgress ends the round 500 ms after every
 * success cell has been clicked. onFinished handles a failure with a hint flash, an answer reveal
 * and the fail dialog; onTimeUp does nothing.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.SquareRatioGrowthF;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.PercentsGrid;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PercentsGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Returns a uniform integer in a band scaled by level. Below 5 the band is 5L to 10L, so level
     * 2 gives 10 to 20. From 5 to 17 it is 25L to 50L, so level 10 gives 250 to 500. From 18 up it
     * is 90L to 180L, so level 18 gives 1620 to 3240.
     */
    private int generateTarget(int level) {
        int high;
        int low;
        Random r = new Random(System.currentTimeMillis());
        if (level >= 18) {
            high = 180 * level;
            low = level * 90;
            return r.nextInt(high - low + 1) + 90 * level;
        } else if (level < 5) {
            high = level * 10;
            low = level * 5;
            return r.nextInt(high - low + 1) + level * 5;
        }
        high = 50 * level;
        low = level * 25;
        return r.nextInt(high - low + 1) + level * 25;
    }

    @Override
    protected void playRound() {
        List<TimedStep> sequence = new ArrayList<>();
        sequence.add(new GridResetStep());
        sequence.add(new EnableHintStep());

        gameSession = new StepSequencer(sequence);
    }

    @Override
    protected GameLogic createRoundController() {
        return new SquareRatioGrowthF();
    }

    @Override
    protected void nextRound() {
        // The correct-hint view's top margin is reset to 0 each round.
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) correctHint.getLayoutParams();
        frameParams.topMargin = 0;
        correctHint.setLayoutParams(frameParams);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, so the grid is centred in its parent.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        int percentNumber = 0;
        int partNumber = 0;
        int wholeNumber = 0;
        // Retry until the rounded percentage is not a trivial quarter value
        while (percentNumber == 0 || percentNumber == 25 || percentNumber == 50 || percentNumber == 75 || percentNumber == 100) {
            // A new whole number is drawn on each retry, so a rejected combination is not simply
            // repeated.
            wholeNumber = generateTarget(roundController.getSteps());
            int randomPercent = 0;
            // Draws a percent from 1 to 100, skipping 25, 50, 75 and 100.
            while (randomPercent == 0 || randomPercent == 25 || randomPercent == 50 || randomPercent == 75 || randomPercent == 100) {
                randomPercent = new Random(System.currentTimeMillis()).nextInt(100) + 1;
            }
            // Rounding can change the percent. For example, whole 12 with 37% gives part
            // round(4.44) = 4 and percent round(33.3) = 33. Whole 8 with 26% gives part 2 and
            // percent 25, which the outer loop rejects.
            partNumber = Math.round(randomPercent / 100f * wholeNumber);
            percentNumber = Math.round(100f / wholeNumber * partNumber);
        }

        PercentsGrid gameGrid = new PercentsGrid(this);
        gameGrid.setNumbers(partNumber, wholeNumber, percentNumber);
        gameGrid.render();

        gameView = gameGrid;
        gameContainer.addView(gameGrid, lp);

        gameView.setGridEventsListener(this);

        if (roundController.getSteps() == startLevel) {
            timeLeft = 0;
            // Sums 4000 ms for each round up to 10 and 6000 ms for each later round. For example,
            // startLevel 9 with roundsCount 4 gives 4000 + 4000 + 6000 + 6000 = 20000 ms.
            for (int startRound = startLevel; startRound < startLevel + roundsCount; timeLeft += startRound <= 10 ? 4000 : 6000, startRound++) ;
            startTimer();
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int choice) {
        // Acts only once the clicked success cells reach the grid's total; earlier clicks leave
        // the round running.
        if (gameView.getCurrentSuccessCellsClicked() >= gameView.getSuccessCells()) {
            gameView.stopAnimations();

            // The round ends 500 ms later, but the cells are disabled at once so that no clicks
            // land during the wait.
            gameContainer.postDelayed(this::onRoundEnd, 500);

            gameView.disableCells();

            loadAds();
            advanceProgress();
        }
    }

    @Override
    protected void onTimeUp() {

    }

    /**
     * Called on a wrong answer. It stops the timer, plays the wrong-answer flash, freezes the grid
     * with its answer shown and opens the fail dialog after the base delay, unless the activity is
     * finishing.
     */
    @Override
    public void onFinished() {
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

    /**
     * Zero-delay first step of each round: it clears the previous hint and enables the cells of
     * the grid just added.
     */
    private class GridResetStep implements TimedStep {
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }
}
