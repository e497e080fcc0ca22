/*
 * Maps one pipes level read with Gson: level number, grid size, turn count, star threshold and two
 * lists of cells, the start layout and the correct one. Each JSON field uses the snake_case key in
 * its annotation.
 */
package com.jalsario.brain.puzzles.model.pipes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PipesJsonLevel {
    @SerializedName("level_number")
    @Expose
    private int mLevelNumber;
    /**
     * Both cell lists hold pipes GameCell objects keyed mX, mY, mAngle and mCellType; a missing
     * key leaves the list null.
     */
    @Expose
    @SerializedName("correct_state")
    private List<GameCell> mCorrectList;
    @Expose
    @SerializedName("start_state")
    private List<GameCell> mStartList;
    /**
     * mStars and branch have no annotations, so under an expose-only Gson they stay 0 after
     * parsing and are filled through their setters.
     */
    private int mStars;
    @Expose
    @SerializedName("stars_to_unlock")
    private int mStarsToUnlock;
    @Expose
    @SerializedName("turns")
    private int mTurns;
    private int branch;
    @Expose
    @SerializedName("columns")
    private int columns;
    @Expose
    @SerializedName("rows")
    private int rows;
    public int getBranch() {
        return branch;
    }

    public void setBranch(int branch) {
        this.branch = branch;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getLevelNumber() {
        return mLevelNumber;
    }

    /**
     * Getters return the stored list references directly, so changing a returned list changes the
     * level.
     */
    public List<GameCell> getCorrectList() {
        return mCorrectList;
    }

    public List<GameCell> getStartList() {
        return mStartList;
    }

    public int getStars() {
        return mStars;
    }

    public int getStarsToUnlock() {
        return mStarsToUnlock;
    }

    public int getTurns() {
        return mTurns;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setCorrectList(List<GameCell> correctList) {
        mCorrectList = correctList;
    }

    public void setLevelNumber(int levelNumber) {
        mLevelNumber = levelNumber;
    }

    public void setStartList(List<GameCell> startList) {
        mStartList = startList;
    }

    public void setStars(int stars) {
        mStars = stars;
    }

    public void setStarsToUnlock(int starsToUnlock) {
        mStarsToUnlock = starsToUnlock;
    }

    public void setTurns(int turns) {
        mTurns = turns;
    }
}
