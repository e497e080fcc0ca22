package com.jalsario.brain.puzzles.model.jewels;

import android.graphics.Bitmap;

/**
 * Mutable board cell holding an int state and two Bitmaps, one for the empty look and one for the
 * filled look.
 */
public class GameCell {
    private int state;
    private Bitmap emptyBitmap;
    private Bitmap filledBitmap;

    /**
     * Only the empty bitmap is set here; getFilledBitmap returns null until setFilledBitmap is
     * called.
     */
    public GameCell(int state, Bitmap emptyBitmap) {
        this.state = state;
        this.emptyBitmap = emptyBitmap;
    }

    public Bitmap getEmptyBitmap() {
        return emptyBitmap;
    }

    public Bitmap getFilledBitmap() {
        return filledBitmap;
    }

    public int getState() {
        return state;
    }

    public void setEmptyBitmap(Bitmap emptyBitmap) {
        this.emptyBitmap = emptyBitmap;
    }

    public void setFilledBitmap(Bitmap filledBitmap) {
        this.filledBitmap = filledBitmap;
    }

    public void setState(int state) {
        this.state = state;
    }
}
