/*
 * Gives canvas-drawn boards a View base that meets GameGrid with inert defaults. Every show, hide,
 * enable, disable and setter call here does nothing, and the three query methods return 0. A
 * subclass overrides only the calls its game uses and must supply getBitmapsToRecycle. The three
 * constructors pass their arguments straight to View.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;

import java.util.List;

/**
 * Base of the canvas-drawn game views. Every GameGrid slot does nothing here; a view overrides
 * the ones it uses.
 */
public abstract class BaseGameView extends View implements GameGrid {

    public BaseGameView(Context context) {
        super(context);
    }

    public BaseGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The bitmaps this view decoded for itself.
     */
    public abstract List<Bitmap> getBitmapsToRecycle();

    @Override
    public void showSuccessCells() {
    }

    @Override
    public void setSuccessBackground(int resId) {
    }

    /**
     * Nothing is animated here and tickListener.onTick is never called, so a subclass that needs
     * the callback must override this.
     */
    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
    }

    @Override
    public void showCells() {
    }

    @Override
    public void enableCells() {
    }

    @Override
    public void showHint() {
    }

    /**
     * Returns index 0 without adding any target cell.
     */
    @Override
    public int pickSuccessCell() {
        return 0;
    }

    @Override
    public void stopAnimations() {
    }

    @Override
    public void enableSuccessCells() {
    }

    /**
     * Both counts read 0 by default, so for a view that overrides neither, the clicked count
     * equals the total.
     */
    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public int getSuccessCells() {
        return 0;
    }

    @Override
    public void hideHint() {
    }

    @Override
    public void disableCells() {
    }

    @Override
    public void hideCells() {
    }

    @Override
    public void buildGrid() {
    }

    @Override
    public void setCellTypes(int cellTypes) {
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
    }

    /**
     * The listener is not stored here. A subclass that reports progress or failure must override
     * this and keep it.
     */
    @Override
    public void setGridEventsListener(GameListener listener) {
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
    }
}
