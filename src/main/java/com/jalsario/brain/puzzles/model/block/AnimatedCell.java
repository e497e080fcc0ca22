package com.jalsario.brain.puzzles.model.block;

import android.graphics.Bitmap;

/**
 * A copy of a board cell drawn while it animates (shared by the block and jewels boards). prevX
 * other than -1 slides it toward row prevX; a non-zero nextX or nextY throws it that way; both as
 * translation goes from 0 to 1. Scale stays 1 unless an appear animation sets it.
 */
public class AnimatedCell {

    private int state;
    private int x;
    private int y;
    private int prevX = -1;
    private int nextX;
    private int nextY;
    private float translation;
    private float rotation;
    private float scale = 1;
    private Bitmap bitmap;
    private Bitmap bitmapBackground;

    public AnimatedCell(int state, int x, int y, Bitmap bitmap) {
        this.state = state;
        this.x = x;
        this.y = y;
        this.bitmap = bitmap;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPrevX() {
        return prevX;
    }

    public int getNextX() {
        return nextX;
    }

    public void setNextX(int nextX) {
        this.nextX = nextX;
    }

    public int getNextY() {
        return nextY;
    }

    public void setNextY(int nextY) {
        this.nextY = nextY;
    }

    public float getTranslation() {
        return translation;
    }

    public void setTranslation(float translation) {
        this.translation = translation;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Drawn under the bitmap when set; no board sets one, so it stays null.
     */
    public Bitmap getBitmapBackground() {
        return bitmapBackground;
    }
}
