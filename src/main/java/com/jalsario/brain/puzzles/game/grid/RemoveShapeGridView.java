/*
 * Draws a set of colored shapes on a shuffled 6-column by 8-row grid and turns taps into game
 * results. setElements must run first: it places each element on a random cell and makes the view
 * active. enableCells/disableCells and showSuccessCells/hideHint only decide whether onDraw paints
 * and whether onTouchEvent reacts. A tap on the element flagged as win removes it, flags one of
 * the remaining elements and reports both to the element listener; tapping the last one ends in
 * the correct state with onProgress. Any other tap ends in the wrong state with onFinished. onDraw
 * and onTouchEvent repeat the same layout arithmetic, so a change to one must be mirrored in the
 * other.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.RemoveShapeGameActivity;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoveShapeGridView extends View implements GameGrid {
    /**
     * One of the four STATE_ constants; taps are handled only while it is STATE_ACTIVE, and the
     * two result states stay until the next setElements call.
     */
    private int state = STATE_IDLE;
    private boolean inputEnabled;
    /**
     * Only lets onDraw paint while input is disabled; it draws no extra marking of its own.
     */
    private boolean hintVisible;
    private GameListener gridListener;
    /**
     * Elements still on the board; index k of this list pairs with positions.get(k) and must stay
     * aligned with it.
     */
    private List<ScorePair> elements;
    private Map<Pair<Integer, Integer>, ScorePair> cellsByPosition;
    /**
     * All 48 grid cells as (column, row) pairs in shuffled order; only the first elements.size()
     * entries are occupied.
     */
    private List<Pair<Integer, Integer>> positions;
    private Paint paint;
    /**
     * The exact Pair object taken from positions on a wrong tap, compared by reference in onDraw.
     */
    private Pair<Integer, Integer> selectedPosition;
    private RemoveShapeGameActivity.OnElementSelectedListener elementListener;
    private Bitmap correctBitmap;
    private Bitmap wrongBitmap;
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_CORRECT_CELL_SELECTED = 2;
    private static final int STATE_WRONG_CELL_SELECTED = 3;

    public RemoveShapeGridView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        inputEnabled = false;
        hintVisible = false;
        cellsByPosition = new HashMap<>();
        // Both marker bitmaps are decoded once here and reused on every draw.
        wrongBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wrong);
        correctBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.correct);
    }

    @Override
    public int pickSuccessCell() {
        throw new UnsupportedOperationException();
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
    public void hideCells() {
        throw new UnsupportedOperationException();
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
    public void showSuccessCells() {
        hintVisible = true;
        invalidate();
    }

    @Override
    public void hideHint() {
        hintVisible = false;
        invalidate();
    }

    /**
     * Reports 1 only after the last remaining target has been tapped, matching the single success
     * that getSuccessCells asks for.
     */
    @Override
    public int getCurrentSuccessCellsClicked() {
        if (state == STATE_CORRECT_CELL_SELECTED) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getSuccessCells() {
        return 1;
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

    /**
     * The count is ignored; each shape comes from its element's y value instead.
     */
    @Override
    public void setCellTypes(int cellTypes) {
    }

    @Override
    public void setSuccessBackground(int resId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showCells() {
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

    @Override
    public void setGridEventsListener(GameListener listener) {
        gridListener = listener;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is painted until input, the hint or a result state asks for it, which also keeps
        // the null element list from being read before setElements.
        if (!hintVisible && !inputEnabled && state != STATE_WRONG_CELL_SELECTED && state != STATE_CORRECT_CELL_SELECTED) {
            return;
        }

        // Each divisor is the cell count plus 1% spacing per gap line, so 6.07 = 6 + 7 × 0.01. For
        // a 607×809 view, cellSize is 100 and spacing 1, giving 6×100 + 7×1 = 607 wide with no
        // leftover.
        float cellSize = Math.min(
                getWidth() / 6.07f,
                getHeight() / 8.09f
        );
        float spacing = cellSize * 0.01f;
        int rows = 8;
        int columns = 6;
        // Centers the grid on the axis with slack; in the 607×809 example, both offsets are 0.
        float offsetY = (getHeight() - (rows * cellSize + (rows + 1) * spacing)) / 2f;
        float offsetX = (getWidth() - (columns * cellSize + (columns + 1) * spacing)) / 2f;
        for (int i = 0; i < elements.size(); i++) {
            Pair<Integer, Integer> position = positions.get(i);
            ScorePair element = cellsByPosition.get(position);
            // first is the column (x) and second the row (y), so the pair (2, 3) starts at offsetX
            // + 1 + 2 × 101 and offsetY + 1 + 3 × 101.
            float left = offsetX + spacing + position.first * (cellSize + spacing);
            float top = offsetY + spacing + position.second * (cellSize + spacing);
            drawElement(canvas, element, left, top, left + cellSize, top + cellSize);
            // Reference equality works because selectedPosition was taken from the same positions
            // list.
            if (state == STATE_WRONG_CELL_SELECTED && selectedPosition == position) {
                drawBitmap(canvas, wrongBitmap, left, top, left + cellSize, top + cellSize);
            }
        }
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top, float right, float bottom) {
        // Insets the bitmap by 30% of half the cell on each side; a 100-pixel cell gives an offset
        // of 15 and a 70×70 bitmap.
        float offset = (right - left) / 2 * 0.3f;
        RectF position = new RectF(left + offset, top + offset, right - offset, bottom - offset);
        canvas.drawBitmap(bitmap, null, position, null);
    }

    private void drawElement(Canvas canvas, ScorePair element, float left, float top, float right, float bottom) {
        float centerX = (left + right) / 2;
        float centerY = (top + bottom) / 2;
        float radius = (right - left) / 2;
        // The element's x value is used directly as the ARGB fill color and y as the shape code;
        // codes outside 0 to 6 draw nothing.
        paint.setColor(element.getX());
        switch (element.getY()) {
            case 0: // pentagon
                Path star = new Path();
                // Five vertices 72° apart, starting at -18°; with y growing downward, the 270°
                // vertex is the top point.
                star.moveTo(centerX + (float) (radius * Math.cos(Math.toRadians(-18))), centerY + (float) (radius * Math.sin(Math.toRadians(-18))));
                star.lineTo(centerX + (float) (radius * Math.cos(Math.toRadians(54))), centerY + (float) (radius * Math.sin(Math.toRadians(54))));
                star.lineTo(centerX + (float) (radius * Math.cos(Math.toRadians(126))), centerY + (float) (radius * Math.sin(Math.toRadians(126))));
                star.lineTo(centerX + (float) (radius * Math.cos(Math.toRadians(198))), centerY + (float) (radius * Math.sin(Math.toRadians(198))));
                star.lineTo(centerX + (float) (radius * Math.cos(Math.toRadians(270))), centerY + (float) (radius * Math.sin(Math.toRadians(270))));
                star.lineTo(centerX + (float) (radius * Math.cos(Math.toRadians(-18))), centerY + (float) (radius * Math.sin(Math.toRadians(-18))));
                star.close();
                canvas.drawPath(star, paint);
                break;
            case 1: // rhombus
                Path rhombus = new Path();
                // Diamond whose corners touch the midpoints of the four cell edges.
                rhombus.moveTo(left, top + radius);
                rhombus.lineTo(left + radius, top);
                rhombus.lineTo(right, top + radius);
                rhombus.lineTo(left + radius, bottom);
                rhombus.lineTo(left, top + radius);
                rhombus.close();
                canvas.drawPath(rhombus, paint);
                break;
            case 2: // hexagon
                Path hexagon = new Path();
                // Six vertices 60° apart, starting at 0°, so the points face left and right.
                hexagon.moveTo(centerX + (float) (radius * Math.cos(Math.toRadians(0))), centerY + (float) (radius * Math.sin(Math.toRadians(0))));
                hexagon.lineTo(centerX + (float) (radius * Math.cos(Math.toRadians(60))), centerY + (float) (radius * Math.sin(Math.toRadians(60))));
                hexagon.lineTo(centerX + (float) (radius * Math.cos(Math.toRadians(120))), centerY + (float) (radius * Math.sin(Math.toRadians(120))));
                hexagon.lineTo(centerX + (float) (radius * Math.cos(Math.toRadians(180))), centerY + (float) (radius * Math.sin(Math.toRadians(180))));
                hexagon.lineTo(centerX + (float) (radius * Math.cos(Math.toRadians(240))), centerY + (float) (radius * Math.sin(Math.toRadians(240))));
                hexagon.lineTo(centerX + (float) (radius * Math.cos(Math.toRadians(300))), centerY + (float) (radius * Math.sin(Math.toRadians(300))));
                hexagon.lineTo(centerX + (float) (radius * Math.cos(Math.toRadians(0))), centerY + (float) (radius * Math.sin(Math.toRadians(0))));
                hexagon.close();
                canvas.drawPath(hexagon, paint);
                break;
            case 3: // square
                // A half-side of radius/√2 puts the corners on the circle of the given radius; a
                // radius of 50 gives about 35.36.
                float squareDiag = (float) Math.sqrt(radius * radius / 2);
                Path square = new Path();
                square.moveTo(centerX - squareDiag, centerY - squareDiag);
                square.lineTo(centerX + squareDiag, centerY - squareDiag);
                square.lineTo(centerX + squareDiag, centerY + squareDiag);
                square.lineTo(centerX - squareDiag, centerY + squareDiag);
                square.lineTo(centerX - squareDiag, centerY - squareDiag);
                square.close();
                canvas.drawPath(square, paint);
                break;
            case 4: // triangle
                Path triangle = new Path();
                // Equilateral triangle with its apex straight up at -90° and base corners at 30°
                // and 150°.
                triangle.moveTo(centerX + (float) (radius * Math.cos(Math.toRadians(-90))), centerY + (float) (radius * Math.sin(Math.toRadians(-90))));
                triangle.lineTo(centerX + (float) (radius * Math.cos(Math.toRadians(30))), centerY + (float) (radius * Math.sin(Math.toRadians(30))));
                triangle.lineTo(centerX + (float) (radius * Math.cos(Math.toRadians(150))), centerY + (float) (radius * Math.sin(Math.toRadians(150))));
                triangle.lineTo(centerX + (float) (radius * Math.cos(Math.toRadians(-90))), centerY + (float) (radius * Math.sin(Math.toRadians(-90))));
                triangle.close();
                canvas.drawPath(triangle, paint);
                break;
            case 5: // circle
                // The circle is inset by 10% of the radius so it reads smaller than the cell.
                float offset = radius * 0.1f;
                RectF position = new RectF(left + offset, top + offset, right - offset, bottom - offset);
                canvas.drawOval(position, paint);
                break;
            case 6: // rhombus with square
                // The square corners (about 35.36, 35.36 for radius 50) reach beyond the diamond
                // edge |dx|+|dy| = 50, so the two paths filled in one color merge into an
                // eight-pointed star.
                float star6Diag = (float) Math.sqrt(radius * radius / 2);
                Path rombus6 = new Path();
                rombus6.moveTo(left, top + radius);
                rombus6.lineTo(left + radius, top);
                rombus6.lineTo(right, top + radius);
                rombus6.lineTo(left + radius, bottom);
                rombus6.lineTo(left, top + radius);
                rombus6.close();
                Path square6 = new Path();
                square6.moveTo(centerX - star6Diag, centerY - star6Diag);
                square6.lineTo(centerX + star6Diag, centerY - star6Diag);
                square6.lineTo(centerX + star6Diag, centerY + star6Diag);
                square6.lineTo(centerX - star6Diag, centerY + star6Diag);
                square6.lineTo(centerX - star6Diag, centerY - star6Diag);
                square6.close();
                canvas.drawPath(rombus6, paint);
                canvas.drawPath(square6, paint);
                break;
        }
        // The check mark appears only on the final target, after the last correct tap.
        if (element.isWin() && state == STATE_CORRECT_CELL_SELECTED) {
            drawBitmap(canvas, correctBitmap, left, top, right, bottom);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (inputEnabled) {
            // Only ACTION_DOWN is handled; move and up events fall through and return false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (state == STATE_ACTIVE) {
                        for (int i = 0; i < elements.size(); i++) {
                            // Same layout arithmetic as in onDraw, so taps map to the cells as
                            // drawn.
                            float cellSize = Math.min(
                                    getWidth() / 6.07f,
                                    getHeight() / 8.09f
                            );
                            float spacing = cellSize * 0.01f;
                            int rows = 8;
                            int columns = 6;
                            float offsetY = (getHeight() - (rows * cellSize + (rows + 1) * spacing)) / 2f;
                            float offsetX = (getWidth() - (columns * cellSize + (columns + 1) * spacing)) / 2f;
                            Pair<Integer, Integer> position = positions.get(i);
                            ScorePair element = cellsByPosition.get(position);
                            float left = offsetX + spacing + position.first * (cellSize + spacing);
                            float top = offsetY + spacing + position.second * (cellSize + spacing);

                            // Strict bounds mean a tap on a spacing gap or on an exact edge
                            // matches no cell.
                            if (event.getX() > left && event.getX() < (left + cellSize)
                                    && event.getY() > top && event.getY() < (top + cellSize)) {
                                if (element.isWin()) {
                                    // With more than one element left, the game keeps going: the
                                    // target is taken off the board instead of ending the round.
                                    if (elements.size() > 1) {
                                        // Remove the found shape and mark the next remaining one as the target
                                        elements.remove(i);
                                        // Removing index i from both lists shifts later entries
                                        // together, so element k still pairs with positions.get(k)
                                        // and onDraw keeps working.
                                        positions.remove(position);
                                        cellsByPosition.remove(position);
                                        // The next target is whatever HashMap iteration yields
                                        // first, not list order; elementListener must already be
                                        // set here or the call fails.
                                        ScorePair newElement = cellsByPosition.entrySet().iterator().next().getValue();
                                        newElement.setWin(true);
                                        elementListener.onElementSelected(elements, newElement);
                                    } else {
                                        // Tapping the last remaining target ends the round as a
                                        // success and reports its index through onProgress.
                                        state = STATE_CORRECT_CELL_SELECTED;
                                        notifyCellClicked(i);
                                    }
                                } else {
                                    // Any wrong tap ends the round at once; onDraw then puts the
                                    // wrong marker over this cell.
                                    state = STATE_WRONG_CELL_SELECTED;
                                    selectedPosition = position;
                                    notifyWrongSelection();
                                }

                                invalidate();
                            }
                        }
                        // Consuming the down event keeps the rest of the gesture coming to this
                        // view; outside STATE_ACTIVE the view returns false.
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Both notifiers skip silently when no game listener has been set.
     */
    private void notifyCellClicked(int cellIndex) {
        if (gridListener != null) {
            gridListener.onProgress(cellIndex);
        }
    }

    private void notifyWrongSelection() {
        if (gridListener != null) {
            gridListener.onFinished();
        }
    }

    public void setElementListener(RemoveShapeGameActivity.OnElementSelectedListener elementListener) {
        this.elementListener = elementListener;
    }

    /**
     * Must be called before input is enabled, since onDraw and onTouchEvent read elements and
     * positions without null checks.
     */
    public void setElements(List<ScorePair> elements) {
        this.elements = elements;
        // The shuffle and cell mapping happen only on the first call; later calls keep them and
        // only replace the list and reset the state.
        if (positions == null) {
            List<Pair<Integer, Integer>> positions = new ArrayList<>();
            // i is the column (0 to 5) and j the row (0 to 7), giving 48 cells.
            for (int i = 0; i < 6; i++) {
                for (int j = 0; j < 8; j++) {
                    positions.add(new Pair<>(i, j));
                }
            }
            RandomHelper.shuffleList(positions);
            this.positions = positions;
            // More than 48 elements would make positions.get(i) throw, so 48 is the limit.
            for (int i = 0; i < elements.size(); i++) {
                cellsByPosition.put(positions.get(i), elements.get(i));
            }
        }
        // Re-arms the view for taps and clears any wrong-cell marker from an earlier round.
        state = STATE_ACTIVE;
        selectedPosition = null;
    }
}
