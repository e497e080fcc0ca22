/*
 * Plain holder for one line-drawing level: its number, grid size and a list of points.
 */
package com.jalsario.brain.puzzles.model.one_line;

import android.graphics.Point;

import java.util.List;

public class OneLineJsonLevel {
    private int levelNumber;
    private int columnCount;
    private int rowCount;
    /**
     * Stored as the caller's list reference, not a copy, so edits through getPoints or the
     * original list show up in both.
     */
    private List<Point> points;

    /**
     * No checks are made; points outside columnCount by rowCount, or a null list, are kept as
     * given.
     */
    public OneLineJsonLevel(int levelNumber, int columnCount, int rowCount, List<Point> points) {
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.points = points;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public List<Point> getPoints() {
        return points;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
