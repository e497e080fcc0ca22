/*
 * Difficulty that never changes: size stays 10 and count stays 1, while advance only counts steps
 * and reset restarts that count at 1.
 */
package com.jalsario.brain.puzzles.game.difficulty;

public class ConstantProgression extends GameLogic {
    private int size = 10;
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
    }

    @Override
    public void reset() {
        size = 10;
        count = 1;
        steps = 1;
    }
}
