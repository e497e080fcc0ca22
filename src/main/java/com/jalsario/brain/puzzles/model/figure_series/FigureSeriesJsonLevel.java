/*
 * Holds one figure-series level as plain data: its number, the grid's columns and rows, and a list
 * of elements. Nothing is validated, so the element count need not match columns times rows, and
 * getElements returns the stored list itself.
 */
package com.jalsario.brain.puzzles.model.figure_series;

import java.util.List;

public class FigureSeriesJsonLevel {
    private int levelNumber;
    private int columns;
    private int rows;
    private List<FigureSeriesJsonElement> elements;

    public FigureSeriesJsonLevel(int levelNumber, int columns, int rows, List<FigureSeriesJsonElement> elements) {
        this.levelNumber = levelNumber;
        this.columns = columns;
        this.rows = rows;
        this.elements = elements;
    }

    public int getColumns() {
        return columns;
    }

    public List<FigureSeriesJsonElement> getElements() {
        return elements;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getRows() {
        return rows;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setElements(List<FigureSeriesJsonElement> elements) {
        this.elements = elements;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
