/*
 * Each advance either adds a count or widens size, choosing size when count + 1 reaches 32% of
 * size squared plus half the size.
 */
package com.jalsario.brain.puzzles.game.difficulty;

public class ThresholdGrowthJ extends GameLogic {
    private int size = 3;
    private int count = 2;

    private int steps = 0;

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public int getSteps() {
        return this.steps;
    }

    @Override
    public void advance() {
        steps++;
        // Only this.size and this.count change; at size 4 the base is 18, so counts 4 and 5 follow
        // before 6/18 = 0.33 widens to 5.
        float size = this.size * this.size + this.size / 2;
        float count = this.count + 1;
        if (count / size >= .32) {
            this.size ++;
        } else {
            this.count++;
        }

    }

    @Override
    public void reset() {
        this.size = 3;
        this.count = 2;
        this.steps = 1;

    }
}
