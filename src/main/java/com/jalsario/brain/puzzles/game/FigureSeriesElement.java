/*
 * Custom view that draws a figure as a rounded square panel holding a rows-by-columns grid of
 * circles, filled white where a cell's state is 1 and outlined in translucent white otherwise.
 * setFigure stores the figure and grid size and resets the cached size. The next onDraw then
 * rebuilds the square bounds and the cell rectangles and copies the figure's state into the cells.
 * Later draws reuse these until the view's size changes, and getState reads the cell states back
 * into a fresh array.
 */
package com.jalsario.brain.puzzles.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.StyleableAttrs;
import com.jalsario.brain.puzzles.model.figure_series.FigureSeriesJsonElement;

public class FigureSeriesElement extends View {
    private Cell[][] cells;

    private FigureSeriesJsonElement figure;

    private int rows = 0;
    private int columns = 0;

    private float width = 0;
    private float height = 0;

    /**
     * Field initializers run after the View constructor, so getResources is already usable here.
     */
    private float cornerRadius = getResources().getDimensionPixelSize(R.dimen.corner_radius);

    private RectF bounds;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int fillColor = Color.WHITE;
    private int emptyColor = Color.parseColor("#99FFFFFF");
    private int strokeColor = Color.WHITE;

    public FigureSeriesElement(Context context) {
        super(context);
        applyAttributes(null);
    }

    public FigureSeriesElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public FigureSeriesElement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        final TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(
                attrs, StyleableAttrs.FigureSeriesElement, 0, 0);

        try {
            // Index 0 of the styleable array is the fill color, white when it is not set; recycle
            // sits in finally so the TypedArray is returned even if reading fails.
            fillColor = styledAttributes.getColor(0, Color.WHITE);
        } finally {
            styledAttributes.recycle();
        }

        paint.setColor(strokeColor);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.figure_series_stroke));
    }

    /**
     * Zeroing the cached size makes the next onDraw see a mismatch with the real size and rebuild
     * the cells.
     */
    public void reset() {
        width = 0;
        height = 0;
    }

    public void setFigure(FigureSeriesJsonElement f, int rows, int cols) {
        reset();
        this.figure = f;

        this.rows = rows;
        this.columns = cols;

        invalidate();
    }

    public FigureSeriesJsonElement getFigure() {
        return figure;
    }

    /**
     * cells exist only after an onDraw with nonzero rows and columns, and they must match the
     * current rows and columns.
     */
    public int[][] getState() {
        int[][] state = new int[rows][columns];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                state[i][j] = cells[i][j].state;
            }
        }

        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (rows == 0 || columns == 0) {
            return;
        }

        if (width != getWidth() || height != getHeight()) {
            width = getWidth();
            height = getHeight();

            // The panel is the largest square centered in the view: a 400 by 300 view gives
            // innerWidth 300 and bounds from (50, 0) to (350, 300).
            final float innerWidth = Math.min(width, height);

            bounds = new RectF(width / 2f - innerWidth / 2f, height / 2f - innerWidth / 2f, width / 2f + innerWidth / 2f, height / 2f + innerWidth / 2f);

            cells = new Cell[rows][columns];
            final RectF localBounds = new RectF(bounds);
            // Shrinking each side by 5% leaves a margin: the 300 square becomes 270 wide, from
            // (65, 15) to (335, 285).
            localBounds.inset(localBounds.width() * 0.05f, localBounds.height() * 0.05f);

            final float area = Math.min(localBounds.width(), localBounds.height());
            // The larger grid dimension sets the cell size so the whole grid fits: 3 rows by 2
            // columns in 270 gives 90 per cell.
            final float cellSize = area / (rows >= columns ? rows : columns);

            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    Cell cell = new Cell();

                    cell.bounds = new RectF(localBounds.left + row * cellSize, localBounds.top + column * cellSize,
                            localBounds.left + row * cellSize + cellSize, localBounds.top + column * cellSize + cellSize);
                    // Each cell loses 10% per side, so a 90 cell becomes 72, and the circle drawn
                    // below has a radius of 0.4 of that, 28.8.
                    cell.bounds.inset(cell.bounds.width() * 0.1f, cell.bounds.height() * 0.1f);

                    cells[row][column] = cell;
                }
            }

            if (figure != null) {
                // The state is copied only during a rebuild, so the figure's state array needs at
                // least rows by columns entries.
                int[][] state = figure.getState();
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < columns; j++) {
                        cells[i][j].state = state[i][j];
                    }
                }
            }
        }

        // The same rounded panel is drawn twice: first filled with fillColor, then outlined with
        // strokeColor.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                Cell cell = cells[i][j];
                paint.setStyle(cell.state == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(cell.state == 1 ? Color.WHITE : emptyColor);
                canvas.drawCircle(cell.bounds.centerX(), cell.bounds.centerY(),
                        cell.bounds.width() * 0.4f, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    public void setHint(boolean enabled) {
        if (enabled) {
            strokeColor = Color.GREEN;
            invalidate();
        }
    }

    private class Cell {
        private RectF bounds;
        private int state;

    }
}
