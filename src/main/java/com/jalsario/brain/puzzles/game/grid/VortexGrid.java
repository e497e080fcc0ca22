package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.List;

/**
 * Image Vortex board: the given icons sit on random tiles as the tiles' very backgrounds, the
 * newest icon (the last in the list) on the success tile. A tap on an icon tile reports
 * onProgress with its child index; the activity compares the tile's background with its target.
 * Tiles without an icon take no taps.
 */
public class VortexGrid extends GridLayout implements GameGrid {
    private static final String SUCCESS = "Success";
    private static final String ICON = "Icon";

    private List<Drawable> drawables;
    private boolean drawableOnlyOnce = false;

    private int columns;
    private int rows;
    private int iconCount;
    private int size;
    /**
     * Taps count only between enableCells and disableCells, and only the first one.
     */
    private boolean touchEnabled;

    private GameListener eventsListener;
    private final OnClickListener tapListener = view -> {
        if (!touchEnabled) {
            return;
        }
        touchEnabled = false;
        if (eventsListener != null) {
            eventsListener.onProgress(indexOfChild(view));
        }
    };

    public VortexGrid(Context context, int columns, int rows, int iconCount, int size) {
        super(context);
        this.columns = columns;
        this.rows = rows;
        this.iconCount = iconCount;
        this.size = size;
    }

    /**
     * Shows every tile at full alpha.
     */
    public void revealAll() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(1f);
        }
    }

    /**
     * Marks the tapped tile right or wrong; after a wrong tap the tile holding target is marked
     * right too.
     */
    public void markTile(int index, Drawable target, boolean correct) {
        ((ImageView) getChildAt(index)).setImageResource(correct ? R.drawable.check_green : R.drawable.dot_wrong);
        if (!correct) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).getBackground() == target) {
                    ((ImageView) getChildAt(i)).setImageResource(R.drawable.check_green);
                }
            }
        }
    }

    @Override
    public void showSuccessCells() {
        for (int i = 0; i < getChildCount(); i++) {
            if (SUCCESS.equals(getChildAt(i).getTag())) {
                ((ImageView) getChildAt(i)).setImageResource(R.drawable.check_green);
            }
        }
    }

    @Override
    public void setSuccessBackground(int resId) {
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
    }

    /**
     * The vortex: the board spins in from a point over 600 ms.
     */
    @Override
    public void showCells() {
        ViewAnimator.animate(this)
            .rotation(-360f, 0f)
            .scale(0f, 1f)
            .duration(600)
            .start();
    }

    @Override
    public void enableCells() {
        touchEnabled = true;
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
        ViewAnimator.animate(this)
            .fadeOut()
            .duration(200)
            .start();
    }

    /**
     * Wires the icon tiles to taps; the empty tiles stay unwired.
     */
    @Override
    public void enableSuccessCells() {
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            if (cell.getTag() != null) {
                cell.setOnClickListener(tapListener);
            }
        }
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public int getSuccessCells() {
        return 1;
    }

    /**
     * Hides the tiles and clears their marks.
     */
    @Override
    public void hideHint() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView cell = (ImageView) getChildAt(i);
            cell.setImageDrawable(null);
            cell.setAlpha(0f);
        }
    }

    @Override
    public void disableCells() {
        touchEnabled = false;
    }

    @Override
    public void hideCells() {
    }

    @Override
    public void buildGrid() {
        setColumnCount(columns);
        setRowCount(rows);

        // Cells and gaps share size as in RotatingGrid: one weight per cell plus 0.1 per gap.
        float cellWeight = size / (columns + 0.1f * (columns + 1));
        int cellSize = (int) cellWeight;
        int margin = (int) (0.05f * cellWeight);
        int padding = (size - columns * (cellSize + 2 * margin)) / 2;
        setPadding(padding, padding, padding, padding);

        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < columns; i++) {
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(j), GridLayout.spec(i));
                lp.width = cellSize;
                lp.height = cellSize;
                lp.setMargins(margin, margin, margin, margin);

                ImageView cell = new ImageView(getContext());
                cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
                cell.setPadding(cellSize / 4, cellSize / 4, cellSize / 4, cellSize / 4);
                cell.setSoundEffectsEnabled(false);
                addView(cell, lp);
            }
        }

        // Icons go on distinct random tiles, the last icon of the list first, then the rest in
        // list order; with drawableOnlyOnce each icon is placed at most once, otherwise the count
        // is filled up with random icons other than the last. The last icon of the list marks the
        // success tile.
        int icons = drawableOnlyOnce || drawables.size() == 1 ? Math.min(iconCount, drawables.size()) : iconCount;
        int placed = 0;
        while (placed < icons) {
            View cell = getChildAt(RandomHelper.nextIntBelow(getChildCount()));
            if (cell.getTag() == null) {
                int drawableIndex = placed == 0 ? drawables.size() - 1
                        : placed - 1 < drawables.size() - 1 ? placed - 1 : RandomHelper.nextIntBelow(drawables.size() - 1);
                cell.setBackground(drawables.get(drawableIndex));
                cell.setTag(drawableIndex == drawables.size() - 1 ? SUCCESS : ICON);
                placed++;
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
        this.drawables = drawables;
    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        eventsListener = listener;
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        drawableOnlyOnce = useEachDrawableOnlyOnce;
    }
}
