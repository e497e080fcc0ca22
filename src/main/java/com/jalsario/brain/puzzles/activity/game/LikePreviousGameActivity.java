/*
 * Runs a timed comparison game in which one LikePreviousGrid, reused across rounds, shows the
 * previous and the new ScorePair each round. nextState picks, with even chance, the same pair
 * again (win true) or a pair with a different color and position (win false), offering fewer
 * options as rounds go up. The startLevel round starts a 30-second timer, ends itself after 800 ms
 * and reveals the answer. onProgress counts as a correct answer that advances progress, and
 * onFinished stops the timer and shows the fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.ThresholdGrowthK;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.LikePreviousGrid;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class LikePreviousGameActivity extends BaseTimeGameActivity implements GameListener {

    private ScorePair previousState;

    /**
     * Option counts by round: up to 5 use 7 positions and 4 colors, 6 to 10 use 5 and 4, 11 to 15
     * use 4 and 4, and above 15 use 3 positions and one color. A differing pair takes the first
     * shuffled color and position unequal to the previous ones.
     */
    protected ScorePair nextState(ScorePair previousState, int round) {
        boolean sameState = RandomHelper.nextBoolean();

        int YVariation = 5;
        int XVariation = 4;

        if (round <= 5) {
            YVariation = 7;
        } else if (round > 10) {
            if (round <= 15) {
                YVariation = 4;
            } else {
                YVariation = 3;
                XVariation = 1;
            }
        }

        ScorePair newState;

        if (previousState == null) {
            newState = new ScorePair();
            newState.setX(getColors(XVariation).get(0));
            newState.setY(shuffledIndices(YVariation).get(0));
            newState.setWin(true);
        } else if (sameState) {
            // The same object is returned and becomes the next previousState, with win set true.
            previousState.setWin(true);
            newState = previousState;
        } else {
            newState = new ScorePair();

            if (XVariation > 1) {
                for (int x : getColors(XVariation)) {
                    if (x != previousState.getX()) {
                        newState.setX(x);
                        break;
                    }
                }
            } else {
                // With a single color the color is kept, so only the position changes.
                newState.setX(previousState.getX());
            }

            // At least three positions are offered, so one always differs from the previous and y
            // is always set.
            for (int y : shuffledIndices(YVariation)) {
                if (y != previousState.getY()) {
                    newState.setY(y);
                    break;
                }
            }

            newState.setWin(false);
        }
        return newState;
    }

    /**
     * Every answer ends the round; only a correct one loads ads and advances progress.
     */
    private void afterMove(boolean isCorrect) {
        if (isCorrect) {
            loadAds();
            advanceProgress();
        }

        onRoundEnd();
    }

    /**
     * Returns the first count colors of a shuffled copy of the game10_colors array as a subList
     * view; the array must hold at least count entries, or subList throws.
     */
    protected List<Integer> getColors(int count) {
        int[] colorsArray = getResources().getIntArray(R.array.game10_colors);

        List<Integer> colors = new ArrayList<>();
        for (int k : colorsArray) {
            colors.add(k);
        }

        RandomHelper.shuffleList(colors);

        return colors.subList(0, count);
    }

    /**
     * The values 0 to count-1 in shuffled order; e.g. count 3 may give [2, 0, 1].
     */
    protected List<Integer> shuffledIndices(int count) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            indices.add(i);
        }

        RandomHelper.shuffleList(indices);

        return indices;
    }


    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new LikePreviousStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new ThresholdGrowthK();
    }

    @Override
    protected void nextRound() {
        // The previous round's grid is reused; a new one is made only while gameView is still
        // null.
        LikePreviousGrid view = (LikePreviousGrid) gameView;

        if (view == null) {
            view = createGrid();
        }

        view.setGridEventsListener(this);
        view.hideHint();
        ScorePair newState = nextState(previousState, roundController.getSteps());

        view.showStates(previousState, newState);
        previousState = newState;

        gameContainer.addView(view);
        gameView = view;

        // The startLevel round sets and starts the 30-second timer and fills the first progress
        // step.
        if (roundController.getSteps() == startLevel) {
            timeLeft = 30000;
            startTimer();

            setProgressMax(1, roundsCount);
            advanceProgress();
        }

        if (roundController.getSteps() == startLevel) {
            // In the startLevel round a task ends the round after 800 ms as not correct, then
            // reveals the answer on the grid.
            gameSession.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        afterMove(false);
                        ((LikePreviousGrid) gameView).revealAnswer();
                    });
                }
            }, 800);
        }

        gameSession.start();
    }

    /**
     * The grid made on the first round and reused afterwards.
     */
    protected LikePreviousGrid createGrid() {
        return new LikePreviousGrid(this);
    }

    @Override
    public void onProgress(int progress) {
        afterMove(true);
    }

    @Override
    public void onFinished() {
        stopTimer();
        showIncorrectHint();
        showFailDialog();
    }

    @Override
    protected void onTimeUp() {
        //nothing
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    /**
     * Session step with no delay that hides the hint and lets the grid take input.
     */
    protected class LikePreviousStep implements TimedStep {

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
