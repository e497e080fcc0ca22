/*
 * Draws a fixed rope-puzzle board: a board image, a square grid of cell images, and each rope as a
 * thick rounded line through the centres of its cells. Sizing flows from onSizeChanged into
 * layoutBoard, which rebuilds the cells array and every cell rectangle. setLevel then calls
 * setSize, records the start-state ropes and hands over to showSolution, which replaces them with
 * the level's correct-state ropes. ropes and ropePaths are parallel lists, and the Path at an
 * index is refilled from the rope at the same index on each draw.
 */
package com.jalsario.brain.puzzles.game.grid;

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
import android.view.View;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.model.rope.RopeGameCell;
import com.jalsario.brain.puzzles.model.rope.RopeJsonLevel;

import java.util.LinkedList;
import java.util.List;

public class RopeBoardView extends View {

    private RopeJsonLevel level;

    private Bitmap boardBitmap;
    private Bitmap emptyCellBitmap;
    private Bitmap ropeCellBitmap;
    private Bitmap endCellBitmap;

    private Paint cellPaint;
    private Paint backgroundPaint;
    private Paint ropePaint;

    /**
     * Default grid size; setSize replaces it when a level is applied.
     */
    private int columns = 5;
    private int rows = 5;

    private RopeGameCell[][] cells;

    private int cellPixelSize;
    private int boardSize;
    private RectF boardRect;
    /**
     * Each inner list holds one rope's cells in the order its line visits them.
     */
    private LinkedList<LinkedList<RopeGameCell>> ropes;
    private LinkedList<Path> ropePaths;

    public RopeBoardView(Context context) {
        super(context);
        init();
    }

    private void addRope() {
        ropes.add(new LinkedList<>());
        ropePaths.add(new Path());
    }

    private void layoutBoard(int w, int h) {
        // Centres the square board, e.g. w=1000, h=1600 with boardSize 900 gives left 50, top 350,
        // right 950, bottom 1250; the halving is integer division before the float assignment.
        float left = (w - boardSize) / 2;
        float top = (h - boardSize) / 2;
        float right = (w - boardSize) / 2 + boardSize;
        float bottom = (h - boardSize) / 2 + boardSize;
        boardRect = new RectF(left, top, right, bottom);

        // Recreating the array drops all cell states and leaves any existing rope pointing at old
        // cells, which is why setSize clears the ropes first.
        cells = new RopeGameCell[columns][rows];
        RectF boardPaddedRect = new RectF(boardRect);
        boardPaddedRect.inset(boardRect.width() * 0.03F, boardRect.height() * 0.03F);

        float dimension = Math.min(boardPaddedRect.width(), boardPaddedRect.height());
        // Cells are square and sized by the larger of columns and rows so the whole grid fits: the
        // 900-pixel board insets 27 per side to 846, and 5 columns give 169-pixel slots. The grid
        // starts at the padded top-left, so fewer columns than rows leaves the spare width on the
        // right.
        cellPixelSize = (int) (dimension / (columns < rows ? rows : columns));
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                RectF rect = new RectF(boardPaddedRect.left + (cellPixelSize * x), boardPaddedRect.top + (cellPixelSize * y),
                        boardPaddedRect.left + (cellPixelSize * x) + cellPixelSize, boardPaddedRect.top + (cellPixelSize * y) + cellPixelSize);
                // Shrinks each drawn cell by a fifth on every side, so a 169-pixel slot draws a
                // cell about 101 pixels wide; the rope still runs through the slot centre.
                rect.inset(rect.width() / 5.0F, rect.height() / 5.0F);
                cells[x][y] = new RopeGameCell(x, y, rect);
            }
        }
        // Rope thickness tracks cell size, about 25 pixels for a 169-pixel slot.
        ropePaint.setStrokeWidth(cellPixelSize * 0.15F);
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ropePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ropePaint.setColor(Color.parseColor("#c26843"));
        ropePaint.setStyle(Paint.Style.STROKE);
        ropePaint.setStrokeCap(Paint.Cap.ROUND);
        ropePaint.setStrokeJoin(Paint.Join.ROUND);
        ropePaint.setPathEffect(new CornerPathEffect(getResources().getDimensionPixelSize(R.dimen.path_rope_corner_radius)));

        boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.preview_rope_board);
        emptyCellBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_rope_preview_background_rope);
        ropeCellBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_rope_preview);
        endCellBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_rope_preview);

        ropes = new LinkedList<>();
        ropePaths = new LinkedList<>();
        addRope();
    }

    /**
     * Needs level set and cells laid out. Builds one empty rope and path per start-state rope,
     * then fills each slot from the correct-state rope at the same index. Cells marked filled by
     * the start state keep that state even though their ropes are cleared here.
     */
    public void showSolution() {
        ropes.clear();
        ropePaths.clear();

        for (List<Point> ignored : level.getStartState()) {
            LinkedList<RopeGameCell> rope = new LinkedList<>();
            ropes.add(rope);
            ropePaths.add(new Path());
        }
        for (List<Point> solutionRope : level.getCorrectState()) {
            // The correct state must have no more ropes than the start state, or get throws
            // IndexOutOfBoundsException.
            LinkedList<RopeGameCell> rope = ropes.get(level.getCorrectState().indexOf(solutionRope));
            for (Point point : solutionRope) {
                rope.add(cells[point.x][point.y]);
                cells[point.x][point.y].setState(RopeGameCell.STATE_FILLED);
            }
        }

        invalidate();
    }

    public void setSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        ropes.clear();
        ropePaths.clear();
        // Before the first layout width, height and boardSize are 0, giving empty cell rects;
        // onSizeChanged lays out again and reapplies the level.
        layoutBoard(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        canvas.drawBitmap(boardBitmap, null, boardRect, backgroundPaint);

        for (LinkedList<RopeGameCell> rope : ropes) {
            // A one-cell rope has no segment to draw; its cell image is still drawn below.
            if (rope.size() < 2) {
                continue;
            }
            boolean firstTouched = false;
            // indexOf matches by content, so ropes with equal contents share one Path, which is
            // reset before each use.
            Path path = ropePaths.get(ropes.indexOf(rope));
            path.reset();
            for (RopeGameCell cell : rope) {
                // firstTouched lets only the first visit move the pen, so a rope that comes back
                // to its start cell draws a line there instead of jumping.
                if (rope.getFirst().equals(cell) && !firstTouched) {
                    path.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
                    firstTouched = true;
                } else {
                    path.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
                }
            }
            canvas.drawPath(path, ropePaint);
        }

        // Cell images are drawn after the ropes so they sit on top of the rope lines.
        for (RopeGameCell[] cellsY : cells) {
            for (RopeGameCell cell : cellsY) {
                LinkedList<RopeGameCell> group = null;
                // No break: when several ropes hold the cell, the last one in ropes is used.
                for (LinkedList<RopeGameCell> rope : ropes) {
                    if (rope.contains(cell)) {
                        group = rope;
                    }
                }
                // The second alternative covers the first, so a cell counts as an end whenever it
                // is its rope's last cell; a rope's first cell gets the rope image.
                boolean isEnd = group != null && (group.getFirst().equals(cell) && group.getLast().equals(cell) ||
                        group.getLast().equals(cell));
                Bitmap cellBitmap;
                // The empty state is checked first; endCellBitmap and ropeCellBitmap are decoded
                // from the same drawable.
                if (cell.getState() == RopeGameCell.STATE_EMPTY) {
                    cellBitmap = emptyCellBitmap;
                } else if (isEnd) {
                    cellBitmap = endCellBitmap;
                } else {
                    cellBitmap = ropeCellBitmap;
                }
                canvas.drawBitmap(cellBitmap, null, cell.getRect(), cellPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The board takes 90 percent of the shorter side, e.g. 900 pixels on a 1000 by 1600 view.
        boardSize = (int) (Math.min(w, h) * 0.9F);
        layoutBoard(w, h);
        // Reapplying the level rebuilds ropes against the new cells instead of those from the
        // previous layout.
        if (level != null) {
            setLevel(level);
        }
    }

    /**
     * Every point in the level's start and correct states indexes cells directly, so it must lie
     * inside the level's columns and rows.
     */
    public void setLevel(RopeJsonLevel level) {
        this.level = level;

        setSize(level.getColumnCount(), level.getRowCount());

        for (List<Point> startStateRope : level.getStartState()) {
            LinkedList<RopeGameCell> rope = new LinkedList<>();
            for (Point point : startStateRope) {
                RopeGameCell cell = cells[point.x][point.y];
                cell.setState(RopeGameCell.STATE_FILLED);
                rope.add(cell);
            }
            ropes.add(rope);
            ropePaths.add(new Path());
        }

        // showSolution discards the start-state ropes just built, so the view ends up showing the
        // correct state.
        showSolution();

        invalidate();
    }
}
