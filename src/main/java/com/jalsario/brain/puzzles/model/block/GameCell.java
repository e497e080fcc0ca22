/*
 * Holds one cell of a block board: an int state given at construction, plus a figure and a bitmap
 * that are both null until set.
 */
package com.jalsario.brain.puzzles.model.block;

import android.graphics.Bitmap;

@SuppressWarnings("unused")
public class GameCell {

    private Figure figure;
    private Bitmap bitmap;
    /**
     * The only field the constructor sets; it can be changed later through setState.
     */
    private int state;

    public GameCell(int state) {
        this.state = state;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Figure getFigure() {
        return figure;
    }

    public int getState() {
        return state;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFigure(Figure figure) {
        this.figure = figure;
    }

    public void setState(int state) {
        this.state = state;
    }

}
