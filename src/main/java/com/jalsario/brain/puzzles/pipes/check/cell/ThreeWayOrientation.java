package com.jalsario.brain.puzzles.pipes.check.cell;

/**
 * Named by the middle opening of a three-way pipe; the opposite side is closed.
 */
public enum ThreeWayOrientation {
    LEFT, UP, RIGHT, DOWN;

    /**
     * At 0 the pipe opens left, right and down; each further 90 degrees turns it clockwise, like
     * the view rotation. Only exact 0, 90, 180 and 270 map; other angles give null.
     */
    public static ThreeWayOrientation fromAngle(int angle) {
        switch (angle) {
            case 0:
                return DOWN;
            case 90:
                return LEFT;
            case 180:
                return UP;
            case 270:
                return RIGHT;
            default:
                return null;
        }
    }
}
