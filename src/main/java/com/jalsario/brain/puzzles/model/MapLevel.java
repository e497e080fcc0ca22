/*
 * Describes one level on a game's map. Its start level and round count are fixed at construction,
 * and two mutable flags, isNew and isPassed, are both false until set.
 */
package com.jalsario.brain.puzzles.model;

@SuppressWarnings("unused")
public class MapLevel {

    private int levelNumber;
    private int gameId;
    /**
     * These two fields are final, so they cannot change once the level is built. levelNumber and
     * gameId have no setters either, so in practice all four values set by the constructor stay
     * fixed.
     */
    private final int startLevel;
    private final int roundsCount;
    private boolean isNew;
    private boolean isPassed;

    public MapLevel(int levelNumber, int gameId, int startLevel, int roundsCount) {
        this.levelNumber = levelNumber;
        this.gameId = gameId;
        this.startLevel = startLevel;
        this.roundsCount = roundsCount;
    }

    public int getGameId() {
        return gameId;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getRoundsCount() {
        return roundsCount;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isPassed() {
        return isPassed;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setPassed(boolean passed) {
        isPassed = passed;
    }

}
