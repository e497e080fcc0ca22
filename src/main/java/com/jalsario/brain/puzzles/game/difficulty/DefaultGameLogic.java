/*
 * Counts rounds and nothing else: reset sets the count to 1, advance adds one, and size and count
 * are always 0.
 */
package com.jalsario.brain.puzzles.game.difficulty;

/**
 * A plain round counter: size and count are unused.
 */
public class DefaultGameLogic extends GameLogic {
    /**
     * Starts at 0, so getSteps reads 0 until reset is called.
     */
    private int steps = 0;

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public int getCount() {
        return 0;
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
        steps = 1;
    }
}
