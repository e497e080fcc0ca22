/*
 * Plain holder for one path level: grid size, the path as an ordered list of points, a list of
 * blocked points and a countFinish flag. Everything is stored exactly as passed, with no
 * validation or copying.
 */
package com.jalsario.brain.puzzles.model.path;

import android.graphics.Point;

import java.util.List;

public class PathJsonLevel {
    private int levelNumber;
    private int columnCount;
    private int rowCount;
    /**
     * Both lists keep the caller's references; getPath and getBlocks return those same lists, so
     * changes through either side are shared.
     */
    private List<Point> path;
    private List<Point> blocks;
    private boolean countFinish;

    /**
     * A null list for path or blocks is accepted and returned as null by its getter.
     */
    public PathJsonLevel(int levelNumber, int columnCount, int rowCount, List<Point> path,
                         List<Point> blocks, boolean countFinish) {
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.path = path;
        this.blocks = blocks;
        this.countFinish = countFinish;
    }

    public List<Point> getBlocks() {
        return blocks;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public List<Point> getPath() {
        return path;
    }

    public int getRowCount() {
        return rowCount;
    }

    public boolean isCountFinish() {
        return countFinish;
    }

    public void setBlocks(List<Point> blocks) {
        this.blocks = blocks;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setCountFinish(boolean countFinish) {
        this.countFinish = countFinish;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setPath(List<Point> path) {
        this.path = path;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
