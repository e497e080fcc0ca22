package com.jalsario.brain.puzzles.pipes.check.cell;

/**
 * Named by the two sides a corner pipe opens to.
 */
public enum CornerOrientation {
    LEFT_UP, LEFT_DOWN, RIGHT_UP, RIGHT_DOWN;

    /**
     * At 0 the corner opens left and down; each further 90 degrees turns it clockwise, like the
     * view rotation. Only exact 0, 90, 180 and 270 map; other angles give null.
     */
    public static CornerOrientation fromAngle(int angle) {
        switch (angle) {
            case 0:
                return LEFT_DOWN;
            case 90:
                return LEFT_UP;
            case 180:
                return RIGHT_UP;
            case 270:
                return RIGHT_DOWN;
            default:
                return null;
        }
    }
}
