/*
 * Mutable record of one hexagonal cell: a state code, a color, grid coordinates, a center point
 * and a Path outline. The constructor sets all of them and each can be changed afterwards.
 */
package com.jalsario.brain.puzzles.model.hex;

import android.graphics.Path;

public class HexCell {

    /**
     * State codes kept in the state field; neither the constructor nor setState checks that a
     * value is one of these five.
     */
    public static final int STATE_DISABLED = -1;
    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;
    public static final int STATE_BLOCKED = 2;
    public static final int STATE_PREVIEW = 3;

    private int color;
    private int state;

    // Grid position
    private int gridX;
    private int gridY;

    // Center position
    private int cx;
    private int cy;

    /**
     * The Path is held by reference, so changes made to the object returned by getHexaPath also
     * change this cell's outline.
     */
    private Path hexaPath;

    /**
     * State and color come before the grid and center ints; all of them are ints, so swapping
     * arguments still compiles and callers must keep this order.
     */
    public HexCell(int state, int color, int gridX, int gridY, int cx, int cy, Path hexaPath) {
        this.state = state;
        this.color = color;
        this.gridX = gridX;
        this.gridY = gridY;
        this.cx = cx;
        this.cy = cy;
        this.hexaPath = hexaPath;
    }

    public int getColor() {
        return color;
    }

    public int getCx() {
        return cx;
    }

    public int getCy() {
        return cy;
    }

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public Path getHexaPath() {
        return hexaPath;
    }

    public int getState() {
        return state;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCx(int cx) {
        this.cx = cx;
    }

    public void setCy(int cy) {
        this.cy = cy;
    }

    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    public void setGridY(int gridY) {
        this.gridY = gridY;
    }

    public void setHexaPath(Path hexaPath) {
        this.hexaPath = hexaPath;
    }

    public void setState(int state) {
        this.state = state;
    }
}
