/*
 * Runs a timed odd-one-out round. It builds a board of colored shapes where one color-and-shape
 * pair appears exactly once and every other chosen pair appears at least twice. The single copy is
 * flagged as the winner, and that pair is shown in correctElement. The level from roundController
 * sets how many pairs are used, how many colors they span, and whether they must share color or
 * shape with the winner. A 60-second countdown starts on the first round only. A finished stage
 * hides the target and ends the round 800 ms later if time remains, while the grid's finish
 * callback shows the fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;

import butterknife.BindView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.GameRemoveShapeFigureView;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.ThresholdGrowthA;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.RemoveShapeGridView;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

public class RemoveShapeGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Shows the pair the player is looking for; hidden between rounds and on failure.
     */
    @BindView(R.id.element)
    GameRemoveShapeFigureView correctElement;
    /**
     * Winning pair of the current round, set by generateElements and replaced when the grid
     * reports a new one.
     */
    private ScorePair correctScore;

    /**
     * Checks the first itemsCount entries of the shuffled list. Below level 7 the color test
     * passes outright, and below level 12 so does the shape test; from those levels on, some other
     * entry must share the first entry's color or shape respectively. The distinct colors must
     * also number exactly 1 below level 6, 2 at levels 6 to 8, and 3 from level 9.
     */
    private boolean isValidElementSet(List<ScorePair> elements, int itemsCount, int level) {
        ScorePair firstElement = elements.get(0);
        boolean hasColor = level < 7;
        boolean hasValue = level < 12;
        Set<Integer> colors = new HashSet<>();
        colors.add(firstElement.getX());
        for (int i = 1; i < itemsCount; i++) {
            colors.add(elements.get(i).getX());
            if (firstElement.getX() == elements.get(i).getX()) {
                hasColor = true;
            }

            if (firstElement.getY() == elements.get(i).getY()) {
                hasValue = true;
            }
        }

        int requiredColorsCount;
        if (level >= 9) {
            requiredColorsCount = 3;
        } else if (level >= 6) {
            requiredColorsCount = 2;
        } else {
            requiredColorsCount = 1;
        }

        boolean hasCorrectColorsCount = colors.size() == requiredColorsCount;

        return hasColor && hasValue && hasCorrectColorsCount;
    }

    /**
     * Palette in a fresh random order on each call.
     */
    private List<Integer> loadColors(int level) {
        int[] colors = getResources().getIntArray(R.array.game25_colors);

        List<Integer> colorsList = new ArrayList<>();
        for (int color : colors) {
            colorsList.add(color);
        }
        RandomHelper.shuffleList(colorsList);
        return colorsList;
    }

    private List<ScorePair> generateElements(int level) {
        // Capped at 46, so a round never has more than 48 elements.
        if (level > 46) {
            level = 46;
        }

        // Repeated pair types besides the winner: 1 up to level 2, 2 up to 5, 3 up to 10,
        // otherwise 4.
        int maximumType = getElementTypeCount(level);

        int itemsCount = level + 1;

        int types = maximumType + 1;
        int[] typeCounts = new int[types];
        // Entry 0 is the winner with one copy; the other types start at two, so none of them can
        // look unique.
        Arrays.fill(typeCounts, 2);
        typeCounts[0] = 1;

        // The total comes to level + 2 items. At level 4 there are 2 repeated types and 5 items,
        // so counts [1, 2, 2] leave one item over, giving for example [1, 3, 2], which is 6. At
        // level 1 nothing is left over and counts stay [1, 2].
        int itemsLeft = itemsCount - maximumType * 2;
        while (itemsLeft > 0) {
            // Spreads the leftover items over randomly drawn types; the offset of one aims the
            // draw past entry 0, which must stay at one copy.
            typeCounts[RandomHelper.nextIntBelow(maximumType) + 1]++;
            itemsLeft--;
        }

        List<ScorePair> elements = new ArrayList<>();

        List<Integer> itemColors = loadColors(level);

        // Pool of every palette color combined with shapes 0 to 6, each pair once, so the first
        // types entries after shuffling are distinct.
        for (int i = 0; i < itemColors.size(); i++) {
            for (int j = 0; j < 7; j++) {
                elements.add(new ScorePair(itemColors.get(i), j));
            }
        }

        // Reshuffles until the leading entries meet the level's color and shape rules.
        do {
            RandomHelper.shuffleList(elements);
        } while (!isValidElementSet(elements, types, level));

        List<ScorePair> resultElements = new ArrayList<>();

        // Each of the first types entries is copied as many times as its type count.
        for (int i = 0; i < types; i++) {
            for (int j = 0; j < typeCounts[i]; j++) {
                resultElements.add(new ScorePair(elements.get(i)));
            }
        }
        resultElements.get(0).setWin(true);
        correctScore = resultElements.get(0);
        // Only entry 0 got a single copy and the chosen pairs are distinct, so this flags exactly
        // one item; the final shuffle hides its position.
        for (ScorePair element : resultElements) {
            if (element.getX() == correctScore.getX() && element.getY() == correctScore.getY()) {
                element.setWin(true);
            } else {
                element.setWin(false);
            }
        }

        RandomHelper.shuffleList(resultElements);

        return resultElements;
    }

    private int getElementTypeCount(int level) {
        int maximumType;
        if (level <= 2) {
            maximumType = 1;
        } else if (level <= 5) {
            maximumType = 2;
        } else if (level <= 10) {
            maximumType = 3;
        } else {
            maximumType = 4;
        }
        return maximumType;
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
        return new ThresholdGrowthA();
    }

    @Override
    protected void nextRound() {
        correctElement.setVisibility(View.VISIBLE);
        RemoveShapeGridView gridView = new RemoveShapeGridView(this);
        gridView.setElements(generateElements(roundController.getSteps()));
        gridView.setGridEventsListener(this);
        // When the grid hands over a new element list and winner, the win flags and the target
        // view are rebuilt to match.
        gridView.setElementListener((elementList, correct) -> {
            correctScore = correct;
            for (ScorePair scorePair : elementList) {
                scorePair.setWin(scorePair.getX() == correctScore.getX() && scorePair.getY() == correctScore.getY());
            }
            gridView.setElements(elementList);
            correctElement.setElement(correctScore);
        });
        gridView.hideHint();
        gameContainer.addView(gridView);

        gameView = gridView;
        // correctScore was just set by generateElements, so the target view shows this round's
        // winner.
        correctElement.setElement(correctScore);


        if (roundController.getSteps() == startLevel) {
            timeLeft = 60000;
            startTimer();
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int stage) {
        correctElement.setVisibility(View.INVISIBLE);
        loadAds();
        advanceProgress();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // Skips ending the round once the clock has run out.
                    if (timeLeft > 0) {
                        onRoundEnd();
                    }
                });
            }
        };

        gameSession.schedule(timerTask, 800);
    }

    @Override
    protected void onTimeUp() {

    }

    @Override
    public void onFinished() {
        stopTimer();
        correctElement.setVisibility(View.INVISIBLE);
        showIncorrectHint();
        showFailDialog();
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remove_shapes_game;
    }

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

    /**
     * Callback carrying the current elements and the pair to find; the lambda given to
     * setElementListener takes the same two arguments.
     */
    public interface OnElementSelectedListener {
        void onElementSelected(List<ScorePair> elements, ScorePair correctElement);
    }

}
