/*
 * Builds rounds in which one element appears in a single cell and every other element fills two or
 * more. buildElements picks colors, pools each color with indices 0 to 3 as ScorePair, and
 * reshuffles until isValidSet accepts the first entries. It then marks the first entry as the
 * winner and repeats each element by its cell count. nextRound hands the cells to a new
 * OneAndOnlyGridView, and the first round starts a 15 s timer. onProgress schedules onRoundEnd 800
 * ms later through gameSession and stops the timer on the last round.
 */
package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.ThresholdGrowthL;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.OneAndOnlyGridView;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

public class OneAndOnlyGameActivity extends BaseTimeGameActivity implements GameListener {

    @Override
    protected void onTimeUp() {
    }

    private class HideAndStartStep implements TimedStep {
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

    /**
     * Checks only the first numCells entries, with index 0 as the winner. From level 7 another
     * element must share the winner's x, and from level 12 another must share its y. The distinct
     * x values must number exactly 3, or 2 up to level 3. For example, level 4 has 3 elements, so
     * all three colors must differ.
     */
    private boolean isValidSet(List<ScorePair> scores, int numCells, int level) {
        ScorePair winner = scores.get(0);
        boolean sameSquareValid = level < 7;
        boolean sameImageValid = level < 12;
        Set<Integer> differentSquares = new HashSet<>();
        differentSquares.add(winner.getX());
        for (int i = 1; i < numCells; i ++) {
            differentSquares.add(scores.get(i).getX());
            if (winner.getX() == scores.get(i).getX()) {
                sameSquareValid = true;
            }
            if (winner.getY() == scores.get(i).getY()) {
                sameImageValid = true;
            }
        }

        int requiredSquareCount = 3;

        if (level <= 3) {
            requiredSquareCount = 2;
        }

        boolean validSquares = differentSquares.size() == requiredSquareCount;

        return sameSquareValid && sameImageValid && validSquares;
    }

    private List<Integer> pickColors(int level) {
        int numColors;

        // Two colors up to level 3 match the two distinct x values isValidSet requires there.
        if (level <= 3) {
            numColors = 2;
        } else {
            numColors = 3;
        }

        int[] colors = getResources().getIntArray(R.array.game10_colors);
        List<Integer> colorList = new ArrayList<>();
        for (int i : colors) {
            colorList.add(i);
        }

        RandomHelper.shuffleList(colorList);
        // The first numColors entries of the shuffled resource colors. The array needs at least
        // that many entries.
        return colorList.subList(0, numColors);
    }

    private List<ScorePair> buildElements(int level) {
        // Levels above 46 are built as level 46.
        if (level > 46) {
            level = 46;
        }
        int groupsNumber = getGroupCount(level);
        int numElements = groupsNumber + 1;
        int[] areaArray = new int[numElements];
        Arrays.fill(areaArray, 2);
        areaArray[0] = 1;

        // Cells total level + 2 for levels 1 to 46. For example, level 4 has 2 groups and areas
        // [1, 2, 2] plus 5 - 4 = 1 extra, which makes 6. Extras go only to indices 1 and above, so
        // the winner keeps exactly one cell.
        int extraElements = (level + 1) - groupsNumber * 2;
        while (extraElements > 0) {
            areaArray[RandomHelper.nextIntBelow(groupsNumber) + 1]++;
            extraElements--;
        }

        List<ScorePair> pool = new ArrayList<>();
        List<Integer> colors = pickColors(level);
        for (int i = 0; i < colors.size(); i++) {
            // Each chosen color gets four pairs, with y from 0 to 3.
            for (int j = 0; j < 4; j++) {
                pool.add(new ScorePair(colors.get(i), j));
            }
        }

        // Reshuffles the whole pool until its leading entries form an accepted set.
        do {
            RandomHelper.shuffleList(pool);
        } while (!isValidSet(pool, numElements, level));
        // The winner is flagged before duplication. Repeated entries in cells are the same ScorePair
        // object, not copies.
        pool.get(0).setWin(true);

        List<ScorePair> cells = new ArrayList<>();
        for (int i = 0; i < numElements; i++) {
            for (int j = 0; j < areaArray[i]; j++) {
                cells.add(pool.get(i));
            }
        }

        // Shuffles the cell positions so the winner's single cell lands anywhere.
        RandomHelper.shuffleList(cells);
        return cells;
    }

    /**
     * Group counts step up at levels 3, 6 and 11 and stay at 4 from level 11 on.
     */
    private int getGroupCount(int level) {
        if (level <= 2) {
            return 1;
        }

        if (level <= 5) {
            return 2;
        }

        if (level <= 10) {
            return 3;
        }

        return 4;
    }

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new HideAndStartStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new ThresholdGrowthL();
    }

    @Override
    protected void nextRound() {
        OneAndOnlyGridView cellGridView = new OneAndOnlyGridView(this);
        cellGridView.setElements(buildElements(roundController.getSteps()));
        cellGridView.setGridEventsListener(this);
        cellGridView.hideHint();
        gameContainer.addView(cellGridView);
        gameView = cellGridView;

        if (roundController.getSteps() == startLevel) {
            // The whole session shares one 15000 ms budget, set only on the first round.
            timeLeft = 15_000;
            startTimer();
            setProgressMax(1, roundsCount);
        }
        gameSession.start();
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
    public void onProgress(int progress) {
        // True on the last round. For example, startLevel 5 and roundsCount 3 play levels 5 to 7,
        // and at level 7 the check is 8 >= 8.
        if (roundController.getSteps() + 1 >= startLevel + roundsCount) {
            stopTimer();
        }
        loadAds();
        advanceProgress();
        gameSession.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task's run hands onRoundEnd to the UI thread through runOnUiThread.
                runOnUiThread(OneAndOnlyGameActivity.this::onRoundEnd);
            }
        }, 800);
    }

    @Override
    public void onFinished() {
        stopTimer();
        showIncorrectHint();
        showFailDialog();
    }
}
