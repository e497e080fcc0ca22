/*
 * Turns a level's figures into shapes that can be dragged and checks whether the outline is
 * covered. setLevel splits each figure into offsets from its corner, a solution corner and a size,
 * and buildLayout then sizes the board and the panel from the view. The touch listener runs
 * figureAt, lift, fits, place and checkComplete in that order, and onDraw reads the same state.
 * The cell states and the places array must agree, and only place and lift change them.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.model.tangram.TangramGameCell;
import com.jalsario.brain.puzzles.model.tangram.TangramJsonLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Tangram board: the outline (every cell of the level's figures) at the top, the figures in a
 * panel below it. A figure is dragged onto the outline and snaps to the cells under it when they
 * are all free outline cells, otherwise it goes back to the panel; a placed figure can be dragged
 * off again. When every outline cell is filled the listener's onFinished is called.
 */
public class TangramGrid extends BaseGameView {

    /**
     * Figure i is filled with COLORS[i % 6], so a seventh figure repeats the first colour.
     */
    private static final int[] COLORS = {
            Color.rgb(229, 57, 53), Color.rgb(30, 136, 229), Color.rgb(67, 160, 71),
            Color.rgb(251, 140, 0), Color.rgb(142, 36, 170), Color.rgb(0, 172, 193)};

    private TangramJsonLevel level;
    private ViewportListener listener;
    /**
     * One cell per point of every figure, so the outline is their union; each cell's state (empty
     * or filled) records whether the board is occupied there.
     */
    private List<TangramGameCell> cells = new ArrayList<>();
    /**
     * Per figure: its cells relative to its top-left corner, its solution corner, its size in
     * cells, its corner on the board (null while in the panel) and its slot in the panel.
     */
    private List<List<Point>> shapes = new ArrayList<>();
    private List<Point> solutions = new ArrayList<>();
    private List<Point> sizes = new ArrayList<>();
    private Point[] places = new Point[0];
    private RectF[] slots = new RectF[0];
    private float cellSize;
    private float panelCellSize;
    private final RectF board = new RectF();
    /**
     * -1 when nothing is held; while it is set, onDraw skips that figure in its slot or board
     * place and draws it under the finger instead.
     */
    private int dragged = -1;
    private float touchX;
    private float touchY;
    /**
     * Stays false until setLevel runs and is cleared again on completion; touches and hints do
     * nothing while it is false.
     */
    private boolean active;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    @SuppressLint("ClickableViewAccessibility")
    public TangramGrid(Context context) {
        super(context);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3);
        strokePaint.setColor(Color.DKGRAY);
        setOnTouchListener((v, event) -> {
            if (!active) {
                return true;
            }
            touchX = event.getX();
            touchY = event.getY();
            // ACTION_MOVE has no case, but it still updates touchX/touchY and invalidates, and
            // that is what moves the held figure on screen.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragged = figureAt(touchX, touchY);
                    // A placed figure is lifted straight away, freeing its cells, so fits treats
                    // its old spot as free; a failed drop leaves it in the panel.
                    if (dragged >= 0 && places[dragged] != null) {
                        lift(dragged);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragged >= 0) {
                        // The figure is centred under the finger; its corner snaps to the nearest
                        // cell.
                        Point size = sizes.get(dragged);
                        // Example: board.left 20, cellSize 50, touchX 170, width 3 cells gives
                        // 150/50 - 1.5 = 1.5, which Math.round turns into column 2.
                        int x = Math.round((touchX - board.left) / cellSize - size.x / 2f);
                        int y = Math.round((touchY - board.top) / cellSize - size.y / 2f);
                        if (fits(dragged, x, y)) {
                            place(dragged, x, y);
                        }
                        dragged = -1;
                        // Also runs after a drop that failed; that is harmless because a failed
                        // drop fills no cell.
                        checkComplete();
                    }
                    break;
            }
            invalidate();
            return true;
        });
    }

    public void setLevel(TangramJsonLevel level, ViewportListener listener) {
        this.level = level;
        this.listener = listener;
        // Example: points (2,1), (3,1), (3,2) give corner (2,1), shape (0,0), (1,0), (1,1) and
        // size 2 by 2.
        for (List<Point> figure : level.getFiguresList()) {
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxX = 0;
            int maxY = 0;
            for (Point point : figure) {
                cells.add(new TangramGameCell(point.x, point.y, new RectF()));
                minX = Math.min(minX, point.x);
                minY = Math.min(minY, point.y);
                maxX = Math.max(maxX, point.x);
                maxY = Math.max(maxY, point.y);
            }
            List<Point> shape = new ArrayList<>();
            for (Point point : figure) {
                shape.add(new Point(point.x - minX, point.y - minY));
            }
            shapes.add(shape);
            solutions.add(new Point(minX, minY));
            sizes.add(new Point(maxX - minX + 1, maxY - minY + 1));
        }
        // Every figure starts in the panel, with no board corner.
        places = new Point[shapes.size()];
        active = true;
        buildLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout needs both the level and a measured size, so it is built here and in
        // setLevel; whichever call comes last finds both.
        buildLayout();
    }

    /**
     * The outline takes the upper half, centred; the panel below it holds up to three figures a
     * row.
     */
    private void buildLayout() {
        if (level == null || getWidth() == 0) {
            return;
        }
        // Cells stay square at the smaller fit. Example: width 1000 and 5 columns allow 180,
        // height 1200 and 4 rows allow 135, so cellSize is 135 and the board is 675 wide with left
        // 162.5.
        cellSize = Math.min(getWidth() * 0.9f / level.getColumnCount(), getHeight() * 0.45f / level.getRowCount());
        float left = (getWidth() - cellSize * level.getColumnCount()) / 2f;
        board.set(left, getHeight() * 0.03f, left + cellSize * level.getColumnCount(), getHeight() * 0.03f + cellSize * level.getRowCount());
        for (TangramGameCell cell : cells) {
            cell.setRect(new RectF(board.left + cell.getGridX() * cellSize, board.top + cell.getGridY() * cellSize,
                    board.left + (cell.getGridX() + 1) * cellSize, board.top + (cell.getGridY() + 1) * cellSize));
        }

        // Example: 5 figures give perRow 3 and panelRows (5 + 2) / 3 = 2.
        int perRow = Math.min(3, shapes.size());
        int panelRows = (shapes.size() + perRow - 1) / perRow;
        float panelTop = board.bottom + getHeight() * 0.05f;
        float slotWidth = getWidth() / (float) perRow;
        float slotHeight = (getHeight() - panelTop) / panelRows;
        slots = new RectF[shapes.size()];
        // In the panel all figures share one cell size that fits each in its slot, never larger
        // than the board's.
        panelCellSize = cellSize;
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new RectF(i % perRow * slotWidth, panelTop + i / perRow * slotHeight,
                    (i % perRow + 1) * slotWidth, panelTop + (i / perRow + 1) * slotHeight);
            // The 0.8 leaves a margin inside each slot; the smallest fit over all figures becomes
            // the one panel scale.
            panelCellSize = Math.min(panelCellSize, Math.min(slotWidth * 0.8f / sizes.get(i).x, slotHeight * 0.8f / sizes.get(i).y));
        }
    }

    /**
     * The figure under the point: a placed one on the board, else an unplaced one in its slot.
     */
    private int figureAt(float x, float y) {
        // A touch on an outline cell no figure covers returns -1 without checking the panel.
        for (TangramGameCell cell : cells) {
            if (cell.getRect().contains(x, y)) {
                return figureOn(cell.getGridX(), cell.getGridY());
            }
        }
        for (int i = 0; i < shapes.size(); i++) {
            if (places[i] == null && slots[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The placed figure covering the board cell, or -1.
     */
    private int figureOn(int x, int y) {
        for (int i = 0; i < shapes.size(); i++) {
            // Point.equals compares x and y, so this asks whether the figure has a cell at that
            // offset from its corner.
            if (places[i] != null && shapes.get(i).contains(new Point(x - places[i].x, y - places[i].y))) {
                return i;
            }
        }
        return -1;
    }

    private TangramGameCell findCell(int x, int y) {
        int index = cells.indexOf(new TangramGameCell(x, y, null));
        return index < 0 ? null : cells.get(index);
    }

    private boolean fits(int figure, int x, int y) {
        for (Point point : shapes.get(figure)) {
            TangramGameCell cell = findCell(x + point.x, y + point.y);
            // A drop is refused when any cell would fall outside the outline or onto an occupied
            // cell.
            if (cell == null || cell.getState() != TangramGameCell.STATE_EMPTY) {
                return false;
            }
        }
        return true;
    }

    private void place(int figure, int x, int y) {
        places[figure] = new Point(x, y);
        for (Point point : shapes.get(figure)) {
            // Callers pass either a corner that fits approved or the figure's solution corner,
            // whose cells are the figure's own outline cells, so the lookup finds a cell.
            findCell(x + point.x, y + point.y).setState(TangramGameCell.STATE_FILLED);
        }
    }

    private void lift(int figure) {
        for (Point point : shapes.get(figure)) {
            // Uses places[figure] before it is cleared below.
            findCell(places[figure].x + point.x, places[figure].y + point.y).setState(TangramGameCell.STATE_EMPTY);
        }
        places[figure] = null;
    }

    private void checkComplete() {
        for (TangramGameCell cell : cells) {
            if (cell.getState() != TangramGameCell.STATE_FILLED) {
                return;
            }
        }
        // Cleared before the callback, so touches and showHint are ignored afterwards and
        // onFinished runs at most once per level.
        active = false;
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Puts the first figure not on its solution there, sending back any figure in the way.
     */
    @Override
    public void showHint() {
        if (!active) {
            return;
        }
        // Figures are taken in list order, so one hint fixes only the first figure that is out of
        // place.
        for (int i = 0; i < shapes.size(); i++) {
            Point solution = solutions.get(i);
            if (places[i] != null && places[i].equals(solution)) {
                continue;
            }
            if (places[i] != null) {
                lift(i);
            }
            for (Point point : shapes.get(i)) {
                // The figure itself was already lifted, so figureOn finds only other figures
                // covering its solution cells.
                int other = figureOn(solution.x + point.x, solution.y + point.y);
                if (other >= 0) {
                    lift(other);
                }
            }
            place(i, solution.x, solution.y);
            break;
        }
        invalidate();
        // A hint that places the last figure completes the puzzle.
        checkComplete();
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        // Drawing uses only Paint calls on the canvas, so there is no bitmap to hand back.
        return new ArrayList<>();
    }

    private void drawFigure(Canvas canvas, int figure, float left, float top, float size) {
        fillPaint.setColor(COLORS[figure % COLORS.length]);
        for (Point point : shapes.get(figure)) {
            rect.set(left + point.x * size, top + point.y * size, left + (point.x + 1) * size, top + (point.y + 1) * size);
            canvas.drawRect(rect, fillPaint);
            canvas.drawRect(rect, strokePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // cellSize stays 0 until buildLayout has run with a level and a measured width.
        if (level == null || cellSize == 0) {
            return;
        }
        // The outline.
        fillPaint.setColor(Color.LTGRAY);
        for (TangramGameCell cell : cells) {
            canvas.drawRect(cell.getRect(), fillPaint);
            canvas.drawRect(cell.getRect(), strokePaint);
        }

        // Placed figures are drawn at board scale; unplaced ones are drawn at the shared panel
        // scale, centred in their slot.
        for (int i = 0; i < shapes.size(); i++) {
            if (i == dragged) {
                continue;
            }
            Point size = sizes.get(i);
            if (places[i] != null) {
                drawFigure(canvas, i, board.left + places[i].x * cellSize, board.top + places[i].y * cellSize, cellSize);
            } else {
                drawFigure(canvas, i, slots[i].centerX() - size.x * panelCellSize / 2f, slots[i].centerY() - size.y * panelCellSize / 2f, panelCellSize);
            }
        }

        // Drawn last so it lies on top, at board scale and centred on the finger, which is the
        // same centring the snap on ACTION_UP uses.
        if (dragged >= 0) {
            Point size = sizes.get(dragged);
            drawFigure(canvas, dragged, touchX - size.x * cellSize / 2f, touchY - size.y * cellSize / 2f, cellSize);
        }
    }
}
