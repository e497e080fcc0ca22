package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.jalsario.brain.puzzles.game.GameListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the boards answered by one tap on one of their choices: a tap on the right choice
 * reports onProgress with its index, a tap on another onFinished. Taps count only between
 * enableCells and disableCells, and the first one closes input until enableCells again.
 */
public abstract class ChoiceGameView extends BaseGameView {

    private GameListener gridEventsListener;
    private boolean inputEnabled;
    /**
     * Set by showSuccessCells, cleared by hideHint; the board draws the answer while it is set.
     */
    protected boolean answerShown;
    /**
     * The choice tapped this round, or -1.
     */
    protected int chosen = -1;

    @SuppressLint("ClickableViewAccessibility")
    public ChoiceGameView(Context context) {
        super(context);
        setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_UP || !inputEnabled || gridEventsListener == null) {
                return true;
            }
            int i = choiceAt(event.getX(), event.getY());
            if (i >= 0) {
                // One answer per round.
                inputEnabled = false;
                chosen = i;
                invalidate();
                if (isRight(i)) {
                    onRightChoice(i);
                } else {
                    gridEventsListener.onFinished();
                }
            }
            return true;
        });
    }

    /**
     * The index of the choice at (x, y) in the view, or -1 where there is none.
     */
    protected abstract int choiceAt(float x, float y);

    /**
     * Whether choice i answers the round.
     */
    protected abstract boolean isRight(int i);

    /**
     * Reports the right choice i.
     */
    protected void onRightChoice(int i) {
        gridEventsListener.onProgress(i);
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    @Override
    public void showSuccessCells() {
        answerShown = true;
        invalidate();
    }

    @Override
    public void enableCells() {
        inputEnabled = true;
    }

    @Override
    public void hideHint() {
        answerShown = false;
        chosen = -1;
        invalidate();
    }

    @Override
    public void disableCells() {
        inputEnabled = false;
    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        gridEventsListener = listener;
    }
}
