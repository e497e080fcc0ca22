/*
 * Applies the 35% size-squared rule from a 5-wide board with count 8, so the first advance widens
 * at once: 9/25 = 0.36 gives size 6, then counts climb to 12 before 13/36 widens to 7.
 */
package com.jalsario.brain.puzzles.game.difficulty;

public class WideBoardProgression extends GameLogic {
    private int size = 5;
    private int count = 8;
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
        if ((count + 1.0f) / (size * size) >= 0.35) {
            size++;
        } else {
            count++;
        }
    }

    @Override
    public void reset() {
        size = 5;
        count = 8;
        steps = 1;
    }
}
