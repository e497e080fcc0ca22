/*
 * Describes one hex level by its number, its grid size in columns and rows, its colored figures
 * and its blocked points. The lists are held by reference and every field has a setter, so callers
 * can change a level in place.
 */
package com.jalsario.brain.puzzles.model.hex;

import android.graphics.Point;

import java.util.List;

public class HexJsonLevel {
    private int levelNumber;
    /**
     * Column and row counts are stored as given; nothing here checks that figure or block points
     * fall inside them.
     */
    private int columnCount;
    private int rowCount;
    private List<HexFigure> figures;
    private List<Point> blocks;

    public HexJsonLevel(int levelNumber, int columnCount, int rowCount, List<HexFigure> figures, List<Point> blocks) {
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.figures = figures;
        this.blocks = blocks;
    }

    public List<Point> getBlocks() {
        return blocks;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public List<HexFigure> getFigures() {
        return figures;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setBlocks(List<Point> blocks) {
        this.blocks = blocks;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setFigures(List<HexFigure> figures) {
        this.figures = figures;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
