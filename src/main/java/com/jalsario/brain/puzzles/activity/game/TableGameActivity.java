/*
 * Runs a timed game on a fixed set of 48 cells, holding the numbers 1 to 48 in a random order,
 * each with a color cycled from a resource array. The cells are built once per activity instance
 * and passed to a new CellGridView every round, together with the current step count. Each success
 * reported by the grid moves progress on and ends the round at once. The timer is started only at
 * the start level, and a failure reveals the success cells before the fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.GridPoint;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.ThresholdGrowthF;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.CellGridView;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TableGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Created lazily by the first nextRound and reused for every later round of this activity.
     */
    private List<GridPoint> cells;

    /**
     * Returns every integer from `from` to `to` inclusive in shuffled order.
     */
    private List<Integer> randomRange(int from, int to) {
        List<Integer> list = new ArrayList<>();

        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        RandomHelper.shuffleList(list);

        return list;
    }

    /**
     * Each GridPoint stores its number in y and a color value in x. Colors are handed out
     * round-robin over a shuffled point order, so with 6 colors each one is used 8 times across
     * the 48 cells.
     */
    private List<GridPoint> createCells() {
        List<Integer> colors = getColorNumbers();
        List<Integer> numbers = randomRange(1, 48);

        List<GridPoint> gridPoints = new ArrayList<>();

        int i;
        // create boxes
        for (i = 0; i < 48; i++) {
            GridPoint point = new GridPoint();
            point.y = (numbers.get(i));
            gridPoints.add(point);
        }

        RandomHelper.shuffleList(gridPoints);

        // fill colors
        int bitmapIndex = 0;
        for (i = 0; i < gridPoints.size(); i++) {
            if (bitmapIndex == colors.size()) {
                bitmapIndex = 0;
            }

            GridPoint point = gridPoints.get(i);
            point.x = (colors.get(bitmapIndex));

            bitmapIndex++;
        }

        // sort by numbers
        Collections.sort(gridPoints, (o1, o2) -> o1.y - o2.y);

        RandomHelper.shuffleList(gridPoints);

        return gridPoints;
    }

    private List<Integer> getColorNumbers() {
        // The array comes from resources and is shuffled, so which color follows which changes
        // from game to game.
        int[] colorNumbers = getResources().getIntArray(R.array.game23_numbers_colors);

        List<Integer> list = new ArrayList<>();
        for (int i : colorNumbers) {
            list.add(i);
        }
        RandomHelper.shuffleList(list);

        return list;
    }

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new TableResetAction());
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new ThresholdGrowthF();
    }

    @Override
    protected void nextRound() {
        if (cells == null) {
            cells = createCells();
        }

        CellGridView gameView = new CellGridView(this);
        gameView.setCells(cells, roundController.getSteps());
        gameView.setGridEventsListener(this);
        gameView.hideHint();

        gameContainer.addView(gameView);
        this.gameView = gameView;

        if (roundController.getSteps() == startLevel) {
            // A fixed total of 50000 no matter how many rounds, unlike the other timed games,
            // which scale by roundsCount.
            timeLeft = 50 * 1000;

            startTimer();
            setProgressMax(1, roundsCount);
        }


        gameSession.start();
    }

    @Override
    public void onProgress(int item) {
        // No delay here: the round ends at the same moment progress moves on.
        advanceProgress();

        onRoundEnd();
    }

    @Override
    protected void onTimeUp() {
    }

    @Override
    public void onFinished() {
        // Stops the timer and disables the grid before revealing the answer. The fail dialog is
        // skipped if the activity is finishing by the time the delay ends.
        stopTimer();
        showIncorrectHint();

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
        return R.layout.activity_game_time_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    /**
     * The first step of each round: hides the hint and enables the cells, with no delay.
     */
    protected class TableResetAction implements TimedStep {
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
