/*
 * Holds one escape-puzzle level as plain data: its number, the grid's column and row counts, the
 * exit cell, the list of blocks and a turn count. It does no checking or computation. The getters
 * return the stored references, so changes made to the returned blocks list or exit cell show up
 * in this level.
 */
package com.jalsario.brain.puzzles.model.escape;

import java.util.List;

public class EscapeJsonLevel {
    private int levelNumber;
    private int columnCount;
    private int rowCount;
    /**
     * Any EscapeGameCell with the same gridX and gridY equals this one, so a board cell can be
     * tested against it directly.
     */
    private EscapeGameCell exitCell;
    private List<EscapeBlock> blocks;
    private int turns;

    public EscapeJsonLevel(int levelNumber, int columnCount, int rowCount, EscapeGameCell exitCell,
                           List<EscapeBlock> blocks, int turns) {
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.exitCell = exitCell;
        this.blocks = blocks;
        this.turns = turns;
    }

    public List<EscapeBlock> getBlocks() {
        return blocks;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public EscapeGameCell getExitCell() {
        return exitCell;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getTurns() {
        return turns;
    }

    public void setBlocks(List<EscapeBlock> blocks) {
        this.blocks = blocks;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setExitCell(EscapeGameCell exitCell) {
        this.exitCell = exitCell;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setTurns(int turns) {
        this.turns = turns;
    }
}
