/*
 * Runs a grid puzzle in which a player object, moved by fling gestures, travels over the level's
 * playable cells; the view draws EMPTY and FILLED cells and reports a win once none is EMPTY.
 * setLevel sizes the grid to the view, marks the level's points as EMPTY and every other cell as a
 * block, and builds a BrushPlayer on the first step. Each finished turn comes back through
 * turnEndListener, which lowers turnsLeft and runs checkGameState to report a win or a reset,
 * continue hint playback, or reopen input. canMove gates gestures between turns, and moveLoop
 * reposts itself every 16 ms while attached so movement frames get redrawn. A change in view size
 * re-runs layoutCells and setLevel, rebuilding the cells and player and restoring the full turn
 * count.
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
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.BrushGameActivity;
import com.jalsario.brain.puzzles.model.brush.BrushGameCell;
import com.jalsario.brain.puzzles.model.brush.BrushJsonLevel;
import com.jalsario.brain.puzzles.model.brush.BrushPlayer;

import java.util.ArrayList;
import java.util.List;

public class BrushGameView extends BaseGameView {

    /**
     * Fills the raised base slab that onDraw paints under each playable cell, shifted up by
     * moveOffset.
     */
    private Paint pathPaint;
    private Paint bitmapPaint;

    /**
     * Decoded in initViews and recycled in onDetachedFromWindow: sun marks the player, yellow
     * FILLED cells and purple EMPTY ones.
     */
    private Bitmap sunBitmap;
    private Bitmap yellowBitmap;
    private Bitmap purpleBitmap;

    private RectF gridRect;
    /**
     * Side of each square cell in pixels, recomputed by layoutCells; it is 0 while viewWidth and
     * viewHeight are still 0.
     */
    private int cellSize;
    private int viewWidth;
    private int viewHeight;
    /**
     * Upward shift of the base slab, 10% of cellSize; 194 px cells give 19.4 px.
     */
    private float moveOffset;

    private GestureDetectorCompat gestureDetector;

    private Handler handler = new Handler();

    private int rows;
    private int columns;
    /**
     * Multiplier on the level's move count; kept with hintsEnabled and resultListener so a resize
     * can call setLevel again with the same arguments.
     */
    private float stepRatio;

    /**
     * Moves left; lowered once per finished turn and recomputed by setLevel and showHint.
     */
    private int turnsLeft;
    private boolean hintsEnabled;

    /**
     * Indexed [column][row]; layoutCells replaces the whole array with new cell objects.
     */
    private BrushGameCell[][] cells;
    private BrushJsonLevel level;
    private BrushGameActivity.BrushListener resultListener;
    private BrushPlayer player;

    private Paint playerPaint;

    // keeps redrawing while the player moves and for a few frames afterwards
    private Runnable moveLoop = new Runnable() {
        // Frames still to redraw after movement stops, so the resting position gets painted.
        int hold = 0;

        @Override
        public void run() {
            if (player != null && player.isMoving()) {
                hold = 5;
                invalidate();
            } else if (hold > 0) {
                hold--;
                invalidate();
            }
            // Reposts on every run, moving or not, so the loop goes on at roughly 60 runs a second
            // until onDetachedFromWindow removes it.
            handler.postDelayed(moveLoop, 16);
        }
    };

    /**
     * Input gate read by onDown: set true by setLevel and checkGameState, false by showHint, and
     * set to each fling move's result.
     */
    private boolean canMove;

    /**
     * Handed to BrushPlayer; turnsLeft has to drop before checkGameState compares it with zero.
     */
    private BrushPlayer.TurnEndListener turnEndListener = () -> {
        turnsLeft--;
        resultListener.onMoveMade();
        checkGameState();
    };

    public BrushGameView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Rebuilds cells, so every cell state is lost; callers must re-run setLevel afterwards. For
     * example, 1080×1600 with 5 columns and 7 rows gives cellSize min(972 / 5, 1440 / 7) = 194, left (1080 - 970)
     * / 2 = 55 and top (1600 - 1358) / 2 = 121.
     */
    private void layoutCells(int width, int height) {
        // With no level loaded the divisions below would divide by zero, so nothing is laid out.
        if (columns == 0 || rows == 0) {
            return;
        }
        viewWidth = width;
        viewHeight = height;
        // Largest square cell that fits the grid into 90% of each dimension.
        cellSize = Math.min((int) (viewWidth * 0.9f) / columns, (int) (viewHeight * 0.9f) / rows);
        gridRect = new RectF((viewWidth - cellSize * columns) / 2f, (viewHeight - cellSize * rows) / 2f,
                (viewWidth - cellSize * columns) / 2f + cellSize * columns, (viewHeight - cellSize * rows) / 2f + cellSize * rows);
        cells = new BrushGameCell[columns][rows];
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                RectF rect = new RectF(gridRect.left + cellSize * x, gridRect.top + cellSize * y, gridRect.left + cellSize * x + cellSize, gridRect.top + cellSize * y + cellSize);
                cells[x][y] = new BrushGameCell(x, y, rect);
            }
        }
        moveOffset = cellSize * 0.1f;
    }

    /**
     * Runs after every finished turn and picks the next phase; cells must already exist, so
     * setLevel has to run first.
     */
    private void checkGameState() {
        boolean allFilled = true;
        // check whether any cell is still unpainted
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (cells[x][y].getState() == BrushGameCell.STATE_EMPTY) {
                    allFilled = false;
                    break;
                }
            }
        }
        // The fill check comes first, so a filled grid calls onWin even when no turns are left.
        if (allFilled) {
            resultListener.onWin();
            return;
        }
        // Out of turns with a cell still EMPTY: the activity is told to reset.
        if (turnsLeft <= 0) {
            resultListener.onReset();
        } else if (player.getHintMoves() > 0) {
            player.useHint();
        } else {
            // Normal play: gestures are accepted again and the activity is told painting may go
            // on.
            canMove = true;
            resultListener.onPaintChanged(true);
        }
    }

    private void initViews() {
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setColor(Color.parseColor("#9A21EC"));
        pathPaint.setStyle(Paint.Style.FILL);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        playerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        playerPaint.setStyle(Paint.Style.FILL);

        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false here makes onTouchEvent return false for the down event, so the
                // view receives none of the rest of that gesture and no fling fires.
                if (!canMove) {
                    return false;
                }

                return (player != null && !player.isMoving());
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (player != null && !player.isMoving()) {
                    // The stronger axis decides; velocity (300, -800) is vertical and negative,
                    // which on screen means upward, so moveUp runs.
                    if (Math.abs(velocityX) > Math.abs(velocityY)) {
                        if (velocityX > 0) {
                            // canMove takes the move's result; false keeps input off until
                            // checkGameState or setLevel sets it true again.
                            canMove = player.moveRight();
                        } else {
                            canMove = player.moveLeft();
                        }
                    } else {
                        if (velocityY > 0) {
                            canMove = player.moveDown();
                        } else {
                            canMove = player.moveUp();
                        }
                    }
                }
                return true;
            }
        });

        sunBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sun_icon);
        yellowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_square_sun);
        purpleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.purple_square_sun);
    }

    /**
     * Restarts the level from scratch: cells, turn count and player are all rebuilt. Called before
     * the view has a size, the cells get size 0 until onDraw sees the real size and calls it
     * again.
     */
    public void setLevel(BrushJsonLevel level, float stepRatio, boolean withHint, BrushGameActivity.BrushListener resultListener) {
        columns = level.getColumns();
        rows = level.getRows();
        this.level = level;
        this.stepRatio = stepRatio;
        this.hintsEnabled = withHint;
        this.resultListener = resultListener;

        layoutCells(viewWidth, viewHeight);

        // Steps include the start point, so moves are size - 1; 11 steps with ratio 1.5 give (int)
        // 15.0 = 15 turns.
        turnsLeft = (int) ((level.getSteps().size() - 1) * stepRatio);

        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                // Every cell begins as a block; only the level's points become playable.
                cells[x][y].setState(BrushGameCell.STATE_BLOCK);
            }
        }
        for (Point startPoint : level.getPoints()) {
            cells[startPoint.x][startPoint.y].setState(BrushGameCell.STATE_EMPTY);
        }

        // count playable cells along the outer rows and columns
        int empty_left = 0;
        // empty_left and empty_right scan rows 0 and rows - 1, empty_top and empty_bottom columns
        // 0 and columns - 1. Each hit is counted once per pass of the other loop, which does not
        // matter because only zero is tested below.
        int empty_right = 0;
        int empty_top = 0;
        int empty_bottom = 0;
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (cells[x][0].getState() == BrushGameCell.STATE_EMPTY) {
                    empty_left++;
                }
                if (cells[x][rows - 1].getState() == BrushGameCell.STATE_EMPTY) {
                    empty_right++;
                }
                if (cells[0][y].getState() == BrushGameCell.STATE_EMPTY) {
                    empty_top++;
                }
                if (cells[columns - 1][y].getState() == BrushGameCell.STATE_EMPTY) {
                    empty_bottom++;
                }
            }
        }
        // shift the grid by half a cell away from an outer line without playable cells
        float offsetX = 0;
        // With cellSize 194, no playable cell in column 0 gives offsetX -97, moving that column
        // half out on the left; if column columns - 1 is empty too, +97 cancels it.
        float offsetY = 0;
        if (empty_top == 0) {
            offsetX -= cellSize / 2f;
        }
        if (empty_bottom == 0) {
            offsetX += cellSize / 2f;
        }
        if (empty_left == 0) {
            offsetY -= cellSize / 2f;
        }
        if (empty_right == 0) {
            offsetY += cellSize / 2f;
        }

        // Each cell rect is moved in place; gridRect keeps its centred position.
        if (offsetX != 0 || offsetY != 0) {
            for (int x = 0; x < columns; x++) {
                for (int y = 0; y < rows; y++) {
                    RectF rect = cells[x][y].getRect();
                    rect.offset(offsetX, offsetY);
                }
            }
        }

        List<Point> steps = level.getSteps();
        Point startPoint = steps.get(0);
        // The player starts on the first step's cell and shares the cells array and
        // turnEndListener.
        player = new BrushPlayer(cells[startPoint.x][startPoint.y], cells, turnEndListener);
        player.setSteps(steps);

        canMove = true;
        invalidate();
    }

    @Override
    public void showHint() {
        // Input stays closed while hint moves play; checkGameState reopens it once getHintMoves
        // reaches zero.
        canMove = false;
        // Turns go back to the level's full count minus player.getHintIndex().
        turnsLeft = (int) ((level.getSteps().size() - 1) * stepRatio) - player.getHintIndex();
        resultListener.onMoveMade();
        // Re-marking only the level's points as EMPTY wipes any painting, while block cells stay
        // blocks.
        for (Point startPoint : level.getPoints()) {
            cells[startPoint.x][startPoint.y].setState(BrushGameCell.STATE_EMPTY);
        }

        player.reset();
        // Five hint moves are requested; each finished one passes through checkGameState, which
        // calls useHint while getHintMoves is positive.
        player.startHintMoves(5);

        invalidate();
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        // A new empty list, since this view recycles its own bitmaps when detached.
        return new ArrayList<>();
    }

    public int getTurns() {
        return turnsLeft;
    }

    public boolean isInputEnabled() {
        return canMove;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the redraw loop, which runs until the view is detached.
        handler.post(moveLoop);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop is removed first, then the three bitmaps from initViews are recycled.
        handler.removeCallbacks(moveLoop);
        sunBitmap.recycle();
        yellowBitmap.recycle();
        purpleBitmap.recycle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // cells stays null until layoutCells runs with a level set.
        if (columns == 0 || rows == 0 || cells == null) {
            return;
        }

        // First draw at the real size, or a resize: setLevel rebuilds cells, turns and player, so
        // progress made at the old size is lost.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            layoutCells(getWidth(), getHeight());
            setLevel(level, stepRatio, hintsEnabled, resultListener);
        }
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                BrushGameCell cell = cells[x][y];
                RectF rect = cell.getRect();
                switch (cell.getState()) {
                    case BrushGameCell.STATE_EMPTY:
                    case BrushGameCell.STATE_FILLED:
                        // The cell's own rect is moved up and back, so it must be restored before
                        // the next pass draws with it.
                        rect.offset(0, -moveOffset);
                        canvas.drawRect(cell.getRect(), pathPaint);
                        rect.offset(0, moveOffset);
                        break;
                    default:
                        break;
                }
            }
        }
        // Tiles go on in a separate pass after all slabs, so no raised slab is painted over a
        // neighbouring tile.
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                BrushGameCell cell = cells[x][y];
                switch (cell.getState()) {
                    case BrushGameCell.STATE_EMPTY:
                        canvas.drawBitmap(purpleBitmap, null, cell.getRect(), bitmapPaint);
                        break;
                    case BrushGameCell.STATE_FILLED:
                        canvas.drawBitmap(yellowBitmap, null, cell.getRect(), bitmapPaint);
                        break;
                }
            }
        }
        if (player != null) {
            // Drawn last, so the player sits on top of every cell.
            canvas.drawBitmap(sunBitmap, null, player.getRect(), playerPaint);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // All touch input goes through the gesture detector; its answer to the down event decides
        // whether the rest of the gesture arrives.
        return gestureDetector.onTouchEvent(event);
    }

}
