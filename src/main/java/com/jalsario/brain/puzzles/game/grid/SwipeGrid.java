package com.jalsario.brain.puzzles.game.grid;

import com.jalsario.brain.puzzles.util.RandomHelper;

/**
 * A GameGrid answered by swipes. Direction is the one swipe direction type shared by
 * SwipeGestureListener, SlidingArrowsView and PaperPlanesGrid.
 */
public interface SwipeGrid extends GameGrid {

    enum Direction {
        UP, DOWN, LEFT, RIGHT;

        public static Direction random() {
            return values()[RandomHelper.nextIntBelow(values().length)];
        }

        public static Direction randomDirection() {
            return random();
        }
    }
}
