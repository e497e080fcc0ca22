/*
 * Runs timed rounds on a ScalesGrid. buildLevelConfig maps the controller's step number to a cell
 * count and two WeightRange objects, then generates the level. The grid is added bottom-aligned in
 * the container. The first round starts one timer that covers all rounds. onProgress ends each
 * round after 1050 ms and stops the timer on the last round. onFinished stops it and opens the
 * fail dialog after 675 ms.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.LinearLevelProgressionA;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.ScalesGrid;
import com.jalsario.brain.puzzles.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ScalesGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Time budget per level number. The total is derived in nextRound from the highest level the
     * run reaches.
     */
    protected static int msPerLevel = 4500;

    /**
     * Shared by the success and failure paths so both stop the one timer started in the first
     * round.
     */
    private void finishTimedLevel() {
        stopTimer();
    }

    /**
     * Builds a {@code ScalesLevel} object containing the configuration parameters
     * for a specific game level.
     *
     * @param numberOfLevel the level number used to determine the configuration
     * @return a fully generated {@code ScalesLevel} instance
     */
    private ScalesGrid.ScalesLevel buildLevelConfig(int numberOfLevel) {
        // The level is filled in place: the cell count and ranges are set on it before generate
        // runs.
        ScalesGrid.ScalesLevel scalesLevel = new ScalesGrid.ScalesLevel();

        // The list is attached to the level while still empty. Later adds go into the same list
        // object, so generate sees both ranges.
        List<ScalesGrid.WeightRange> ranges = new ArrayList<>();
        scalesLevel.setRanges(ranges);

        final ScalesGrid.WeightRange rangeGray;
        final ScalesGrid.WeightRange rangeRed;

        // Levels 1 to 5 use 4 cells, 6 to 9 use 5, and 10 to 20 use 6. The gray range's first
        // argument stays 2 and its third rises from 10 to 30. The red range's first argument grows
        // 2, 3, 4 and its third rises from 20 to 99.
        switch (numberOfLevel) {
            case 1:
                scalesLevel.setCellCount(4);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 10);
                rangeRed  = new ScalesGrid.WeightRange(2, 10, 20);
                break;

            case 2:
                scalesLevel.setCellCount(4);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 12);
                rangeRed  = new ScalesGrid.WeightRange(2, 12, 24);
                break;

            case 3:
                scalesLevel.setCellCount(4);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 15);
                rangeRed  = new ScalesGrid.WeightRange(2, 12, 25);
                break;

            case 4:
                scalesLevel.setCellCount(4);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 17);
                rangeRed  = new ScalesGrid.WeightRange(2, 12, 27);
                break;

            case 5:
                scalesLevel.setCellCount(4);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 19);
                rangeRed  = new ScalesGrid.WeightRange(2, 12, 30);
                break;

            case 6:
                scalesLevel.setCellCount(5);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 23);
                rangeRed  = new ScalesGrid.WeightRange(3, 12, 35);
                break;

            case 7:
                scalesLevel.setCellCount(5);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 25);
                rangeRed  = new ScalesGrid.WeightRange(3, 12, 40);
                break;

            // Levels 8 and 9 share one configuration, as do 10 and 11 below.
            case 8:
            case 9:
                scalesLevel.setCellCount(5);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 30);
                rangeRed  = new ScalesGrid.WeightRange(3, 12, 45);
                break;

            case 10:
            case 11:
                scalesLevel.setCellCount(6);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 30);
                rangeRed  = new ScalesGrid.WeightRange(4, 12, 45);
                break;

            case 12:
                scalesLevel.setCellCount(6);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 30);
                rangeRed  = new ScalesGrid.WeightRange(4, 12, 55);
                break;

            case 13:
                scalesLevel.setCellCount(6);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 30);
                rangeRed  = new ScalesGrid.WeightRange(4, 12, 60);
                break;

            case 14:
                scalesLevel.setCellCount(6);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 30);
                rangeRed  = new ScalesGrid.WeightRange(4, 12, 70);
                break;

            case 15:
                scalesLevel.setCellCount(6);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 30);
                rangeRed  = new ScalesGrid.WeightRange(4, 12, 75);
                break;

            case 16:
                scalesLevel.setCellCount(6);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 30);
                rangeRed  = new ScalesGrid.WeightRange(4, 12, 80);
                break;

            case 17:
                scalesLevel.setCellCount(6);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 30);
                rangeRed  = new ScalesGrid.WeightRange(4, 12, 85);
                break;

            case 18:
                scalesLevel.setCellCount(6);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 30);
                rangeRed  = new ScalesGrid.WeightRange(4, 12, 90);
                break;

            case 19:
                scalesLevel.setCellCount(6);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 30);
                rangeRed  = new ScalesGrid.WeightRange(4, 12, 95);
                break;

            case 20:
                scalesLevel.setCellCount(6);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 30);
                rangeRed  = new ScalesGrid.WeightRange(4, 12, 99);
                break;

            // Any other step number, including 0, negatives and anything above 20, gets the same
            // values as level 1.
            default:
                scalesLevel.setCellCount(4);
                rangeGray = new ScalesGrid.WeightRange(2, 1, 10);
                rangeRed  = new ScalesGrid.WeightRange(2, 10, 20);
                break;
        }

        // Both ranges are added to the level's ranges list
        ranges.add(rangeGray);
        // Gray is added before red, so the list order is gray then red.
        ranges.add(rangeRed);

        // generate is called only after the cell count and both ranges are set.
        scalesLevel.generate();

        return scalesLevel;
    }




    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new ScalesStartStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new LinearLevelProgressionA();
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected void nextRound() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The grid fills the container and is anchored to its bottom edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        gameView = new ScalesGrid(this);

        ((ScalesGrid)gameView).setLevel(buildLevelConfig(roundController.getSteps()));

        // The cast succeeds only when the container's parent supplies RelativeLayout.LayoutParams.
        // Otherwise it throws, the margin change is skipped with a log entry, and the grid is
        // still added.
        try {
            RelativeLayout.LayoutParams moveProgressLP = (RelativeLayout.LayoutParams) gameContainer.getLayoutParams();
            // setMargins sets all four sides, so any left, top or right margin from the layout is
            // replaced with 0 and only an 8 dp bottom margin remains.
            moveProgressLP.setMargins(0, 0, 0, DisplayUtils.dpToPx(this, 8));
            gameContainer.setLayoutParams(moveProgressLP);
        } catch (ClassCastException e) {
            Log.e("Level Sales", "Wrong LayoutParams type", e);
        }
        // Index 0 puts the grid first in the container, behind its other children.
        gameContainer.addView((View)gameView, 0, layoutParams);

        gameView.setGridEventsListener(this);
        gameView.buildGrid();

        // The timer starts once for the whole run. For example, startLevel 1 and roundsCount 10
        // give (1 + 10 - 1) * 4500 = 45000 ms shared by all ten rounds.
        if (roundController.getSteps() == startLevel) {
            timeLeft = (startLevel + roundsCount - 1) * msPerLevel;
            startTimer();
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int lastSector) {
        advanceProgress();
        gameView.stopAnimations();
        // onRoundEnd runs 1050 ms later. Disabling cells immediately after scheduling still blocks
        // taps during that wait.
        gameContainer.postDelayed(this::onRoundEnd, 1050);
        gameView.disableCells();

        // True on the last round: with startLevel 1 and roundsCount 10, step 10 gives 11 >= 11 and
        // the timer stops.
        if (roundController.getSteps() + 1 >= startLevel + roundsCount) {
            finishTimedLevel();
        }
    }

    @Override
    public void onFinished() {
        finishTimedLevel();
        gameView.disableCells();
        // The fail dialog follows 675 ms after the cells are disabled.
        gameContainer.postDelayed(this::showFailDialog, 675);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    @Override
    protected void onTimeUp() {
    }

    /**
     * Shows the cells together with their success state straight away, with no delay before the
     * hint step.
     */
    private class ScalesStartStep implements TimedStep {

        @Override
        public void perform() {
            gameView.showCells();
            gameView.showSuccessCells();
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }

}
