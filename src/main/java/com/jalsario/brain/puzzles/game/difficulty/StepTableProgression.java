/*
 * Sets size and count from a fixed table for steps 1 to 4, then grows them by the 35% size-squared
 * rule, skipping growth on odd steps from 9 on.
 */
package com.jalsario.brain.puzzles.game.difficulty;

public class StepTableProgression extends GameLogic {
    private int size = 2;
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
        // Switches on the already raised steps; reset leaves steps at 1, so the next advance lands
        // on case 2.
        switch (steps) {
            case 1:
                size = 2; count = 1;
                break;
            case 2:
                size = 2; count = 2;
                break;
            case 3:
                size = 3; count = 1;
                break;
            case 4:
                size = 3; count = 2;
                break;
            default:
                if (steps >= 8 && steps % 2 == 1) {
                    // stay the same
                } else {
                    // From step 4 (3, 2): step 5 adds a count, step 6 widens size to 4, steps 7
                    // and 8 add counts up to 5, and step 9 is frozen.
                    if ((count + 1.0f) / (size * size) >= 0.35) {
                        size++;
                    } else {
                        count++;
                    }
                }
        }
    }

    @Override
    public void reset() {
        size = 2;
        count = 1;
        steps = 1;
    }
}
