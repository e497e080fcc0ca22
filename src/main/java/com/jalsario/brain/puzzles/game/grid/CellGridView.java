/*
 * Draws a number-tapping board in which numbered tiles sit in fixed slots of an 8-row by 6-column
 * grid and the player must tap them in ascending order. setCells supplies the tiles and the next
 * number expected, and it lays out the slot positions column by column. onDraw and onTouchEvent
 * both work out the same cell size and offsets from the view size, so a tile's drawn square and
 * its hit area match. A correct tap raises nextExpectedCell, stops the drawing of lower numbers
 * and reports onProgress; a tap on a higher number marks that tile and reports onFinished. After
 * either result, taps are ignored until setCells is called again.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.GridPoint;
import com.jalsario.brain.puzzles.game.TickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CellGridView extends View implements GameGrid {
    private Bitmap normalBitmap;
    private Bitmap highlightBitmap;
    /**
     * Bitmap that drawCellWithColor stretches behind the current tile; onDraw sets it before each
     * drawCell call, because drawCellWithColor reads this field rather than taking the bitmap as a
     * parameter.
     */
    private Bitmap currentBitmap;

    /**
     * Tiles to draw, matched by index to cellPositions, so at most 48 entries fit; each tile's y
     * value is drawn as its number and its x value is passed as its colour.
     */
    private List<GridPoint> cells;
    /**
     * Column and row of each slot, filled column by column in setCells: index 0 is (0,0), index 1
     * is (0,1) and index 8 is (1,0).
     */
    private List<Pair<Integer, Integer>> cellPositions;
    private Paint fillPaint;
    private Paint textPaint;
    /**
     * Set by showSuccessCells and cleared by hideHint; it is one of the flags that lets onDraw
     * paint at all.
     */
    private boolean gridShown;
    private boolean inputEnabled;
    private int gridState = 0; // 0: not ready, 1: ready, 2: correct tap, 3: incorrect tap
    /**
     * Lowest number not yet tapped correctly; tiles below it are skipped when drawing, and only a
     * tap on exactly this number counts as correct.
     */
    private int nextExpectedCell;
    /**
     * Number of the wrongly tapped tile, or -1 when there is none; while gridState is 3, onDraw
     * paints that tile's number in the unclicked colour.
     */
    private int selectedCell = -1;

    /**
     * Optional scale factor keyed by tile number; a tile with an entry is drawn even after it has
     * been passed, and it is grown about its own centre.
     */
    private Map<Integer, Float> cellScales = new HashMap<>();

    private GameListener gridEventsListener;

    public CellGridView(Context context) {
        super(context);

        normalBitmap = BitmapFactory.decodeResource(getResources(), 2131231979);
        highlightBitmap = BitmapFactory.decodeResource(getResources(), 2131231980);

        initPaints();
    }

    @Override
    public void showSuccessCells() {
        gridShown = true;
        invalidate();
    }

    @Override
    public void showCells() {
        // no-op
    }

    @Override
    public void setSuccessBackground(int resId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int pickSuccessCell() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> resIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCellTypes(int cellTypes) {
        // no-op
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showHint() {
        // no-op
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        // Reports one success only while the last tap was correct; every other state counts as
        // zero.
        return gridState == 2 ? 1 : 0;
    }

    @Override
    public int getSuccessCells() {
        return 1;
    }

    @Override
    public void enableCells() {
        inputEnabled = true;
        invalidate();
    }

    @Override
    public void disableCells() {
        inputEnabled = false;
        invalidate();
    }

    @Override
    public void enableSuccessCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void hideCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stopAnimations() {
        // no-op
    }

    @Override
    public void buildGrid() {
        // no-op
    }

    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is painted until the grid is shown, input is enabled or a tap result has to be
        // displayed.
        if (!gridShown && !inputEnabled && gridState != 2 && gridState != 3) {
            return;
        }

        final int GRID_ROWS = 8;
        final int GRID_COLS = 6;

        // cells plus gaps of 0.08 cell size: 6 + 7 * 0.08 across, 8 + 9 * 0.08 down
        float cellMaxSize = Math.min(getWidth() / 6.56f, getHeight() / 8.72f);
        float cellOffset = cellMaxSize * 0.08f;

        // The leftover space is split evenly so the board is centred; a 1080 by 1920 view gives a
        // cell of min(164.6, 220.2) = 164.6 px with 13.2 px gaps, a left offset of 0 and a top
        // offset of about 242 px.
        float gridOffsetTop = (getHeight() - (cellMaxSize * GRID_ROWS + (GRID_ROWS + 1) * cellOffset)) / 2;
        float gridOffsetLeft = (getWidth() - (cellMaxSize * GRID_COLS + (GRID_COLS + 1) * cellOffset)) / 2;

        int unclickedColor = ContextCompat.getColor(getContext(), R.color.grid_unclicked);

        for (int i = 0; i < cells.size(); i++) {
            Pair<Integer, Integer> position = cellPositions.get(i);
            GridPoint cell = cells.get(i);
            // Numbers already tapped are not drawn unless they carry a scale entry.
            if (cell.y < nextExpectedCell && !cellScales.containsKey(cell.y)) {
                // hide whole cell
                continue;
            }

            // A slot starts one gap in from the board edge, and each further column or row adds
            // one cell plus one gap; in the 1080 px example, column 2 starts at 0 + 13.2 + 2 *
            // 177.8 = 368.8.
            float cellLeft = gridOffsetLeft + cellOffset + position.first * (cellMaxSize + cellOffset);
            float cellTop = gridOffsetTop + cellOffset + position.second * (cellMaxSize + cellOffset);

            if (cellScales.containsKey(cell.y)) {
                // The square grows about the slot's centre: with scale 1.2 and a 100 px cell, left
                // and top move 10 px outward and the side becomes 120 px.
                float cellCenterLeft = cellLeft - (cellScales.get(cell.y) - 1) * cellMaxSize / 2f;
                float cellCenterTop = cellTop - (cellScales.get(cell.y) - 1) * cellMaxSize / 2f;
                float cellCenterRight = cellCenterLeft + cellMaxSize * cellScales.get(cell.y);
                float cellCenterBottom = cellCenterTop + cellMaxSize * cellScales.get(cell.y);

                // Text size follows the scaled side so the number keeps its proportion to the
                // tile.
                textPaint.setTextSize(cellMaxSize * cellScales.get(cell.y) / 2f);

                currentBitmap = normalBitmap;

                drawCell(canvas, cell, cellCenterLeft, cellCenterTop, cellCenterRight, cellCenterBottom);
            } else {
                // draw common cell
                textPaint.setTextSize(cellMaxSize / 2f);

                float cellRight = cellLeft + cellMaxSize;
                float cellBottom = cellTop + cellMaxSize;
                // The wrongly tapped tile keeps its slot, but its number is painted in the
                // unclicked colour instead of its own.
                if (gridState == 3 && selectedCell == cell.y) {
                    drawCellWithColor(canvas, cell, cellLeft, cellTop, cellRight, cellBottom, unclickedColor);
                } else {
                    currentBitmap = normalBitmap;

                    drawCell(canvas, cell, cellLeft, cellTop, cellRight, cellBottom);
                }
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press is handled, and only while input is enabled; returning false on a press
        // also means this view gets no further events from that gesture.
        if (!inputEnabled || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // Once a tap has been judged (state 2 or 3), further taps are refused until setCells sets
        // the state back to 1.
        if (gridState != 1) {
            return false;
        }

        final int GRID_ROWS = 8;
        final int GRID_COLS = 6;

        for (int i = 0; i < cells.size(); i++) {
            // Uses the same layout arithmetic as onDraw, so the hit area is exactly the drawn
            // square of an unscaled tile.
            float cellMaxSize = Math.min(getWidth() / 6.56f, getHeight() / 8.72f);
            float cellOffset = cellMaxSize * 0.08f;

            float gridOffsetTop = (getHeight() - (cellMaxSize * GRID_ROWS + (GRID_ROWS + 1) * cellOffset)) / 2;
            float gridOffsetLeft = (getWidth() - (cellMaxSize * GRID_COLS + (GRID_COLS + 1) * cellOffset)) / 2;

            Pair<Integer, Integer> position = cellPositions.get(i);
            GridPoint cell = cells.get(i);

            float cellLeft = gridOffsetLeft + cellOffset + position.first * (cellMaxSize + cellOffset);
            float cellTop = gridOffsetTop + cellOffset + position.second * (cellMaxSize + cellOffset);
            // The bounds are strict, so a touch exactly on an edge or in a gap hits no tile.
            if (event.getX() > cellLeft && event.getX() < cellLeft + cellMaxSize &&
                    event.getY() > cellTop && event.getY() < cellTop + cellMaxSize) {
                // Example: while expecting 3, tapping 3 raises the expectation to 4 and reports 4
                // through onProgress; tapping 5 marks 5 as wrong and reports onFinished; tapping
                // the slot of an already passed 2 changes nothing but still redraws.
                if (cell.y == nextExpectedCell) {
                    nextExpectedCell++;

                    gridState = 2;

                    notifyCellReached(nextExpectedCell);
                } else if (cell.y > nextExpectedCell) {
                    selectedCell = cell.y;
                    gridState = 3;
                    notifyGridChanged();
                }

                invalidate();
            }
        }

        // The press is consumed even when it lands on no tile.
        return true;
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
        throw new UnsupportedOperationException();
    }

    /**
     * Must run before onDraw or onTouchEvent get past their early returns, since both read cells
     * and cellPositions.
     */
    public void setCells(List<GridPoint> cells, int nextExpectedCell) {
        this.cells = cells;

        List<Pair<Integer, Integer>> cellPositions = new ArrayList<>();
        final int GRID_ROWS = 8;
        final int GRID_COLS = 6;
        for (int x = 0; x < GRID_COLS; x++) {
            for (int y = 0; y < GRID_ROWS; y++) {
                cellPositions.add(new Pair<>(x, y));
            }
        }

        this.cellPositions = cellPositions;
        this.nextExpectedCell = nextExpectedCell;
        // State 1 opens input to onTouchEvent again, and selectedCell -1 clears the wrong-tile
        // marking.
        gridState = 1;
        selectedCell = -1;

        // On the first round the redraw is left to showSuccessCells or enableCells.
        if (nextExpectedCell > 1) {
            invalidate();
        }
    }

    @Override
    public void hideHint() {
        gridShown = false;
        invalidate();
    }

    private void drawCell(Canvas canvas, GridPoint dot, float cellLeft, float cellTop, float cellRight, float cellBottom) {
        // Ordinary tiles use their own x value as their colour.
        drawCellWithColor(canvas, dot, cellLeft, cellTop, cellRight, cellBottom, dot.x);
    }

    private void drawCellWithColor(Canvas canvas, GridPoint cell, float cellLeft, float cellTop, float cellRight, float cellBottom, int color) {
        fillPaint.setColor(color);

        RectF rect = new RectF(cellLeft, cellTop, cellRight, cellBottom);
        // The bitmap is stretched to fill the tile rectangle; a null source rectangle means the
        // whole bitmap is used.
        canvas.drawBitmap(currentBitmap, null, rect, null);

        Rect textBounds = new Rect();
        String cellText = "" + cell.y;
        textPaint.getTextBounds(cellText, 0, cellText.length(), textBounds);
        textPaint.setColor(color);
        // The paint's CENTER alignment centres the text horizontally; the baseline is shifted by
        // half of descent plus ascent, so ascent -40 and descent 10 put it 15 px below the centre
        // and the glyphs sit vertically centred.
        canvas.drawText(
                "" + cell.y, (cellLeft + cellRight) / 2, (cellTop + cellBottom) / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint
        );
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // This is only the initial size; onDraw sets the size from the cell size before every
        // tile.
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_big));
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.carlito_bold));
        textPaint.setAntiAlias(true);

        gridShown = inputEnabled = false;
    }

    /**
     * Reports the new expected number after a correct tap; does nothing when no listener is set.
     */
    private void notifyCellReached(int number) {
        if (gridEventsListener != null) {
            gridEventsListener.onProgress(number);
        }
    }

    /**
     * Reports a wrong tap through onFinished; does nothing when no listener is set.
     */
    private void notifyGridChanged() {
        if (gridEventsListener != null) {
            gridEventsListener.onFinished();
        }
    }
}
