/*
 * Represents one square of the flow-puzzle grid by column and row, with its screen rectangle and a
 * state code. Equality and hashing use only gridX and gridY, so cells built separately for the
 * same square match in FlowLine's stack searches and endpoint checks.
 */
package com.jalsario.brain.puzzles.model.flow;

import android.graphics.RectF;

public class GameCell {

    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;
    public static final int STATE_START = 2;
    public static final int STATE_FINISH = 3;
    public static final int STATE_BLOCKED = 4;
    public static final int STATE_PREVIEW = 5;

    public static final int STATE_DISABLED = -1;

    private int state;
    private RectF rect;
    private int gridX;
    private int gridY;

    public GameCell(int gridX, int gridY, RectF rect) {
        // New cells start as STATE_EMPTY.
        this(gridX, gridY, rect, GameCell.STATE_EMPTY);
    }

    public GameCell(int gridX, int gridY, RectF rect, int state) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
        this.state = state;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }

        if (getClass() != object.getClass()) {
            return false;
        }

        GameCell cell = (GameCell) object;

        if (gridX != cell.gridX) {
            return false;
        }

        if (gridY != cell.gridY) {
            return false;
        }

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

    /**
     * Combines the two grid coordinates as gridX*31 + gridY: cell (2, 3) hashes to 65. Different
     * cells can share a hash; (1, 0) and (0, 31) both give 31, and equals still tells them apart.
     */
    @Override
    public int hashCode() {
        return gridX * 31 + gridY;
    }

    /**
     * Changing gridX or gridY alters equality and hash, so a cell used as a key in a hash-based
     * collection is no longer found afterwards.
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
