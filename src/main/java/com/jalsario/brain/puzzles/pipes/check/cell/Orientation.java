/*
 * Maps only the exact angles 0 and 180 to HORIZONTAL and 90 and 270 to VERTICAL; any other value,
 * such as 360 or -90, returns null.
 */
package com.jalsario.brain.puzzles.pipes.check.cell;

public enum Orientation {
    HORIZONTAL, VERTICAL;

    public static Orientation fromAngle(int angle) {
        switch (angle) {
            case 0:
            case 180:
                return HORIZONTAL;
            case 90:
            case 270:
                return VERTICAL;
            default:
                return null;
        }
    }
}
