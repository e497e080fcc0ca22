package com.jalsario.brain.puzzles.game.difficulty;

/**
 * Round controller of a level. reset puts it on step 1 and advance moves it one round on; size and
 * count describe the current round.
 */
public abstract class GameLogic {

    public abstract int getSize();

    public abstract int getCount();

    public abstract int getSteps();

    public abstract void advance();

    public abstract void reset();
}
