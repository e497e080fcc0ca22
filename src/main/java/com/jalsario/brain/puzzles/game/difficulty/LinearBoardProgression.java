/*
 * Keeps size fixed at 6 and raises count by one per advance, so reset followed by three advances
 * gives count 4 with steps at 4.
 */
package com.jalsario.brain.puzzles.game.difficulty;

public class LinearBoardProgression extends GameLogic {
    private int size = 6;
    private int count = 1;
    private int steps = 0;

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getSteps() {
        return steps;
    }

    @Override
    public void advance() {
        steps++;
        count++;
    }

    @Override
    public void reset() {
        size = 6;
        count = 1;
        steps = 1;
    }
}
