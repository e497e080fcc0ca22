package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ToggleButton;

import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.List;

/**
 * Symmetry board: a pattern of successCells cells in the left half, mirrored about the vertical
 * axis into the right half, where the player taps the mirror cells. A right cell reports
 * onProgress with its index, any other right-half cell onFinished.
 */
public class SymmetryGrid extends GridLayout implements GameGrid {
    private static final String PATTERN = "Pattern";
    private static final String SUCCESS = "Success";

    private int columns;
    private int rows;
    private int successCells;
    private int successCellsClicked = 0;
    private int widthPx;
    private int heightPx;
    private boolean showAnimation;
    /**
     * Set by the first showSuccessCells, which shows the pattern and opens the right half.
     */
    private boolean started;

    private GameListener eventsListener;

    private int defaultBackground = R.drawable.drawable_cell_default;
    private int wrongBackground = R.drawable.drawable_cell_wrong;
    private int hintBackground = R.drawable.drawable_cell_rotating_grid_hint;

    private final CompoundButton.OnCheckedChangeListener tapListener = (buttonView, isChecked) -> {
        // Each cell answers once.
        buttonView.setEnabled(false);
        buttonView.setOnCheckedChangeListener(null);
        if (SUCCESS.equals(buttonView.getTag())) {
            successCellsClicked++;
            if (eventsListener != null) {
                eventsListener.onProgress(indexOfChild(buttonView));
            }
        } else {
            buttonView.setBackgroundResource(wrongBackground);
            if (eventsListener != null) {
                eventsListener.onFinished();
            }
        }
    };

    public SymmetryGrid(Context context, int columns, int rows, int successCells, int widthPx, int heightPx) {
        super(context);
        this.columns = columns;
        this.rows = rows;
        this.successCells = successCells;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    /**
     * The first call checks the pattern cells and opens the right half to taps. A later call (a
     * wrong tap, the end of the level) shows the mirror cells not yet found.
     */
    @Override
    public void showSuccessCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton cell = (ToggleButton) getChildAt(i);
            if (PATTERN.equals(cell.getTag())) {
                cell.setChecked(true);
            } else if (!started && i % columns >= columns / 2) {
                cell.setEnabled(true);
                cell.setOnCheckedChangeListener(tapListener);
            } else if (started && SUCCESS.equals(cell.getTag()) && !cell.isChecked()) {
                cell.setBackgroundResource(hintBackground);
            }
        }
        started = true;
    }

    @Override
    public void setSuccessBackground(int resId) {
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
    }

    @Override
    public void showCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewAnimator.animate(getChildAt(i))
                .fadeIn()
                .duration(300)
                .startDelay(400L * i / getChildCount())
                .start();
        }
    }

    @Override
    public void enableCells() {
    }

    @Override
    public void showHint() {
    }

    @Override
    public int pickSuccessCell() {
        return 0;
    }

    @Override
    public void stopAnimations() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewAnimator.animate(getChildAt(i))
                .fadeOut()
                .duration(200)
                .startDelay(300L * i / getChildCount())
                .start();
        }
    }

    @Override
    public void enableSuccessCells() {
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return successCellsClicked;
    }

    @Override
    public int getSuccessCells() {
        return successCells;
    }

    @Override
    public void hideHint() {
    }

    @Override
    public void disableCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton cell = (ToggleButton) getChildAt(i);
            cell.setEnabled(false);
            cell.setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void hideCells() {
    }

    /**
     * Cells fill rows left to right, so cell i sits in column i % columns; its mirror is in
     * column columns - 1 - i % columns of the same row.
     */
    @Override
    public void buildGrid() {
        setColumnCount(columns);
        setRowCount(rows);

        // The axis gap: the two middle columns keep three margins more toward it, 0.3 of a cell
        // in all.
        int cellSize = (int) Math.min(widthPx / (columns + 0.3f), heightPx / (float) rows);
        int margin = cellSize / 20;
        int axisGap = 3 * margin;

        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < columns; i++) {
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(j), GridLayout.spec(i));
                lp.width = cellSize - 2 * margin;
                lp.height = cellSize - 2 * margin;
                lp.setMargins(i == columns / 2 ? margin + axisGap : margin, margin,
                        i == columns / 2 - 1 ? margin + axisGap : margin, margin);

                ToggleButton cell = new ToggleButton(getContext());
                cell.setText("");
                cell.setTextOff("");
                cell.setTextOn("");
                cell.setSoundEffectsEnabled(false);
                cell.setBackgroundResource(defaultBackground);
                if (Build.VERSION.SDK_INT >= 21) {
                    cell.setStateListAnimator(null);
                }
                cell.setEnabled(false);
                if (showAnimation) {
                    cell.setAlpha(0f);
                }
                addView(cell, lp);
            }
        }

        // The pattern takes successCells distinct cells of the left half.
        int half = columns / 2;
        int picked = 0;
        while (picked < successCells) {
            int index = RandomHelper.nextIntBelow(rows) * columns + RandomHelper.nextIntBelow(half);
            View cell = getChildAt(index);
            if (cell.getTag() == null) {
                cell.setTag(PATTERN);
                getChildAt(index - index % columns + columns - 1 - index % columns).setTag(SUCCESS);
                picked++;
            }
        }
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

    @Override
    public void setGridEventsListener(GameListener listener) {
        eventsListener = listener;
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
    }
}
