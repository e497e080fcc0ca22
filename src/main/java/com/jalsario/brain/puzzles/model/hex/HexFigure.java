/*
 * Pairs a list of grid points with one color. The list is stored and returned by reference, so
 * changes made through getCells alter the figure itself.
 */
package com.jalsario.brain.puzzles.model.hex;

import android.graphics.Point;

import java.util.List;

public class HexFigure {
    private List<Point> cells;
    private int color;

    public HexFigure(List<Point> cells, int color) {
        this.cells = cells;
        this.color = color;
    }

    public List<Point> getCells() {
        return cells;
    }

    public int getColor() {
        return color;
    }

    public void setCells(List<Point> cells) {
        this.cells = cells;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
