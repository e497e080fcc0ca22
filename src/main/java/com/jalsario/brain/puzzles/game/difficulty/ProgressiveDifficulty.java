/*
 * Grows a two-part difficulty as moves are made: each advance counts one step and enlarges either
 * the size or the count.
 */
package com.jalsario.brain.puzzles.game.difficulty;

public class ProgressiveDifficulty extends GameLogic {

    private int width = 3;
    private int height = 2;
    private int moveCount = 0;

    @Override
    public int getSize() {
        return width;
    }

    @Override
    public int getCount() {
        return height;
    }

    @Override
    public int getSteps() {
        return moveCount;
    }

    @Override
    public void advance() {
        moveCount++;
        // Integer division applies in width / 2. From 3 and 2, the ratio is (2+1)/(9+1) = 0.3, so
        // height grows to 3. Next it is 4/10 = 0.4, so width grows to 4.
        if ((float) (height + 1) / (width * width + width / 2) >= 0.32) {
            width++;
        } else {
            height++;
        }
    }

    @Override
    public void reset() {
        width = 3;
        height = 2;
        moveCount = 1;
    }

}
