/*
 * getSize reports a time that drops by 25 on every advance, and getCount a pair count that rises
 * on each even step.
 */
package com.jalsario.brain.puzzles.game.difficulty;

public class TimedCountdownProgression extends GameLogic {
    private int pairs = 3;
    private int time = 700;
    private int steps = 0;

    @Override
    public int getSize() {
        return time;
    }

    @Override
    public int getCount() {
        return pairs;
    }

    @Override
    public int getSteps() {
        return steps;
    }

    @Override
    public void advance() {
        steps++;
        // Has no lower bound: 700 reaches 0 after 28 advances and keeps falling.
        this.time -= 25;
        // From reset (steps 1, time 700, 3 pairs), step 2 gives 675 and 4 pairs, and step 3 gives
        // 650 with 4 pairs.
        if (steps % 2 == 0) {
            pairs++;
        }
    }

    @Override
    public void reset() {
        steps = 1;
        time = 700;
        pairs = 3;
    }

}
