/*
 * Runs a path-drawing grid puzzle: the player drags from a start cell through orthogonally
 * adjacent cells, trying to cover every cell of the level's solution path, and may also have to
 * finish on an end cell. setLevel builds the grid through layoutBoard and marks each cell's state
 * from the level data. onTouchEvent feeds touched cells to selectCell, which grows or rewinds the
 * path stack and rebuilds the line and arrow geometry that onDraw paints over a cached bitmap of
 * cell backgrounds. showHint replays part of the solution through the same selectCell calls on a
 * timer, and isLevelComplete decides when to notify the ViewportListener.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.model.one_line.GameCell;
import com.jalsario.brain.puzzles.model.path.PathJsonLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PathPuzzleView extends BaseGameView {

    /**
     * Cell state codes. Grid positions that are not part of the level hold -1 instead, which
     * canExtendPath refuses and drawCellsToBitmap leaves undrawn.
     */
    private static final int EMPTY_CELL_STATE = 0;
    private static final int FINISH_CELL_STATE = 1;
    private static final int START_CELL_STATE = 2;
    private static final int END_CELL_STATE = 3;
    private static final int BLOCK_CELL_STATE = 4;
    /**
     * Fraction of cellSize used as the glow stroke width in onDraw; a 225 px cell gives a 22.5 px
     * stroke.
     */
    private static final float STROKE_WIDTH = 0.1F;

    /**
     * Indexed as [gridX][gridY], that is [column][row]; replaced whenever layoutBoard runs.
     */
    private GameCell[][] cells;

    private PathJsonLevel level;

    /**
     * Static layer of cell backgrounds, built lazily by onDraw; setting it to null forces a redraw
     * from the current cell states.
     */
    private Bitmap cachedBitmap;

    private ViewportListener listener;

    private Paint emptyCellPaint;
    private Paint pathPaint;
    private Paint finishPaint;
    private Paint highlightPaint;
    private Paint blockPaint;
    private int cornerRadius;

    private GameCell startCell;
    private GameCell endCell;

    /**
     * Stays false until setLevel runs, so onTouchEvent cannot reach findCellAt while cells is
     * still null; isLevelComplete clears it once the level is solved.
     */
    private boolean inputEnabled;
    /**
     * While true, the repeating runnable from initPaints invalidates the view every tick.
     */
    private boolean touching;

    /**
     * Cells the player has selected, in order. The bottom entry is always startCell because
     * selectCell ignores other cells while the stack is empty.
     */
    private Stack<GameCell> path;

    private int boardSize;
    private int cellSize;
    private float cellPadding;
    private RectF boardRect;

    // Properties for line drawing
    private Paint linePaint;
    /**
     * linePath, arrowPath, segmentBounds and highlightBounds are either all set, for a path of two
     * or more cells, or all null.
     */
    private Path linePath;
    private Path arrowPath;
    private RectF segmentBounds;
    private RectF highlightBounds;

    private int yellowColor;
    private int orangeColor;
    private int glowColor;
    private int transparentWhiteColor;
    private int whiteColor;
    /**
     * Set while a hint replay runs; touches and further hints are refused until it clears.
     */
    private boolean animating;
    /**
     * Default grid size used only until setLevel supplies the level's counts.
     */
    private int columnCount = 4;
    private int rowCount = 4;
    private Handler handler;
    private Runnable invalidateRunnable;

    public PathPuzzleView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Linear scan over every cell rectangle. Returns null for points outside the board and for the
     * padding gaps between cells, because the rectangles are inset.
     */
    private GameCell findCellAt(float x, float y) {
        for (int i = 0; i < columnCount; ++i) {
            for (int j = 0; j < rowCount; ++j) {
                GameCell cell = cells[i][j];
                if (cell.getRect().contains(x, y)) {
                    return cell;
                }
            }
        }
        return null;
    }

    /**
     * Splits boardSize by the larger of the column and row counts, so cells stay square. For
     * example, boardSize 900 on a 4 by 4 grid gives cellSize 225 and cellPadding 11.25.
     */
    private void layoutBoard(int width, int height) {
        int maxCount = columnCount < rowCount ? rowCount : columnCount;
        cellSize = boardSize / maxCount;
        cellPadding = cellSize * 0.05F;

        // Square board of side boardSize, centred in the view; the offsets use integer division.
        boardRect = new RectF((width - boardSize) / 2, (height - boardSize) / 2, (width - boardSize) / 2 + boardSize, (height - boardSize) / 2 + boardSize);

        cells = new GameCell[columnCount][rowCount];
        GameCell cell;

        // Cells are laid out from the board's top-left corner. When columns and rows differ, the
        // grid fills only part of the square board.
        for (int i = 0; i < columnCount; ++i) {
            for (int j = 0; j < rowCount; ++j) {
                cell = new GameCell(i, j, new RectF(
                        boardRect.left + cellPadding + cellSize * i,
                        boardRect.top + cellPadding + cellSize * j,
                        boardRect.left - cellPadding + cellSize * i + cellSize,
                        boardRect.top - cellPadding + cellSize * j + cellSize));
                // Every cell starts as not part of the level; setLevel then overwrites the
                // solution and block cells.
                cell.setState(-1);
                cells[i][j] = cell;
            }
        }

        // A stroke exactly as wide as a cell's inner rectangle, so the line fills the cells it
        // passes through.
        linePaint.setStrokeWidth(cellSize - 2 * cellPadding);
    }

    /**
     * A cell can extend the path only if it is open, not already in the path, and orthogonally
     * adjacent to the last cell. Any cell is accepted when the path is empty, but selectCell has
     * already limited that case to startCell.
     */
    private boolean canExtendPath(GameCell cell) {
        if (path.isEmpty()) {
            return true;
        }
        if (cell.getState() == BLOCK_CELL_STATE || path.contains(cell) || cell.getState() == -1) {
            return false;
        }
        GameCell lastInPath = path.peek();
        //it's a neighbour
        return (lastInPath.getGridX() + 1 == cell.getGridX() && lastInPath.getGridY() == cell.getGridY()) ||
                (lastInPath.getGridX() - 1 == cell.getGridX() && lastInPath.getGridY() == cell.getGridY()) ||
                (lastInPath.getGridY() + 1 == cell.getGridY() && lastInPath.getGridX() == cell.getGridX()) ||
                (lastInPath.getGridY() - 1 == cell.getGridY() && lastInPath.getGridX() == cell.getGridX());
    }

    /**
     * Applies one touched cell to the path: it extends the path, rewinds it to an earlier cell, or
     * leaves it unchanged. Afterwards it rebuilds all drawing geometry from the whole stack and
     * requests a redraw.
     */
    private void selectCell(GameCell cell) {
        if (path.isEmpty() && !cell.equals(startCell)) {
            return;
        }
        if (!path.contains(cell) && canExtendPath(cell)) {
            if (path.isEmpty() && cell.getState() != START_CELL_STATE && cell.getState() != END_CELL_STATE) {
                cell.setState(FINISH_CELL_STATE);
            }
            path.push(cell);
        }
        // Touching a cell already in the path pops everything after it. For a path A, B, C, D,
        // touching B removes D and C, and their FINISH state goes back to EMPTY so isLevelComplete
        // counts them again.
        if (path.contains(cell)) {
            GameCell poppedCell;
            while (!path.peek().equals(cell)) {
                poppedCell = path.pop();
                if (poppedCell.getState() == FINISH_CELL_STATE) {
                    poppedCell.setState(EMPTY_CELL_STATE);
                }
            }
            // A lone start cell has no line to draw.
            if (path.size() == 1) {
                linePath = null;
                arrowPath = null;
                segmentBounds = null;
                highlightBounds = null;
            }
        }
        // Geometry is recreated from scratch on every call rather than updated, so it always
        // matches the current stack.
        if (path.size() > 1) {
            linePath = new Path();
            arrowPath = new Path();
            segmentBounds = new RectF();
            highlightBounds = new RectF();
            for (GameCell g : path) {
                RectF rect = g.getRect();
                // The line begins at the start cell's edge that faces away from the next cell. If
                // the next cell is above, so its Y is smaller, the line starts on the bottom edge.
                if (path.indexOf(g) == 0) { //It's first in path
                    GameCell next = path.get(1);
                    if (g.getGridX() == next.getGridX()) {
                        if (g.getGridY() > next.getGridY()) {
                            linePath.moveTo(rect.left + rect.width() / 2F, rect.bottom);
                        } else {
                            linePath.moveTo(rect.left + rect.width() / 2F, rect.top);
                        }
                    } else {
                        if (g.getGridX() > next.getGridX()) {
                            linePath.moveTo(rect.right, rect.top + rect.height() / 2F);
                        } else {
                            linePath.moveTo(rect.left, rect.top + rect.height() / 2F);
                        }
                    }
                } else if (path.indexOf(g) != 0 && path.indexOf(g) == path.size() - 1) {
                    GameCell previous = path.get(path.indexOf(g) - 1);
                    if (g.getGridX() == previous.getGridX()) {// turn calculation on y axis
                        if (g.getGridY() > previous.getGridY()) {
                            linePath.lineTo(rect.left + rect.width() / 2F, rect.bottom - rect.height() / 5F);
                        } else {
                            linePath.lineTo(rect.left + rect.width() / 2F, rect.top + rect.height() / 5F);
                        }
                    } else {// turn calculation on x axis
                        if (g.getGridX() > previous.getGridX()) {
                            linePath.lineTo(rect.right - rect.width() / 5F, rect.top + rect.height() / 2F);
                        } else {
                            linePath.lineTo(rect.left + rect.width() / 5F, rect.top + rect.height() / 2F);
                        }
                    }
                } else {
                    // Middle cells are joined through their centres, so turns bend at cell
                    // centres.
                    linePath.lineTo(rect.left + rect.width() / 2F, rect.top + rect.height() / 2F);
                }
                // Runs once, on the last cell. Every path cell except the start and end cells is
                // marked FINISH, which isLevelComplete treats as covered.
                if (path.indexOf(g) != 0 && path.indexOf(g) == path.size() - 1) { // it's the last cell in path, so populate all cells with finish color
                    for (GameCell gameCell : path) {
                        if (!gameCell.equals(startCell) && !gameCell.equals(endCell)) {
                            gameCell.setState(FINISH_CELL_STATE);
                        }
                    }
                }
            }
            // segmentBounds spans the last two cells; onDraw fills it with a gradient to mark the
            // leading segment.
            GameCell lastInPath = path.peek();
            GameCell previous = path.get(path.size() - 2);
            segmentBounds.set(lastInPath.getRect());
            segmentBounds.union(previous.getRect());
            // The arrow is a notched chevron pointing in the direction of travel. Its tip sits at
            // the centre of the far edge, its wings at 30% and 70% across and one third of the
            // cell back, and its notch 1/3.5 back. For a 210 px cell, the wings sit 70 px back and
            // the notch 60 px back.
            if (lastInPath.getGridX() == previous.getGridX()) {
                //it's calculation for y axis
                if (lastInPath.getGridY() > previous.getGridY()) {
                    arrowPath.moveTo(lastInPath.getRect().left + lastInPath.getRect().width() / 2F, lastInPath.getRect().bottom);
                    arrowPath.lineTo(lastInPath.getRect().left + lastInPath.getRect().width() * 0.3F, lastInPath.getRect().bottom - lastInPath.getRect().height() / 3F);
                    arrowPath.lineTo(lastInPath.getRect().left + lastInPath.getRect().width() / 2F, lastInPath.getRect().bottom - lastInPath.getRect().height() / 3.5F);
                    arrowPath.lineTo(lastInPath.getRect().left + lastInPath.getRect().width() * 0.7F, lastInPath.getRect().bottom - lastInPath.getRect().height() / 3F);
                } else {
                    arrowPath.moveTo(lastInPath.getRect().left + lastInPath.getRect().width() / 2F, lastInPath.getRect().top);
                    arrowPath.lineTo(lastInPath.getRect().left + lastInPath.getRect().width() * 0.3F, lastInPath.getRect().top + lastInPath.getRect().height() / 3F);
                    arrowPath.lineTo(lastInPath.getRect().left + lastInPath.getRect().width() / 2F, lastInPath.getRect().top + lastInPath.getRect().height() / 3.5F);
                    arrowPath.lineTo(lastInPath.getRect().left + lastInPath.getRect().width() * 0.7F, lastInPath.getRect().top + lastInPath.getRect().height() / 3F);
                }
            } else {
                //it's calculation for x axis
                if (lastInPath.getGridX() > previous.getGridX()) {
                    arrowPath.moveTo(lastInPath.getRect().right, lastInPath.getRect().top + lastInPath.getRect().height() / 2F);
                    arrowPath.lineTo(lastInPath.getRect().right - lastInPath.getRect().width() / 3F, lastInPath.getRect().top + lastInPath.getRect().height() * 0.3F);
                    arrowPath.lineTo(lastInPath.getRect().right - lastInPath.getRect().width() / 3.5F, lastInPath.getRect().top + lastInPath.getRect().height() / 2F);
                    arrowPath.lineTo(lastInPath.getRect().right - lastInPath.getRect().width() / 3F, lastInPath.getRect().top + lastInPath.getRect().height() * 0.7F);
                } else {
                    arrowPath.moveTo(lastInPath.getRect().left, lastInPath.getRect().top + lastInPath.getRect().height() / 2F);
                    arrowPath.lineTo(lastInPath.getRect().left + lastInPath.getRect().width() / 3F, lastInPath.getRect().top + lastInPath.getRect().height() * 0.3F);
                    arrowPath.lineTo(lastInPath.getRect().left + lastInPath.getRect().width() / 3.5F, lastInPath.getRect().top + lastInPath.getRect().height() / 2F);
                    arrowPath.lineTo(lastInPath.getRect().left + lastInPath.getRect().width() / 3F, lastInPath.getRect().top + lastInPath.getRect().height() * 0.7F);
                }
            }
            // Closing the shape lets the FILL style in onDraw paint it as a solid chevron.
            arrowPath.close();
        }
        invalidate();
    }

    /**
     * Runs once per level, on the first onDraw after cachedBitmap is cleared. FINISH cells use the
     * same paint as EMPTY ones, so progress never needs a rebuild; the path itself is drawn live
     * in onDraw. Cells in state -1 match no case and stay transparent.
     */
    private void drawCellsToBitmap() {
        cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cachedBitmap);
        RectF rect;
        for (int col = 0; col < columnCount; col++) {
            for (int row = 0; row < rowCount; row++) {
                switch (cells[col][row].getState()) {
                    case EMPTY_CELL_STATE:
                        rect = cells[col][row].getRect();
                        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, emptyCellPaint);
                        break;
                    case FINISH_CELL_STATE:
                        rect = cells[col][row].getRect();
                        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, emptyCellPaint);
                        break;
                    case START_CELL_STATE:
                        rect = cells[col][row].getRect();
                        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, pathPaint);
                        break;
                    case END_CELL_STATE:
                        rect = cells[col][row].getRect();
                        // The end cell gets its own colour only in levels where finishing on it
                        // counts.
                        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, level.isCountFinish() ? finishPaint : emptyCellPaint);
                        break;
                    case BLOCK_CELL_STATE:
                        rect = cells[col][row].getRect();
                        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, blockPaint);
                        break;
                }
            }
        }
    }


    /**
     * Sets up colours, paints and the path stack, and starts a redraw loop that runs until the
     * view is detached.
     */
    private void initPaints() {
        yellowColor = Color.parseColor("#ffc62a");
        orangeColor = Color.parseColor("#ff5c29");
        glowColor = Color.parseColor("#1EFFFFFF");
        transparentWhiteColor = Color.parseColor("#00FFFFFF");
        whiteColor = Color.parseColor("#FFFFFF");

        path = new Stack<>();

        emptyCellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyCellPaint.setColor(ContextCompat.getColor(getContext(), R.color.path_empty_cell_color));
        emptyCellPaint.setStyle(Paint.Style.FILL);

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setColor(Color.parseColor("#ffc62a"));
        pathPaint.setStyle(Paint.Style.FILL);

        finishPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        finishPaint.setColor(Color.parseColor("#00D4C1"));
        finishPaint.setStyle(Paint.Style.FILL);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.YELLOW);
        highlightPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        blockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blockPaint.setColor(Color.parseColor("#B53336"));
        blockPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));
        blockPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);

        // Read from a dimension resource as whole pixels.
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.rect_corner_radius);

        // The no-argument Handler binds to the looper of the thread that builds the view.
        handler = new Handler();
        // Reschedules itself every 17 ms, roughly 60 times per second, but only invalidates while
        // a finger is down.
        invalidateRunnable = new Runnable() {
            @Override
            public void run() {
                if (touching) {
                    invalidate();
                }
                handler.postDelayed(this, 17);
            }
        };
        handler.post(invalidateRunnable);
    }

    /**
     * Loads a level and clears all progress and geometry. It depends on the current view size,
     * which is 0 before layout; onSizeChanged calls refresh to run it again once the size is
     * known.
     */
    public void setLevel(PathJsonLevel level, ViewportListener listener) {
        this.columnCount = level.getColumnCount();
        this.rowCount = level.getRowCount();
        this.level = level;

        this.listener = listener;

        path = new Stack<>();
        cachedBitmap = null;
        linePath = null;
        arrowPath = null;
        segmentBounds = null;
        highlightBounds = null;

        layoutBoard(getWidth(), getHeight());

        // Solution points become EMPTY. The first becomes startCell, and the last becomes endCell
        // only when finishing there counts. indexOf finds a point's first occurrence.
        for (Point point : level.getPath()) {
            cells[point.x][point.y].setState(EMPTY_CELL_STATE);

            if (level.getPath().indexOf(point) == 0) {
                startCell = cells[point.x][point.y];
                startCell.setState(START_CELL_STATE);
            }

            if (level.getPath().indexOf(point) == level.getPath().size() - 1 && level.isCountFinish()) {
                endCell = cells[point.x][point.y];
                endCell.setState(END_CELL_STATE);
            }
        }


        // Blocks are applied after the solution points, so a point listed in both ends up blocked.
        for (Point point : level.getBlocks()) {
            cells[point.x][point.y].setState(BLOCK_CELL_STATE);
        }

        // Touch input works only from here on.
        inputEnabled = true;

        // The cleared cachedBitmap makes this draw rebuild the cell backgrounds.
        invalidate();
    }

    /**
     * Animates the next quarter of the solution path (at least the part still unsolved), starting
     * from the longest prefix of the player's path that matches the solution.
     */
    @Override
    public void showHint() {
        // When busy or finished, the hint is returned to LevelManager instead of being used up.
        if (!inputEnabled || animating) {
            LevelManager.getInstance().addHints(1);
            return;
        }
        // Disable interaction
        animating = true;

        // A quarter of the solution length, rounded to nearest: 10 points give 3.0, so 3; 9 points
        // give 2.75, so 2.
        int pathPercentSize = (int) ((level.getPath().size() * 0.25F) + 0.5F);
        int savedPathSize = 0;
        if (path.size() > 0) {
            boolean isChecking = true;
            // Counts how many leading path cells match the solution in order. Counting stops at
            // the first mismatch. Because the path always begins at startCell, the count is at
            // least 1 for a non-empty path.
            for (int i = 0; i < path.size(); i++) {
                if (isChecking) {
                    GameCell currentCell = path.get(i);
                    if (level.getPath().get(i).x == currentCell.getGridX() && level.getPath().get(i).y == currentCell.getGridY()) {
                        savedPathSize++;
                    } else {
                        isChecking = false;
                    }
                }
            }
            // Drop the part of the path that left the solution
            if (!isChecking) {
                // Keeps only the matching prefix, and resets the FINISH state of the dropped cells
                // so they count as uncovered again.
                Stack<GameCell> oldPath = path;
                path = new Stack<>();
                path.addAll(oldPath.subList(0, savedPathSize));
                for (GameCell dropped : oldPath.subList(savedPathSize, oldPath.size())) {
                    if (dropped.getState() == FINISH_CELL_STATE) {
                        dropped.setState(EMPTY_CELL_STATE);
                    }
                }
            }
        }

        // Set first point as current
        selectCell(path.size() > 0 ? cells[path.peek().getGridX()][path.peek().getGridY()] : cells[level.getPath().get(0).x][level.getPath().get(0).y]);

        invalidate();

        long animTime = 250;
        // Capped at the solution length. For a 10-point solution with 4 cells saved and a step of
        // 3, indices 4, 5 and 6 are selected at 250, 650 and 1050 ms.
        int neededPathSize = pathPercentSize + savedPathSize > level.getPath().size() ? level.getPath().size() : pathPercentSize + savedPathSize;
        // When the path started empty, index 0 is already selected, so the first delayed step
        // leaves the path unchanged.
        for (int i = savedPathSize; i < neededPathSize; i++) {
            final int j = i;
            // Set next points as current one by one with delay
            postDelayed(() -> {
                selectCell(cells[level.getPath().get(j).x][level.getPath().get(j).y]);
                invalidate();
            }, animTime);
            animTime += 400;
        }

        // Re-enable user interaction
        postDelayed(() -> {
            animating = false;
            invalidate();
            if (isLevelComplete()) {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        }, animTime + 250);
    }

    /**
     * Stops the 17 ms redraw loop so the handler no longer reposts it.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeCallbacks(invalidateRunnable);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Holds the cached board bitmap when one exists, and is empty before the first draw or after
     * setLevel cleared it.
     */
    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        List<Bitmap> bitmaps = new ArrayList<>();
        if (cachedBitmap != null) {
            bitmaps.add(cachedBitmap);
        }
        return bitmaps;
    }

    public boolean isIdle() {
        return !animating;
    }

    /**
     * Reloads the current level from scratch, which discards the drawn path.
     */
    public void refresh() {
        setLevel(level, listener);
    }

    /**
     * Draws in layers: cached cell backgrounds, the thick path line, a gradient over the leading
     * segment, a thin glow line, a bright highlight strip, and the arrow. All path layers share
     * linePaint, so every step resets the style, shader and width it relies on.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing can be drawn before layout gives the view a size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (cachedBitmap == null) {
            drawCellsToBitmap();
        }
        canvas.drawBitmap(cachedBitmap, 0, 0, emptyCellPaint);

        // A path of fewer than two cells leaves linePath null.
        if (linePath == null) {
            return;
        }

        linePaint.setShader(null);
        linePaint.setColor(yellowColor);
        linePaint.setStrokeWidth(cellSize - 2 * cellPadding);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(linePath, linePaint);

        // Fills the last two cells with an orange-to-yellow gradient, orange at the leading
        // corner. With null positions the three colours are spread evenly, so the second half of
        // the span is solid yellow.
        linePaint.setStyle(Paint.Style.FILL);
        GameCell lastInPath = path.peek();
        GameCell previous = path.get(path.size() - 2);
        if (lastInPath.getGridX() == previous.getGridX()) {
            //it's calculation for y axis
            if (lastInPath.getGridY() > previous.getGridY()) {
                linePaint.setShader(new LinearGradient(lastInPath.getRect().left, lastInPath.getRect().bottom, previous.getRect().right, previous.getRect().top, new int[]{orangeColor, yellowColor, yellowColor}, null, Shader.TileMode.CLAMP));
            } else {
                linePaint.setShader(new LinearGradient(lastInPath.getRect().left, lastInPath.getRect().top, previous.getRect().right, previous.getRect().bottom, new int[]{orangeColor, yellowColor, yellowColor}, null, Shader.TileMode.CLAMP));
            }
        } else {
            //it's calculation for x axis
            if (lastInPath.getGridX() > previous.getGridX()) {
                linePaint.setShader(new LinearGradient(lastInPath.getRect().right, lastInPath.getRect().bottom, previous.getRect().left, previous.getRect().top, new int[]{orangeColor, yellowColor, yellowColor}, null, Shader.TileMode.CLAMP));
            } else {
                linePaint.setShader(new LinearGradient(lastInPath.getRect().left, lastInPath.getRect().top, previous.getRect().right, previous.getRect().bottom, new int[]{orangeColor, yellowColor, yellowColor}, null, Shader.TileMode.CLAMP));
            }
        }

        canvas.drawRect(segmentBounds, linePaint);

        // A narrow translucent stroke along the centre of the wide line.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setShader(null);
        linePaint.setStrokeWidth(cellSize * STROKE_WIDTH);
        linePaint.setColor(glowColor);
        canvas.drawPath(linePath, linePaint);

        // The highlight strip is as wide as the glow stroke and runs along the leading segment's
        // axis. It stops one eighth of the segment length short of the leading edge, and fades
        // from white at the leading end to transparent toward the previous cell.
        if (lastInPath.getGridX() == previous.getGridX()) {
            //it's calculation for y axis, so handle vertical lines
            if (lastInPath.getGridY() > previous.getGridY()) {
                // going down, from top to bottom
                highlightBounds.set(
                        segmentBounds.left + segmentBounds.width() / 2 - linePaint.getStrokeWidth() / 2,
                        segmentBounds.top,
                        segmentBounds.left + segmentBounds.width() / 2 + linePaint.getStrokeWidth() / 2,
                        segmentBounds.bottom - segmentBounds.height() / 8F);
                linePaint.setShader(new LinearGradient(lastInPath.getRect().left, lastInPath.getRect().bottom, previous.getRect().right, previous.getRect().top, new int[]{whiteColor, glowColor, transparentWhiteColor}, null, Shader.TileMode.CLAMP));
            } else {
                // going up, from down to up
                highlightBounds.set(
                        segmentBounds.left + segmentBounds.width() / 2 - linePaint.getStrokeWidth() / 2,
                        segmentBounds.top + segmentBounds.height() / 8F,
                        segmentBounds.left + segmentBounds.width() / 2 + linePaint.getStrokeWidth() / 2,
                        segmentBounds.bottom);
                linePaint.setShader(new LinearGradient(lastInPath.getRect().left, lastInPath.getRect().top, previous.getRect().right, previous.getRect().bottom, new int[]{whiteColor, glowColor, transparentWhiteColor}, null, Shader.TileMode.CLAMP));
            }
        } else {
            //it's calculation for x axis, so handle horizontal
            if (lastInPath.getGridX() > previous.getGridX()) {
                // going to the right
                highlightBounds.set(
                        segmentBounds.left,
                        segmentBounds.top + segmentBounds.height() / 2 - linePaint.getStrokeWidth() / 2,
                        segmentBounds.right - segmentBounds.width() / 8F,
                        segmentBounds.top + segmentBounds.height() / 2 + linePaint.getStrokeWidth() / 2);
                linePaint.setShader(new LinearGradient(lastInPath.getRect().right, lastInPath.getRect().bottom, previous.getRect().left, previous.getRect().top, new int[]{whiteColor, glowColor, transparentWhiteColor}, null, Shader.TileMode.CLAMP));
            } else {
                // going to left
                highlightBounds.set(
                        segmentBounds.left + segmentBounds.width() / 8F,
                        segmentBounds.top + segmentBounds.height() / 2 - linePaint.getStrokeWidth() / 2,
                        segmentBounds.right,
                        segmentBounds.top + segmentBounds.height() / 2 + linePaint.getStrokeWidth() / 2);
                linePaint.setShader(new LinearGradient(lastInPath.getRect().left, lastInPath.getRect().top, previous.getRect().right, previous.getRect().bottom, new int[]{whiteColor, glowColor, transparentWhiteColor}, null, Shader.TileMode.CLAMP));
            }
        }

        // Setting white restores full alpha; while a shader is set, the gradient supplies the
        // colour.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(whiteColor);
        canvas.drawRect(highlightBounds, linePaint);

        // The arrow is drawn in plain white at alpha 200, then alpha goes back to 255 for the next
        // frame's first stroke.
        linePaint.setShader(null);
        linePaint.setAlpha(200);
        canvas.drawPath(arrowPath, linePaint);
        linePaint.setAlpha(255);
    }

    /**
     * The board takes 90% of the shorter side; a 1080 by 1920 view gives boardSize 972. An
     * existing level is rebuilt at the new size, which clears the path.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        boardSize = (int) (Math.min(width, height) * 0.9F);

        if (level != null) {
            refresh();
        }
    }

    /**
     * Solved when no solution cell is still EMPTY. In levels where finishing counts, the path must
     * also end on endCell. Start, end and block cells never hold state 0, so only uncovered middle
     * cells block completion.
     */
    private boolean isLevelComplete() {
        for (int i = 0; i < columnCount; ++i) {
            for (int j = 0; j < rowCount; ++j) {
                GameCell cell = cells[i][j];
                if (cell.getState() == 0) {
                    return false;
                }
            }
        }
        // Lock input once the level is solved
        if (!level.isCountFinish() || path.peek().equals(endCell)) {
            inputEnabled = false;
        }

        return level.isCountFinish() ? path.peek().equals(endCell) : true;
    }

    /**
     * Consumes every event, so the view keeps receiving the rest of the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || animating) {
            return true;
        }

        // Null when the finger is outside every cell, including the gaps between cells.
        GameCell currentCell = findCellAt(event.getX(), event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Down and move are treated the same, so dragging selects each cell the finger
                // enters.
                touching = true;
                if (currentCell != null) {
                    selectCell(currentCell);
                }
                break;

            // Completion is checked only when the finger lifts, not during the drag.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (isLevelComplete()) {
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
                break;
        }
        return true;
    }
}
