package com.jalsario.brain.puzzles.model.figure_series;

/**
 * One figure of a level as stored in level data: state[row][column], 1 for a filled dot. Equality
 * is identity; the answer is compared with the same object.
 */
public class FigureSeriesJsonElement {
    private int[][] state;

    public int[][] getState() {
        return state;
    }
}
