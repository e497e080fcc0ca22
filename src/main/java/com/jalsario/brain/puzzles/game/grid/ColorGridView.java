/*
 * Draws a grid of square cells, each showing a label in a randomly picked color over a bitmap, and
 * turns one tap into a right or wrong answer. setupGrid must run first. It stores the grid size
 * and the single target cell with its label, and fills the per-cell colors and optional
 * quarter-turn rotations. onDraw paints only while previewing or enabled, or after a tap has
 * decided the result. onTouchEvent repeats the same layout math so that hit tests line up with the
 * painted squares. A tap on the target sets the correct state and reports progress; a tap on any
 * other cell sets the wrong state and reports the game finished.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.RandomHelper;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;

import java.util.List;

public class ColorGridView extends View implements GameGrid {

    /**
     * INITIAL applies before setupGrid. CELLS_RECEIVED means grid data exists and taps are
     * accepted. CORRECT or WRONG follow the one tap that decided the round, because onTouchEvent
     * acts only in CELLS_RECEIVED.
     */
    private final static int INITIAL_STATE = 0;
    private final static int CELLS_RECEIVED_STATE = 1;
    private final static int CORRECT_STATE = 2;
    private final static int WRONG_STATE = 3;
    private Paint cellPaint;
    private Paint textPaint;
    private Paint strokePaint;
    private Bitmap cellBitmap;
    private Bitmap selectedBitmap;
    /**
     * Scratch bitmap that onDraw sets for each cell just before drawCell reads it.
     */
    private Bitmap currentBitmap;
    private int rows;
    private int columns;
    private float cellShadow;
    private boolean previewing;
    private boolean interactive;
    /**
     * Indexed [row][column] and allocated by setupGrid. Before that rows is 0, so the draw and
     * touch loops never read them.
     */
    private int[][] colors;
    private int[][] rotations;
    /**
     * The only cell that counts as correct. If it lies outside the grid, no cell matches and every
     * tap is wrong.
     */
    private int selectedRow;
    private int selectedColumn;
    private String selectedLabel;
    private int state = INITIAL_STATE;
    private GameListener listener;
    private String defaultLabel;
    private boolean rotated;

    public ColorGridView(Context context) {
        super(context);
        // Both bitmaps are decoded once. cellBitmap backs normal cells; selectedBitmap marks the
        // target after a wrong tap.
        cellBitmap = BitmapFactory.decodeResource(getResources(), 2131231979);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), 2131231980);

        initPaints();
    }

    /**
     * Stretches currentBitmap over the given rectangle and centers the text using its measured
     * bounds.
     */
    private void drawCell(Canvas canvas, float left, float top, float right, float bottom, String text, float shadow, int rotation) {
        float centerX = (left + right) / 2;
        float centerY = (top + bottom) / 2;

        Rect cellTextRect = new Rect();
        //Calculating text size
        textPaint.getTextBounds(text, 0, text.length(), cellTextRect);

        // Rotates about the cell center. The save and restore pair keeps the rotation from
        // carrying over to the next cell.
        if (rotated) {
            canvas.save();
            canvas.rotate(rotation, centerX, centerY);
        }
        canvas.drawBitmap(currentBitmap, null,
                new RectF(left, top, right, bottom), null);
        // Shifts x left by half the text width. The baseline drops by half the height minus 10
        // percent, so text 40 pixels tall gets a baseline at centerY + 16.
        canvas.drawText(text, centerX - cellTextRect.width() / 2.0f, centerY + cellTextRect.height() / 2.0f - cellTextRect.height() * 0.1f, textPaint);
        if (rotated) {
            canvas.restore();
        }
    }

    /**
     * Position is the row index i of the tapped target, as passed from onTouchEvent.
     */
    private void notifyCellClicked(int position) {
        if (listener != null) {
            listener.onProgress(position);
        }
    }

    private void initPaints() {
        cellPaint = new Paint();
        cellPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        cellPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.cell_stroke_width));
        // One CornerPathEffect rounds the corners of both paints.
        float radius = getContext().getResources().getDimension(R.dimen.cell_radius);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(radius);
        cellPaint.setPathEffect(cornerPathEffect);
        strokePaint.setPathEffect(cornerPathEffect);

        // Capped later in onDraw to half the gap between cells.
        cellShadow = getContext().getResources().getDimension(R.dimen.cell_shadow_without_stroke);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.RED);
        // onDraw overwrites this size with half the cell size on every pass.
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_big));
        Typeface typeface = androidx.core.content.res.ResourcesCompat.getFont(App.getAppContext(), R.font.carlito_bold);
        textPaint.setTypeface(typeface);
        textPaint.setAntiAlias(true);

        // The view starts neither previewing nor interactive, so nothing is drawn until
        // showSuccessCells or enableCells.
        interactive = false;
        previewing = false;
    }

    /**
     * A wrong tap is reported through onFinished, which ends the round.
     */
    private void notifyWrongClick() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void setCellTypes(int cellTypes) {
    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        this.listener = listener;
        invalidate();
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawablesToUse) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIdsToUse) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showSuccessCells() {
        // Makes onDraw paint the grid; hideHint clears the flag again.
        previewing = true;
        invalidate();
    }

    @Override
    public int pickSuccessCell() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getSuccessCells() {
        // Exactly one target cell per grid.
        return 1;
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        // Reads 1 only after the target has been tapped.
        return state == CORRECT_STATE ? 1 : 0;
    }

    @Override
    public void setSuccessBackground(int resId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void hideHint() {
        previewing = false;
        invalidate();
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void enableSuccessCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showCells() {
    }

    @Override
    public void enableCells() {
        // Enables tap handling and drawing. disableCells hides the grid again unless a tap has
        // already set CORRECT or WRONG.
        interactive = true;
        invalidate();
    }

    @Override
    public void disableCells() {
        interactive = false;
        invalidate();
    }

    @Override
    public void hideCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showHint() {

    }

    @Override
    public void stopAnimations() {

    }

    @Override
    public void buildGrid() {

    }

    /**
     * Resets state to CELLS_RECEIVED so that a new round accepts a tap. It does not invalidate, so
     * the caller must trigger a redraw, for example through enableCells.
     */
    public void setupGrid(int rows, int columns, int selectedRow, int selectedColumn, String selectedLabel, String defaultLabel, boolean rotate) {
        this.rows = rows;
        this.columns = columns;
        this.selectedRow = selectedRow;
        this.selectedColumn = selectedColumn;
        this.selectedLabel = selectedLabel;
        this.defaultLabel = defaultLabel;
        rotated = rotate;
        state = CELLS_RECEIVED_STATE;
        // Colors are drawn with replacement, so several cells can share a color, including the
        // target.
        int[] textColors = getContext().getResources().getIntArray(R.array.game20_colors);
        colors = new int[rows][columns];
        rotations = new int[rows][columns];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                colors[i][j] = textColors[RandomHelper.nextIntBelow(textColors.length)];
                if (rotate) {
                    // Gives 0, 90, 180 or 270 degrees. When rotate is false, the freshly allocated
                    // array keeps every rotation at 0.
                    rotations[i][j] = (int) (RandomHelper.nextIntBelow(4) * 90);
                }

            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the round is open but neither previewing nor interactive, the grid stays blank.
        if (previewing || interactive ||
                state == CORRECT_STATE || state == WRONG_STATE) {
            //Calculating optimal cell size
            float availableWidth = getWidth();
            float availableHeight = getHeight();

            float cellMargin = 0.15f;

            // Rows are laid out along x and columns along y. Width 1000 with 4 rows gives 1000 /
            // (4 + 5 × 0.15) = 210.5.
            float cellSizeByWidth = availableWidth / (rows + (rows + 1) * cellMargin);
            float cellSizeByHeight = availableHeight / (columns + (columns + 1) * cellMargin);

            // The smaller size keeps the whole grid inside the view on both axes.
            float cellSize = Math.min(cellSizeByWidth, cellSizeByHeight);

            textPaint.setTextSize(cellSize / 2);

            // Centers the grid. With height 1200, 4 columns and cellSize 210.5, the grid spans
            // 1000, so bottomMargin is 100; on the limiting axis the margin is 0.
            float bottomMargin = (getHeight() - (cellSize * columns + cellMargin * cellSize * (columns + 1))) / 2.0f;
            float leftMargin = (getWidth() - (cellSize * rows + cellMargin * cellSize * (rows + 1))) / 2.0f;

            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    // The gap is 0.15 × 210.5 = 31.6, so with leftMargin 0, cell i = 1 starts at
                    // 31.6 + 242.1 = 273.7.
                    float cellX = leftMargin + cellMargin * cellSize + (cellSize + cellMargin * cellSize) * i;
                    float cellY = bottomMargin + cellMargin * cellSize + (cellSize + cellMargin * cellSize) * j;
                    float cellWidth = cellSize;
                    float cellHeight = cellSize;

                    // The shadow is kept no larger than half the gap between cells.
                    float cellShadowCalculated = Math.min(cellShadow, cellMargin * cellSize / 2.0f);

                    String text;
                    // The target differs from other cells only by its label until a wrong tap. It
                    // then switches to the selected bitmap with white text.
                    if (selectedRow == i && selectedColumn == j) {
                        text = selectedLabel;
                        if (state == WRONG_STATE) {
                            currentBitmap = selectedBitmap;
                            textPaint.setColor(Color.WHITE);
                        } else {
                            currentBitmap = cellBitmap;
                            textPaint.setColor(colors[i][j]);

                        }
                    } else {
                        text = defaultLabel;
                        currentBitmap = cellBitmap;
                        textPaint.setColor(colors[i][j]);
                    }

                    drawCell(canvas, cellX, cellY, cellX + cellWidth, cellY + cellHeight, text, cellShadowCalculated, rotations[i][j]);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reacts only to a first-finger ACTION_DOWN while enabled and undecided. Returning true
        // consumes that down even if it misses every cell.
        if (interactive && event.getAction() == MotionEvent.ACTION_DOWN && state == CELLS_RECEIVED_STATE) {
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    //Calculating optimal cell size
                    float availableWidth = getWidth();
                    float availableHeight = getHeight();

                    float cellMargin = 0.15f;

                    float cellSizeByWidth = availableWidth / (rows + (rows + 1) * cellMargin);
                    float cellSizeByHeight = availableHeight / (columns + (columns + 1) * cellMargin);

                    float cellSize = Math.min(cellSizeByWidth, cellSizeByHeight);

                    float cellMarginCalculated = cellMargin * cellSize;

                    float bottomMargin = (getHeight() - (cellSize * columns + cellMarginCalculated * (columns + 1))) / 2.0f;
                    float leftMargin = (getWidth() - (cellSize * rows + cellMarginCalculated * (rows + 1))) / 2.0f;

                    float cellX = leftMargin + cellMarginCalculated + (cellSize + cellMarginCalculated) * i;
                    float cellY = bottomMargin + cellMarginCalculated + (cellSize + cellMarginCalculated) * j;
                    float cellWidth = cellSize;
                    float cellHeight = cellSize;

                    //check if event is in cell
                    if (event.getX() > cellX && event.getX() < cellX + cellWidth &&
                            event.getY() > cellY && event.getY() < cellY + cellHeight) {
                        if (selectedRow == i && selectedColumn == j) {
                            // Leaving CELLS_RECEIVED makes later taps be ignored until setupGrid
                            // runs again.
                            state = CORRECT_STATE;
                            notifyCellClicked(i);
                        } else {
                            state = WRONG_STATE;
                            notifyWrongClick();
                        }
                        invalidate();
                    }
                }
            }
            return true;
        }
        return false;
    }
}
