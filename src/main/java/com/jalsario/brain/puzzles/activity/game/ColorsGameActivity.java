package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.ThresholdGrowthC;
import com.jalsario.brain.puzzles.game.grid.ColorsGrid;
import com.jalsario.brain.puzzles.game.grid.LikePreviousGrid;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.List;

/**
 * Each round shows a figure whose colour either repeats the previous figure's colour or differs
 * from it. The shape is no guide: it changes when the colour stays and stays when the colour
 * changes. The rounds run as in the like-previous game; only the states, the grid and the
 * controller differ.
 */
public class ColorsGameActivity extends LikePreviousGameActivity {

    /**
     * X is the colour and Y the shape code (0 to 6). The controller's count gives the colours in
     * play, at most 4; the round number is not used.
     */
    @Override
    protected ScorePair nextState(ScorePair previousState, int round) {
        List<Integer> colors = getColors(Math.min(roundController.getCount(), 4));
        List<Integer> shapes = shuffledIndices(7);

        ScorePair newState = new ScorePair(colors.get(0), shapes.get(0));
        if (previousState == null) {
            newState.setWin(true);
        } else if (RandomHelper.nextBoolean()) {
            newState.setX(previousState.getX());
            newState.setY(firstOther(shapes, previousState.getY()));
            newState.setWin(true);
        } else {
            newState.setX(firstOther(colors, previousState.getX()));
            newState.setY(previousState.getY());
            newState.setWin(false);
        }
        return newState;
    }

    private int firstOther(List<Integer> values, int value) {
        for (int v : values) {
            if (v != value) {
                return v;
            }
        }
        return value;
    }

    @Override
    protected GameLogic createRoundController() {
        return new ThresholdGrowthC();
    }

    @Override
    protected LikePreviousGrid createGrid() {
        return new ColorsGrid(this);
    }
}
