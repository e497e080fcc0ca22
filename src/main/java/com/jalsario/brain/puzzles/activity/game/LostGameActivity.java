/*
 * Runs a lost-element round. Each nextRound creates a new LostGrid, fills it through setupGrid
 * with shown, moved, guess and lost ScorePair lists chosen by level, and then starts the step
 * sequence. The grid reports back through GameListener. onProgress advances the progress bar and
 * ends the round after 500 ms, while onFinished reveals the cells and shows the fail dialog after
 * delay. Each ScorePair carries a color in X and a number from 0 to 6 in Y.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;
import android.view.View;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.LinearLevelProgressionE;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.LostGrid;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LostGameActivity extends BaseGameActivity implements GameListener {

    @Override
    protected void playRound() {
        List<TimedStep> sequence = new ArrayList<>();

        // GridResetAction comes first each round to hide the hint and enable the cells, then
        // EnableHintStep follows.
        sequence.add(new GridResetAction());
        sequence.add(new EnableHintStep());

        gameSession = new StepSequencer(sequence);
    }

    @Override
    protected GameLogic createRoundController() {
        return new LinearLevelProgressionE();
    }

    @Override
    protected void nextRound() {
        // A fresh grid is created every round and receives its elements from setupGrid before
        // buildGrid is called; progress max is set only on the starting level.
        gameView = new LostGrid(this);
        setupGrid((LostGrid) gameView, roundController.getSteps());

        gameContainer.addView((View) gameView);
        gameView.setGridEventsListener(this);

        gameView.buildGrid();
        if (roundController.getSteps() == startLevel) {
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    /**
     * The level sets three counts: elementCount pairs are shown, lostCount of them are removed,
     * and numberCount choices are offered. Level 8, for example, shows 4 pairs, loses 2 and offers
     * 3 choices, which are the 2 lost pairs plus 1 distractor. Levels 15 and above show 6, lose 3
     * and offer 6.
     */
    private void setupGrid(LostGrid gameGrid, int level) {
        int elementCount;

        switch (level) {
            case 1:
                elementCount = 2;
                break;
            case 2:
            case 3:
                elementCount = 3;
                break;
            case 7:
                elementCount = 3;
                break;
            case 4:
            case 5:
            case 6:
                elementCount = 4;
                break;
            case 8:
            case 9:
                elementCount = 4;
                break;
            case 10:
                elementCount = 5;
                break;
            case 11:
                elementCount = 5;
                break;
            default:
                elementCount = 6;
                break;
        }

        int lostCount;

        switch (level) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                lostCount = 1;
                break;
            case 7:
            case 8:
            case 9:
                lostCount = 2;
                break;
            case 10:
            case 11:
                lostCount = 2;
                break;
            default:
                lostCount = 3;
                break;
        }

        int numberCount;

        switch (level) {
            case 1:
            case 2:
                numberCount = 2;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                numberCount = 3;
                break;
            case 7:
            case 8:
                numberCount = 3;
                break;
            case 9:
            case 10:
                numberCount = 4;
                break;
            case 11:
            case 12:
            case 13:
            case 14:
                numberCount = 5;
                break;
            default:
                numberCount = 6;
                break;
        }

        {
            List<ScorePair> pairs = new ArrayList<>();
            List<ScorePair> movedElements = new ArrayList<>();

            // Seven pairs numbered 0 to 6 are shuffled, so the numbers shown vary from round to
            // round.
            for (int i = 0; i <= 6; i++) {
                ScorePair s = new ScorePair();
                s.setY(i);
                pairs.add(s);
            }

            Collections.shuffle(pairs);

            int[] colors = getResources().getIntArray(R.array.game27_colors);

            List<Integer> colorList = new ArrayList<>();
            for (int color : colors) colorList.add(color);

            Collections.shuffle(colorList);

            // game27_colors must have at most 7 entries, or pairs.get throws. With fewer, the
            // remaining pairs keep their default X.
            for (int i = 0; i < colorList.size(); i++) {
                ScorePair sp = pairs.get(i);
                sp.setX(colorList.get(i));
            }

            // The first elementCount shuffled pairs are the ones displayed.
            for (int i = 0; i < elementCount; i++) {
                movedElements.add(pairs.get(i));
            }

            List<ScorePair> shownElements = new ArrayList<>();
            // shownElements keeps all shown elements, because movedElements loses the lost ones below.
            shownElements.addAll(movedElements);

            Set<ScorePair> lostElements = new HashSet<>();
            while (lostElements.size() < lostCount) {
                // Removing from movedElements keeps lost elements distinct. This loop would never end if
                // lostCount exceeded elementCount.
                lostElements.add(movedElements.remove(RandomHelper
                        .nextIntBelow(movedElements.size())));
            }

            // The choices start as the lost pairs; the HashSet's order does not matter because the
            // list is shuffled at the end.
            List<ScorePair> guessElements = new ArrayList<>(lostElements);

            List<Integer> freeValues = new ArrayList<>();

            // freeValues gets the Y values not used by any lost pair, so distractors never repeat a lost
            // number.
            for (int i = 0; i <= 6; i++) {
                boolean found = false;
                for (ScorePair scorePair : guessElements) {
                    if (scorePair.getY() == i) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    freeValues.add(i);
                }
            }

            Collections.shuffle(freeValues);

            // Only enough free values to reach numberCount choices are kept; numberCount 3 with 2
            // lost keeps 1. Every level here has at least lostCount and at most 6 choices, against
            // 7 minus lostCount free values, so the sublist bounds hold.
            freeValues = freeValues.subList(0, numberCount - guessElements.size());

            for (int s : freeValues) {
                // Distractors take a random color from the shuffled list, so a color can repeat
                // one already used.
                int randomColor = colorList.get(RandomHelper.nextIntBelow(colorList.size()));
                guessElements.add(new ScorePair(randomColor, s));
            }

            Collections.shuffle(guessElements);

            // Four lists go to the grid: shownElements holds every displayed pair, movedElements
            // the pairs left after removal, lostElements the removed ones, and guessElements the
            // shuffled choices.
            gameGrid.setGameElements(shownElements, movedElements, guessElements, lostElements);
        }
    }


    @Override
    public void onProgress(int roundNumber) {
        advanceProgress();
        gameView.stopAnimations();

        gameContainer.postDelayed(this::onRoundEnd, 500);
        gameView.disableCells();
    }

    @Override
    public void onFinished() {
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
    protected void onDestroy() {
        gameContainer.removeAllViews();
        super.onDestroy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    /**
     * A zero-delay step that hides the grid hint and re-enables the cells at the start of a round.
     */
    private class GridResetAction implements TimedStep {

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
