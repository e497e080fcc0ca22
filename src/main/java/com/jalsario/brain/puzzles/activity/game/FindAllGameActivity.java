/*
 * Builds find-all rounds whose level comes from ThresholdGrowthG. fillGrid takes six shuffled
 * colours and forms ordered pairs of different colours. It places level + 2 two-colour cells round
 * robin over a few chosen pairs at random grid positions, and marks the first one or two chosen
 * pairs as answers. The 20000 timer and progress range are set only on the starting level. Success
 * ends the round through a task scheduled on gameSession; failure stops the timer and opens the
 * fail dialog at once.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.util.Pair;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.ThresholdGrowthG;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.FindAllGridView;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

public class FindAllGameActivity extends BaseTimeGameActivity implements GameListener {

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new FindAllResetStep());
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new ThresholdGrowthG();
    }

    @Override
    protected void nextRound() {
        FindAllGridView gameGrid = new FindAllGridView(this);

        fillGrid(roundController.getSteps(), gameGrid);

        gameGrid.setGridEventsListener(this);
        gameGrid.hideHint();
        gameContainer.addView(gameGrid);
        gameView = gameGrid;

        if (roundController.getSteps() == startLevel) {
            timeLeft = 20000;
            startTimer();
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int progress) {
        loadAds();

        advanceProgress();

        gameSession.schedule(new TimerTask() {
            @Override
            public void run() {
                // onRoundEnd goes through runOnUiThread, so it executes on the UI thread whichever
                // thread runs the task.
                runOnUiThread(() -> onRoundEnd());
            }
        }, 800);
    }

    @Override
    protected void onTimeUp() {
    }

    @Override
    public void onFinished() {
        stopTimer();

        showIncorrectHint();

        // The dialog opens without a delay, and the cells are left as they are.
        showFailDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    private void fillGrid(int level, FindAllGridView gameGrid) {
        int items = getItemCount(level);
        int pairs = getPairCount(level);
        List<Integer> colors = getColors(level);

        // Every ordered pair of different colours is kept, so (a, b) and (b, a) are distinct. Six
        // colours give 6 * 5 = 30 pairs, more than the largest pair count of 6.
        List<Pair<Integer, Integer>> colorPairs = new ArrayList<>();
        for (Integer color1 : colors) {
            for (Integer color2 : colors) {
                if (!color1.equals(color2)) {
                    colorPairs.add(new Pair<>(color1, color2));
                }
            }
        }

        Collections.shuffle(colorPairs);

        // drawColors is a view of the shuffled list holding its first pairs entries.
        List<Pair<Integer, Integer>> drawColors = colorPairs.subList(0, pairs);

        Pair<Integer, Integer> size = getGridSize(level);
        List<Pair<Integer, Integer>> cells = new ArrayList<>();
        for (int i = 0; i < size.first; i++) {
            for (int j = 0; j < size.second; j++) {
                cells.add(new Pair<>(i, j));
            }
        }

        // Shuffled positions give each cell a random slot that no other cell shares. cells.get(i)
        // needs level + 2 to be at most rows * cols; for example, level 6 places 8 cells in a 4 x
        // 4 grid.
        Collections.shuffle(cells);

        List<FindAllGridView.Cell> choices = new ArrayList<>();
        for (int i = 0; i < items; i++) {
            // Round robin over the chosen pairs: with 8 items and 4 pairs, each pair appears
            // twice. From level 1 items is at least pairs, so every chosen pair is on the board.
            int index = i % pairs;
            Pair<Integer, Integer> colorPair = drawColors.get(index);
            Pair<Integer, Integer> cellPosition = cells.get(i);
            choices.add(new FindAllGridView.Cell(colorPair.first, colorPair.second, cellPosition.first, cellPosition.second));
        }

        int answers = getAnswerCount(level);

        // The answers are the first one or two chosen pairs, which the round robin places as soon
        // as there are at least two items.
        gameGrid.setPuzzle(drawColors.subList(0, answers), choices, size.first, size.second);
    }

    private List<Integer> getColors(int level) {
        // The resource array must hold at least six colours for the subList below.
        int[] colorsArray = getResources().getIntArray(R.array.game19_colors);
        List<Integer> colors = new ArrayList<>();
        for (int color : colorsArray) {
            colors.add(color);
        }
        RandomHelper.shuffleList(colors);
        return colors.subList(0, 6);
    }

    private int getItemCount(int level) {
        return (level + 2);
    }

    /**
     * Levels up to 5 use 3 x 3, up to 8 use 4 x 4 and up to 12 use 5 x 5. Higher levels use 5 x 7,
     * whose 35 cells hold the items up to level 33.
     */
    private Pair<Integer, Integer> getGridSize(int level) {
        int rows;
        int cols;
        if (level <= 5) {
            rows = 3;
            cols = 3;
        } else if (level <= 8) {
            rows = 4;
            cols = 4;
        } else if (level <= 12) {
            rows = 5;
            cols = 5;
        } else {
            rows = 5;
            cols = 7;
        }
        return new Pair<>(rows, cols);
    }

    private int getAnswerCount(int level) {
        // One answer up to level 7, two from level 8 on.
        return level <= 7 ? 1 : 2;
    }

    /**
     * 3 pairs up to level 5, 4 up to level 10, then 6.
     */
    private int getPairCount(int level) {
        if (level <= 5) {
            return 3;
        } else if (level <= 10) {
            return 4;
        } else {
            return 6;
        }
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    // Timed steps

    protected class FindAllResetStep implements TimedStep {

        @Override
        public void perform() {
            // Hides any shown hint and re-enables the cells directly, without posting.
            gameView.hideHint();
            gameView.enableCells();
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }

}
