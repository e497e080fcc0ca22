/*
 * Read-only bundle of a filled-line count, a score and the set of cell points involved; the set is
 * returned by reference, so callers can still modify it.
 */
package com.jalsario.brain.puzzles.model.jewels;

import android.graphics.Point;

import java.util.Set;

public class FilledLinesResult {
    private int lineCount;
    private int score;
    private Set<Point> cells;

    public FilledLinesResult(int lineCount, int score, Set<Point> cells) {
        this.lineCount = lineCount;
        this.score = score;
        this.cells = cells;
    }

    public Set<Point> getCells() {
        return cells;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getScore() {
        return score;
    }
}
