/*
 * Describes one match-puzzle level: its number, grid column and row counts, a mode, the equations
 * to show, and three counts named for adding, removing and replacing matches. Values are stored
 * exactly as the constructor or setters give them; there is no no-argument constructor, and
 * nothing here checks that the equations fit the grid or that the counts agree with the mode.
 */
package com.jalsario.brain.puzzles.model.match;

import java.util.List;

public class MatchJsonLevel {
    private int levelNumber;
    private int columnCount;
    private int rowCount;
    private int mode;
    /**
     * Kept by reference, so the caller that passes the list in keeps sharing it; each JsonEquation
     * supplies the start cells and point maps for one equation.
     */
    private List<JsonEquation> equations;
    /**
     * These three counts are plain ints with no range check, and any of them may be zero or
     * negative as given.
     */
    private int addMatch;
    private int removeMatch;
    private int replaceMatch;

    public MatchJsonLevel(int levelNumber, int columnCount, int rowCount, int mode, List<JsonEquation> equations, int addMatch,
                          int removeMatch, int replaceMatch) {
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.mode = mode;
        this.equations = equations;
        this.addMatch = addMatch;
        this.removeMatch = removeMatch;
        this.replaceMatch = replaceMatch;
    }

    public int getAddMatch() {
        return addMatch;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public List<JsonEquation> getEquations() {
        return equations;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getMode() {
        return mode;
    }

    public int getRemoveMatch() {
        return removeMatch;
    }

    public int getReplaceMatch() {
        return replaceMatch;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setAddMatch(int addMatch) {
        this.addMatch = addMatch;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setEquations(List<JsonEquation> equations) {
        this.equations = equations;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRemoveMatch(int removeMatch) {
        this.removeMatch = removeMatch;
    }

    public void setReplaceMatch(int replaceMatch) {
        this.replaceMatch = replaceMatch;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
