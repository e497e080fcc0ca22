/*
 * Runs a timed find-the-odd-cell game. Each round a ColorGridView is set up with a size that grows
 * with the level, a random pair of look-alike characters and a random odd cell. The time budget is
 * set and the timer started only on the first round, so time carries over between rounds. A
 * correct find (onProgress) advances and ends the round at once, while onFinished stops the timer
 * and shows the fail dialog after `delay`.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.ThresholdGrowthE;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.ColorGridView;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

public class EagleEyeGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Time budget in milliseconds granted for each level up to the last round.
     */
    private int timePerCell = 5000;

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new HintStep());
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new ThresholdGrowthE();
    }

    @Override
    protected void nextRound() {
        ColorGridView view = new ColorGridView(this);
        configureGrid(view, roundController.getSteps());

        view.setGridEventsListener(this);
        view.hideHint();

        gameContainer.addView(view);
        gameView = view;

        if (roundController.getSteps() == startLevel) {
            // Covers every level from 1 to the last one: startLevel 3 with 5 rounds gives (3 + 5 -
            // 1) * 5000 = 35000 ms.
            timeLeft = (startLevel + roundsCount - 1) * timePerCell;
            startTimer();

            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    private void configureGrid(ColorGridView v, int level) {
        int gridWidth;
        int gridHeight;

        // Size by level: 1-2 give 3x3, 3-4 give 4x4, 5-6 give 5x5, 7-8 give 6x6, 9-10 give 6x8,
        // 11-12 give 6x10, 13-14 give 7x10, and 15 and above give 8x10. Levels at or below 0 fall
        // into the first case.
        if (level <= 2) {
            gridWidth = 3;
            gridHeight = 3;
        } else if (level <= 4) {
            gridWidth = 4;
            gridHeight = 4;
        } else if (level <= 6) {
            gridWidth = 5;
            gridHeight = 5;
        } else if (level <= 8) {
            gridWidth = 6;
            gridHeight = 6;
        } else if (level <= 10) {
            gridWidth = 6;
            gridHeight = 8;
        } else if (level <= 12) {
            gridWidth = 6;
            gridHeight = 10;
        } else if (level <= 14) {
            gridWidth = 7;
            gridHeight = 10;
        } else {
            gridWidth = 8;
            gridHeight = 10;
        }

        // Pairs of similar-looking characters
        String[] pair = {"O", "Q"};
        int choice = RandomHelper.nextIntBelow(6);
        switch (choice) {
            case 0:
                pair = new String[]{"O", "Q"};
                break;
            case 1:
                pair = new String[]{"7", "1"};
                break;
            case 2:
                pair = new String[]{"8", "B"};
                break;
            case 3:
                pair = new String[]{"C", "G"};
                break;
            case 4:
                pair = new String[]{"1", "l"};
                break;
            case 5:
                pair = new String[]{"S", "$"};
                break;
        }

        // A coin flip swaps the two characters, so either one can take either role in the grid.
        if (RandomHelper.nextBoolean()) {
            String tmp = pair[0];
            pair[0] = pair[1];
            pair[1] = tmp;
        }

        // The odd cell's column and row are drawn within the grid's width and height, and the last
        // flag turns true from level 16.
        v.setupGrid(gridWidth, gridHeight,
                RandomHelper.nextIntBelow(gridWidth),
                RandomHelper.nextIntBelow(gridHeight),
                pair[0], pair[1], level >= 16);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    public void onProgress(int max) {
        loadAds();
        advanceProgress();
        onRoundEnd();
    }

    @Override
    public void onFinished() {
        stopTimer();
        showIncorrectHint();
        gameView.stopAnimations();
        gameView.showSuccessCells();
        gameView.disableCells();
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                showFailDialog();
            }
        }, delay);
    }

    @Override
    protected void onTimeUp() {

    }

    /**
     * Hides the hint and unlocks the cells immediately, with no delay.
     */
    private class HintStep implements TimedStep {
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
