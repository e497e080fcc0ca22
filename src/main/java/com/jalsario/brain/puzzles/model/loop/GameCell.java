/*
 * Holds one loop-puzzle grid cell: its grid coordinates, rotation angle and piece type, plus an
 * Android view that shows it. Only the fields marked with Gson's Expose carry the serialized
 * names, so a serializer that honours Expose leaves the view out of level JSON.
 */
package com.jalsario.brain.puzzles.model.loop;

import android.widget.FrameLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameCell {
    /**
     * Piece kinds kept in mCellType; level JSON carries these numbers under "mCellType".
     */
    public static final int CELL_TYPE_EMPTY = 0;
    public static final int CELL_TYPE_DIRECT = 1;
    public static final int CELL_TYPE_CORNER = 2;
    public static final int CELL_TYPE_THREE_WAY = 3;
    public static final int CELL_TYPE_FOUR_WAY = 4;
    public static final int CELL_TYPE_ONE_WAY = 5;

    @Expose
    @SerializedName("mX")
    private int mX;

    @Expose
    @SerializedName("mY")
    private int mY;

    /**
     * Not exposed, so a cell read from JSON has no view until setCellImage is called.
     */
    private FrameLayout mCellImage;

    @Expose
    @SerializedName("mAngle")
    private int mAngle;

    @Expose
    @SerializedName("mCellType")
    private int mCellType;

    public GameCell() {
    }

    /**
     * Leaves mAngle at zero and mCellType at zero, which is CELL_TYPE_EMPTY, until the setters
     * run.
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

    public void setAngle(int mAngle) {
        this.mAngle = mAngle;
    }

    public void setCellImage(FrameLayout mCellImage) {
        this.mCellImage = mCellImage;
    }

    public void setCellType(int mCellType) {
        this.mCellType = mCellType;
    }

    public void setX(int mX) {
        this.mX = mX;
    }

    public void setY(int mY) {
        this.mY = mY;
    }
}
