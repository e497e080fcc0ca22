/*
 * Carries one level's data: its number, grid size, a move count and two cell grids, the layout the
 * level starts from and the layout counted as solved. Grid size and both grids are final and set
 * only by the constructor, while level number and move count can be changed later. The getters
 * hand out the stored arrays themselves, so writes to a returned grid change the level.
 */
package com.jalsario.brain.puzzles.model.roll_the_ball;

public class RollTheBallJsonLevel {
    private int levelNumber;
    private final int columnCount;
    private final int rowCount;
    private final RollTheBallGameCell[][] startState;
    private final RollTheBallGameCell[][] correctState;
    private int movesCount;

    public RollTheBallJsonLevel(int levelNumber, int columnCount, int rowCount, int movesCount, RollTheBallGameCell[][] startState, RollTheBallGameCell[][] correctState) {
        this.levelNumber = levelNumber;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.movesCount = movesCount;
        this.startState = startState;
        this.correctState = correctState;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public RollTheBallGameCell[][] getCorrectState() {
        return this.correctState;
    }

    public int getLevelNumber() {
        return this.levelNumber;
    }

    public int getMovesCount() {
        return this.movesCount;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public RollTheBallGameCell[][] getStartState() {
        return this.startState;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setMovesCount(int movesCount) {
        this.movesCount = movesCount;
    }
}
