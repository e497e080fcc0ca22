package com.jalsario.brain.puzzles.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class SavedGame {

    private int gameId;
    private int levelNumber;
    private boolean passed;
    /**
     * Room assigns this key on insert because autoGenerate is true, and it treats an unset value
     * of 0 as empty, so new SavedGame objects get a fresh uid.
     */
    @PrimaryKey(autoGenerate = true)
    private int uid;

    public SavedGame(int gameId, int levelNumber, boolean passed) {
        this.gameId = gameId;
        this.levelNumber = levelNumber;
        this.passed = passed;
    }

    public int getGameId() {
        return gameId;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getUid() {
        return uid;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
