/*
 * Holds a level number, a deviation value and an int array of figures, all set by the constructor
 * and replaceable through setters.
 */
package com.jalsario.brain.puzzles.model.water_pool;

public class WaterPoolJsonLevel {
    private int levelNumber;
    private int deviation;
    private int[] figures;

    public WaterPoolJsonLevel(int levelNumber, int deviation, int[] figures) {
        this.levelNumber = levelNumber;
        this.deviation = deviation;
        this.figures = figures;
    }

    public int getDeviation() {
        return deviation;
    }

    /**
     * Returns the stored array, not a copy, so writes through it change this level.
     */
    public int[] getFigures() {
        return figures;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setDeviation(int deviation) {
        this.deviation = deviation;
    }

    public void setFigures(int[] figures) {
        this.figures = figures;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

}
