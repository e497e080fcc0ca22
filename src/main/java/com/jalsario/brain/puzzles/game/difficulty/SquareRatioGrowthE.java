/*
 * Advances difficulty one unit at a time, widening size when count + 1 hits 35% of size squared
 * and adding a count otherwise.
 */
package com.jalsario.brain.puzzles.game.difficulty;

public class SquareRatioGrowthE extends GameLogic {
    private int size = 3;
    private int count = 2;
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
        // Starting at 3 and 2, 3/9 = 0.33 adds a count, then 4/9 = 0.44 widens size to 4.
        if ((count + 1.0f) / (size * size) >= 0.35) {
            size++;
        } else {
            count++;
        }
    }

    @Override
    public void reset() {
        size = 3;
        count = 2;
        steps = 1;
    }
}
