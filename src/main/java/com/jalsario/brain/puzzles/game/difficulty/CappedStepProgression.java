/*
 * Holds size, count and steps for GameLogic; each advance adds a count, or widens size once count
 * + 1 reaches 35% of size squared.
 */
package com.jalsario.brain.puzzles.game.difficulty;

public class CappedStepProgression extends GameLogic {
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
        // Checked after the increment, so steps 7, 9, 11 and on change nothing while even steps
        // keep growing.
        if (steps >= 6 && steps % 2 == 1) {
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
