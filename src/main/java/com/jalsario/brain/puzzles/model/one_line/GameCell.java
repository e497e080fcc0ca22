/*
 * Holds one cell of a line-drawing grid: its grid position, its screen rectangle and a state code
 * from the constants below. Identity is the grid position alone, so cells can be looked up in
 * hash-based collections regardless of state or rectangle.
 */
package com.jalsario.brain.puzzles.model.one_line;

import android.graphics.RectF;

public class GameCell {
    public static final int STATE_DISABLED = -1;
    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;
    public static final int STATE_START = 2;
    public static final int STATE_FINISH = 3;
    public static final int STATE_BLOCKED = 4;

    private int gridX;
    private int gridY;
    private RectF rect;
    private int state;

    public GameCell(int gridX, int gridY, RectF rect) {
        this(gridX, gridY, rect, STATE_EMPTY);
    }

    public GameCell(int gridX, int gridY, RectF rect, int state) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
        this.state = state;
    }

    @Override
    public int hashCode() {
        // Example: (1,2) hashes to 33; (0,33) does too, and equals then tells them apart. Changing
        // gridX or gridY while the cell is in a HashSet or is a HashMap key leaves it in the wrong
        // bucket.
        return gridX * 31 + gridY;
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        if (another == null || GameCell.class != another.getClass()) return false;

        GameCell anotherCell = (GameCell) another;
        if (this.gridX != anotherCell.gridX) return false;
        if (this.gridY != anotherCell.gridY) return false;

        return true;
    }

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public RectF getRect() {
        return rect;
    }

    public int getState() {
        return state;
    }

    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    public void setGridY(int gridY) {
        this.gridY = gridY;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public void setState(int state) {
        this.state = state;
    }
}
