/*
 * Names the side a piece is entered from. opposite maps a travel direction to its entry side:
 * moving LEFT enters FROM_RIGHT. isEntryFrom instead matches the same-named side:
 * FROM_LEFT.isEntryFrom(LEFT) is true. Passing a null direction to either switch throws
 * NullPointerException.
 */
package com.jalsario.brain.puzzles.pipes.check.cell;

public enum EntrySide {
    FROM_LEFT, FROM_RIGHT, FROM_UP, FROM_DOWN;

    public static EntrySide opposite(Direction dir) {
        switch (dir) {
            case LEFT:
                return FROM_RIGHT;
            case RIGHT:
                return FROM_LEFT;
            case UP:
                return FROM_DOWN;
            case DOWN:
                return FROM_UP;
            default:
                return null;
        }
    }

    public boolean isEntryFrom(Direction dir) {
        switch (dir) {
            case LEFT:
                return this == FROM_LEFT;
            case RIGHT:
                return this == FROM_RIGHT;
            case UP:
                return this == FROM_UP;
            case DOWN:
                return this == FROM_DOWN;
            default:
                return false;
        }
    }
}
