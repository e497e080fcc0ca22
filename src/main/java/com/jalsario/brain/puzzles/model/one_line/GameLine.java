/*
 * Records a drawn segment between two grid cells together with the Path that renders it.
 */
package com.jalsario.brain.puzzles.model.one_line;

import android.graphics.Path;

public class GameLine {
    private Path path;
    private GameCell firstCell;
    private GameCell secondCell;

    public GameLine(GameCell firstCell, GameCell secondCell, Path path) {
        this.firstCell = firstCell;
        this.secondCell = secondCell;
        this.path = path;
    }

    /**
     * Equality and hash use both cells in order, so a line from A to B differs from one from B to
     * A, and the Path is ignored; both cells must be non-null or these methods throw
     * NullPointerException.
     */
    @Override
    public int hashCode() {
        return firstCell.hashCode() * 31 + secondCell.hashCode();
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        if (another == null || GameLine.class != another.getClass()) return false;

        GameLine anotherLine = (GameLine) another;
        if (!this.firstCell.equals(anotherLine.firstCell)) return false;
        if (!this.secondCell.equals(anotherLine.secondCell)) return false;

        return true;
    }

    public GameCell getFirstCell() {
        return firstCell;
    }

    public Path getPath() {
        return path;
    }

    public GameCell getSecondCell() {
        return secondCell;
    }

    public void setFirstCell(GameCell firstCell) {
        this.firstCell = firstCell;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setSecondCell(GameCell secondCell) {
        this.secondCell = secondCell;
    }
}
