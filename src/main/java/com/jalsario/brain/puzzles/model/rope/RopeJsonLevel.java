/*
 * Describes one level by pack, level number and grid size, plus two lists of point groups for the
 * starting and the solved layouts. The constructor sets only the four numbers; both state lists
 * stay null until their setters are called, so they must be set before being read. Getters return
 * the stored lists themselves, not copies.
 */
package com.jalsario.brain.puzzles.model.rope;

import android.graphics.Point;

import java.util.List;

public class RopeJsonLevel {
    private int pack;
    private int levelNumber;
    private int columnCount;
    private int rowCount;
    /**
     * Each inner list is a separate group of grid Points.
     */
    private List<List<Point>> startState;
    private List<List<Point>> correctState;

    public RopeJsonLevel(int pack, int levelNumber, int columnCount, int rowCount) {
        this.pack = pack;
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public List<List<Point>> getCorrectState() {
        return correctState;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getPack() {
        return pack;
    }

    public int getRowCount() {
        return rowCount;
    }

    public List<List<Point>> getStartState() {
        return startState;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setCorrectState(List<List<Point>> correctState) {
        this.correctState = correctState;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setPack(int pack) {
        this.pack = pack;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setStartState(List<List<Point>> startState) {
        this.startState = startState;
    }

}
