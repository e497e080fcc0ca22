/*
 * Holds a level's number, grid width and height, and a list of figures, each figure being a list
 * of Points. All four values come from the constructor and each can be replaced through a setter.
 * getFiguresList returns the stored list itself, so edits to it change the level.
 */
package com.jalsario.brain.puzzles.model.tangram;

import android.graphics.Point;

import java.util.List;

public class TangramJsonLevel {
    private int levelNumber;
    private int columnCount;
    private int rowCount;
    private List<List<Point>> figuresList;

    public TangramJsonLevel(int levelNumber, int columnCount, int rowCount, List<List<Point>> figuresList) {
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.figuresList = figuresList;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public List<List<Point>> getFiguresList() {
        return figuresList;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setFiguresList(List<List<Point>> figuresList) {
        this.figuresList = figuresList;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
