/*
 * Mutable holder for one level's data: its number, a grid of columnCount by rowCount, a list of
 * cell points and a cut area value. The constructor fills every field. Each getter returns the
 * stored value or reference as is, so the cells list is the caller's own list and changes to it
 * show through getCells.
 */
package com.jalsario.brain.puzzles.model.cutter;

import android.graphics.Point;

import java.util.List;

public class CutterJsonLevel {
    private int levelNumber;
    private int columnCount;
    private int rowCount;
    private List<Point> cells;
    private int cutArea;

    public CutterJsonLevel(int levelNumber, int columnCount, int rowCount, List<Point> cells, int cutArea) {
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.cells = cells;
        this.cutArea = cutArea;
    }

    public List<Point> getCells() {
        return cells;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getCutArea() {
        return cutArea;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setCells(List<Point> cells) {
        this.cells = cells;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setCutArea(int cutArea) {
        this.cutArea = cutArea;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
