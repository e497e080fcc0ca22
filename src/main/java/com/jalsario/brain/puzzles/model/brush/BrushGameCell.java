/*
 * Represents one grid cell of the brush puzzle: its grid coordinates, its screen rectangle and a
 * state of empty, filled or block. Equality and hashing use only the coordinates. So a set of
 * cells treats two objects at the same x and y as one, whatever their state or rectangle.
 */
package com.jalsario.brain.puzzles.model.brush;

import android.graphics.RectF;

import java.util.Objects;

@SuppressWarnings("unused")
public class BrushGameCell {

    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;
    public static final int STATE_BLOCK = 2;

    private int gridX;
    private int gridY;
    /**
     * Defaults to STATE_EMPTY (0), because the constructor does not set it.
     */
    private int state;
    private RectF rect;

    /**
     * The rect is stored by reference, so a caller that moves it shifts this cell's bounds too.
     */
    public BrushGameCell(int xPos, int yPos, RectF rect) {
        this.gridX = xPos;
        this.gridY = yPos;
        this.rect = rect;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || BrushGameCell.class != o.getClass()) return false;
        BrushGameCell gameCell = (BrushGameCell) o;
        return gridX == gameCell.gridX &&
                gridY == gameCell.gridY;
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
        return Objects.hash(gridX, gridY);
    }

    public void setState(int state) {
        this.state = state;
    }

}
