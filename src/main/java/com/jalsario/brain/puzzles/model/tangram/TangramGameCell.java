/*
 * Models one cell of a grid, with a screen rectangle and a state of STATE_EMPTY or STATE_FILLED.
 * The three-argument constructor starts the cell empty, and the copy constructor gives the copy
 * its own RectF. Equality and hashing look only at gridX and gridY, so a filled and an empty cell
 * at the same position count as equal.
 */
package com.jalsario.brain.puzzles.model.tangram;

import android.graphics.RectF;

public class TangramGameCell {

    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;
    private int gridX;
    private int gridY;
    private RectF rect;
    private int state;

    public TangramGameCell(int x, int y, RectF rect) {
        this(x, y, rect, STATE_EMPTY);
    }

    public TangramGameCell(int x, int y, RectF rect, int state) {
        this.gridX = x;
        this.gridY = y;
        this.rect = rect;
        this.state = state;
    }

    public TangramGameCell(TangramGameCell cell) {
        this.gridX = cell.getGridX();
        this.gridY = cell.getGridY();
        this.state = cell.getState();
        this.rect = new RectF(cell.getRect());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TangramGameCell.class != o.getClass()) return false;

        TangramGameCell cell = (TangramGameCell) o;

        if (gridX != cell.gridX) return false;
        return gridY == cell.gridY;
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

    @Override
    public int hashCode() {
        // Mixes the coordinates as 31 * gridX + gridY, so (1, 0) gives 31 and (0, 5) gives 5;
        // equal positions always give equal hashes.
        int result = gridX;
        result = 31 * result + gridY;
        return result;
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
