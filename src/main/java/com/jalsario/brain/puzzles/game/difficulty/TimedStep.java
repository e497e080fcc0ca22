/*
 * One StepSequencer step: perform acts, getDelay gives milliseconds until the next.
 */
package com.jalsario.brain.puzzles.game.difficulty;

public interface TimedStep {
    void perform();

    int getDelay();
}
