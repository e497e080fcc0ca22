/*
 * Holds one cell of a puzzle grid: its grid column and row, a type code from the TYPE_ constants,
 * a rotation angle, and a RectF for its area on screen. The copy constructor gives the new cell
 * its own RectF, so moving or resizing one cell's rectangle leaves the other's alone. Equality and
 * hashing cover grid position, type and angle but not the rectangle, so two cells laid out at
 * different sizes still compare equal.
 */
package com.jalsario.brain.puzzles.model.roll_the_ball;

import android.graphics.RectF;

import java.util.Objects;

public class RollTheBallGameCell {

    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_DIRECT = 1;
    public static final int TYPE_DIRECT_BLOCKED = 2;
    public static final int TYPE_CORNER = 3;
    public static final int TYPE_CORNER_BLOCKED = 4;
    public static final int TYPE_START = 5;
    public static final int TYPE_FINISH = 6;
    public static final int TYPE_BLOCK = 7;

    private int gridX;
    private int gridY;

    /**
     * Holds one of the TYPE_ codes; the first constructor sets neither type nor angle, so a new
     * cell starts as 0, TYPE_EMPTY, with angle 0.
     */
    private int type;

    private int angle;

    /**
     * Marked transient, so serializers that honour the modifier, such as Gson by default, skip it;
     * a cell built by such a reader has a null rect until setRect is called.
     */
    private transient RectF rect;

    public RollTheBallGameCell(int gridX, int gridY, RectF rect) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
    }

    public RollTheBallGameCell(RollTheBallGameCell source) {
        this.gridX = source.getGridX();
        this.gridY = source.getGridY();
        this.rect = new RectF(source.getRect());
        this.type = source.getType();
        this.angle = source.getAngle();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RollTheBallGameCell.class != o.getClass()) return false;
        RollTheBallGameCell cell = (RollTheBallGameCell) o;
        return this.gridX == cell.gridX && this.gridY == cell.gridY && this.type == cell.type
                && this.angle == cell.angle;
    }

    public int getAngle() {
        return this.angle;
    }

    public int getGridX() {
        return this.gridX;
    }

    public int getGridY() {
        return this.gridY;
    }

    public RectF getRect() {
        return this.rect;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal cells always share a hash code.
        return Objects.hash(this.gridX, this.gridY, this.type, this.angle);
    }

    public void setAngle(int angle) {
        this.angle = angle;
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

    public void setType(int type) {
        this.type = type;
    }

}
