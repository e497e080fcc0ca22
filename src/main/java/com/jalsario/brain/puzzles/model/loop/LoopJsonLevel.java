/*
 * Describes one loop-puzzle level as read from JSON: its number, a turn count, the grid size, and
 * two lists of cells, one for the layout the player starts from and one for the solved layout. The
 * serialized names differ from the field names, so a field can be renamed without touching level
 * files, while changing a SerializedName value stops existing files from matching.
 */
package com.jalsario.brain.puzzles.model.loop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoopJsonLevel {

    @Expose
    @SerializedName("level_number")
    private int mLevelNumber;

    @Expose
    @SerializedName("turns")
    private int mTurns;

    @Expose
    @SerializedName("columns")
    private int columns;

    @Expose
    @SerializedName("rows")
    private int rows;

    /**
     * Filled from "start_state"; the GameCell objects built from JSON have no view until one is
     * set on them.
     */
    @Expose
    @SerializedName("start_state")
    private List<GameCell> mStartList;

    @Expose
    @SerializedName("correct_state")
    private List<GameCell> mCorrectList;

    public int getColumns() {
        return columns;
    }

    public List<GameCell> getCorrectList() {
        return mCorrectList;
    }

    public int getLevelNumber() {
        return mLevelNumber;
    }

    public int getRows() {
        return rows;
    }

    public List<GameCell> getStartList() {
        return mStartList;
    }

    public int getTurns() {
        return mTurns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setCorrectList(List<GameCell> correctList) {
        mCorrectList = correctList;
    }

    public void setLevelNumber(int levelNumber) {
        mLevelNumber = levelNumber;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setStartList(List<GameCell> startList) {
        mStartList = startList;
    }

    public void setTurns(int turns) {
        mTurns = turns;
    }
}
