/*
 * Carries one brush level's layout: column and row counts, a list of points and a list of steps.
 * All four are final, and only the level number can be changed after construction.
 */
package com.jalsario.brain.puzzles.model.brush;

import android.graphics.Point;

import java.util.List;

@SuppressWarnings("unused")
public class BrushJsonLevel {

    private final int columns;
    private final int rows;
    private final List<Point> steps;
    private final List<Point> points;
    private int levelNumber;

    public BrushJsonLevel(int levelNumber, int columns, int rows, List<Point> points, List<Point> steps) {
        this.levelNumber = levelNumber;
        this.columns = columns;
        this.rows = rows;
        this.points = points;
        // Both lists are kept by reference rather than copied. Any later change the caller makes
        // to them is seen through getPoints and getSteps.
        this.steps = steps;
    }

    public int getColumns() {
        return columns;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public List<Point> getPoints() {
        return points;
    }

    public int getRows() {
        return rows;
    }

    public List<Point> getSteps() {
        return steps;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

}
