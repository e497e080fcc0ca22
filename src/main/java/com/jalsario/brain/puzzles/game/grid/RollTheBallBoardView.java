/*
 * Draws and runs a sliding-tile board on which pieces are swiped into empty neighbouring slots to
 * complete a rolling path. setLevel stores the level and listeners and calls setBoardSize, which
 * lays out a square grid of slots via layoutBoard and loads the start or solved state into them. A
 * swipe picked up by the gesture detector calls one of the four slide methods, which animate the
 * piece's rect, move its type and angle into the target slot and then call checkSolution.
 * checkSolution runs the solver on the flattened grid and then does one of three things: builds
 * the ball path for pathListener, ends the game once the move budget is used, or re-enables input.
 * A handler task repaints every 17 ms while an animation runs.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.RollTheBallGameActivity;
import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.model.roll_the_ball.RollTheBallGameCell;
import com.jalsario.brain.puzzles.model.roll_the_ball.RollTheBallJsonLevel;
import com.jalsario.brain.puzzles.rollTheBall.solver.RollTheBallSolver;
import com.jalsario.brain.puzzles.util.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("SuspiciousNameCombination")
public class RollTheBallBoardView extends BaseGameView {

    /**
     * Grid size in cells; the defaults of 4 are replaced by the level's column and row counts in
     * setLevel, and columns bounds the first index of cells while rows bounds the second.
     */
    private int columns = 4;
    private int rows = 4;

    /**
     * Slots indexed [column][row]; each keeps its screen rect and grid position for the life of a
     * layout, while type and angle change as pieces slide between slots.
     */
    private RollTheBallGameCell cells[][];
    @ColorInt
    private int strokeColor;
    @ColorInt
    private int backgroundColor;

    private RollTheBallJsonLevel level;

    /**
     * Cleared when a slide starts and set again only by setBoardSize, or by checkSolution when the
     * board is neither solved nor out of moves; onTouchEvent drops touches while it is false, so
     * only one slide runs at a time.
     */
    private boolean inputEnabled = true;

    private ViewportListener gameListener;
    private MovesListener movesListener;
    private PathListener pathListener;

    /**
     * Checked first in onTouchEvent; setBoardSize sets it true and setCanPlay lets the owner pause
     * input.
     */
    private boolean canPlay;
    private GestureDetectorCompat inputDetector;
    /**
     * Count of slides since the last setBoardSize, compared against the scaled move budget in
     * checkSolution.
     */
    private int moves;

    private Handler handler = new Handler();
    /**
     * Reposts itself every 17 ms, about 59 times a second, for as long as the view is attached,
     * but invalidates only while a slide animation runs.
     */
    private Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            if (animating) {
                invalidate();
            }
            handler.postDelayed(this, 17);
        }
    };
    /**
     * Set when a slide begins and cleared in its onAnimationEnd; redrawTask reads it to decide
     * whether to repaint.
     */
    private boolean animating;
    /**
     * Side of the square area holding the grid; viewWidth and viewHeight record the view size it
     * was computed for, so onDraw can detect a resize.
     */
    private int boardSize;
    private int viewWidth;
    private int viewHeight;
    /**
     * Pixel side of one square slot: the board side divided by the larger of columns and rows.
     */
    private int cellSize;
    /**
     * Drawn as the board's filled background and outline.
     */
    private RectF boardRect;
    /**
     * Indexed directly by cell type in onDraw, so every type value must be a valid index into this
     * eight-entry array.
     */
    private Bitmap[] bitmaps;
    private Paint linePaint;
    private Paint cellPaint;
    /**
     * Level grid, start or solved, whose types, angles and grid positions setBoardSize copies into
     * cells.
     */
    private RollTheBallGameCell levelState[][];
    /**
     * Multiplier on the level's move count giving the number of slides allowed before
     * checkSolution ends the game.
     */
    private float movesFactor;
    /**
     * When true the board shows the solved layout with only path cells kept, and both touches and
     * checkSolution do nothing.
     */
    private boolean showSolution;
    /**
     * Guided mode in which swipes are limited to the scripted steps in trailPairs.
     */
    private boolean trailMode;
    private RollTheBallGameActivity.BallAnimationListener trailListener;
    /**
     * Scripted steps, each a pair of the rect a piece is swiped from and the rect it goes to;
     * steps are taken from the end of the list, and the rects are the slots' own objects.
     */
    private LinkedList<Pair<RectF, RectF>> trailPairs;

    /**
     * Builds paints, bitmaps and the gesture detector; the board itself stays unset until setLevel
     * is called.
     */
    public RollTheBallBoardView(Context context) {
        super(context);
        initialize();
    }

    /**
     * Linear scan for the slot whose rect contains the point; returns null for points in the
     * margin around the grid or in the thin gaps between slots.
     */
    private RollTheBallGameCell findCellAt(float x, float y) {
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (cells[i][j].getRect().contains(x, y)) {
                    return cells[i][j];
                }
            }
        }
        return null;
    }

    // Cell types that can never be slid
    private boolean isFixedType(int type) {
        // TYPE_EMPTY is included so a swipe that starts on an empty slot never moves anything.
        return type == RollTheBallGameCell.TYPE_BLOCK || type == RollTheBallGameCell.TYPE_START || type == RollTheBallGameCell.TYPE_FINISH || type == RollTheBallGameCell.TYPE_CORNER_BLOCKED || type == RollTheBallGameCell.TYPE_DIRECT_BLOCKED || type == RollTheBallGameCell.TYPE_EMPTY;
    }

    /**
     * Moves the piece one row down if that slot exists and is empty; otherwise nothing happens and
     * input stays enabled, so a later scroll event of the same drag can still slide. The move
     * count is raised before the animation, so listeners see the new count at once.
     */
    private void slideDown(final RollTheBallGameCell cell) {
        if (isFixedType(cell.getType())) {
            return;
        }
        // Bounds check comes first so gridY + 1 never indexes past the last row.
        if (cell.getGridY() < rows - 1 && cells[cell.getGridX()][cell.getGridY() + 1].getType() == RollTheBallGameCell.TYPE_EMPTY) {
            if (movesListener != null) {
                movesListener.onMovesChanged(++moves);
            }
            // Blocks further touches until checkSolution decides whether play continues.
            inputEnabled = false;
            animating = true;
            final float oldY = cell.getRect().top;
            final float newY = cells[cell.getGridX()][cell.getGridY() + 1].getRect().top;
            // Animates the top edge from this slot to the target slot over 300 ms; only the rect
            // moves during the animation, and the grid data changes at the end.
            final ValueAnimator slideAnimator = ValueAnimator.ofFloat(oldY, newY);
            slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            slideAnimator.setDuration(300);
            slideAnimator.addUpdateListener(animation ->
                    cell.getRect().offsetTo(cell.getRect().left, (float) animation.getAnimatedValue()));
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    // At the end the piece's type and angle move into the target slot, the source
                    // becomes empty with angle 0, and its rect returns to oldY, so every slot
                    // keeps its fixed screen position and only the content travels.
                    cell.getRect().top = newY;
                    cells[cell.getGridX()][cell.getGridY() + 1].setType(cell.getType());
                    cells[cell.getGridX()][cell.getGridY() + 1].setAngle(cell.getAngle());
                    cell.setType(RollTheBallGameCell.TYPE_EMPTY);
                    cell.setAngle(0);
                    cell.getRect().offsetTo(cell.getRect().left, oldY);
                    animating = false;
                    // Runs after the grid data is updated, so the solver sees the piece in its new
                    // slot.
                    checkSolution();
                }

                @Override
                public void onAnimationStart(final Animator animation) {
                    super.onAnimationStart(animation);
                    SoundManager.playSound(SoundManager.SoundType.BLOCK_SLIDE);
                }
            });
            slideAnimator.start();
        }
    }

    /**
     * Builds a screen path through the solver's ordered cells and hands it, with cellSize, to
     * pathListener; the parameter shadows the cells field. For a 243 px cell at left 54, top 474
     * with angle 0 entered from the left, the path goes to (54, 595.5) and curves to (175.5,
     * 692.7), a tenth of a cell above the bottom edge.
     */
    private void drawPath(final List<RollTheBallGameCell> cells) {
        final Path path = new Path();
        // The list must hold at least one cell, since get(0) throws on an empty list.
        RollTheBallGameCell previousCell = cells.get(0);
        for (RollTheBallGameCell cell : cells) {
            // The first cell only sets the starting point at its centre; on this pass previousCell
            // is that same cell.
            if (cells.indexOf(cell) == 0) {
                path.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
            } else if (cell.getType() == RollTheBallGameCell.TYPE_CORNER || cell.getType() == RollTheBallGameCell.TYPE_CORNER_BLOCKED) {
                // Corner pieces: enter at one edge and curve out through the other
                switch (cell.getAngle()) {
                    // Angle 0 joins the left and bottom edges: entry from the left neighbour
                    // curves down, and any other entry is treated as coming from below and curves
                    // out to the left. Angles other than the four cases add nothing for a corner.
                    case 0:
                        if (previousCell.getGridX() == cell.getGridX() - 1) {
                            path.lineTo(cell.getRect().left, cell.getRect().centerY());
                            path.cubicTo(cell.getRect().left + cell.getRect().width() / 10, cell.getRect().centerY(),
                                    cell.getRect().centerX(), cell.getRect().centerY(),
                                    cell.getRect().centerX(), cell.getRect().bottom - cell.getRect().height() / 10);
                        } else {
                            path.lineTo(cell.getRect().centerX(), cell.getRect().bottom);
                            path.cubicTo(cell.getRect().centerX(), cell.getRect().bottom - cell.getRect().height() / 10,
                                    cell.getRect().centerX(), cell.getRect().centerY(),
                                    cell.getRect().left + cell.getRect().width() / 10, cell.getRect().centerY());
                        }
                        break;
                    // Angle 90 joins the left and top edges, with the same left-neighbour test
                    // choosing the direction.
                    case 90:
                        if (previousCell.getGridX() == cell.getGridX() - 1) {
                            path.lineTo(cell.getRect().left, cell.getRect().centerY());
                            path.cubicTo(cell.getRect().left + cell.getRect().width() / 10, cell.getRect().centerY(),
                                    cell.getRect().centerX(), cell.getRect().centerY(),
                                    cell.getRect().centerX(), cell.getRect().top + cell.getRect().height() / 10);
                        } else {
                            path.lineTo(cell.getRect().centerX(), cell.getRect().top);
                            path.cubicTo(cell.getRect().centerX(), cell.getRect().top + cell.getRect().height() / 10,
                                    cell.getRect().centerX(), cell.getRect().centerY(),
                                    cell.getRect().left + cell.getRect().width() / 10, cell.getRect().centerY());
                        }
                        break;
                    // Angle 180 joins the right and top edges; the right-neighbour test (gridX +
                    // 1) picks the entry side.
                    case 180:
                        if (previousCell.getGridX() == cell.getGridX() + 1) {
                            path.lineTo(cell.getRect().right, cell.getRect().centerY());
                            path.cubicTo(cell.getRect().right - cell.getRect().width() / 10, cell.getRect().centerY(),
                                    cell.getRect().centerX(), cell.getRect().centerY(),
                                    cell.getRect().centerX(), cell.getRect().top + cell.getRect().height() / 10);
                        } else {
                            path.lineTo(cell.getRect().centerX(), cell.getRect().top);
                            path.cubicTo(cell.getRect().centerX(), cell.getRect().top + cell.getRect().height() / 10,
                                    cell.getRect().centerX(), cell.getRect().centerY(),
                                    cell.getRect().right - cell.getRect().width() / 10, cell.getRect().centerY());
                        }
                        break;
                    // Angle 270 joins the right and bottom edges.
                    case 270:
                        if (previousCell.getGridX() == cell.getGridX() + 1) {
                            path.lineTo(cell.getRect().right, cell.getRect().centerY());
                            path.cubicTo(cell.getRect().right - cell.getRect().width() / 10, cell.getRect().centerY(),
                                    cell.getRect().centerX(), cell.getRect().centerY(),
                                    cell.getRect().centerX(), cell.getRect().bottom - cell.getRect().height() / 10);
                        } else {
                            path.lineTo(cell.getRect().centerX(), cell.getRect().bottom);
                            path.cubicTo(cell.getRect().centerX(), cell.getRect().bottom - cell.getRect().height() / 10,
                                    cell.getRect().centerX(), cell.getRect().centerY(),
                                    cell.getRect().right - cell.getRect().width() / 10, cell.getRect().centerY());
                        }
                        break;
                }
            } else {
                // Any non-corner piece is joined by a straight line to its centre.
                path.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
            }
            // Kept so the next corner can compare grid columns with the cell before it.
            previousCell = cell;
        }
        if (pathListener != null) {
            pathListener.onPathChanged(cellSize, path);
        }
    }

    /**
     * Recomputes geometry for a w by h view and replaces cells with fresh slots holding only rects
     * and grid positions; types and angles must be filled in afterwards, as setBoardSize does. For
     * 1080 by 1920 and a 4 by 4 level, boardSize is 972, cellSize 243 and the grid starts at (54,
     * 474).
     */
    private void layoutBoard(final int w, final int h) {
        viewWidth = w;
        viewHeight = h;
        boardSize = (int) (Math.min(w, h) * 0.9f);
        // Dividing by the larger count keeps slots square; the grid rect stays square too, so a 5
        // by 4 level leaves one cell's height of board unused at the bottom.
        cellSize = boardSize / (Math.max(columns, rows));
        final RectF gridRect = new RectF((w - boardSize) / 2.0f, (h - boardSize) / 2.0f,
                (w - boardSize) / 2.0f + boardSize, (h - boardSize) / 2.0f + boardSize);
        // The drawn board extends slightly beyond the cell grid
        boardRect = new RectF(gridRect);
        // A negative inset grows the rect, here by 12.15 px per side for a 243 px cell.
        boardRect.inset(-cellSize / 20.0f, -cellSize / 20.0f);
        cells = new RollTheBallGameCell[columns][rows];
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                // Each slot rect is shrunk by a thousandth of a cell on every side, leaving a thin
                // gap between neighbours.
                cells[i][j] = new RollTheBallGameCell(i, j, new RectF(gridRect.left + cellSize * i + cellSize * 0.001f,
                        gridRect.top + cellSize * j + cellSize * 0.001f,
                        gridRect.left + cellSize * i + cellSize - cellSize * 0.001f,
                        gridRect.top + cellSize * j + cellSize - cellSize * 0.001f));
            }
        }
    }

    /**
     * Same as slideDown along the row: moves the piece one column left when that slot exists and
     * is empty, animating the left edge and then transferring type and angle.
     */
    private void slideLeft(final RollTheBallGameCell cell) {
        if (isFixedType(cell.getType())) {
            return;
        }
        if (cell.getGridX() > 0 && cells[cell.getGridX() - 1][cell.getGridY()].getType() == RollTheBallGameCell.TYPE_EMPTY) {
            if (movesListener != null) {
                movesListener.onMovesChanged(++moves);
            }
            inputEnabled = false;
            animating = true;
            final float oldX = cell.getRect().left;
            final float newX = cells[cell.getGridX() - 1][cell.getGridY()].getRect().left;
            final ValueAnimator slideAnimator = ValueAnimator.ofFloat(oldX, newX);
            slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            slideAnimator.setDuration(300);
            slideAnimator.addUpdateListener(animation ->
                    cell.getRect().offsetTo((float) animation.getAnimatedValue(), cell.getRect().top));
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    cell.getRect().left = newX;
                    cells[cell.getGridX() - 1][cell.getGridY()].setType(cell.getType());
                    cells[cell.getGridX() - 1][cell.getGridY()].setAngle(cell.getAngle());
                    cell.setType(RollTheBallGameCell.TYPE_EMPTY);
                    cell.setAngle(0);
                    cell.getRect().offsetTo(oldX, cell.getRect().top);
                    animating = false;
                    checkSolution();
                }

                @Override
                public void onAnimationStart(final Animator animation) {
                    super.onAnimationStart(animation);
                    SoundManager.playSound(SoundManager.SoundType.BLOCK_SLIDE);
                }
            });
            slideAnimator.start();
        }
    }

    /**
     * Same as slideLeft toward the next column; the bounds check keeps gridX + 1 below columns.
     */
    private void slideRight(final RollTheBallGameCell cell) {
        if (isFixedType(cell.getType())) {
            return;
        }
        if (cell.getGridX() < columns - 1 && cells[cell.getGridX() + 1][cell.getGridY()].getType() == RollTheBallGameCell.TYPE_EMPTY) {
            if (movesListener != null) {
                movesListener.onMovesChanged(++moves);
            }
            inputEnabled = false;
            animating = true;
            final float oldX = cell.getRect().left;
            final float newX = cells[cell.getGridX() + 1][cell.getGridY()].getRect().left;
            final ValueAnimator slideAnimator = ValueAnimator.ofFloat(oldX, newX);
            slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            slideAnimator.setDuration(300);
            slideAnimator.addUpdateListener(animation ->
                    cell.getRect().offsetTo((float) animation.getAnimatedValue(), cell.getRect().top));
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    cell.getRect().left = newX;
                    cells[cell.getGridX() + 1][cell.getGridY()].setType(cell.getType());
                    cells[cell.getGridX() + 1][cell.getGridY()].setAngle(cell.getAngle());
                    cell.setType(RollTheBallGameCell.TYPE_EMPTY);
                    cell.setAngle(0);
                    cell.getRect().offsetTo(oldX, cell.getRect().top);
                    animating = false;
                    checkSolution();
                }

                @Override
                public void onAnimationStart(final Animator animation) {
                    super.onAnimationStart(animation);
                    SoundManager.playSound(SoundManager.SoundType.BLOCK_SLIDE);
                }
            });
            slideAnimator.start();
        }
    }

    /**
     * Same as slideDown toward the row above; the bounds check keeps gridY - 1 at zero or more.
     */
    private void slideUp(final RollTheBallGameCell cell) {
        if (isFixedType(cell.getType())) {
            return;
        }
        if (cell.getGridY() > 0 && cells[cell.getGridX()][cell.getGridY() - 1].getType() == RollTheBallGameCell.TYPE_EMPTY) {
            if (movesListener != null) {
                movesListener.onMovesChanged(++moves);
            }
            inputEnabled = false;
            animating = true;
            final float oldY = cell.getRect().top;
            final float newY = cells[cell.getGridX()][cell.getGridY() - 1].getRect().top;
            final ValueAnimator slideAnimator = ValueAnimator.ofFloat(oldY, newY);
            slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            slideAnimator.setDuration(300);
            slideAnimator.addUpdateListener(animation ->
                    cell.getRect().offsetTo(cell.getRect().left, (float) animation.getAnimatedValue()));
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    cell.getRect().top = newY;
                    cells[cell.getGridX()][cell.getGridY() - 1].setType(cell.getType());
                    cells[cell.getGridX()][cell.getGridY() - 1].setAngle(cell.getAngle());
                    cell.setType(RollTheBallGameCell.TYPE_EMPTY);
                    cell.setAngle(0);
                    cell.getRect().offsetTo(cell.getRect().left, oldY);
                    animating = false;
                    checkSolution();
                }

                @Override
                public void onAnimationStart(final Animator animation) {
                    super.onAnimationStart(animation);
                    SoundManager.playSound(SoundManager.SoundType.BLOCK_SLIDE);
                }
            });
            slideAnimator.start();
        }
    }

    /**
     * Called after each finished slide. A solved board gets its ball path drawn and input stays
     * locked; an unsolved one either ends the game once the move budget is spent or unlocks input
     * for the next swipe.
     */
    private void checkSolution() {
        // Returns before the trail is reported or input is re-enabled.
        if (gameListener == null || showSolution) {
            return;
        }
        // Reports the current trail step; the finished step was already removed when the swipe was
        // handled.
        updateTrail();
        // Flattened column by column: all rows of column 0, then column 1, and so on, the same
        // order setBoardSize uses.
        List<RollTheBallGameCell> flatList = new ArrayList<>();
        for (int c = 0; c < columns; c++) {
            flatList.addAll(Arrays.asList(cells[c]).subList(0, rows));
        }
        RollTheBallSolver.SolveResult result = RollTheBallSolver.solve(flatList);
        if (result.solved) {
            drawPath(result.cells);
        } else {
            // Truncating cast: a level count of 10 with factor 1.5 allows 15 slides, and with 1.25
            // allows 12.
            int movesRequired = (int) (level.getMovesCount() * movesFactor);
            if (moves >= movesRequired) {
                // A count of 0 goes to the moves listener just before the game is reported
                // finished.
                if (movesListener != null) {
                    movesListener.onMovesChanged(0);
                }
                gameListener.onFinished();
            } else {
                // The only path that re-enables input after a slide.
                inputEnabled = true;
            }
        }
    }

    private void initialize() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.roll_the_ball_board_stroke_width));
        cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeColor = Color.parseColor("#7F98FA");
        backgroundColor = Color.parseColor("#151F73");
        // Entry 0 is a blank 100 by 100 bitmap made in code; the rest are decoded from drawable
        // resources.
        bitmaps = new Bitmap[] {
                Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888),
                BitmapFactory.decodeResource(getResources(), R.drawable.metal_empty_88),
                BitmapFactory.decodeResource(getResources(), R.drawable.metal_direct_way),
                BitmapFactory.decodeResource(getResources(), R.drawable.metal_corner_with_red),
                BitmapFactory.decodeResource(getResources(), R.drawable.metal_corner),
                BitmapFactory.decodeResource(getResources(), R.drawable.metal_obstacle_one),
                BitmapFactory.decodeResource(getResources(), R.drawable.metal_block),
                BitmapFactory.decodeResource(getResources(), R.drawable.metal_end)
        };
        // Swipes are read through onScroll, which fires repeatedly during one drag; each call
        // measures from the down event e1, not from the previous call.
        inputDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
                if (Math.abs(e1.getX() - e2.getX()) < 50 && Math.abs(e1.getY() - e2.getY()) < 50) {
                    // Movement too small to count as a swipe
                    return true;
                }
                // The piece is the one under the finger's starting point, not where the finger is
                // now.
                final RollTheBallGameCell cell = findCellAt(e1.getX(), e1.getY());
                // In trail mode a swipe counts only on the slot whose rect equals the from-rect of
                // the current step; RectF equality compares coordinates.
                if (cell != null &&
                        !showSolution &&
                        (!trailMode || trailPairs.isEmpty() || trailPairs.getLast().first.equals(cell.getRect()))) {
                    boolean handled = true;
                    // The current step is consumed once the swipe passes the checks above, whether
                    // or not the slide below moves the piece; emptying the list tells
                    // trailListener the guided part is over.
                    if (trailMode && trailPairs.size() > 0) {
                        trailPairs.removeLast();
                        if (trailPairs.isEmpty()) {
                            trailListener.onFinished();
                        }
                        handled = false;
                    }
                    // Horizontal wins when both axes pass 50 px; a drag of exactly 50 px on one
                    // axis and less on the other passes the small-movement check but slides
                    // nothing.
                    if (Math.abs(e1.getX() - e2.getX()) > 50) {
                        if (e1.getX() > e2.getX()) {
                            slideLeft(cell);
                        } else {
                            slideRight(cell);
                        }
                    } else if (Math.abs(e1.getY() - e2.getY()) > 50) {
                        if (e1.getY() > e2.getY()) {
                            slideUp(cell);
                        } else {
                            slideDown(cell);
                        }
                    }
                    // The result does not change onTouchEvent, which returns true on its own.
                    return handled;
                }
                return false;
            }
        });
    }

    private void updateTrail() {
        if (trailMode && trailListener != null && !trailPairs.isEmpty()) {
            Pair<RectF, RectF> pair = trailPairs.getLast();
            trailListener.onPosition(pair.first.centerX(), pair.first.centerY(), pair.second.centerX(), pair.second.centerY());
        }
    }

    /**
     * Resets the board to the level's start state, or its solved state in solution view, at the
     * current view size. Requires level to be set, as setLevel does first; moves go back to 0 and
     * play is allowed again.
     */
    public void setBoardSize(final int width, final int height) {
        columns = width;
        rows = height;
        levelState = null;
        inputEnabled = true;
        moves = 0;
        // getWidth and getHeight can still be 0 before the first layout; onDraw then sees the size
        // mismatch and calls this method again.
        layoutBoard(getWidth(), getHeight());
        levelState = showSolution ? level.getCorrectState() : level.getStartState();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // The level grid is read with the same [column][row] indices, so it must be at
                // least width by height.
                cells[i][j].setType(levelState[i][j].getType());
                cells[i][j].setAngle(levelState[i][j].getAngle());
                // Grid positions come from the level too, overwriting the ones layoutBoard
                // assigned.
                cells[i][j].setGridX(levelState[i][j].getGridX());
                cells[i][j].setGridY(levelState[i][j].getGridY());
            }
        }
        // In solution view the solver runs on the solved layout and every slot off its path is
        // shown empty, leaving only the route.
        if (showSolution) {
            List<RollTheBallGameCell> flatList = new ArrayList<>();
            for (int c = 0; c < width; c++) {
                flatList.addAll(Arrays.asList(cells[c]).subList(0, height));
            }
            RollTheBallSolver.SolveResult result = RollTheBallSolver.solve(flatList);
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    if (!result.cells.contains(cells[i][j])) {
                        cells[i][j].setType(RollTheBallGameCell.TYPE_EMPTY);
                    }
                }
            }
        }
        invalidate();
        if (trailMode) {
            trailPairs = new LinkedList<>();
            // Only level 1 has scripted steps; they address slots up to column 3 and row 2. Steps
            // are taken from the end, so the swipe from column 2, row 1 to row 0 comes first.
            if (level.getLevelNumber() == 1) {
                trailPairs.add(new Pair<>(cells[1][2].getRect(), cells[2][2].getRect()));
                trailPairs.add(new Pair<>(cells[3][1].getRect(), cells[2][1].getRect()));
                trailPairs.add(new Pair<>(cells[2][1].getRect(), cells[2][0].getRect()));
            }
        }
        // Shows the first step at once; does nothing outside trail mode.
        updateTrail();
        canPlay = true;
    }

    /**
     * Starting point for a level: stores the level, its size and all listeners, then rebuilds the
     * board through setBoardSize. movesFactor scales the move budget, solution selects the solved
     * view and trail turns on guided steps.
     */
    public void setLevel(final RollTheBallJsonLevel level, final MovesListener movesListener, final PathListener pathListener,
                         final float movesFactor, final ViewportListener gameListener, final boolean solution,
                         boolean trail, final RollTheBallGameActivity.BallAnimationListener trailListener) {
        this.level = level;
        this.columns = level.getColumnCount();
        this.rows = level.getRowCount();
        this.movesListener = movesListener;
        this.pathListener = pathListener;
        this.gameListener = gameListener;
        this.movesFactor = movesFactor;
        this.showSolution = solution;
        this.trailMode = trail;
        this.trailListener = trailListener;
        setBoardSize(columns, rows);
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        // Returns an empty list, so none of this view's bitmaps are offered for recycling.
        return new ArrayList<>();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the repaint loop, which keeps reposting until onDetachedFromWindow removes it.
        handler.post(redrawTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repaint loop once the view leaves the window.
        handler.removeCallbacks(redrawTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(@NonNull final Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the view has a size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A size change rebuilds the board through setBoardSize, which also reloads the start
        // state and resets moves to 0.
        if ((viewWidth != getWidth()) || (viewHeight != getHeight())) {
            setBoardSize(columns, rows);
        }

        // The same paint fills the board background and then strokes its outline.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(backgroundColor);
        canvas.drawRect(boardRect, linePaint);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(strokeColor);
        canvas.drawRect(boardRect, linePaint);

        // Each slot is drawn in its current rect, which moves during a slide, rotated about its
        // centre by the cell angle in degrees and scaled to fill the rect.
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                RollTheBallGameCell cell = cells[i][j];
                canvas.save();
                canvas.rotate(cell.getAngle(), cell.getRect().centerX(), cell.getRect().centerY());
                canvas.drawBitmap(bitmaps[cell.getType()],
                        null, cell.getRect(), cellPaint);
                canvas.restore();
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(final MotionEvent event) {
        // Touches are refused while play is paused, in solution view, or while a slide runs or
        // awaits the solver; returning false leaves the event unconsumed.
        if (!canPlay) {
            return false;
        }
        if (showSolution) {
            return false;
        }
        if (!inputEnabled) {
            return false;
        }
        // Each accepted event goes to the detector, which turns drags into onScroll calls.
        inputDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Lets the owner pause or resume input; setBoardSize also sets it true.
     */
    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    /**
     * Receives the move count after each slide, and 0 when the move budget runs out.
     */
    public interface MovesListener {
        void onMovesChanged(final int moves);
    }

    /**
     * Receives the ball path built by drawPath together with the slot size in pixels.
     */
    public interface PathListener {
        void onPathChanged(final int cellSize, final Path path);
    }
}
