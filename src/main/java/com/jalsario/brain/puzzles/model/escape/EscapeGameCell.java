/*
 * Describes one square of the escape-puzzle grid by its column and row, with a screen rectangle
 * and a display state (STATE_EMPTY, STATE_FILLED or STATE_SELECTED). The rectangle and state are
 * transient, so serialized forms that honour the modifier keep only the coordinates.
 */
package com.jalsario.brain.puzzles.model.escape;

import android.graphics.RectF;

import java.util.Objects;

public class EscapeGameCell {
    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;
    public static final int STATE_SELECTED = 2;

    private transient RectF rect;
    /**
     * Starts at 0, which is STATE_EMPTY.
     */
    private transient int state;

    private int gridX;
    private int gridY;

    public EscapeGameCell(int gridX, int gridY, RectF rect) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
    }

    /**
     * Two cells are equal when gridX and gridY match; rect and state are ignored, so a freshly
     * built cell finds the matching one in a list or set.
     */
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

        EscapeGameCell cell = (EscapeGameCell) object;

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
     * Hashes the same two fields that equals compares, so equal cells always land in the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(gridX, gridY);
    }

    /**
     * Changing gridX or gridY changes equality and hash, so a cell held as a key in a hash-based
     * collection is no longer found after the change.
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
