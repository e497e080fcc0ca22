/*
 * Runs a timed color-row puzzle. Each round builds three different orderings of the same multiset
 * of colors and hands them, with a set of falling weights, to a PyramidsGridView. It then restarts
 * the step sequence of reset and hint enabling. The row length and the positions the three
 * orderings must share grow with the level from roundController. One countdown covers all rounds
 * and is started only on the first round. A completed stage advances progress and ends the round
 * 800 ms later, while the grid's finish callback stops the clock and shows the fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.ProgressiveDifficulty;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.PyramidsGridView;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class PyramidsGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Milliseconds allowed per level; nextRound multiplies it by the last level of the run.
     */
    private int stepTime = 3100;

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    /**
     * Accepts a candidate only if no two neighbours share a color and, against every ordering
     * already kept, it matches the positions the level demands and is not identical. Levels 6 to 8
     * require the same last color, 9 to 18 the same first and last, and above 18 the same first
     * and last two. With no kept orderings, only the neighbour rule applies.
     */
    private boolean isValidArrangement(List<Integer> tempOrder, List<List<Integer>> orders, int level) {

        for (int i = 1; i < tempOrder.size(); i++) {
            if (tempOrder.get(i).equals(tempOrder.get(i - 1))) {
                return false;
            }
        }

        for (List<Integer> order : orders) {
            // Extra positional checks from level 6 on
            if (level > 5) {

                if (level <= 8) {
                    if (!tempOrder.get(tempOrder.size() - 1).equals(order.get(tempOrder.size() - 1))) {
                        return false;
                    }
                } else if (level <= 18) {
                    if (!tempOrder.get(0).equals(order.get(0))) {
                        return false;
                    }

                    if (!tempOrder.get(tempOrder.size() - 1).equals(order.get(tempOrder.size() - 1))) {
                        return false;
                    }
                } else {
                    if (!tempOrder.get(tempOrder.size() - 2).equals(order.get(tempOrder.size() - 2))) {
                        return false;
                    }

                    if (!tempOrder.get(tempOrder.size() - 1).equals(order.get(tempOrder.size() - 1))) {
                        return false;
                    }

                    if (!tempOrder.get(0).equals(order.get(0))) {
                        return false;
                    }
                }
            }

            // Walks the shared prefix; reaching the last index means every position matched, that
            // is, a duplicate ordering.
            for (int i = 0; i < tempOrder.size(); i++) {
                if (tempOrder.get(i).equals(order.get(i))) {
                    if (i == tempOrder.size() - 1) {
                        return false;
                    }
                } else {
                    break;
                }
            }
        }

        return  true;
    }

    /**
     * Returns the first size colors of two independently shuffled copies of the palette, so each
     * color appears at most twice. Size must not exceed twice the palette length or subList
     * throws. The result is a view over the combined list.
     */
    private List<Integer> buildColorRow(int size) {
        int[] colors = getResources().getIntArray(R.array.game18_colors);

        List<Integer> colorList = new ArrayList<>();
        for (int color : colors) {
            colorList.add(color);
        }

        List<Integer> tempOrder = new ArrayList<>();

        // Two shuffled copies of the palette, back to back
        RandomHelper.shuffleList(colorList);
        tempOrder.addAll(colorList);
        RandomHelper.shuffleList(colorList);
        tempOrder.addAll(colorList);

        return tempOrder.subList(0, size);
    }

    private List<List<Integer>> buildRows(int level) {
        int rows = getRowCount(level);

        List<List<Integer>> orders = new ArrayList<>();
        // The same list is reshuffled for all three rows, so every row holds the same colors.
        List<Integer> tempOrder = buildColorRow(rows);
        for (int i = 0; i < 3; i++) {
            // Reshuffles until isValidArrangement accepts; the level's constraints decide how many
            // tries this takes.
            do {
                RandomHelper.shuffleList(tempOrder);
            } while (!isValidArrangement(tempOrder, orders, level));
            // The copy is needed because tempOrder keeps being shuffled for the next row.
            List<Integer> snapshot = new ArrayList<>();
            snapshot.addAll(tempOrder);
            orders.add(snapshot);
        }

        return orders;
    }

    /**
     * Row length by level: 3 up to level 3, 4 up to 7, 5 up to 13, 6 up to 18, 7 up to 23, 8
     * beyond.
     */
    private int getRowCount(int level) {
        int rows;
        if (level <= 1 || level <= 3) {
            rows = 3;
        } else if (level <= 7) {
            rows = 4;
        } else if (level <= 13) {
            rows = 5;
        } else if (level <= 18) {
            rows = 6;
        } else if (level <= 23) {
            rows = 7;
        } else {
            rows = 8;
        }
        return rows;
    }

    /**
     * Returns one weight per row: 1 first, then values near (rows - i) / rows, each raised by half
     * a step and lowered by a random amount under 0.8 of a step. For 4 rows (step 0.25) the second
     * weight lies in (0.675, 0.875] and the third in (0.425, 0.625]. Neighbouring ranges never
     * overlap, so the list strictly falls.
     */
    private List<Float> createWeights(int level) {
        int rows = getRowCount(level);

        List<Float> weights = new ArrayList<>();

        weights.add(1f);

        float step = 1f / rows;
        for (int i = 1; i < rows; i++) {
            float weight = (rows - i) / (float)rows + step / 2f - (float)(Math.random() * step * 0.8);
            weights.add(weight);
        }

        return weights;
    }

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new ResetStep());
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new ProgressiveDifficulty();
    }

    @Override
    protected void nextRound() {

        PyramidsGridView gridView = new PyramidsGridView(this);
        gridView.setData(buildRows(roundController.getSteps()), createWeights(roundController.getSteps()), RandomHelper.nextIntBelow(3));
        gridView.setGridEventsListener(this);
        gridView.hideHint();
        gameContainer.addView(gridView);

        gameView = gridView;

        // First round only: start level 1 with 10 rounds gives (1 + 10 - 1) * 3100 = 31000 ms for
        // the whole run.
        if (roundController.getSteps() == startLevel) {
            timeLeft = (startLevel + roundsCount - 1) * stepTime;
            startTimer();
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int stage) {
        loadAds();
        advanceProgress();

        // The 800 ms wait runs on the session's timer, so onRoundEnd is posted back to the UI
        // thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> onRoundEnd());
            }
        };

        gameSession.schedule(timerTask, 800);
    }

    @Override
    protected void onTimeUp() {

    }

    /**
     * Reveals the solution cells before the fail dialog; the dialog waits for delay and is skipped
     * if the activity is already closing.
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
     * First step of each round: hides the previous hint and re-enables input, with no delay.
     */
    private class ResetStep implements TimedStep {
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
