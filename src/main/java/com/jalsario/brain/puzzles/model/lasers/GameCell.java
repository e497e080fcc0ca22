/*
 * Lasers grid cell with a grid position, a RectF area and a state code that defaults to empty.
 * Equality and hashing use only gridX and gridY, so cells at the same position match in sets and
 * maps whatever their state or rect.
 */
package com.jalsario.brain.puzzles.model.lasers;

import android.graphics.RectF;

public class GameCell {

    public static final int STATE_DISABLED = -1;
    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;
    public static final int STATE_START = 2;
    public static final int STATE_FINISH = 3;
    public static final int STATE_BLOCKED = 4;
    public static final int STATE_PREVIEW = 5;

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
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || GameCell.class != o.getClass()) {
            return false;
        }
        GameCell gameCell = (GameCell) o;
        if (gridX != gameCell.gridX) {
            return false;
        }
        return gridY == gameCell.gridY;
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
        // For example (1, 2) gives 33, the same hash as (0, 33), which equals() then tells apart.
        return 31 * gridX + gridY;
    }

    /**
     * Changing gridX or gridY changes equals and hashCode, so a cell must not be moved while it
     * sits in a HashSet or serves as a HashMap key.
     */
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
