/*
 * Holds a size, a count and a step counter for GameLogic, growing the count or the size by one on
 * each advance, and from step 8 on skipping growth on odd steps.
 */
package com.jalsario.brain.puzzles.game.difficulty;

import com.jalsario.brain.puzzles.util.RandomHelper;

public class CappedSquareRatioGrowth extends GameLogic {
    private int size = 3;
    private int count = 2;
    private int steps = 0;

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public int getCount() {
        // The bound steps + 3 - steps reduces to 3, so the random bound is 3 at every step.
        return steps + RandomHelper.nextIntBelow(steps + 3 - steps);
    }

    @Override
    public int getSteps() {
        return steps;
    }

    @Override
    public void advance() {
        steps++;
        // steps is raised before this check, so steps 9, 11, 13 and each later odd step leave size
        // and count unchanged.
        if (steps >= 8 && steps % 2 == 1) {
        // stay the same
        } else {
            if ((count + 1.0f) / (size * size) >= 0.35) {
                size++;
            } else {
                count++;
            }
        }
    }

    @Override
    public void reset() {
        size = 3;
        count = 2;
        steps = 1;
    }
}
