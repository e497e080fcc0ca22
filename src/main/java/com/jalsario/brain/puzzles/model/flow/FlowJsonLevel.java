/*
 * Holds one flow-puzzle level as plain data: grid column and row counts, the level number, and
 * lines given as lists of android.graphics.Point. The constructor takes columnCount and rowCount
 * before levelNumber, so argument order matters when building one.
 */
package com.jalsario.brain.puzzles.model.flow;

import android.graphics.Point;

import java.util.List;

public class FlowJsonLevel {

    private int columnCount;
    private int rowCount;
    private int levelNumber;
    /**
     * Each inner list holds one line's points; no length or bounds are checked here.
     */
    private List<List<Point>> lines;

    public FlowJsonLevel(int columnCount, int rowCount, int levelNumber, List<List<Point>> lines) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.levelNumber = levelNumber;
        this.lines = lines;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public List<List<Point>> getLines() {
        return lines;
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

    public void setLines(List<List<Point>> lines) {
        this.lines = lines;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
