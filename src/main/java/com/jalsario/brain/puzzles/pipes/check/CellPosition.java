package com.jalsario.brain.puzzles.pipes.check;

/**
 * Board coordinates used as a map key; equal when both coordinates are.
 */
public class CellPosition {

    private int x;
    private int y;

    public CellPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellPosition)) {
            return false;
        }
        CellPosition other = (CellPosition) o;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }
}
