package com.jalsario.brain.puzzles.game.grid;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;

import java.util.List;

/**
 * A game board (always a View) driven by its activity. BaseGameActivity's steps call showCells
 * (cells in), showSuccessCells (targets shown), hideHint and enableCells (play starts), showHint
 * (hint button), and disableCells, showSuccessCells and stopAnimations when the level ends.
 */
public interface GameGrid {

    /** Shows the target or answer cells. */
    void showSuccessCells();

    void setSuccessBackground(int resId);

    /** Animates the given view, then calls tickListener.onTick. */
    void rotateView(int angle, int duration, View view, TickListener tickListener);

    /** Animates the cells in. */
    void showCells();

    /** Accepts input and starts play. */
    void enableCells();

    void showHint();

    /** Adds one random target cell and returns its index. */
    int pickSuccessCell();

    /** Animates the cells out. */
    void stopAnimations();

    void enableSuccessCells();

    int getCurrentSuccessCellsClicked();

    int getSuccessCells();

    /** Hides the shown targets and clears the selection. */
    void hideHint();

    void disableCells();

    void hideCells();

    void buildGrid();

    void setCellTypes(int cellTypes);

    void setDrawableIdsToUse(List<Integer> drawableIds);

    void setDrawablesToUse(List<Drawable> drawables);

    void setGridEventsListener(GameListener listener);

    void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce);
}
