/*
 * Runs a laser puzzle on a square board of cells, where the player drags mirrors between empty
 * cells until every target point is enabled. setLevel rebuilds the cells through onSizeChanged,
 * creates the points and the LaserSource over them, applies the level's correct state and then
 * moves each mirror to a random empty cell. onDraw paints cells by state, the laser and the
 * points, and checks for a solve after each laser draw. Touches drag mirrors using a preview state
 * on cells, showHint moves misplaced mirrors onto solution cells, and tutorial mode reports a from
 * point and a to point to the listener.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.model.lasers.GameCell;
import com.jalsario.brain.puzzles.model.lasers.LaserSource;
import com.jalsario.brain.puzzles.model.lasers.LasersJsonCell;
import com.jalsario.brain.puzzles.model.lasers.LasersJsonLevel;
import com.jalsario.brain.puzzles.model.lasers.LasersJsonPoint;
import com.jalsario.brain.puzzles.model.lasers.LasersPoint;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class LaserGridView extends BaseGameView {

    private LasersJsonLevel level;
    private GameCell[][] cells;
    private LaserSource laserSource;
    private List<LasersPoint> points;

    /**
     * Linear scan that returns null for points in the gaps between cells or outside the board.
     */
    private GameCell cellAt(float x, float y) {
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                if (cells[col][row].getRect().contains(x, y)) {
                    return cells[col][row];
                }
            }
        }
        return null;
    }

    /**
     * Example: a 1000x1200 view gives a 900 px board; with 6 columns the pitch is 150, the gap 7.5
     * and the drawn cell 135, so cell (0,0) spans 57.5 to 192.5 horizontally and starts at 157.5
     * vertically. The board is centered, but a grid with fewer columns than rows fills it from the
     * left. The cells array is replaced with new GameCell objects.
     */
    private void layoutCells(int width, int height) {
        cellSize = (int) ((boardSize / Math.max(columns, rows)));
        cellGap = 0.05f * cellSize;
        cellSize = cellSize - cellGap * 2;

        RectF playArea = new RectF((width - boardSize) / 2, (height - boardSize) / 2,
                (width - boardSize) / 2 + boardSize, (height - boardSize) / 2 + boardSize);
        cells = new GameCell[columns][rows];
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                cells[col][row] = new GameCell(col, row,
                        new RectF(playArea.left + col * (cellSize + cellGap * 2) + cellGap,
                                playArea.top + row * (cellSize + cellGap * 2) + cellGap,
                                playArea.left + col * (cellSize + cellGap * 2) + cellSize + cellGap * 2 - cellGap,
                                playArea.top + row * (cellSize + cellGap * 2) + cellSize + cellGap * 2 - cellGap));
            }
        }
    }

    // Cell states: 0 empty, 1 mirror, 4 blocked, 5 mirror being dragged away
    private void resetDraggedCells(boolean keepDragged) {
        // Ends a drag step: true commits every preview cell as a mirror, and false clears them
        // back to empty.
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                if (cells[col][row].getState() == GameCell.STATE_PREVIEW) {
                    cells[col][row].setState(keepDragged ? GameCell.STATE_FILLED : GameCell.STATE_EMPTY);
                }
            }
        }
    }

    /**
     * Finds the first mirror, scanning columns left to right and each column top to bottom, and
     * the first solution mirror cell that is still empty. Returns null when no solution mirror
     * cell is empty. Correct-state entries are compared against GameCell constants, so they share
     * the cell-state encoding.
     */
    private Point[] getTutorialPoints() {
        Point[] result = new Point[2];
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                if (cells[col][row].getState() == GameCell.STATE_FILLED) {
                    result[0] = new Point(
                            (int) (cells[col][row].getRect().left + cells[col][row].getRect().width() / 2),
                            (int) (cells[col][row].getRect().top + cells[col][row].getRect().height() / 2)
                    );
                    // The inner break only leaves the row loop; the check below leaves the column
                    // loop.
                    break;
                }
            }
            if (result[0] != null) {
                break;
            }
        }
        for (LasersJsonCell cell : level.getCorrectState()) {
            if (cell.getState() == GameCell.STATE_FILLED) {
                if (cells[cell.getX()][cell.getY()].getState() == GameCell.STATE_EMPTY) {
                    result[1] = new Point(
                            (int) (cells[cell.getX()][cell.getY()].getRect().left + cells[cell.getX()][cell.getY()].getRect().width() / 2),
                            (int) (cells[cell.getX()][cell.getY()].getRect().top + cells[cell.getX()][cell.getY()].getRect().height() / 2)
                    );
                    break;
                }
            }
            if (result[1] != null) {
                break;
            }
        }
        return result[1] == null ? null : result;
    }

    /**
     * Any disabled point means the board is not solved, and an empty point list counts as solved.
     * The first solved call switches interactive off, which blocks touches and hints and stops
     * repeat reports, since this also runs every frame from onDraw. onFinished follows one second
     * later, and only when a listener is set.
     */
    private void checkSolved() {
        for (LasersPoint point : points) {
            if (!point.isEnabled()) {
                return;
            }
        }
        if (listener != null && interactive) {
            interactive = false;
            postDelayed(() -> listener.onFinished(), 1000);
        }
    }

    /**
     * Default grid size until setLevel reads the level's counts.
     */
    private int columns = 6;
    private int rows = 6;
    /**
     * 90% of the smaller view side, set in onSizeChanged.
     */
    private int boardSize;
    private float cellGap;
    /**
     * cellSize is the drawn side of a cell; cellSize plus twice cellGap is the pitch between
     * cells.
     */
    private float cellSize;

    private Bitmap emptyCellBitmap;
    private Bitmap mirrorBitmap;
    private Bitmap greenMirrorBitmap;
    private Bitmap blockedLaserBitmap;
    private Bitmap laserSourceBitmap;
    private Bitmap pointBitmap;

    private Paint cellPaint;
    private Paint laserPaint;

    /**
     * Non-null only while a mirror is being dragged; its top-left is moved to dragX, dragY when
     * drawn.
     */
    private RectF dragRect;
    private float dragX;
    private float dragY;

    /**
     * Cleared once the puzzle is solved; touches are then swallowed and showHint takes its else
     * branch.
     */
    private boolean interactive = true;

    private ViewportListener listener;
    private List<LasersJsonCell> correctCells;
    /**
     * Cells filled by the latest showHint, drawn green and not draggable.
     */
    private List<GameCell> hintCells;

    private boolean hintMode; // tutorial mode
    /**
     * Running total of hints granted for this level, capped at the mirror count and reset by
     * setLevel.
     */
    private int shownHints;

    public LaserGridView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        laserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        laserPaint.setColor(Color.parseColor("#FFF700"));
        laserPaint.setStyle(Paint.Style.STROKE);
        laserPaint.setStrokeJoin(Paint.Join.ROUND);
        laserPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.laser_stroke));

        emptyCellBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.place_for_mirror);
        mirrorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mirror);
        greenMirrorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.green_mirror);
        blockedLaserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bloked_laser);
        laserSourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.source_of_light);
        pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_of_light);

        points = new ArrayList<>();
        correctCells = new ArrayList<>();
        hintCells = new ArrayList<>();
    }

    public void setLevel(LasersJsonLevel level, ViewportListener listener, boolean tutorialMode) {
        shownHints = 0;
        interactive = true;

        this.listener = listener;
        this.level = level;
        this.hintMode = tutorialMode;

        correctCells.clear();
        points.clear();

        columns = level.getColumnCount();
        rows = level.getRowCount();

        // Rebuilds cells for the new grid size from the current view size, before the points and
        // LaserSource are given references to them.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());

        // Points and the source are sized to one cell pitch.
        int pointSize = (int) (cellSize + cellGap * 2);

        for (LasersJsonPoint point : level.getPoints()) {
            points.add(new LasersPoint(cells[point.getCell().x][point.getCell().y], point.getPosition(), pointSize));
        }
        laserSource = new LaserSource(cells, cells[level.getSource().getCell().x][level.getSource().getCell().y],
                level.getSource().getPosition(), level.getSource().getDirection(), pointSize, points);
        // Starts from the solved layout so mirrors, blocked cells and any other states are in
        // place before the shuffle.
        for (LasersJsonCell cell : level.getCorrectState()) {
            cells[cell.getX()][cell.getY()].setState(cell.getState());
        }

        List<GameCell> currentMirrorCells = new ArrayList<>();
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                if (cells[col][row].getState() == GameCell.STATE_FILLED) {
                    currentMirrorCells.add(cells[col][row]);
                }
            }
        }
        // Each mirror swaps places with a randomly picked empty cell, retrying on any non-empty
        // pick. A swap leaves the number of empty cells unchanged, so the loop needs at least one
        // empty cell to finish. A mirror may land on another mirror's solution cell.
        for (GameCell cell : currentMirrorCells) {
            Random random = new Random(System.currentTimeMillis());
            int col = random.nextInt(columns);
            int row = random.nextInt(rows);
            boolean isEmpty = false;
            while (!isEmpty) {
                if (cells[col][row].getState() == GameCell.STATE_EMPTY) {
                    cell.setState(GameCell.STATE_EMPTY);
                    cells[col][row].setState(GameCell.STATE_FILLED);
                    isEmpty = true;
                } else {
                    col = random.nextInt(columns);
                    row = random.nextInt(rows);
                }
            }
        }

        // show tutorial
        if (tutorialMode) {
            // In tutorial mode the listener must be non-null; nothing is reported when no solution
            // cell is empty.
            Point[] tutorialPoints = getTutorialPoints();
            if (tutorialPoints != null) {
                listener.onRegionChanged(tutorialPoints[0].x, tutorialPoints[0].y, tutorialPoints[1].x, tutorialPoints[1].y);
            }
        }
        invalidate();
    }

    @Override
    public void showHint() {
        // Mirrors already on a solution cell are paired off and ignored; the remaining misplaced
        // mirrors and free solution cells are reversed and then matched by index.
        if (interactive && level != null) {
            List<LasersJsonCell> correctCellsCopy = level.getCorrectState();
            List<GameCell> currentMirrorCells = new ArrayList<>();
            correctCells.clear();
            for (LasersJsonCell cell : correctCellsCopy) {
                if (cell.getState() == GameCell.STATE_FILLED) {
                    correctCells.add(cell);
                }
            }
            for (int col = 0; col < columns; col++) {
                for (int row = 0; row < rows; row++) {
                    if (cells[col][row].getState() == GameCell.STATE_FILLED) {
                        currentMirrorCells.add(cells[col][row]);
                    }
                }
            }

            List<GameCell> linkedCells = new ArrayList<>();
            List<LasersJsonCell> linkedCorrectCells = new ArrayList<>();

            for (GameCell gameCell : currentMirrorCells) {
                for (LasersJsonCell correctCell : correctCells) {
                    if (gameCell.getGridX() == correctCell.getX() && gameCell.getGridY() == correctCell.getY()) {
                        linkedCells.add(gameCell);
                        linkedCorrectCells.add(correctCell);
                    }
                }
            }
            currentMirrorCells.removeAll(linkedCells);
            correctCells.removeAll(linkedCorrectCells);

            Collections.reverse(currentMirrorCells);
            Collections.reverse(correctCells);

            int linkedCellsCount = linkedCells.size();
            int missingCellsCount = currentMirrorCells.size();

            // Each call grants half the mirrors, rounded half up. Example: with 5 mirrors and 1
            // correct, hints is 3, so shownHints becomes 3 and 3 - 1 = 2 misplaced mirrors move.
            // On the next call 3 are correct and 2 misplaced, shownHints rises to 6 and is capped
            // at 5, and 5 - 3 = 2 moves finish the puzzle.
            float halfOfMirrors = (missingCellsCount + linkedCellsCount) / 2f;
            int hints = (int) (halfOfMirrors + 0.5f); // user friendly rounding

            shownHints += hints;
            if (shownHints > linkedCellsCount + missingCellsCount) {
                shownHints = linkedCellsCount + missingCellsCount;
            }

            // Only cells moved by this call are listed, so mirrors hinted earlier lose their green
            // and become draggable again.
            hintCells.clear();
            // When shownHints does not exceed the correctly placed count, the loop body never
            // runs.
            for (int i = 0; i < shownHints - linkedCellsCount; i++) {
                LasersJsonCell cell = correctCells.get(i);
                currentMirrorCells.get(i).setState(GameCell.STATE_EMPTY);
                cells[cell.getX()][cell.getY()].setState(GameCell.STATE_FILLED);
                hintCells.add(cells[cell.getX()][cell.getY()]);
            }
            invalidate();
            checkSolved();
        } else {
            // When there is no level, or after solving, one hint is added to LevelManager's count
            // instead.
            LevelManager.getInstance().addHints(1);
        }
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the view has a size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                GameCell cell = cells[col][row];

                switch (cell.getState()) {
                    case GameCell.STATE_EMPTY:
                        canvas.drawBitmap(emptyCellBitmap, null, cell.getRect(), cellPaint);
                        break;
                    case GameCell.STATE_FILLED:
                        if (hintCells.contains(cell)) {
                            canvas.drawBitmap(greenMirrorBitmap, null, cell.getRect(), cellPaint);
                        } else {
                            canvas.drawBitmap(mirrorBitmap, null, cell.getRect(), cellPaint);
                        }
                        break;
                    case GameCell.STATE_PREVIEW:
                        canvas.drawBitmap(emptyCellBitmap, null, cell.getRect(), cellPaint);
                        // A preview shows the empty slot under a mirror at alpha 90 of 255. Alpha
                        // is reset because cellPaint is shared with the points and the dragged
                        // mirror.
                        cellPaint.setAlpha(90);
                        canvas.drawBitmap(mirrorBitmap, null, cell.getRect(), cellPaint);
                        cellPaint.setAlpha(255);
                        break;
                    case GameCell.STATE_BLOCKED:
                        canvas.drawBitmap(blockedLaserBitmap, null, cell.getRect(), cellPaint);
                        break;
                }
            }
        }

        if (laserSource != null) {
            laserSource.draw(canvas, laserPaint, laserSourceBitmap);
            // Runs after every laser draw; LaserSource was given the points list when it was
            // constructed.
            checkSolved();
        }
        for (LasersPoint point : points) {
            point.draw(canvas, cellPaint, pointBitmap);
        }
        if (dragRect != null) {
            // The floating mirror is drawn last, above everything, at the finger position.
            dragRect.offsetTo(dragX, dragY);
            canvas.drawBitmap(mirrorBitmap, null, dragRect, cellPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Also called from setLevel with unchanged sizes to rebuild cells for a new grid size.
        boardSize = (int) (Math.min(w, h) * 0.9f);
        layoutCells(w, h);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // After solving, touches are consumed without effect.
        if (!interactive) {
            return true;
        }
        GameCell cell = cellAt(e.getX(), e.getY());
        // Outside any cell, including the gaps, only a drag in progress reacts.
        if (cell == null) {
            if (dragRect != null && e.getAction() == MotionEvent.ACTION_UP) {
                // Releasing outside commits the preview: if the mirror already hovered an empty
                // cell it lands there, otherwise it returns to its start cell. Example: pressing
                // mirror A, sliding over empty B, then releasing off the board leaves the mirror
                // on B and A empty.
                resetDraggedCells(true);
                dragRect = null;
                dragX = 0;
                dragY = 0;
            } else if (dragRect != null && e.getAction() == MotionEvent.ACTION_MOVE) {
                // Centers the floating mirror on the finger, clamped so it stays inside the view;
                // no clamp is applied while the finger is over a cell.
                dragX = e.getX() - dragRect.width() / 2;
                dragY = e.getY() - dragRect.height() / 2;
                if (e.getX() - dragRect.width() / 2 < 0) {
                    dragX = 0;
                }
                if (e.getX() + dragRect.width() / 2 > getWidth()) {
                    dragX = getWidth() - dragRect.width();
                }
                if (e.getY() - dragRect.height() / 2 < 0) {
                    dragY = 0;
                }
                if (e.getY() + dragRect.height() / 2 > getHeight()) {
                    dragY = getHeight() - dragRect.height();
                }
            }
        } else {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Hinted mirrors cannot be picked up; pressing any other cell first clears
                    // leftover previews to empty.
                    if (hintCells.contains(cell)) {
                        break;
                    }
                    resetDraggedCells(false);
                    if (cell.getState() != GameCell.STATE_FILLED) {
                        break;
                    }
                    // The source cell is marked as a preview so it draws faded until the mirror
                    // moves over an empty cell.
                    cell.setState(GameCell.STATE_PREVIEW);
                    dragRect = new RectF(cell.getRect());
                    dragX = e.getX() - dragRect.width() / 2;
                    dragY = e.getY() - dragRect.height() / 2;
                    break;

                case MotionEvent.ACTION_UP:
                    // Dropping on an empty cell clears the preview and places the mirror there.
                    // Releasing on any other cell commits whatever is previewed, so the mirror
                    // stays at the last empty cell it hovered or goes back to its start.
                    if (dragRect != null && cell.getState() == GameCell.STATE_EMPTY) {
                        resetDraggedCells(false);
                        cell.setState(GameCell.STATE_FILLED);
                    } else {
                        resetDraggedCells(true);
                    }
                    dragRect = null;
                    dragX = 0;
                    dragY = 0;
                    // In tutorial mode the listener gets the next from and to points, or onStarted
                    // once no solution cell is empty.
                    if (hintMode) {
                        Point[] tutorialPoints = getTutorialPoints();
                        if (tutorialPoints != null) {
                            listener.onRegionChanged(tutorialPoints[0].x, tutorialPoints[0].y, tutorialPoints[1].x, tutorialPoints[1].y);
                        } else {
                            listener.onStarted();
                        }
                    }
                    checkSolved();
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (dragRect != null) {
                        // Moving onto an empty cell clears the source or earlier preview and
                        // previews the mirror there; filled and blocked cells leave the previous
                        // preview in place.
                        if (cell.getState() == GameCell.STATE_EMPTY) {
                            resetDraggedCells(false);
                            cell.setState(GameCell.STATE_PREVIEW);
                        }
                        dragX = e.getX() - dragRect.width() / 2;
                        dragY = e.getY() - dragRect.height() / 2;
                    }
                    break;
            }
        }
        // Every handled touch redraws, which also moves the floating mirror.
        invalidate();
        return true;
    }
}
