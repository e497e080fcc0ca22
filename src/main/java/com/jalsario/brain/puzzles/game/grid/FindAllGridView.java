/*
 * Custom Android view for a find-all-pairs puzzle: a hint box at the top shows each target color
 * pair as nested hexagons, and a centered grid below shows each cell as an outer hexagon in its
 * second color around an inner one in its first. setPuzzle must run first, since onDraw and
 * onTouchEvent read the cells and targets it stores, and nothing is drawn until the hint is shown,
 * touch is enabled or the game has ended. Each tap on a matching cell marks it found so it
 * disappears, and once no unfound cell matches a target the state becomes success and the
 * listener's onProgress fires. A tap on any other cell ends the game through onFinished and draws
 * a marker bitmap over that cell. The layout math is repeated in onDraw and onTouchEvent, so both
 * must change together.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.ShadowRenderer;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;

import java.util.List;

/**
 * Only part of GameGrid applies here: several methods throw UnsupportedOperationException and the
 * success count is fixed at one.
 */
public class FindAllGridView extends View implements GameGrid{

    /**
     * Shared by the hint box and every hexagon; onDraw switches its style between FILL and STROKE
     * before each use, so the order of those calls matters.
     */
    private Paint strokePaint;
    /**
     * Holds the darkened color of each hexagon and is passed to ShadowRenderer together with
     * strokePaint.
     */
    private Paint fillPaint;
    private float shadowRadius;

    /**
     * Each pair holds two color ints, first for the inner hexagon and second for the outer; a cell
     * is a target when both of its values equal one pair.
     */
    private List<Pair<Integer, Integer>> targetPairs;

    private List<Cell> cells;
    /**
     * Column and row counts only center the grid block; each cell's own column and row place it.
     */
    private int columnCount;
    private int rowCount;

    private GameListener gridListener;
    private boolean hintVisible;

    private Paint textPaint;
    /**
     * Column and row of the wrongly tapped cell, set together with state 3 and cleared by
     * setPuzzle.
     */
    private Pair<Integer, Integer> selectedPair;
    private Bitmap markerBitmap;

    /**
     * Set only by enableCells and disableCells; taps are ignored while false.
     */
    private boolean touchEnabled;

    // 0 - loading
    // 1 - array prepared
    // 2 - success
    // 3 - error
    private int state = 0;

    /**
     * Only a Context constructor is declared, so the view is built in code; inflation from XML
     * needs an AttributeSet constructor.
     */
    public FindAllGridView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(App.getAppContext().getResources().getDimensionPixelSize(R.dimen.width_3dp));

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);

        // The same corner radius rounds the hexagon corners for both paints.
        float radius = getContext().getResources().getDimension(R.dimen.cell_radius);
        CornerPathEffect pathEffect = new CornerPathEffect(radius);
        strokePaint.setPathEffect(pathEffect);
        fillPaint.setPathEffect(pathEffect);

        shadowRadius = getContext().getResources().getDimension(R.dimen.cell_shadow_without_stroke);

        touchEnabled = false;
        hintVisible = false;

        markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.permanent_marker_pencil);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#5a3666"));
        textPaint.setTypeface(ResourcesCompat.getFont(App.getAppContext(), R.font.carlito_bold));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Example - we have two target pairs to find (1, 2), (3, 4)
     * Actually we will make a "tricky" grid looks like this
     * 1 3 3
     * 3 4 1
     *
     * @param pairs - we need cells that have this pairs values only
     * @param cells - all tha cells to show on grid
     * @param columnCount - how many columns to show
     * @param rowCount - how many rows to show
     */
    public void setPuzzle(List<Pair<Integer, Integer>> pairs, List<Cell> cells, int columnCount, int rowCount) {
        // The list is kept by reference: the Cell objects' found flags are written during play and
        // are not reset here.
        this.cells = cells;
        this.targetPairs = pairs;
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        // State 1 is what lets ACTION_DOWN taps be handled; no invalidate is issued here.
        this.state = 1;
        selectedPair = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw only while the hint is visible, touch is enabled or the game is over
        if (!hintVisible && !touchEnabled
                && state != 2
                && state != 3) {
            return;
        }

        // Hint box spans 10% to 90% of the width and 1% to 18% of the height; a 1000x2000 view
        // gives (100,20)-(900,360), and the grid area starts 1% lower at 380.
        RectF hint = new RectF(getWidth() * 0.1f, getHeight() * 0.01f, getWidth() * 0.9f, getHeight() * 0.18f);

        float gridAreaTop = hint.bottom + getHeight() * 0.01f;

        // White body first, then the outline, both with strokePaint, so the style has to be set
        // back to FILL before the hexagons.
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.parseColor("#FFFFFF"));
        int radius = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.find_all_hint_corner_radius);
        canvas.drawRoundRect(hint, radius, radius, strokePaint);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#FFA592"));
        radius = App.getAppContext().getResources().getDimensionPixelSize(R.dimen.find_all_hint_corner_radius);
        canvas.drawRoundRect(hint, radius, radius, strokePaint);

        // draw cells in hint
        strokePaint.setStyle(Paint.Style.FILL);
        // Hexagon radius is 30% of the hint height: a 340 px box gives 102.
        float hexagonRadius = hint.height() * 0.6f * 0.5f;
        for (int i = 0; i < targetPairs.size(); i++) {
            // draw back colored hexagons
            Pair<Integer, Integer> pair = targetPairs.get(i);
            strokePaint.setColor(pair.second);
            fillPaint.setColor(ShadowRenderer.darkenColor(pair.second));
            // Centers spread evenly over the whole view width, so two pairs on a 1000 px view sit
            // at x 333 and 667; y is 95% of the hint bottom minus one radius, 342 - 102 = 240 in
            // the example.
            drawHexagon(canvas, (getWidth() * ((i + 1f)/(targetPairs.size() + 1))),
                    hint.bottom * 0.95f - hexagonRadius, hexagonRadius * 0.95f);
            // draw front colored hexagons
            strokePaint.setColor(pair.first);
            fillPaint.setColor(ShadowRenderer.darkenColor(pair.first));
            drawHexagon(canvas, (getWidth() * ((i + 1f)/(targetPairs.size() + 1))),
                    hint.bottom * 0.95f - hexagonRadius, hexagonRadius * 0.7f);
        }

        // hint text
        float textHeight = (hint.bottom - (hexagonRadius * 2) - hint.top);
        textPaint.setTextSize(textHeight * 0.6f);
        canvas.drawText(App.getAppContext().getString(R.string.find_all_hint_text), hint.centerX(),
                hint.top + textHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);

        // draw cells
        float cellSize = Math.min(getWidth() / 5f,
                (getHeight() - gridAreaTop) / 7f);


        // The grid block is centered both ways: 3 columns by 2 rows of 200 px give leftSide 200
        // and top 380 + (1620 - 400)/2 = 990.
        float currentY = gridAreaTop + (getHeight() - gridAreaTop - (rowCount * cellSize)) / 2f;
        float leftSide = (getWidth() - (columnCount * cellSize)) / 2f;
        for (int i = 0; i < cells.size(); i++) {
            Cell cell = cells.get(i);

            float cellLeft = leftSide + cell.column * cellSize;
            float cellTop = currentY + cell.row * cellSize;
            float cellRight = cellLeft + cellSize;
            float cellBottom = cellTop + cellSize;

            drawCell(canvas, cell, cellLeft, cellTop, cellRight, cellBottom);

            // The state check comes first so selectedPair, null until a mistake, is only read in
            // state 3; equals compares the autoboxed column and row by value.
            if (state == 3 && selectedPair.first.equals(cell.column) && selectedPair.second.equals(cell.row)) {
                drawBitmapInRect(canvas, markerBitmap, cellLeft, cellTop, cellRight, cellBottom);
            }
        }

    }

    private void drawCell(Canvas canvas, Cell cell, float left, float top, float right, float bottom) {
        // Found cells leave an empty slot; the other cells keep their positions.
        if (cell.found) {
            // do not need to draw found
            return;
        }
        // Outer hexagon at 95% of half the cell in the second color, inner at 70% in the first,
        // each filled with a darkened shade.
        float centerX = (left + right) / 2f;
        float centerY = (top + bottom) / 2f;
        float radius = (right - left) / 2f;

        // draw back (bottom colored)
        strokePaint.setColor(cell.secondValue);
        fillPaint.setColor(ShadowRenderer.darkenColor(cell.secondValue));
        drawHexagon(canvas, centerX, centerY, radius * 0.95f);

        // draw front (top colored)
        strokePaint.setColor(cell.firstValue);
        fillPaint.setColor(ShadowRenderer.darkenColor(cell.firstValue));
        drawHexagon(canvas, centerX, centerY, radius * 0.7f);

    }

    private void drawHexagon(Canvas canvas, float centerX, float centerY, float radius) {

        // Vertices every 60 degrees from 0, so points lie left and right and edges are flat on top
        // and bottom: 2 x radius wide, about 1.73 x radius tall. The path goes to ShadowRenderer
        // with the paints' current colors, so callers set those first.
        Path path = new Path();

        path.moveTo((float) (centerX + radius * Math.cos(Math.toRadians(0))), (float) (centerY + radius * Math.sin(Math.toRadians(0))));
        path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(60))), (float) (centerY + radius * Math.sin(Math.toRadians(60))));
        path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(120))), (float) (centerY + radius * Math.sin(Math.toRadians(120))));
        path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(180))), (float) (centerY + radius * Math.sin(Math.toRadians(180))));
        path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(240))), (float) (centerY + radius * Math.sin(Math.toRadians(240))));
        path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(300))), (float) (centerY + radius * Math.sin(Math.toRadians(300))));
        path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(0))), (float) (centerY + radius * Math.sin(Math.toRadians(0))));
        path.close();

        ShadowRenderer.drawShadowPaths(canvas,
                strokePaint,
                fillPaint, shadowRadius, path);
    }

    private void drawBitmapInRect(Canvas canvas, Bitmap bitmap, float left, float top, float right, float bottom) {
        // Insets the bitmap by 15% of the cell size on each side: a 200 px cell gives 30 px
        // padding and a 140 px square, into which the whole bitmap is scaled.
        float paddingDp = (right - left) / 2f * 0.3f;
        canvas.drawBitmap(bitmap, null,
                new RectF(left + paddingDp, top + paddingDp, right - paddingDp, bottom - paddingDp), null);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }

        // Only ACTION_DOWN is handled; returning true there keeps the gesture, while other actions
        // and taps outside state 1 return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (state != 1) {
                    break;
                }
                // same grid top as in onDraw: below the hint box
                float areaTop = getHeight() * 0.18f + getHeight() * 0.01f;
                // Must match the cellSize, currentY and leftSide formulas in onDraw, or taps map
                // to the wrong cells.
                float cellSize = Math.min(getWidth() / 5f, (getHeight() - areaTop) / 7f);

                float currentY = areaTop + (getHeight() - areaTop - (rowCount * cellSize)) / 2f;
                float leftSide = (getWidth() - (columnCount * cellSize)) / 2f;

                for (int i = 0; i < cells.size(); i++) {
                    Cell cell = cells.get(i);

                    float cellLeft = leftSide + cell.column * cellSize;
                    float cellTop = currentY + cell.row * cellSize;
                    float cellRight = cellLeft + cellSize;
                    float cellBottom = cellTop + cellSize;

                    // Hit test uses the square cell bounds, not the hexagon, with strict
                    // comparisons, so a tap exactly on a shared edge hits no cell; found cells are
                    // still tested.
                    if (event.getX() > cellLeft && event.getX() < cellRight && event.getY() > cellTop && event.getY() < cellBottom) {

                        // A match only marks the cell; the listener hears nothing until the last
                        // target cell is found, and then receives this cell's index.
                        if (matchesTarget(cell)) {
                            cell.found = true;
                            if (allTargetsFound()) {
                                state = 2;
                                notifyCellPicked(i);
                            }
                        } else {
                            // Any non-matching tap ends the game at once, and later ACTION_DOWN
                            // events then fall through.
                            state = 3;

                            selectedPair = new Pair<>(cell.column, cell.row);
                            notifyMistake();
                        }

                        // Redraws only when a cell was hit; a tap between cells changes nothing.
                        invalidate();
                    }
                }

                return true;
        }

        return false;
    }

    /**
     * Returns false while any cell equal to a target pair is still unfound, and true when no cell
     * matches any pair at all; each tap costs pairs x cells comparisons.
     */
    private boolean allTargetsFound() {
        for (Pair<Integer, Integer> pair : targetPairs) {
            for (Cell cell : cells) {
                if (cell.firstValue == pair.first && cell.secondValue == pair.second && !cell.found) {
                    return false;
                }
            }
        }

        return true;
    }

    private boolean matchesTarget(Cell cell) {
        for (Pair<Integer, Integer> pair: targetPairs) {
            // Both values must equal the same pair; comparing an int with an Integer unboxes, so
            // this is value equality.
            if (cell.firstValue == pair.first && cell.secondValue == pair.second){
                return true;
            }
        }

        return false;
    }


    /**
     * The index is the position in the cells list of the tap that completed the puzzle.
     */
    private void notifyCellPicked(int index) {
        if (gridListener != null) {
            gridListener.onProgress(index);
        }
    }

    /**
     * A mistake is reported through onFinished.
     */
    private void notifyMistake() {
        if (gridListener != null) {
            gridListener.onFinished();
        }
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        // The puzzle counts as one success unit: 1 after every target is found, otherwise 0,
        // matching getSuccessCells.
        if (state == 2) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getSuccessCells() {
        return 1;
    }

    /**
     * Does nothing
     *
     * @param cellTypes
     */
    @Override
    public void setCellTypes(int cellTypes) {
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
        // Not supported by this grid; calling it throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSuccessBackground(int resId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stopAnimations() {
        // nothing to release
    }

    /**
     * Empty; cells become visible through enableCells or showSuccessCells, which let onDraw draw.
     */
    @Override
    public void showCells() {
    }

    @Override
    public void showHint() {

    }

    @Override
    public int pickSuccessCell() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showSuccessCells() {
        // The flag lets onDraw draw the whole view, hint box and grid, even before touch is
        // enabled.
        hintVisible = true;
        invalidate();
    }

    @Override
    public void hideHint() {
        hintVisible = false;
        invalidate();
    }

    @Override
    public void enableSuccessCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setGridEventsListener(GameListener gridListener) {
        this.gridListener = gridListener;
        invalidate();
    }

    @Override
    public void enableCells() {
        // Also lets onDraw draw, so enabling cells alone makes the view visible.
        touchEnabled = true;
        invalidate();
    }

    @Override
    public void disableCells() {
        // After the game ends, state 2 or 3 keeps the view drawn even with touch off.
        touchEnabled = false;
        invalidate();
    }

    @Override
    public void buildGrid() {

    }

    @Override
    public void hideCells() {
        throw new UnsupportedOperationException();
    }

    /**
     * Plain mutable cell; firstValue and secondValue are used as colors, column and row as grid
     * indexes.
     */
    public static class Cell {
        public int firstValue;
        public int secondValue;
        public int column;
        public int row;

        /**
         * Set by onTouchEvent on a matching tap and never cleared in this class.
         */
        boolean found;

        public Cell(int firstValue, int secondValue, int column, int row) {
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.column = column;
            this.row = row;
        }
    }
}
