/*
 * Draws a puzzle board of colored shapes placed at shuffled squares of a 6-column by 8-row grid
 * and lets the player tap one of them. setElements stores the ScorePair list, gives each index a
 * random square and arms tapping. enableCells, showSuccessCells and their counterparts flip the
 * flags that decide whether anything is painted and whether taps count. onDraw and onTouchEvent
 * compute the same layout from the view size, so a tap maps onto the square that was drawn. A tap
 * on a winning cell moves to state 2 and reports progress to the GameListener; any other cell
 * moves to state 3, gets the selected bitmap and reports the round finished.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.util.RandomHelper;
import com.jalsario.brain.puzzles.util.ShadowRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneAndOnlyGridView extends View implements GameGrid {

    private Paint paint;
    private Paint strokePaint;
    private float shadowWidth;
    /**
     * Shape data per index; index i is drawn at cellPositions.get(i), so the list can hold at most
     * the 48 positions setElements creates.
     */
    private List<ScorePair> cells;
    /**
     * Shuffled (column, row) pairs, one per grid square; first is the column 0–5 and second the
     * row 0–7.
     */
    private List<Pair<Integer, Integer>> cellPositions;
    /**
     * Holds the very Pair object taken from cellPositions for a wrong tap, which lets onDraw match
     * it with == instead of equals.
     */
    private Pair<Integer, Integer> selectedPosition;
    /**
     * Optional per-index size factor; a missing entry means the cell is drawn at scale 1.
     */
    private Map<Integer, Float> cellScales = new HashMap<>();
    /**
     * Set by enableCells and cleared by disableCells; it lets onDraw paint and is required for
     * onTouchEvent to accept taps.
     */
    private boolean flashing;
    /**
     * Set by showSuccessCells and cleared by hideHint, so the board can be shown while taps stay
     * off.
     */
    private boolean revealed;
    private Bitmap selectedBitmap;
    private Bitmap successBitmap;
    private GameListener listener;

    // 0 - normal
    // 1 - user can select cells
    // 2 - user has selected a correct cell
    // 3 - user has selected a wrong cell
    private int state = 0;

    public OneAndOnlyGridView(Context context) {
        super(context);

        initPaints();
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
        // Rotation is not offered by this grid, so any call fails.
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

    /**
     * Ignored here; each shape comes from its ScorePair's y value instead.
     */
    @Override
    public void setCellTypes(int cellType) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is painted until the board is revealed or armed, or a tap has been resolved, so
        // states 2 and 3 keep the board visible even after disableCells or hideHint.
        if (!revealed && !flashing && state != 2 && state != 3) {
            return;
        }

        // 6 columns by 8 rows, with a small gap between cells
        float grid_side = Math.min((float) getWidth() / 6.07F, (float) getHeight() / 8.09F);
        // Each gap is 1% of a side, so six columns with seven gaps need 6.07 sides and eight rows
        // with nine gaps need 8.09, which is where the divisors come from.
        float padding = grid_side * 0.01F;
        // Leftover space is split evenly to center the board; a 607x1000 view gives side 100,
        // padding 1, paddingX 0 and paddingY (1000 - 809) / 2 = 95.5.
        float paddingY = ((float) getHeight() - (grid_side * 8 + 9 * padding)) / 2;
        float paddingX = ((float) getWidth() - (grid_side * 6 + 7 * padding)) / 2;

        for (int i = 0; i < cells.size(); i++) {
            Pair<Integer, Integer> cellPosition = cellPositions.get(i);
            ScorePair cell = cells.get(i);

            // Each column or row steps by a side plus a gap; with the numbers above, column 2
            // starts at x = 0 + 1 + 2 * 101 = 203.
            float currentX = paddingX + padding + cellPosition.first * (grid_side + padding);
            float currentY = paddingY + padding + cellPosition.second * (grid_side + padding);
            float right;
            float bottom;
            // A scale grows the square around its center: scale 1.2 on side 100 moves the corner
            // back by 10 and makes the square 120 wide.
            if (cellScales.containsKey(i)) {
                currentX -= (cellScales.get(i) - 1) * grid_side / 2;
                currentY -= (cellScales.get(i) - 1) * grid_side / 2;
                right = currentX + grid_side * cellScales.get(i);
                bottom = currentY + grid_side * cellScales.get(i);
            } else {
                right = currentX + grid_side;
                bottom = currentY + grid_side;
            }

            drawCell(canvas, cell, currentX, currentY, right, bottom);

            // The identity check holds because selectedPosition was assigned from this same list,
            // so only the wrongly tapped cell gets the selected bitmap.
            if (state == 3 && selectedPosition == cellPosition) {
                drawBitmapInCell(canvas, selectedBitmap, currentX, currentY, right, bottom);
            }
        }
    }

    @Override
    public void showCells() {
    }

    @Override
    public int pickSuccessCell() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSuccessBackground(int resId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showHint() {
    }

    @Override
    public void buildGrid() {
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

    }

    @Override
    public void hideHint() {
        revealed = false;
        invalidate();
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        // One success is reported only after a winning cell was tapped; states 0, 1 and 3 give
        // zero.
        return state == 2 ? 1 : 0;
    }

    @Override
    public int getSuccessCells() {
        // The board always expects a single correct tap.
        return 1;
    }

    @Override
    public void enableCells() {
        flashing = true;
        invalidate();
    }

    @Override
    public void disableCells() {
        flashing = false;
        invalidate();
    }

    @Override
    public void showSuccessCells() {
        revealed = true;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a fresh press counts, and only while taps are enabled and no tap has been resolved,
        // so a second tap after state 2 or 3 is ignored.
        if (flashing && event.getAction() == MotionEvent.ACTION_DOWN && state == 1) {
            for (int i = 0; i < cells.size(); i++) {
                // Layout is recomputed from the current view size with the same formulas as
                // onDraw, so the hit test lines up with what is drawn.
                float grid_side = Math.min((float) getWidth() / 6.07F, (float) getHeight() / 8.09F);
                float padding = grid_side * 0.01F;
                float paddingY = ((float) getHeight() - (grid_side * 8 + 9 * padding)) / 2;
                float paddingX = ((float) getWidth() - (grid_side * 6 + 7 * padding)) / 2;

                Pair<Integer, Integer> cellPosition = cellPositions.get(i);
                ScorePair cell = cells.get(i);

                float currentX = paddingX + padding + cellPosition.first * (grid_side + padding);
                float currentY = paddingY + padding + cellPosition.second * (grid_side + padding);

                // Bounds are the unscaled square and the tests are strict, so a touch exactly on
                // an edge or in a gap hits nothing; squares never overlap, so at most one cell
                // matches.
                if (event.getX() > currentX && event.getX() < currentX + grid_side &&
                        event.getY() > currentY && event.getY() < currentY + grid_side) {

                    if (cell.isWin()) {
                        state = 2;
                        notifyCellClicked(i);
                    } else {
                        state = 3;
                        selectedPosition = cellPosition;
                        notifyCellSelected();
                    }
                    invalidate();
                }
            }
            // The press is consumed whenever taps were armed, even if it landed between cells;
            // otherwise false lets the event pass on.
            return true;
        }

        return false;
    }

    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        listener = gridEventsListener;
        invalidate();
    }

    private void drawBitmapInCell(Canvas canvas, Bitmap bitmap, float left, float top, float right, float bottom) {
        // The inset is 30% of half the side, i.e. 15% per edge: on side 100 the bitmap fills the
        // middle 70x70.
        float radius = (right - left) / 2;
        float padding = radius * 0.3F;
        RectF rectF = new RectF(left + padding, top + padding, right - padding, bottom - padding);
        canvas.drawBitmap(bitmap, null, rectF, null);
    }


    private void drawCell(Canvas canvas, ScorePair cell, float left, float top, float right, float bottom) {
        float centerX = (left + right) / 2;
        float centerY = (top + bottom) / 2;
        float radius = (right - left) / 2;

        // The ScorePair x value is the fill color, and the stroke uses a darker shade of it.
        paint.setColor(cell.getX());
        strokePaint.setColor(ShadowRenderer.darkenColor(cell.getX()));

        // The y value picks the shape; values outside 0 to 3 draw no shape, though the success
        // bitmap can still appear.
        switch (cell.getY()) {
            case 0:
                // The oval is inset by 10% of half the side, 5 on each edge for a side of 100.
                float padding = radius * 0.1F;
                RectF rectF = new RectF(left + padding, top + padding, right - padding, bottom - padding);
                ShadowRenderer.drawShadowOval(canvas, paint, strokePaint, shadowWidth, rectF);
                break;
            case 1:
                // A diamond whose corners touch the midpoints of the cell's four edges.
                Path path = new Path();
                path.moveTo(left, top + radius);
                path.lineTo(left + radius, top);
                path.lineTo(right, top + radius);
                path.lineTo(left + radius, bottom);
                path.lineTo(left, top + radius);
                path.close();

                ShadowRenderer.drawShadowPaths(canvas, paint, strokePaint, shadowWidth, path);
                break;
            case 2:
                // r / sqrt(2) puts the square's corners on a circle of radius r around the center;
                // for r = 50 that is about 35.36, a square roughly 70.7 wide.
                float squareRadius = (float) Math.sqrt(radius * radius / 2);
                Path squarePath = new Path();
                squarePath.moveTo(centerX - squareRadius, centerY - squareRadius);
                squarePath.lineTo(centerX + squareRadius, centerY - squareRadius);
                squarePath.lineTo(centerX + squareRadius, centerY + squareRadius);
                squarePath.lineTo(centerX - squareRadius, centerY + squareRadius);
                squarePath.lineTo(centerX - squareRadius, centerY - squareRadius);
                squarePath.close();

                ShadowRenderer.drawShadowPaths(canvas, paint, strokePaint, shadowWidth, squarePath);
                break;
            case 3:
                // The diamond and the inscribed square are drawn together as one shadowed shape
                // made of two paths.
                squareRadius = (float) Math.sqrt(radius * radius / 2);
                Path crossPath1 = new Path();
                crossPath1.moveTo(left, top + radius);
                crossPath1.lineTo(left + radius, top);
                crossPath1.lineTo(right, top + radius);
                crossPath1.lineTo(left + radius, bottom);
                crossPath1.lineTo(left, top + radius);
                crossPath1.close();

                Path crossPath2 = new Path();
                crossPath2.moveTo(centerX - squareRadius, centerY - squareRadius);
                crossPath2.lineTo(centerX + squareRadius, centerY - squareRadius);
                crossPath2.lineTo(centerX + squareRadius, centerY + squareRadius);
                crossPath2.lineTo(centerX - squareRadius, centerY + squareRadius);
                crossPath2.lineTo(centerX - squareRadius, centerY - squareRadius);
                crossPath2.close();

                ShadowRenderer.drawShadowPaths(canvas, paint, strokePaint, shadowWidth, crossPath1, crossPath2);
                break;
        }

        // Every winning cell gets the success bitmap once state 2 is reached.
        if (cell.isWin() && state == 2) {
            drawBitmapInCell(canvas, successBitmap, left, top, right, bottom);
        }
    }

    /**
     * Precondition: cells has at most 48 entries, one per grid square.
     */
    public void setElements(List<ScorePair> cells) {
        this.cells = cells;
        List<Pair<Integer, Integer>> cellPositions = new ArrayList<>();
        // Builds all 48 (column, row) pairs, then shuffles them, so index i lands on a random
        // square and no two cells share one.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 8; j++) {
                cellPositions.add(new Pair<>(i, j));
            }
        }
        RandomHelper.shuffleList(cellPositions);
        this.cellPositions = cellPositions;
        // This arms the view for taps. It does not invalidate, so a redraw waits for showSuccessCells or
        // enableCells.
        state = 1;
        selectedPosition = null;
    }

    private void notifyCellClicked(int id) {
        if (listener != null) {
            // Passes the winning cell's list index, not its grid position.
            listener.onProgress(id);
        }
    }

    private void notifyCellSelected() {
        if (listener != null) {
            // A wrong tap ends the round through onFinished, with no index passed.
            listener.onFinished();
        }
    }

    private void initPaints() {
        paint = new Paint();
        // Both paints fill and stroke and share one CornerPathEffect, so every path corner is
        // rounded by the cell_radius dimension.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setAntiAlias(true);

        float attachedRadius = getContext().getResources().getDimension(R.dimen.cell_radius);
        CornerPathEffect pathEffect = new CornerPathEffect(attachedRadius);
        paint.setPathEffect(pathEffect);
        strokePaint.setPathEffect(pathEffect);

        shadowWidth = getContext().getResources().getDimension(R.dimen.cell_shadow_without_stroke);
        flashing = false;
        revealed = false;
        // Both markers are decoded once here and reused on every draw.
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_clear);
        successBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_done);
    }
}
