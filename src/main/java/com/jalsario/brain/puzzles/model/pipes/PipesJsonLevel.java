package com.jalsario.brain.puzzles.model.pipes;

import c.b.c.x.a_2;
import c.b.c.x.c_2;

import java.util.List;

/**
 * There is no explicit constructor, so every int starts at 0 and both lists start null until set.
 * mStars and branch carry no annotations, unlike the other fields.
 */
public class PipesJsonLevel {
    @c_2("level_number")
    @a_2
    private int mLevelNumber;
    @a_2
    @c_2("correct_state")
    private List<GameCell> mCorrectList;
    @a_2
    @c_2("start_state")
    private List<GameCell> mStartList;
    private int mStars;
    @a_2
    @c_2("stars_to_unlock")
    private int mStarsToUnlock;
    @a_2
    @c_2("turns")
    private int mTurns;
    private int branch;
    @a_2
    @c_2("columns")
    private int columns;
    @a_2
    @c_2("rows")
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
     * May be null when no value was set. The list is returned by reference, not copied.
     */
    public List<GameCell> getCorrectList() {
        return mCorrectList;
    }

    /**
     * May be null when no value was set. Changes to the returned list change this level's start
     * state.
     */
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
