/*
 * Draws a grid of rounded, shadowed cells on a Canvas in which one cell, at a configured column
 * and row, is the answer, and turns the first tap inside a cell into a pass or a fail. setupGrid
 * must run before the view is drawn or touched, because it sizes the per-cell color and rotation
 * arrays that onDraw reads. The state field and the interactive and revealed flags are shared by
 * the GameGrid calls, onDraw and onTouchEvent, and each change calls invalidate so onDraw
 * repaints. onDraw and onTouchEvent compute the layout from the current width and height with the
 * same formula, so a tap maps to the cell that was drawn there.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.util.RandomHelper;
import com.jalsario.brain.puzzles.util.ShadowRenderer;

import java.util.List;

public class CanvasGridView extends View implements GameGrid {

    /**
     * onTouchEvent only acts while the state is ANSWERING, so one tap inside a cell moves it to
     * SUCCESS or FAIL, and it stays there until setupGrid resets it.
     */
    private static final int STATE_WAITING = 0;
    private static final int STATE_ANSWERING = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_FAIL = 3;

    private int columnCount;
    private int rowCount;

    private float shadowWidth;

    /**
     * These are compared directly against the column and row loop indices in both onDraw and
     * onTouchEvent.
     */
    private int selectedColumn;
    private int selectedRow;

    private Bitmap selectedBitmap;
    private Bitmap blankBitmap;

    private boolean showRotation;

    private GameListener gridEventsListener;

    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    /**
     * interactive gates touch handling and drawing, while revealed only gates drawing; either one,
     * or a finished state, makes onDraw paint the grid.
     */
    private boolean interactive;
    private boolean revealed;

    private int state = STATE_WAITING;

    /**
     * Both arrays are indexed [column][row] and created by setupGrid; rotations stays all zero
     * when showRotation is off.
     */
    private int[][] colors;
    private int[][] rotations;

    /**
     * Paints, dimensions and the font are loaded here, so those resources must resolve when the
     * view is constructed.
     */
    public CanvasGridView(Context context) {
        super(context);
        initPaints();
    }

    private void drawCell(
            Canvas canvas,
            float left, float top, float right, float bottom,
            Bitmap image,
            float shadowWidth, int rotation) {

        float xpos = (left + right) / 2;
        float ypos = (top + bottom) / 2;
        // The cell rotates about its own centre, so it stays in its slot; save and restore keep
        // one cell's rotation from affecting the next cell.
        if (showRotation) {
            canvas.save();
            canvas.rotate(rotation, xpos, ypos);
        }
        RectF cellRect = new RectF(left, top, right, bottom);
        // The stroke rectangle is drawn first and extends shadowWidth below the cell, so the fill
        // drawn over it leaves only a bottom band in the stroke color, which acts as a shadow.
        // Swapping the two draws would hide the fill.
        canvas.drawRect(left, top, right, bottom + shadowWidth, strokePaint);
        canvas.drawRect(cellRect, fillPaint);
        // A null source rectangle draws the whole bitmap, scaled into the cell bounds.
        canvas.drawBitmap(image, null, cellRect, null);
        if (showRotation) {
            canvas.restore();
        }
    }


    private void notifyCellClicked(int index) {
        if (gridEventsListener != null) {
            gridEventsListener.onProgress(index);
        }
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(getResources()
                .getDimension(R.dimen.cell_stroke_width));


        // Both paints share one CornerPathEffect with this radius, which rounds the rectangle
        // corners.
        float radius = getContext().getResources().getDimension(R.dimen.cell_radius);

        CornerPathEffect pathEffect = new CornerPathEffect(radius);

        fillPaint.setPathEffect(pathEffect);
        strokePaint.setPathEffect(pathEffect);

        // This is the largest shadow; onDraw caps it per cell at half the cell spacing.
        shadowWidth = getContext().getResources()
                .getDimension(R.dimen.cell_shadow_without_stroke);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_big));
        Typeface carlito = ResourcesCompat.getFont(App.getContext(), R.font.carlito_bold);
        textPaint.setTypeface(carlito);
        textPaint.setAntiAlias(true);

        interactive = false;
        revealed = false;
    }

    private void notifyGridFinished() {
        if (gridEventsListener != null) {
            gridEventsListener.onFinished();
        }
    }

    @Override
    public void showSuccessCells() {
        // Only makes onDraw paint; it changes neither the state nor the colors, so the answer cell
        // looks like the others unless the state is FAIL.
        revealed = true;
        invalidate();
    }

    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
        invalidate();
    }

    public void setupGrid(int columnCount, int rowCount,
                          int selectedColumn, int selectedRow,
                          Bitmap selectedBitmap, Bitmap blankBitmap,
                          boolean showRotation) {

        this.columnCount = columnCount;
        this.rowCount = rowCount;

        this.selectedColumn = selectedColumn;
        this.selectedRow = selectedRow;

        this.selectedBitmap = selectedBitmap;
        this.blankBitmap = blankBitmap;

        this.showRotation = showRotation;

        // Setting ANSWERING here lets the same view be set up again for a new round; colors and
        // rotations are also rolled again.
        state = STATE_ANSWERING;

        final int[] color = getContext().getResources().getIntArray(R.array.game20_colors);

        colors = new int[columnCount][rowCount];
        rotations = new int[columnCount][rowCount];

        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                colors[i][j] = color[RandomHelper.nextIntBelow(color.length)];
                if (showRotation) {
                    // Each rotation is a multiple of 90 degrees, so a rotated square cell still
                    // fills its square slot.
                    rotations[i][j] = 90 * RandomHelper.nextIntBelow(4);
                }
            }
        }
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showCells() {
    }

    @Override
    public void enableCells() {
        interactive = true;
        invalidate();
    }

    @Override
    public void showHint() {
    }

    @Override
    public int pickSuccessCell() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stopAnimations() {
    }

    @Override
    public void enableSuccessCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        // This reports 1 only after the correct tap, which matches getSuccessCells returning 1 for
        // a complete round.
        return state == STATE_SUCCESS ? 1 : 0;
    }

    @Override
    public int getSuccessCells() {
        return 1;
    }

    @Override
    public void hideHint() {
        revealed = false;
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
    public void buildGrid() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // While WAITING, or ANSWERING before enableCells or showSuccessCells, nothing is drawn and
        // the view stays blank.
        if (!revealed && !interactive && state != STATE_SUCCESS && state != STATE_FAIL) {
            return;
        }

        final float cellSpacingPercent = 0.15f;
        // Each axis fits n cells plus n+1 gaps of 15% of a cell, and the smaller axis decides.
        // Example: 1000 by 1000 pixels with 4 columns and 4 rows gives 1000 / (4 + 5 * 0.15) =
        // 210.5.
        final float cellSize = Math.min(getWidth() / (columnCount + (columnCount + 1) * cellSpacingPercent),
                getHeight() / (rowCount + (rowCount + 1) * cellSpacingPercent));

        // Text size follows the cell size, which is 105.3 in the 210.5 example.
        textPaint.setTextSize(cellSize / 2f);

        final float cellSpacing = cellSize * cellSpacingPercent;

        // Set top, left, right, down paddings the same
        // We are looking for symmetric view here
        float gridHeight = cellSize * rowCount + cellSpacing * (rowCount + 1);
        // Leftover space is split evenly on both sides. In the 4 by 4 example, 4 * 210.5 + 5 *
        // 31.6 = 1000, so both offsets are 0.
        final float yOffset = (getHeight() - gridHeight) / 2;
        float gridWidth = cellSize * columnCount + cellSpacing * (columnCount + 1);
        final float xOffset = (getWidth() - gridWidth) / 2;

        for (int column = 0; column < columnCount; ++column) {
            for (int row = 0; row < rowCount; ++row) {

                float left = xOffset + cellSpacing + (cellSize + cellSpacing) * column;
                float top = yOffset + cellSpacing + (cellSize + cellSpacing) * row;
                float right = left + cellSize;
                float bottom = top + cellSize;
                // Capping at half the gap keeps a shadow from reaching the next row's cell. With a
                // 31.6 spacing the cap is 15.8.
                float paddedShadowWidth = Math.min(shadowWidth, cellSpacing / 2);

                Bitmap image;

                if (selectedColumn == column && selectedRow == row) {
                    image = selectedBitmap;
                    // After a wrong tap, the answer cell is filled with grid_correct and a darker
                    // stroke. On SUCCESS it is drawn the same as every other cell.
                    if (state == STATE_FAIL) {
                        int color = ContextCompat.getColor(getContext(), R.color.grid_correct);
                        fillPaint.setColor(color);
                        strokePaint.setColor(ShadowRenderer.darkenColor(color));
                        textPaint.setColor(Color.WHITE);
                    } else {
                        fillPaint.setColor(Color.WHITE);
                        strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.grid_stroke));
                        textPaint.setColor(colors[column][row]);

                    }

                } else {
                    image = blankBitmap;
                    fillPaint.setColor(Color.WHITE);
                    strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.grid_stroke));
                    textPaint.setColor(colors[column][row]);
                }

                drawCell(canvas, left, top, right, bottom, image,
                        paddedShadowWidth, rotations[column][row]);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!interactive) {
            return false;
        }

        // Only ACTION_DOWN during ANSWERING is handled. It is consumed even when it lands in a gap
        // between cells.
        if (event.getAction() == MotionEvent.ACTION_DOWN && state == STATE_ANSWERING) {
            for (int column = 0; column < columnCount; ++column) {
                for (int row = 0; row < rowCount; ++row) {
                    final float cellSpacingPercent = 0.15f;
                    final float cellSize = Math.min(getWidth() / (columnCount + (columnCount + 1) * cellSpacingPercent),
                            getHeight() / (rowCount + (rowCount + 1) * cellSpacingPercent));

                    final float cellSpacing = cellSize * cellSpacingPercent;

                    // Set top, left, right, down paddings the same
                    // We are looking for symmetric view here
                    float gridHeight = cellSize * rowCount + cellSpacing * (rowCount + 1);
                    final float yOffset = (getHeight() - gridHeight) / 2;
                    float gridWidth = cellSize * columnCount + cellSpacing * (columnCount + 1);
                    final float xOffset = (getWidth() - gridWidth) / 2;

                    float left = xOffset + cellSpacing + (cellSize + cellSpacing) * column;
                    float top = yOffset + cellSpacing + (cellSize + cellSpacing) * row;

                    // The comparisons are strict, so a point exactly on a cell edge, or in the
                    // spacing, matches no cell.
                    if (event.getX() > left && event.getX() < left + cellSize &&
                            event.getY() > top && event.getY() < top + cellSize
                            ) {
                        if (selectedColumn == column && selectedRow == row) {
                            state = STATE_SUCCESS;
                            // The listener receives the column number, not a flat cell index.
                            notifyCellClicked(column);
                        } else {
                            state = STATE_FAIL;
                            // A wrong cell ends the round at once through onFinished, and the FAIL
                            // state makes the next draw mark the answer cell.
                            notifyGridFinished();
                        }
                        invalidate();
                    }
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public void setSuccessBackground(int id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCellTypes(int type) {
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIdsToUse) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawablesToUse) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        throw new UnsupportedOperationException();
    }
}
