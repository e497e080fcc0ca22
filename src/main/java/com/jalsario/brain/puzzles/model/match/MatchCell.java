package com.jalsario.brain.puzzles.model.match;

import android.graphics.RectF;

/**
 * One cell of the match grid: its column, row and on-screen rect.
 */
public class MatchCell {

    private int x;
    private int y;
    private RectF rect;

    public MatchCell(int x, int y, RectF rect) {
        this.x = x;
        this.y = y;
        this.rect = rect;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public RectF getRect() {
        return rect;
    }
}
