/*
 * Draws a square puzzle board in which each level line, given as a list of cell points, becomes a
 * colored FlowLine that the player traces by dragging from cell to cell. setLevel builds the lines
 * from the level and disables the cells that no line uses; onSizeChanged lays out the cells and
 * replays setLevel, so the board only has real cell sizes after the first layout. Touch events
 * pick the line under the finger, and handleDragTo and canAddCell then extend, shorten or cut
 * lines. notifyIfSolved reports a full board of connected lines to the ViewportListener.
 * showHintLine sends the path of the first unfinished level line to a PathListener, and showHint
 * fills a growing random set of level lines with their level points.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.FlowGameActivity;
import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.model.flow.FlowJsonLevel;
import com.jalsario.brain.puzzles.model.flow.FlowLine;
import com.jalsario.brain.puzzles.model.flow.GameCell;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class FlowBoardView extends BaseGameView {

    /**
     * Grid size in cells. The 4 by 4 default only holds until setGridSize, which setLevel calls
     * with the level's counts.
     */
    private int columns = 4;
    private int rows = 4;

    /**
     * The three arrays are parallel, with nine entries each: setLevel gives the level line at
     * index i the endpoint bitmap, path color and shadow at index i, so a level can have at most
     * nine lines.
     */
    private Bitmap[] circleBitmaps;
    private int[] lineColors;
    private int[] shadowColors;

    /**
     * The number of level lines showHint fills. Each showHint made while input is on raises it by
     * half the line count, rounded up, but never past the line count; reset sets it back to zero.
     */
    private int hintCount;
    /**
     * Side in pixels of the square board, 90% of the view's shorter side. It is zero until
     * onSizeChanged runs.
     */
    private int size;

    /**
     * Indexed [column][row]. Every layoutGrid call rebuilds it, so cell objects from an earlier
     * layout are dropped.
     */
    private GameCell[][] cells;
    /**
     * The line being dragged, always one taken from lines, or null between gestures.
     */
    private FlowLine currentLine;
    private List<FlowLine> lines;
    private RectF boardRect;

    private Paint fillPaint;
    private Paint strokePaint;

    private ViewportListener solvedListener;

    private int cellSize;
    private float cornerRadius;

    /**
     * False until reset runs, and false again once notifyIfSolved finds the board solved. While it
     * is false, onTouchEvent ignores input and showHint gives the hint back.
     */
    private boolean inputEnabled;

    private FlowJsonLevel level;
    private boolean hintsEnabled;
    private FlowGameActivity.PathListener hintListener;

    /**
     * Level lines that showHint has picked so far. They are kept across calls, so each hint adds
     * to the earlier ones.
     */
    private List<List<Point>> hintLines;
    /**
     * The level line whose path showHintLine last chose; null makes it start again from the first
     * level line.
     */
    private List<Point> currentHintLine;

    public FlowBoardView(Context context) {
        super(context);

        initPaints();
    }

    private void initPaints() {
        // The list is created here because setGridSize and reset clear it before any level exists.
        lines = new ArrayList<>();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        // Alpha 179 of 255 draws the cell backgrounds at about 70% opacity.
        fillPaint.setAlpha(179);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        circleBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.yellow_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.red_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.purple_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.pink_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.green_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.green_blue_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.orange_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.dark_blue_circle_flow),
                BitmapFactory.decodeResource(getResources(), R.drawable.blue_circle_flow),
        };

        lineColors = new int[]{
                ContextCompat.getColor(getContext(), R.color.flow_yellow),
                ContextCompat.getColor(getContext(), R.color.flow_red),
                ContextCompat.getColor(getContext(), R.color.flow_purple),
                ContextCompat.getColor(getContext(), R.color.flow_pink),
                ContextCompat.getColor(getContext(), R.color.flow_green),
                ContextCompat.getColor(getContext(), R.color.flow_green_blue),
                ContextCompat.getColor(getContext(), R.color.flow_orange),
                ContextCompat.getColor(getContext(), R.color.flow_dark_blue),
                ContextCompat.getColor(getContext(), R.color.flow_blue)
        };

        shadowColors = new int[]{
                ContextCompat.getColor(getContext(), R.color.flow_yellow_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_red_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_purple_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_pink_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_green_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_green_blue_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_orange_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_dark_blue_shadow),
                ContextCompat.getColor(getContext(), R.color.flow_blue_shadow)
        };
    }

    private void layoutGrid(int width, int height) {
        // Integer division keeps every cell a whole number of pixels: a 972 pixel board with 5 by
        // 5 cells gives cellSize 194, leaving 2 pixels unused. A non-square grid uses the larger
        // count, so a 4 by 6 grid on a 900 pixel board has 150 pixel cells and fills only 600
        // pixels across.
        cellSize = size / (columns < rows ? rows : columns);
        // Paths are drawn half a cell wide.
        strokePaint.setStrokeWidth(cellSize * 0.5f);
        // The board is a size by size square centered in the view; on a 1080 by 1920 view, size is
        // 972 and the square starts at 54, 474.
        boardRect = new RectF(
                (width - size) / 2f,
                (height - size) / 2f,
                (width - size) / 2f + size,
                (height - size) / 2f + size
        );

        cells = new GameCell[columns][rows];
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                RectF rect = new RectF(
                        boardRect.left + x * cellSize,
                        boardRect.top + y * cellSize,
                        boardRect.left + x * cellSize + cellSize,
                        boardRect.top + y * cellSize + cellSize
                );
                cells[x][y] = new GameCell(x, y, rect);
            }
        }
    }

    /**
     * Runs on each move event and extends or shortens currentLine toward the cell under the
     * finger. It does nothing when no line was picked on the down event.
     */
    private void handleDragTo(GameCell endCell) {
        if (currentLine == null) return;

        // The walk below only runs when the line already has cells and the touched cell is not on
        // it.
        if (currentLine.getStack().size() > 0 && !currentLine.getStack().contains(endCell)) {
            GameCell lastCell = currentLine.getStack().peek();

            // Handles a drag that skipped cells along the same column or row. It walks from the
            // last played cell toward the touched one and stops at the first cell that is not
            // free. Each step offers that next cell, which canAddCell accepts once it is adjacent
            // to the stack top.
            if (endCell.getGridX() == lastCell.getGridX()) {
                if (endCell.getGridY() > lastCell.getGridY()) {
                    // For example, with the last cell at column 2 row 1 and the finger at row 4,
                    // the loop tries rows 2, 3 and 4 in turn.
                    for (int i = lastCell.getGridY(); i < endCell.getGridY(); i++) {
                        if (cells[lastCell.getGridX()][i + 1].getState() == GameCell.STATE_EMPTY && canAddCell(cells[lastCell.getGridX()][i + 1])) {
                            currentLine.addPlayCell(cells[lastCell.getGridX()][i + 1]);
                        } else {
                            break;
                        }
                    }
                } else {
                    for (int i = lastCell.getGridY(); i > endCell.getGridY(); i--) {
                        if (cells[lastCell.getGridX()][i - 1].getState() == GameCell.STATE_EMPTY && canAddCell(cells[lastCell.getGridX()][i - 1])) {
                            currentLine.addPlayCell(cells[lastCell.getGridX()][i - 1]);
                        } else {
                            break;
                        }
                    }
                }
            } else if (endCell.getGridY() == lastCell.getGridY()) {
                if (endCell.getGridX() > lastCell.getGridX()) {
                    for (int i = lastCell.getGridX(); i < endCell.getGridX(); i++) {
                        if (cells[i + 1][lastCell.getGridY()].getState() == GameCell.STATE_EMPTY && canAddCell(cells[i + 1][lastCell.getGridY()])) {
                            currentLine.addPlayCell(cells[i + 1][lastCell.getGridY()]);
                        } else {
                            break;
                        }
                    }
                } else {
                    for (int i = lastCell.getGridX(); i > endCell.getGridX(); i--) {
                        if (cells[i - 1][lastCell.getGridY()].getState() == GameCell.STATE_EMPTY && canAddCell(cells[i - 1][lastCell.getGridY()])) {
                            currentLine.addPlayCell(cells[i - 1][lastCell.getGridY()]);
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        // A cell already on the line goes to removePlayCell. Any other cell is added only if
        // canAddCell allows it, and only an added cell triggers the solved check.
        if (currentLine != null && currentLine.getStack().contains(endCell)) {
            currentLine.removePlayCell(endCell);
        } else if (canAddCell(endCell)) {
            currentLine.addPlayCell(endCell);
            notifyIfSolved();
        }
    }

    /**
     * Decides whether endCell may go onto currentLine's stack, so currentLine must not be null. It
     * refuses cells already on the stack, disabled cells, and filled cells other than this line's
     * own start or end.
     */
    private boolean canAddCell(GameCell endCell) {
        if (currentLine.getStack().contains(endCell)) {
            return false;
        }

        if (endCell.getState() == GameCell.STATE_DISABLED) {
            return false;
        }

        if (endCell.getState() == GameCell.STATE_FILLED &&
                !currentLine.getStartCell().equals(endCell) &&
                !currentLine.getEndCell().equals(endCell)) {
            return false;
        }

        if (currentLine.getStack().isEmpty()) {
            return true; // первая клетка всегда разрешена
        }

        GameCell currentCell = currentLine.getStack().peek();

        // Java binds && tighter than ||, so this branch runs when the stack holds only the start
        // and endCell is the end, or, at any stack size, when the top is the end and endCell is
        // the start. Endpoints next to each other, such as columns 3 and 4 of one row, are
        // accepted as they are. For endpoints further apart, the stack is emptied first and true
        // is still returned.
        if (currentLine.getStack().size() == 1 && (
                currentCell.equals(currentLine.getStartCell()) &&
                        endCell.equals(currentLine.getEndCell()))
                ||
                currentCell.equals(currentLine.getEndCell()) &&
                        endCell.equals(currentLine.getStartCell())) {
            if (currentLine.getStartCell().getGridX() == currentLine.getEndCell().getGridX()) {
                if (currentLine.getStartCell().getGridY() == currentLine.getEndCell().getGridY() + 1 ||
                        currentLine.getStartCell().getGridY() == currentLine.getEndCell().getGridY() - 1) {
                    return true;
                }
            } else if (currentLine.getStartCell().getGridY() == currentLine.getEndCell().getGridY()) {
                if (currentLine.getStartCell().getGridX() == currentLine.getEndCell().getGridX() + 1 ||
                        currentLine.getStartCell().getGridX() == currentLine.getEndCell().getGridX() - 1) {
                    return true;
                }
            }
            currentLine.getStack().clear();
            return true;
        }

        // Otherwise endCell must be one of the four edge neighbours of the stack top. A diagonal
        // step, such as from column 1 row 1 to column 2 row 2, fails all four tests.
        return (// слева
                currentCell.getGridX() + 1 == endCell.getGridX() &&
                        currentCell.getGridY() == endCell.getGridY())
                || (// справа
                currentCell.getGridX() - 1 == endCell.getGridX() &&
                        currentCell.getGridY() == endCell.getGridY())
                || (// сверху
                currentCell.getGridY() + 1 == endCell.getGridY() &&
                        currentCell.getGridX() == endCell.getGridX())
                || (// снизу
                currentCell.getGridY() - 1 == endCell.getGridY() &&
                        currentCell.getGridX() == endCell.getGridX());
    }

    /**
     * Input is switched off at once so no move can change the board during the one-second delay
     * before onFinished.
     */
    private void notifyIfSolved() {
        // The check runs after each added cell and after showHint; postDelayed runs onFinished
        // later on the view's UI thread.
        if (isSolved() && solvedListener != null) {
            inputEnabled = false;
            postDelayed(() -> solvedListener.onFinished(), 1000L);
        }
    }

    /**
     * A state-1 cell that no line contains any more is set back to 0, so isSolved and showHintLine
     * count it as free again.
     */
    private void clearOrphanCells() {
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                GameCell cell = cells[x][y];
                // Only filled cells are examined; disabled and empty cells keep their state.
                if (cell.getState() != GameCell.STATE_FILLED) {
                    continue;
                }

                boolean isPartOfAnyLine = false;
                for (FlowLine line : lines) {
                    if (line.contains(cell)) {
                        isPartOfAnyLine = true;
                        break;
                    }
                }

                if (!isPartOfAnyLine) {
                    cell.setState(GameCell.STATE_EMPTY);
                }
            }
        }
    }

    private boolean isSolved() {
        // Disabled cells do not count as open, so cells that no level line uses never block a
        // solve; every line must also report that it is connected.
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (cells[x][y].getState() == GameCell.STATE_EMPTY) {
                    return false;
                }
            }
        }
        for (FlowLine con : lines) {
            if (!con.isConnected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first line whose contains accepts the cell, or null. The lines are searched in
     * level order.
     */
    private FlowLine findLineContaining(GameCell cell) {
        for (FlowLine line : lines) {
            if (line.contains(cell)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Does nothing unless hints are on, and expects the level to have at least one line.
     */
    private void showHintLine() {
        if (!hintsEnabled) return;

        // This local list of level point lists shadows the field of FlowLine objects with the same
        // name.
        List<List<Point>> lines = level.getLines();
        boolean free = false;

        if (currentHintLine == null) {
            currentHintLine = lines.get(0);
        }
        // The hint stays on this line while any of its cells is still empty.
        for (Point point : currentHintLine) {
            if (cells[point.x][point.y].getState() == GameCell.STATE_EMPTY) {
                free = true;
                break;
            }
        }
        if (!free) {
            // When the line is fully covered, the hint moves to the next level line and the method
            // runs again. After the last line, the listener's onComplete is called instead of
            // sending a path.
            for (Iterator<List<Point>> iterator = lines.iterator(); iterator.hasNext(); ) {
                List<Point> line = iterator.next();
                if (currentHintLine.equals(line)) {
                    if (iterator.hasNext()) {
                        currentHintLine = iterator.next();
                        showHintLine();
                        return;
                    } else if (hintListener != null) {
                        hintListener.onComplete();
                        return;
                    }
                }
            }
        }


        // The path joins the cell centers in level order, starting with moveTo at the first point,
        // and is handed to onPath for display.
        Path path = new Path();
        for (Point point : currentHintLine) {
            if (currentHintLine.indexOf(point) == 0) {
                path.moveTo(cells[point.x][point.y].getRect().centerX(), cells[point.x][point.y].getRect().centerY());
            } else {
                path.lineTo(cells[point.x][point.y].getRect().centerX(), cells[point.x][point.y].getRect().centerY());
            }
        }

        if (hintListener != null) {
            hintListener.onPath(path);
        }
    }

    /**
     * Starts the level from scratch: reset clears the play and hint state, and setGridSize
     * rebuilds the cells for the level's size. The level and listeners are stored so that
     * onSizeChanged can replay this call.
     */
    public void setLevel(FlowJsonLevel level, ViewportListener solvedListener, boolean hintsEnabled, FlowGameActivity.PathListener hintListener) {
        reset();

        setGridSize(level.getColumnCount(), level.getRowCount());
        this.solvedListener = solvedListener;
        this.level = level;
        this.hintsEnabled = hintsEnabled;
        this.hintListener = hintListener;

        for (List<Point> levelLine : level.getLines()) {
            FlowLine line = new FlowLine();
            line.setStack(new Stack<>());
            // Resources are chosen by the line's index in the level, so the first line gets the
            // yellow set and the ninth the blue set.
            line.setPoint(circleBitmaps[level.getLines().indexOf(levelLine)]);
            line.setColor(lineColors[level.getLines().indexOf(levelLine)]);
            line.setShadow(shadowColors[level.getLines().indexOf(levelLine)]);
            for (Point point : levelLine) {
                GameCell cell = cells[point.x][point.y];
                // The first point becomes the start cell, and every point, the first one included,
                // is passed to addCell.
                if (levelLine.indexOf(point) == 0) {
                    line.setStartCell(cell);
                }
                line.addCell(cell);
            }
            lines.add(line);
        }

        // Any cell still empty after every line was added is disabled, so it is not drawn, cannot
        // be touched and does not block isSolved.
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (cells[x][y].getState() == GameCell.STATE_EMPTY) {
                    cells[x][y].setState(GameCell.STATE_DISABLED);
                }
            }
        }

        for (FlowLine flowLine : lines) {
            flowLine.resetPath();
        }

        invalidate();
        // The first hint path is sent as soon as the level is set.
        showHintLine();
    }

    @Override
    public void showHint() {
        // While input is off, the hint is given back through LevelManager and nothing on the board
        // changes.
        if (!inputEnabled) {
            LevelManager.getInstance().addHints(1);
            return;
        }

        // With 5 lines the first hint fills 3 lines and the second fills all 5; with 4 lines it
        // fills 2 and then 4.
        int cellSum = (lines.size() % 2 == 0) ? lines.size() / 2 : lines.size() / 2 + 1;
        cellSum = cellSum + hintCount;
        hintCount = cellSum > lines.size() ? lines.size() : cellSum;

        for (FlowLine line : lines) {
            // All played paths are cleared first, so the player's own moves are dropped and only
            // the hinted lines are drawn again.
            line.resetPath();
        }

        Random random = new Random(System.currentTimeMillis());

        if (hintLines == null) {
            hintLines = new ArrayList<>();
        }
        // Lines are picked at random until hintLines holds hintCount distinct entries; earlier
        // picks stay in the list.
        while (hintLines.size() < hintCount) {
            List<Point> line = level.getLines().get(random.nextInt(level.getLines().size()));
            if (!hintLines.contains(line)) {
                hintLines.add(line);
            }
        }

        for (int i = 0; i < hintLines.size(); i++) {
            List<Point> line = hintLines.get(i);
            // Each hinted level line is replayed, point by point through addPlayCell, on the
            // FlowLine that holds its first cell.
            currentLine = findLineContaining(cells[line.get(0).x][line.get(0).y]);
            for (Point point : line) {
                if (currentLine != null) {
                    currentLine.addPlayCell(cells[point.x][point.y]);
                }
            }
        }

        // Clearing currentLine means the next gesture starts with no line picked. Input is then
        // turned on, and the hint may have solved the board.
        currentLine = null;
        inputEnabled = true;
        invalidate();
        notifyIfSolved();
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Before the first onSizeChanged, size is zero, so every cell rect is empty until
     * onSizeChanged lays the grid out again.
     */
    public void setGridSize(int cols, int rows) {
        this.columns = cols;
        this.rows = rows;

        lines.clear();
        currentLine = null;

        layoutGrid(getWidth(), getHeight());
        invalidate();
    }

    public void reset() {
        hintCount = 0;
        hintLines = null;
        currentHintLine = null;
        currentLine = null;
        lines.clear();
        inputEnabled = true;

        // Cell states return to empty only when a grid exists. The loop uses the current columns
        // and rows, which match the cells array as layoutGrid built it.
        if (cells != null) {
            for (int x = 0; x < columns; x++) {
                for (int y = 0; y < rows; y++) {
                    cells[x][y].setState(GameCell.STATE_EMPTY);
                }
            }
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order is cell backgrounds, then every path, then the dragged line a second time
        // so it lies over the others, and finally each line's points on top of the paths.
        super.onDraw(canvas);

        if (getWidth() == 0 || getHeight() == 0) return;

        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (cells[x][y].getState() != GameCell.STATE_DISABLED) {
                    RectF rect = new RectF(cells[x][y].getRect());

                    // Each background shrinks by 4% of a cell on every side; with 194 pixel cells
                    // that is 7.76 pixels per side, leaving a gap of about 15.5 pixels between
                    // neighbours.
                    rect.inset(cellSize * 0.04f, cellSize * 0.04f);
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
                }
            }
        }

        for (FlowLine con : lines) {
            con.drawPath(canvas, strokePaint);
        }
        if (currentLine != null) {
            currentLine.drawPath(canvas, strokePaint);
        }
        for (FlowLine con : lines) {
            con.drawPoints(canvas, strokePaint);
        }
        if (currentLine != null) {
            currentLine.drawPoints(canvas, strokePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // On a 1080 by 1920 view, size is 972 and the corner radius is 2% of that, 19.44 pixels.
        size = (int) (Math.min(w, h) * 0.9f);
        cornerRadius = size * 0.02f;
        layoutGrid(w, h);
        // Setting the stored level again calls reset, so drawn lines and hints are discarded on
        // every size change.
        if (level != null) {
            setLevel(level, solvedListener, hintsEnabled, hintListener);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        GameCell touchedCell = findCellAt(event.getX(), event.getY());
        boolean isUp = event.getAction() == MotionEvent.ACTION_UP;
        // Touches off the board are consumed and ignored, except an up event, which still ends the
        // gesture. When input is off, every event is ignored.
        if ((touchedCell == null && !isUp) || !inputEnabled) {
            return true;
        }

        // Disabled cells never start or extend a line.
        if (touchedCell != null && touchedCell.getState() == GameCell.STATE_DISABLED && !isUp) {
            return true;
        }

        FlowLine touchedLine = touchedCell == null ? null : findLineContaining(touchedCell);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing the end cell of a line that has played cells calls removePlayCell with
                // the start cell and then removePlayLastCell.
                if (touchedLine != null && touchedLine.getEndCell().equals(touchedCell) && touchedLine.getStack().size() > 0) {
                    touchedLine.removePlayCell(touchedLine.getStartCell());
                    touchedLine.removePlayLastCell();
                }

                // touchedCell cannot be null here, because a down event off the board returned
                // above. Only a filled cell that belongs to a line picks that line up.
                if (touchedCell.getState() == GameCell.STATE_FILLED && touchedLine != null) {
                    currentLine = touchedLine;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Dragging over a middle cell of another line, not its start or end, cuts that
                // line at the touched cell before the current line tries to move onto it.
                if (touchedLine != null && currentLine != null && !touchedLine.equals(currentLine)) {
                    if (touchedLine.getStack().size() > 0 &&
                            !touchedLine.getStartCell().equals(touchedCell) &&
                            !touchedLine.getEndCell().equals(touchedCell) &&
                            touchedLine.getStack().contains(touchedCell)) {
                        touchedLine.removePlayCell(touchedCell);
                        touchedLine.removePlayLastCell();
                    }
                }
                // touchedCell is not null here, for the same reason as on a down event.
                handleDragTo(touchedCell);
                break;

            case MotionEvent.ACTION_UP:
                // The drag ends. showHintLine moves to the next hint line if this one is now filled,
                // and cells left without a line are freed.
                currentLine = null;
                showHintLine();
                clearOrphanCells();
                break;
        }

        // Every handled event redraws the board and is consumed, so the view keeps receiving the
        // rest of the gesture.
        invalidate();

        return true;
    }

    private GameCell findCellAt(float x, float y) {
        // Scans every cell in turn. RectF.contains includes the left and top edges but not the
        // right and bottom ones, so a point on a shared edge belongs to the cell to the right or
        // below. Points outside the board, or in the strip a non-square grid leaves unused, give
        // null.
        for (int cx = 0; cx < columns; cx++) {
            for (int cy = 0; cy < rows; cy++) {
                GameCell cell = cells[cx][cy];
                if (cell.getRect().contains(x, y)) {
                    return cell;
                }
            }
        }
        return null;
    }
}
