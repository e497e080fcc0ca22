/*
 * Shows a shuffled grid of numbered tiles that the player must tap in ascending tile index order,
 * and reports success or a mistake to a GameListener. setElements supplies the tiles, randomly
 * places each one on a 5 by 7 board and puts the view into the shown state. enableCells and
 * showSuccessCells turn drawing on, and onTouchEvent advances the expected index on each correct
 * tap. onDraw and onTouchEvent compute the same layout independently, so a tap always lands on the
 * cell that was drawn there. Many GameGrid operations are empty here or throw
 * UnsupportedOperationException.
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
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.game.Tile;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumberGridView extends View implements GameGrid {
    /**
     * Game phases: waiting before setElements, shown while taps are accepted, and finished or
     * failed once the sequence ends.
     */
    private static final int STATE_WAITING = 0;
    private static final int STATE_SHOWN = 1;
    private static final int STATE_FINISHED = 2;
    private static final int STATE_FAILED = 3;

    private int state = STATE_WAITING;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    /**
     * Set by enableCells and cleared by disableCells; taps are accepted only while it is true and
     * the state is shown.
     */
    private boolean previewActive;
    private boolean hintActive;
    private List<Tile> cells;
    /**
     * Board column and row for the tile at the same list index; setElements fills it from the 5 by
     * 7 board.
     */
    private List<Pair<Integer, Integer>> cellPositions;
    private GameListener listener;
    /**
     * Index of the tile that must be tapped next; tiles below it are hidden because they were
     * already tapped.
     */
    private int nextExpectedValue;
    /**
     * Drawn in place of every wrongly ordered tile after a mistake.
     */
    private Bitmap blankBitmap = BitmapFactory.decodeResource(this.getResources(), 2131231958);
    /**
     * Optional per-position scale factor; a scaled tile stays drawn even after it has been tapped.
     */
    private Map<Integer, Float> cellScales = new HashMap<>();

    public NumberGridView(Context context) {
        super(context);
        initPaints();
    }

    private void drawCell(Canvas canvas, Tile cell, float left, float top, float right, float bottom) {
        // The bitmap is inset by 15% of the side on every edge, so a 100 pixel cell shows a 70
        // pixel image centred in it.
        float stroke = (right - left) / 2 * 0.3f;
        canvas.drawBitmap(cell.bitmap, null, new RectF(left + stroke, top + stroke, right - stroke, bottom - stroke), null);

        Rect bounds = new Rect();
        String text = String.valueOf(cell.column);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // The label is the tile's column value, centred horizontally; adding 52% of the text
        // height to the middle y sets the baseline so the glyphs sit roughly centred vertically.
        canvas.drawText(String.valueOf(cell.column), (left + right) / 2f, (top + bottom) / 2f + bounds.height() * 0.52f, textPaint);
    }

    private void notifyCellClicked(int cell) {
        if (listener != null) {
            // Called only when the last tile is tapped correctly, with the list index of that
            // tile.
            listener.onProgress(cell);
        }
    }

    private void paintCell(Canvas canvas, Tile cell, float left, float top, float right, float bottom) {
        drawCell(canvas, cell, left, top, right, bottom);
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setAntiAlias(true);

        // The same corner effect is shared by both paints, so filled and stroked shapes get equal
        // rounded corners.
        float radiusPixels = getContext().getResources().getDimension(R.dimen.cell_radius);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(radiusPixels);
        fillPaint.setPathEffect(cornerPathEffect);
        strokePaint.setPathEffect(cornerPathEffect);

        getContext().getResources().getDimension(R.dimen.cell_shadow_without_stroke);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        // This size only applies until the first draw, which resets it to a quarter of the cell
        // size.
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_sort_the_digits));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.carlito_bold));
        textPaint.setAntiAlias(true);

        previewActive = false;
        hintActive = false;
    }

    private void notifyMistake() {
        if (listener != null) {
            // A wrong tap is reported through onFinished rather than onProgress.
            listener.onFinished();
        }
    }


    @Override
    public void showSuccessCells() {
        hintActive = true;
        invalidate();
    }

    @Override
    public void setSuccessBackground(int resId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showCells() {
        // do nothing
    }

    @Override
    public void enableCells() {
        previewActive = true;
        invalidate();
    }

    @Override
    public void showHint() {
        // do nothing
    }

    @Override
    public int pickSuccessCell() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void buildGrid() {
        // do nothing
    }

    @Override
    public void hideCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        // Progress is all or nothing: one of the single success unit reported by getSuccessCells,
        // once every tile has been tapped in order.
        return state == STATE_FINISHED ? 1 : 0;
    }

    @Override
    public int getSuccessCells() {
        return 1;
    }

    @Override
    public void hideHint() {
        hintActive = false;
        invalidate();
    }

    @Override
    public void disableCells() {
        previewActive = false;
        invalidate();
    }

    @Override
    public void enableSuccessCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stopAnimations() {
        // do nothing
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until a hint or the preview is on, except that the finished and failed
        // boards stay visible.
        if (!hintActive && !previewActive && state != STATE_FINISHED && state != STATE_FAILED) {
            return;
        }

        // The grid is 5 cells wide and 7 cells high, with a 1% border between cells
        float cellSize = Math.min(getWidth() / 5.06f, getHeight() / 7.08f);
        textPaint.setTextSize(cellSize / 4f);
        float xBorder = cellSize * 0.01f;
        float yBorder = cellSize * 0.01f;
        float topLeftX = (getWidth() - ((cellSize * 5) + (xBorder * 6))) / 2f;
        float topLeftY = (getHeight() - ((cellSize * 7) + (yBorder * 8))) / 2f;

        float x;
        float y;

        Tile tile;
        Pair<Integer, Integer> pair;

        Bitmap cellDrawable = blankBitmap;

        for (int i = 0; i < cells.size(); i++) {
            pair = cellPositions.get(i);
            tile = cells.get(i);

            // Already tapped tiles are skipped unless they have a scale entry.
            if (tile.index >= nextExpectedValue || cellScales.containsKey(i)) {
                x = topLeftX + xBorder + pair.first * (cellSize + xBorder);
                y = topLeftY + yBorder + pair.second * (cellSize + yBorder);

                if (cellScales.containsKey(i)) {
                    // Shifting back by half the extra size scales the tile about its own centre; a
                    // scale of 1.2 on a 100 pixel cell moves the corner up and left by 10 pixels
                    // and draws 120 pixels.
                    x -= ((cellScales.get(i) - 1f) * cellSize / 2);
                    y -= ((cellScales.get(i) - 1f) * cellSize / 2);

                    float x1 = x + cellScales.get(i) * cellSize;
                    float y1 = y + cellScales.get(i) * cellSize;

                    // After a mistake only the tile that should have been tapped keeps its label;
                    // every other drawn tile shows the blank bitmap.
                    if (state == STATE_FAILED && nextExpectedValue != tile.index) {
                        float stroke = (x1 - x) / 2 * 0.3f;
                        canvas.drawBitmap(cellDrawable, null, new RectF(x + stroke, y + stroke, x1 - stroke, y1 - stroke), null);
                    } else {
                        paintCell(canvas, tile, x, y, x1, y1);
                    }
                } else {
                    float x1 = x + cellSize;
                    float y1 = y + cellSize;

                    if (state == STATE_FAILED && nextExpectedValue != tile.index) {
                        float stroke = (x1 - x) / 2 * 0.3f;
                        canvas.drawBitmap(cellDrawable, null, new RectF(x + stroke, y + stroke, x1 - stroke, y1 - stroke), null);
                    } else {
                        paintCell(canvas, tile, x, y, x1, y1);
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first finger down counts, and only while the preview is on and the round is
        // still in progress.
        if (!previewActive || event.getAction() != MotionEvent.ACTION_DOWN || state != STATE_SHOWN) {
            return false;
        }

        for (int i = 0; i < cells.size(); i++) {
            // Layout is recomputed exactly as in onDraw so the hit areas match the drawn cells;
            // scale entries are not applied here.
            float cellSize = Math.min(getWidth() / 5.06f, getHeight() / 7.08f);
            float xBorder = cellSize * 0.01f;
            float yBorder = cellSize * 0.01f;
            float topLeftX = (getWidth() - ((cellSize * 5) + (xBorder * 6))) / 2f;
            float topLeftY = (getHeight() - ((cellSize * 7) + (yBorder * 8))) / 2f;

            Pair<Integer, Integer> pair = cellPositions.get(i);
            Tile tile = cells.get(i);

            float x = topLeftX + xBorder + pair.first * (cellSize + xBorder);
            float y = topLeftY + yBorder + pair.second * (cellSize + yBorder);
            // Strict comparisons mean a tap in the gap between cells, or exactly on an edge, hits
            // no tile.
            if (event.getX() > x && event.getX() < x + cellSize && event.getY() > y && event.getY() < y + cellSize) {
                if (tile.index == nextExpectedValue) {
                    nextExpectedValue++;

                    // Reaching the tile count means every index from zero upward was tapped in
                    // order.
                    if (nextExpectedValue >= cells.size()) {
                        state = STATE_FINISHED;
                        notifyCellClicked(i);
                    }
                } else {
                    state = STATE_FAILED;
                    notifyMistake();
                }
                invalidate();
            }
        }

        // The event is consumed whenever taps are being accepted, even when it misses every tile.
        return true;
    }

    @Override
    public void setCellTypes(int types) {
        // do nothing
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        throw new UnsupportedOperationException();
    }

    /**
     * Must be called before drawing or touch handling is enabled, since both read the tile and
     * position lists.
     */
    public void setElements(List<Tile> cells) {
        this.cells = cells;

        List<Pair<Integer, Integer>> positions = new ArrayList<>();
        // 35 board positions are generated column by column; with shuffling, the tile at list
        // index i gets a random distinct position, so at most 35 tiles can be placed.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 7; j++) {
                positions.add(new Pair<>(i, j));
            }
        }
        RandomHelper.shuffleList(positions);
        this.cellPositions = positions;

        // Each new set of tiles restarts the sequence at index zero and begins accepting taps.
        nextExpectedValue = 0;
        state = STATE_SHOWN;
    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        this.listener = listener;
        // Redraws so the view reflects the current state as soon as a listener is attached.
        invalidate();
    }


    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        throw new UnsupportedOperationException();
    }

}
