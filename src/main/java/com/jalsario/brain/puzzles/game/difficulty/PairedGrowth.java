/*
 * Starting from a 2-wide board, adds one to count on every advance and widens size when count has
 * already reached size squared.
 */
package com.jalsario.brain.puzzles.game.difficulty;

public class PairedGrowth extends GameLogic {
    private int size = 2;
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
        // From size 2 and count 2, counts 3 and 4 follow; then 4 >= 4 makes size 3 as count
        // becomes 5.
        if (count >= size * size) {
            size++;
        }

        count++;
    }

    @Override
    public void reset() {
        size = 2;
        count = 2;
        steps = 1;
    }
}
