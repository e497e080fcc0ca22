/*
 * Draws a grid of coloured geometric shapes on a custom View and turns taps into a
 * pick-the-matching-pair game. setCells loads the grid, whose outer list index runs left to right
 * and inner index top to bottom, and puts the view in the tap-accepting state; enableCells then
 * lets onDraw paint it and onTouchEvent accept taps. onDraw and onTouchEvent each derive the same
 * cell size, gap and margins from the view size, so a tap maps to the cell drawn under it. Two
 * distinct taps on cells equal to the answer end the grid in success and report progress to the
 * GameListener, while one tap on any other non-empty cell ends it in failure and reports
 * onFinished. Several other GameGrid operations either do nothing or throw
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
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.TickListener;

import java.util.List;

public class GridView extends View implements GameGrid {

    /**
     * Fraction of half the cell width that drawIcon trims from each side, so icons take the middle
     * 60% of the cell.
     */
    private final static float PERCENT_FOR_PATTERN_AND_ICON = 0.4f;
    /**
     * Gap between cells, and around the grid, as a fraction of the cell width; an axis holding n
     * cells needs n + (n + 1) * 0.15 cell widths.
     */
    private final static float RELATION_SIZE_LINE_AND_ICON = 0.15f;

    /**
     * Grid states: UNDEFINED until setCells, GRID_SHOW while taps are accepted, then one of the
     * two finished states after the deciding tap; only setCells leaves a finished state.
     */
    private final int STATE_UNDEFINED = 0;
    private final int STATE_GRID_SHOW = 1;
    private final int STATE_FINISHED_OK = 2;
    private final int STATE_FINISHED_BAD = 3;

    private int state = STATE_UNDEFINED;

    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    private int rows;
    private int columns;
    /**
     * Outer index is the horizontal position (counted by rows), inner index the vertical one
     * (counted by columns); a null entry is an empty cell with no shape that ignores taps.
     */
    private List<List<ScorePair>> cells;
    private ScorePair answerCell;
    /**
     * Shadow offset read from resources; onDraw caps it at half the gap so the shadow never
     * reaches the next cell.
     */
    private float cellShadow;
    /**
     * Gates taps, and together with highlighted and the finished states also decides whether
     * onDraw paints anything.
     */
    private boolean inputEnabled;
    private boolean highlighted;
    /**
     * Cell positions as (outer index, inner index); firstClick and secondClick get the mark icon,
     * wrongClick the wrong icon.
     */
    private Point wrongClick;
    private Point firstClick;
    private Point secondClick;
    private GameListener gridListener;
    private Bitmap wrongBitmap;
    private Bitmap markBitmap;

    public GridView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Scales the bitmap into the cell inset by 20% of its width on each side: a 100-pixel cell
     * gives widthIcon 50, an inset of 20 and a 60 by 60 icon centred in the cell.
     */
    private void drawIcon(Canvas canvas, Bitmap bitmap, float left, float top, float right, float bottom) {
        float widthIcon = (right - left) / 2;

        float pointLeft = left + widthIcon * PERCENT_FOR_PATTERN_AND_ICON;
        float pointTop = top + widthIcon * PERCENT_FOR_PATTERN_AND_ICON;
        float pointRight = right - widthIcon * PERCENT_FOR_PATTERN_AND_ICON;
        float pointBottom = bottom - widthIcon * PERCENT_FOR_PATTERN_AND_ICON;

        canvas.drawBitmap(bitmap, null,
                new RectF(pointLeft, pointTop, pointRight, pointBottom), null
        );
    }

    /**
     * Paints the cell box, then the shape chosen by element.getY() in the colour element.getX(),
     * fitted to a circle of 90% of half the cell width; a shape code outside 0 to 6 leaves the box
     * empty.
     */
    private void drawCell(Canvas canvas, ScorePair element, float left, float top, float right, float bottom, float cellShadow) {
        fillPaint.setColor(Color.WHITE);

        strokePaint.setColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.grid_stroke));
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Order matters: the shadow is a filled box shifted down by cellShadow, the white face
        // then covers all of it but the lower strip, and the outline goes last; drawing the shadow
        // after the face would hide the face.
        canvas.drawRect(left, top + cellShadow, right, bottom + cellShadow, strokePaint);
        canvas.drawRect(left, top, right, bottom, fillPaint);

        strokePaint.setStyle(Paint.Style.STROKE);

        canvas.drawRect(left, top, right, bottom, strokePaint);


        // Null cells stop after the empty box.
        if (element == null) {
            return;
        }

        float x = (left + right) / 2;
        float y = (top + bottom) / 2;
        float radius = (right - left) / 2 * 0.9f;

        fillPaint.setColor(element.getX());

        switch (element.getY()) {
            // Triangle with its apex at the top (angle -90 points up because canvas y grows
            // downward); its vertices span y - radius to y + radius / 2, so it is shifted down by
            // 0.2 radius to sit nearer the cell centre.
            case 0:
                Path pathTriangleDown = new Path();
                pathTriangleDown.moveTo((float) (x + radius * Math.cos(Math.toRadians(-90))),
                        (float) (y + radius * Math.sin(Math.toRadians(-90))));
                pathTriangleDown.lineTo((float) (x + radius * Math.cos(Math.toRadians(30))),
                        (float) (y + radius * Math.sin(Math.toRadians(30))));
                pathTriangleDown.lineTo((float) (x + radius * Math.cos(Math.toRadians(150))),
                        (float) (y + radius * Math.sin(Math.toRadians(150))));
                pathTriangleDown.lineTo((float) (x + radius * Math.cos(Math.toRadians(-90))),
                        (float) (y + radius * Math.sin(Math.toRadians(-90))));
                pathTriangleDown.close();
                pathTriangleDown.offset(0, radius * 0.2f);
                canvas.drawPath(pathTriangleDown, fillPaint);
                break;
            // Regular pentagon with one vertex straight up at 270 degrees and the rest 72 degrees
            // apart.
            case 1:
                Path pathPentagon = new Path();
                pathPentagon.moveTo((float) (x + radius * Math.cos(Math.toRadians(-18))),
                        (float) (y + radius * Math.sin(Math.toRadians(-18))));
                pathPentagon.lineTo((float) (x + radius * Math.cos(Math.toRadians(54))),
                        (float) (y + radius * Math.sin(Math.toRadians(54))));
                pathPentagon.lineTo((float) (x + radius * Math.cos(Math.toRadians(126))),
                        (float) (y + radius * Math.sin(Math.toRadians(126))));
                pathPentagon.lineTo((float) (x + radius * Math.cos(Math.toRadians(198))),
                        (float) (y + radius * Math.sin(Math.toRadians(198))));
                pathPentagon.lineTo((float) (x + radius * Math.cos(Math.toRadians(270))),
                        (float) (y + radius * Math.sin(Math.toRadians(270))));
                pathPentagon.lineTo((float) (x + radius * Math.cos(Math.toRadians(-18))),
                        (float) (y + radius * Math.sin(Math.toRadians(-18))));
                pathPentagon.close();
                canvas.drawPath(pathPentagon, fillPaint);
                break;
            // Regular hexagon with vertices at 0 to 300 degrees, so points face left and right and
            // the top and bottom edges are flat.
            case 2:
                Path pathHexagon = new Path();
                pathHexagon.moveTo((float) (x + radius * Math.cos(Math.toRadians(0))),
                        (float) (y + radius * Math.sin(Math.toRadians(0))));
                pathHexagon.lineTo((float) (x + radius * Math.cos(Math.toRadians(60))),
                        (float) (y + radius * Math.sin(Math.toRadians(60))));
                pathHexagon.lineTo((float) (x + radius * Math.cos(Math.toRadians(120))),
                        (float) (y + radius * Math.sin(Math.toRadians(120))));
                pathHexagon.lineTo((float) (x + radius * Math.cos(Math.toRadians(180))),
                        (float) (y + radius * Math.sin(Math.toRadians(180))));
                pathHexagon.lineTo((float) (x + radius * Math.cos(Math.toRadians(240))),
                        (float) (y + radius * Math.sin(Math.toRadians(240))));
                pathHexagon.lineTo((float) (x + radius * Math.cos(Math.toRadians(300))),
                        (float) (y + radius * Math.sin(Math.toRadians(300))));
                pathHexagon.lineTo((float) (x + radius * Math.cos(Math.toRadians(0))),
                        (float) (y + radius * Math.sin(Math.toRadians(0))));
                pathHexagon.close();
                canvas.drawPath(pathHexagon, fillPaint);
                break;
            // Ellipse inset from the cell edges by 0.2 radius; in a square cell it is a circle of
            // about 82% of half the cell width.
            case 3:
                float rectSize = radius * 0.2f;
                float rectLeft = left + rectSize;
                float rectTop = top + rectSize;
                float rectRight = right - rectSize;
                float rectBottom = bottom - rectSize;
                canvas.drawOval(new RectF(rectLeft, rectTop, rectRight, rectBottom), fillPaint);
                break;
            // Diamond whose corners touch the radius circle at left, top, right and bottom.
            case 4:
                Path pathRhomb = new Path();
                pathRhomb.moveTo(x - radius, y);
                pathRhomb.lineTo(x, y - radius);
                pathRhomb.lineTo(x + radius, y);
                pathRhomb.lineTo(x, radius + y);
                pathRhomb.lineTo(x - radius, y);
                pathRhomb.close();
                canvas.drawPath(pathRhomb, fillPaint);
                break;
            // Axis-aligned square inscribed in the radius circle: half its side is radius /
            // sqrt(2), so radius 45 gives about 31.8.
            case 5:
                float apotem = (float) Math.sqrt(radius * radius / 2);
                float rectOfSquareLeft = x - apotem;
                float rectOfSquareTop = y - apotem;
                float rectOfSquareRight = x + apotem;
                float rectOfSquareBottom = y + apotem;

                Path pathSquare = new Path();
                pathSquare.moveTo(rectOfSquareLeft, rectOfSquareTop);
                pathSquare.lineTo(rectOfSquareRight, rectOfSquareTop);
                pathSquare.lineTo(rectOfSquareRight, rectOfSquareBottom);
                pathSquare.lineTo(rectOfSquareLeft, rectOfSquareBottom);
                pathSquare.lineTo(rectOfSquareLeft, rectOfSquareTop);
                pathSquare.close();
                canvas.drawPath(pathSquare, fillPaint);
                break;
            // The diamond and the square drawn over each other in the same colour make an
            // eight-pointed star.
            case 6:
                float apotemOfSquare = (float) Math.sqrt(radius * radius / 2);
                float rectOfSqLeft = x - apotemOfSquare;
                float rectOfSqTop = y - apotemOfSquare;
                float rectOfSqRight = x + apotemOfSquare;
                float rectOfSqBottom = y + apotemOfSquare;

                Path pathSquare1 = new Path();
                pathSquare1.moveTo(rectOfSqLeft, rectOfSqTop);
                pathSquare1.lineTo(rectOfSqRight, rectOfSqTop);
                pathSquare1.lineTo(rectOfSqRight, rectOfSqBottom);
                pathSquare1.lineTo(rectOfSqLeft, rectOfSqBottom);
                pathSquare1.lineTo(rectOfSqLeft, rectOfSqTop);
                pathSquare1.close();

                Path pathRhomb1 = new Path();
                pathRhomb1.moveTo(x - radius, y);
                pathRhomb1.lineTo(x, y - radius);
                pathRhomb1.lineTo(x + radius, y);
                pathRhomb1.lineTo(x, radius + y);
                pathRhomb1.lineTo(x - radius, y);
                pathRhomb1.close();

                canvas.drawPath(pathRhomb1, fillPaint);
                canvas.drawPath(pathSquare1, fillPaint);
                break;
        }

    }

    /**
     * Reports the success tap's outer-list index, the horizontal cell position, as progress; it
     * runs once per grid, when the second matching cell is tapped.
     */
    private void onCellSelected(int col) {
        if (gridListener != null) {
            gridListener.onProgress(col);
        }
    }

    /**
     * Builds the paints once per view; fill and stroke paints both round corners with the
     * cell_radius effect, which also softens the shape paths in drawCell.
     */
    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.cell_stroke_width));
        float corners = getContext().getResources().getDimension(R.dimen.cell_radius);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(corners);
        fillPaint.setPathEffect(cornerPathEffect);
        strokePaint.setPathEffect(cornerPathEffect);
        cellShadow = getContext().getResources().getDimension(R.dimen.cell_shadow_without_stroke);

        // Its text size is replaced in onDraw by half the cell width.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_big));
        textPaint.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(App.getAppContext(), R.font.carlito_bold));
        textPaint.setAntiAlias(true);

        // The view starts with nothing drawn or tappable until enableCells or showSuccessCells.
        inputEnabled = false;
        highlighted = false;
        // icon drawn on a wrongly picked cell
        wrongBitmap = BitmapFactory.decodeResource(getResources(), 2131232222);
        // icon drawn on a correctly picked cell
        markBitmap = BitmapFactory.decodeResource(getResources(), 2131231866);
    }

    /**
     * Called only on a wrong tap; a success is reported through onCellSelected instead.
     */
    private void notifyGridFinished() {
        if (gridListener != null) {
            gridListener.onFinished();
        }
    }

    @Override
    public void showSuccessCells() {
        // Makes onDraw paint the grid even while taps are disabled.
        highlighted = true;
        invalidate();
    }

    @Override
    public void hideHint() {
        // With input disabled and the grid unfinished, clearing this makes onDraw draw nothing.
        highlighted = false;
        invalidate();
    }

    @Override
    public void disableCells() {
        // Taps are ignored afterwards; the grid stays drawn only if highlighted or finished.
        inputEnabled = false;
        invalidate();
    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        // A null listener is allowed; both notifying methods check for it.
        this.gridListener = listener;
        invalidate();
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCellTypes(int cellTypes) {
        // ignore
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void enableCells() {
        // Requires setCells to have run first, since onDraw will read cells and the row and column
        // counts.
        inputEnabled = true;
        invalidate();
    }

    @Override
    public int getSuccessCells() {
        // Fixed at one success per grid, although reaching it takes two matching taps.
        return 1;
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        // Counts one only after a successful finish; a failed or unfinished grid reports zero.
        if (state == STATE_FINISHED_OK) {
            return 1;
        }
        return 0;
    }

    @Override
    public int pickSuccessCell() {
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
    public void setDrawableIdsToUse(List<Integer> drawableIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSuccessBackground(int resId) {
        throw new UnsupportedOperationException();
    }

    /**
     * No-op, like showHint, stopAnimations and buildGrid below: drawing depends only on setCells
     * and the enable and highlight flags.
     */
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
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
        throw new UnsupportedOperationException();
    }

    /**
     * Lays out rows across the width and columns down the height, with a gap of 0.15 cell widths
     * around every cell, centred in the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before the grid is enabled, highlighted or finished.
        if (!highlighted && !inputEnabled &&
                state != STATE_FINISHED_OK && state != STATE_FINISHED_BAD) {
            return;
        }

        // Cell size fits both axes: for a 1000 by 800 view with 4 rows and 3 columns, 1000 / 4.75
        // = 210.5 and 800 / 3.6 = 222.2, so cells are 210.5 wide and the gap is 31.6.
        float potentialCellWidth = Math.min(getWidth() / (rows + (rows + 1) * RELATION_SIZE_LINE_AND_ICON),
                getHeight() / (columns + (columns + 1) * RELATION_SIZE_LINE_AND_ICON));
        textPaint.setTextSize(potentialCellWidth / 2);

        float stroke = potentialCellWidth * RELATION_SIZE_LINE_AND_ICON;

        // Leftover space is split evenly: in that example the horizontal margin is 0 and the
        // vertical one is (800 - 757.9) / 2, about 21.
        float marginGridVertical = (getHeight() - (columns * potentialCellWidth + (columns + 1) * stroke)) / 2;
        float marginGridHorizontal = (getWidth() - (rows * potentialCellWidth + (rows + 1) * stroke)) / 2;

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                float left = marginGridHorizontal + stroke + row * (potentialCellWidth + stroke);
                float top = marginGridVertical + stroke + col * (potentialCellWidth + stroke);
                float right = left + potentialCellWidth;
                float bottom = top + potentialCellWidth;

                // Capped at half the gap so the shadow stays inside the gap below the cell.
                float cellShadow = Math.min(this.cellShadow, stroke / 2);

                ScorePair element = cells.get(row).get(col);
                drawCell(canvas, element, left, top, right, bottom, cellShadow);

                // On triangle cells the icon box moves down by 0.7 gap after the cell is drawn, so
                // only the icons shift, following the triangle's downward offset.
                if (element != null && element.getY() == 0) {
                    top += stroke * 0.7;
                    bottom += stroke * 0.7;
                }

                // Icons are drawn after the cell so they sit on top of its shape.
                if (firstClick != null && firstClick.x == row && firstClick.y == col) {
                    drawIcon(canvas, markBitmap, left, top, right, bottom);
                }
                if (secondClick != null && secondClick.x == row && secondClick.y == col) {
                    drawIcon(canvas, markBitmap, left, top, right, bottom);
                }

                if (wrongClick != null && wrongClick.x == row && wrongClick.y == col) {
                    drawIcon(canvas, wrongBitmap, left, top, right, bottom);
                }
            }
        }
    }

    /**
     * Only ACTION_DOWN counts, and only while enabled and in GRID_SHOW; any accepted down event
     * returns true even if it lands in a gap, so the view keeps receiving that gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        if (state != STATE_GRID_SHOW) {
            return false;
        }

        // Scans every cell and recomputes the layout with the same formulas as onDraw; the two
        // must stay in step or taps would land on the wrong cell. Cell edges are exclusive, so a
        // tap exactly on a border hits nothing.
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                float potentialCellWidth = Math.min(getWidth() / (rows + (rows + 1) * RELATION_SIZE_LINE_AND_ICON),
                        getHeight() / (columns + (columns + 1) * RELATION_SIZE_LINE_AND_ICON));

                float stroke = potentialCellWidth * RELATION_SIZE_LINE_AND_ICON;

                float marginGridVertical = (getHeight() - (columns * potentialCellWidth + (columns + 1) * stroke)) / 2;
                float marginGridHorizontal = (getWidth() - (rows * potentialCellWidth + (rows + 1) * stroke)) / 2;

                float left = marginGridHorizontal + stroke + row * (potentialCellWidth + stroke);
                float top = marginGridVertical + stroke + col * (potentialCellWidth + stroke);

                if (event.getX() > left && event.getX() < left + potentialCellWidth &&
                        event.getY() > top && event.getY() < top + potentialCellWidth) {
                    ScorePair cell = cells.get(row).get(col);

                    // Empty cells ignore taps and leave the state unchanged.
                    if (cell != null) {
                        // Matching uses equals, so any cell equal to answerCell counts. Taps on
                        // two matching cells are needed to finish with success. One wrong tap ends
                        // the grid at once.
                        if (answerCell.equals(cell)) {
                            // The first match only records the mark; tapping the same cell again
                            // is ignored because the second click must be at a different position.
                            if (firstClick == null) {
                                firstClick = new Point(row, col);
                            } else if (firstClick.x != row || firstClick.y != col) {
                                secondClick = new Point(row, col);
                                // Leaving GRID_SHOW stops further taps; success goes to
                                // onProgress, not onFinished.
                                state = STATE_FINISHED_OK;
                                onCellSelected(row);
                            }
                        } else {
                            // A wrong tap ends the grid even after a correct first tap, and
                            // firstClick keeps its mark so both icons show.
                            wrongClick = new Point(row, col);
                            state = STATE_FINISHED_BAD;
                            notifyGridFinished();
                        }
                        // Redraws so the new icon appears; with the state now finished, onDraw
                        // keeps painting even if input is later disabled.
                        invalidate();
                    }
                }
            }
        }
        return true;
    }

    /**
     * The outer list must not be empty, and every inner list is assumed to have the size of the
     * first one. This sets state to STATE_GRID_SHOW but does not redraw; the next enableCells or
     * showSuccessCells call does.
     */
    public void setCells(List<List<ScorePair>> cells, ScorePair answerCell) {
        // Outer list size gives rows, which lay out horizontally, and the first inner list's size
        // gives columns.
        this.rows = cells.size();
        this.columns = cells.get(0).size();
        this.cells = cells;
        this.answerCell = answerCell;
        // Clears the previous grid's marks so no icons carry over.
        this.firstClick = null;
        this.secondClick = null;
        this.wrongClick = null;
        // Opens the grid to taps; answerCell must not be null, since onTouchEvent calls equals on
        // it for every non-empty tapped cell.
        this.state = STATE_GRID_SHOW;
    }
}
