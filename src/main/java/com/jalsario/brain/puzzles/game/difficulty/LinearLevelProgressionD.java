/*
 * Turns a level counter into a count by table lookup, with size fixed at 0; advance raises the
 * level by one and reset sets it back to 1.
 */
package com.jalsario.brain.puzzles.game.difficulty;

public class LinearLevelProgressionD extends GameLogic {
    private int level = 0;

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public int getCount() {
        // For example level 5 gives 5 and level 9 gives 8; level 0, before any reset or advance,
        // and any level past 15 give 13.
        switch (level) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
            case 9:
                return 8;
            case 10:
            case 11:
                return 9;
            case 12:
                return 10;
            case 13:
            case 14:
                return 11;
            case 15:
                return 12;
        }

        return 13;
    }

    @Override
    public int getSteps() {
        return this.level;
    }

    @Override
    public void advance() {
        level++;
    }

    @Override
    public void reset() {
        level = 1;
    }
}
