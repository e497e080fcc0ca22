/*
 * Stores a circle's centre as floats and its radius as an int.
 */
package com.jalsario.brain.puzzles.model.pipes;

public class TutorialCircle {

    private float mX;
    private float mY;
    private int mRadius;

    public TutorialCircle(float x, float y, int radius) {
        mX = x;
        mY = y;
        mRadius = radius;
    }

    public int getRadius() {
        return mRadius;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setRadius(int radius) {
        this.mRadius = radius;
    }

    /**
     * Takes an int and widens it to float, so a fractional centre can only come from the
     * constructor.
     */
    public void setX(int x) {
        this.mX = x;
    }

    public void setY(int y) {
        this.mY = y;
    }
}
