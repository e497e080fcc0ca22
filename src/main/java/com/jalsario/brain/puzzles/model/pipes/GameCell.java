/*
 * Holds one tile of a pipes grid: its coordinates, rotation angle and a type code from the
 * CELL_TYPE constants, plus the view that shows it. The coordinate, angle and type fields carry
 * Gson names matching their field names and are marked for exposure; the view has no annotation.
 */
package com.jalsario.brain.puzzles.model.pipes;

import android.widget.FrameLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameCell {

    private FrameLayout mCellImage;
    @SerializedName("mX")
    @Expose
    private int mX;
    @SerializedName("mY")
    @Expose
    private int mY;
    @SerializedName("mAngle")
    @Expose
    private int mAngle;
    @SerializedName("mCellType")
    @Expose
    private int mCellType;

    public static final int CELL_TYPE_EMPTY = 0;
    public static final int CELL_TYPE_SOURCE = 1;
    public static final int CELL_TYPE_RECEIVER = 2;
    public static final int CELL_TYPE_DIRECT = 3;
    public static final int CELL_TYPE_CORNER = 4;
    public static final int CELL_TYPE_THREE_WAY = 5;
    public static final int CELL_TYPE_ANGLE_FILL = 6;
    public static final int CELL_TYPE_DIRECT_FILL = 7;

    public GameCell(){

    }

    /**
     * Leaves angle and type at 0, which is CELL_TYPE_EMPTY.
     */
    public GameCell(int x, int y, FrameLayout cellImage) {
        mX = x;
        mY = y;
        mCellImage = cellImage;
    }

    public int getAngle() {
        return mAngle;
    }

    public FrameLayout getCellImage() {
        return mCellImage;
    }

    public int getCellType() {
        return mCellType;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public void setAngle(int angle) {
        this.mAngle = angle;
    }

    public void setCellImage(FrameLayout cell) {
        mCellImage = cell;
    }

    public void setCellType(int cellType) {
        this.mCellType = cellType;
    }

    public void setX(int x) {
        this.mX = x;
    }

    public void setY(int y) {
        this.mY = y;
    }
}
