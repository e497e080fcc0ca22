/*
 * Draws a one-stroke puzzle on a square grid and lets the player trace it by dragging from cell to
 * cell. setLevel turns the level's point list into grid cells, an ordered list of segments that
 * sets the solution order, and parallel shadow and highlight copies. Touches move currentCell
 * along undrawn segments and append to the drawn lists, which onDraw paints in layers. showHint,
 * undoLastLine and updateHintLine edit the same drawn lists and report to the gesture listener,
 * and checkLevelComplete reports through the viewport callback when the drawn count reaches the
 * segment count. Geometry depends on the view size, so onSizeChanged reruns setLevel, which
 * rebuilds everything and clears progress.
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

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.OneLineGameActivity;
import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.model.one_line.GameCell;
import com.jalsario.brain.puzzles.model.one_line.GameLine;
import com.jalsario.brain.puzzles.model.one_line.OneLineJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class OneLineGameView extends BaseGameView {
    private int columns = 4;
    private int rows = 4;
    private int cellSize;
    private int lineColor;
    private int lineColorLight;
    private int shadowColor;
    private float lineOffset;
    private float iconOffset;
    /**
     * Cleared on the first ACTION_UP that leaves at least one segment drawn.
     */
    private boolean firstTouch = true;
    /**
     * True from setLevel until completion; while false, touches and undo are ignored and a hint is
     * refunded.
     */
    private boolean started;
    /**
     * Set while showHint's scheduled segments play; touch input is ignored meanwhile.
     */
    private boolean animating;
    private boolean hintsEnabled;
    private Path basePath;
    private Path mainPath;
    private Path dragPath;
    private Path shadowPath;
    private Path highlightPath;
    private Paint linePaint;
    private Paint textPaint;
    private Paint lineStrokePaint;
    private Paint highlightPaint;
    private Bitmap cellBitmap;
    private Bitmap pointBitmap;
    private Bitmap currentBitmap;
    private OneLineJsonLevel level;
    private GameCell[][] cells;
    private RectF gridRect;
    private int gridSize;
    private GameCell currentCell;
    /**
     * Solution segments in tracing order; highlightLines and shadowLines hold offset copies at the
     * same indexes, which connectLine relies on through indexOf.
     */
    private List<GameLine> allLines;
    private List<GameLine> highlightLines;
    private List<GameLine> shadowLines;
    /**
     * Segments the player has drawn, in drawing order; drawnHighlightLines and drawnShadowLines
     * grow and shrink in step with it.
     */
    private List<GameLine> drawnLines;
    private List<GameLine> drawnHighlightLines;
    private List<GameLine> drawnShadowLines;
    /**
     * Level cells in path order; a cell the path revisits non-consecutively appears more than
     * once.
     */
    private List<GameCell> selectedCells;
    /**
     * Last drag position; zero in both coordinates means no active drag, and updateDragPaths then
     * draws nothing.
     */
    private float touchX;
    private float touchY;
    private ViewportListener callback;
    private Paint bitmapPaint;
    private OneLineGameActivity.GestureListener lineListener;

    public OneLineGameView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * While a cell is held, any touch resolves to that cell, so a drag continues from it wherever
     * the finger is; otherwise the touch must land inside a level cell, or null is returned.
     */
    private GameCell findCellAt(float x, float y) {
        if (currentCell != null) {
            return currentCell;
        }

        for (GameCell gameCell : selectedCells) {
            if (gameCell.getRect().contains(x, y)) {
                return gameCell;
            }
        }

        return null;
    }

    /**
     * Cells are square and sized by the longer side: gridSize 900 with 5 columns and 4 rows gives
     * cellSize 180, a stroke width of 27, lineOffset 9 and iconOffset 6.75, and the 4 rows fill
     * 720 of the 900-pixel square.
     */
    private void initGrid(int w, int h) {
        int width = gridSize;
        int height = gridSize;

        int max = columns;
        if (columns < rows) {
            max = rows;
        }

        this.cellSize = width / max;

        lineStrokePaint.setStrokeWidth(this.cellSize * 0.15f);
        highlightPaint.setStrokeWidth(this.cellSize * 0.15f);

        lineOffset = highlightPaint.getStrokeWidth() / 3;
        iconOffset = highlightPaint.getStrokeWidth() / 4;

        // Centres a gridSize square in the view; cells start at its top-left, so a non-square
        // level leaves the spare strip at the right or bottom.
        gridRect = new RectF((w - width) / 2f, (h - height) / 2f, (w - width) / 2f + width, (h - height) / 2f + height);

        // Indexed [column][row], matching the x and y of the level's points.
        cells = new GameCell[columns][rows];
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                RectF rect = new RectF(gridRect.left + cellSize * i,
                        gridRect.top + cellSize * j,
                        gridRect.left + cellSize * i + cellSize,
                        gridRect.top + cellSize * j + cellSize);
                cells[i][j] = new GameCell(i, j, rect);
            }
        }
    }

    /**
     * Advances currentCell to the far end of line when line touches cell, and records the line
     * with its shadow and highlight copies from the same index in allLines. A null line, no held
     * cell or a line that does not touch cell only refreshes the drag preview.
     */
    private void connectLine(GameCell cell, GameLine line) {
        if (line != null && currentCell != null) {

            GameCell lineEnd;
            if (line.getFirstCell().equals(cell)) {
                lineEnd = line.getSecondCell();
            } else if (line.getSecondCell().equals(cell)) {
                lineEnd = line.getFirstCell();
            } else {
                updateDragPaths();
                return;
            }

            // The reached end becomes the anchor for the next segment and for the drag preview.
            currentCell = lineEnd;

            drawnLines.add(line);
            drawnShadowLines.add(shadowLines.get(allLines.indexOf(line)));
            drawnHighlightLines.add(highlightLines.get(allLines.indexOf(line)));

            updateHintLine();
        }
        updateDragPaths();
    }

    /**
     * Picks the level cell under the touch other than currentCell (the last match wins when a cell
     * is listed twice), then returns the first undrawn segment joining it to currentCell.
     */
    private GameLine findLineAt(float x, float y) {
        GameCell endCell = null;
        for (GameCell cell : selectedCells) {
            if (cell.getRect().contains(x, y)) {
                if (!cell.equals(currentCell)) {
                    endCell = cell;
                }
            }
        }

        for (GameLine line : allLines) {
            if (!drawnLines.contains(line)) {
                if (line.getFirstCell().equals(endCell) || line.getSecondCell().equals(endCell)) {
                    if (!drawnLines.contains(line)) {
                        if (line.getFirstCell().equals(currentCell) || line.getSecondCell().equals(currentCell)) {
                            return line;
                        }
                    }
                }
            }
        }
        return null;
    }

    private void checkLevelComplete() {
        // Completion is judged by count alone; findLineAt only offers segments that are not yet
        // drawn.
        if (drawnLines.size() == allLines.size()) {
            if (callback != null) {
                // Clearing started stops further touches and undo once the level is done.
                started = false;
                lineListener.onStarted();
                callback.onFinished();
            }
        }
    }

    /**
     * Runs once from the constructor; the stroke widths of lineStrokePaint and highlightPaint are
     * set later by initGrid from the cell size.
     */
    private void initPaints() {
        lineColor = Color.parseColor("#5112A0");
        lineColorLight = Color.parseColor("#D9BDED");
        shadowColor = Color.parseColor("#30000000");
        selectedCells = new ArrayList<>();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));
        linePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.lines_hint_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setColor(Color.RED);
        bitmapPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));
        bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        lineStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineStrokePaint.setColor(Color.parseColor("#D9BDED"));
        lineStrokePaint.setStyle(Paint.Style.STROKE);
        lineStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        lineStrokePaint.setStrokeJoin(Paint.Join.ROUND);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.YELLOW);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);
        highlightPaint.setStrokeJoin(Paint.Join.ROUND);

        // Decoded once here and handed out by getBitmapsToRecycle.
        cellBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.selected_circle_purple);
        currentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_circle);
        pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.round_point);
    }

    /**
     * Sends the centre points of the next solution segment, start then end, to
     * lineListener.onRegionChanged. Nothing is sent when hints are off, every segment is drawn, or
     * the latest drawn segment is not the one at its index in allLines.
     */
    private void updateHintLine() {
        if (!hintsEnabled) {
            return;
        }

        if (drawnLines.size() < allLines.size()) {
            GameLine nextLine = allLines.get(drawnLines.size());
            // Only hint while every drawn line so far follows the solution order
            if (drawnLines.size() > 0) {
                GameLine lastDrawnLine = allLines.get(drawnLines.size() - 1);
                if (!lastDrawnLine.equals(drawnLines.get(drawnLines.size() - 1))) {
                    return;
                }
            }
            float startX = 0;
            float startY = 0;
            float endX = 0;
            float endY = 0;

            // The final segment is stored reversed, so its ends are swapped here: with 4 segments
            // and 3 drawn, the hint runs from that segment's second cell to its first.
            if (drawnLines.size() == allLines.size() - 1) {
                startX = nextLine.getSecondCell().getRect().centerX();
                startY = nextLine.getSecondCell().getRect().centerY();

                endX = nextLine.getFirstCell().getRect().centerX();
                endY = nextLine.getFirstCell().getRect().centerY();
            } else {
                startX = nextLine.getFirstCell().getRect().centerX();
                startY = nextLine.getFirstCell().getRect().centerY();

                endX = nextLine.getSecondCell().getRect().centerX();
                endY = nextLine.getSecondCell().getRect().centerY();
            }
            lineListener.onRegionChanged(startX, startY, endX, endY);
        }
    }

    /**
     * Rebuilds the preview line from currentCell's centre to the finger, plus shadow and highlight
     * copies shifted down by lineOffset and iconOffset to match the stored segment copies. With no
     * held cell or no recorded touch all three stay null and onDraw skips them.
     */
    private void updateDragPaths() {
        dragPath = null;
        shadowPath = null;
        highlightPath = null;

        if (currentCell != null && touchX > 0 && touchY > 0) {
            dragPath = new Path();
            shadowPath = new Path();
            highlightPath = new Path();
            dragPath.moveTo(currentCell.getRect().left + currentCell.getRect().width() / 2f,
                    currentCell.getRect().top + currentCell.getRect().height() / 2f);
            dragPath.lineTo(touchX, touchY);

            shadowPath.moveTo(currentCell.getRect().left + currentCell.getRect().width() / 2f,
                    currentCell.getRect().top + currentCell.getRect().height() / 2f + lineOffset);
            shadowPath.lineTo(touchX, touchY + lineOffset);

            highlightPath.moveTo(currentCell.getRect().left + currentCell.getRect().width() / 2f,
                    currentCell.getRect().top + currentCell.getRect().height() / 2f + iconOffset);
            highlightPath.lineTo(touchX, touchY + iconOffset);
        }
    }

    /**
     * Rebuilds all level state, including empty drawn lists, so any progress is lost. It needs the
     * view's current size for initGrid and at least two distinct consecutive points, since the
     * last segment reads the final two path cells.
     */
    public void setLevel(OneLineJsonLevel level, ViewportListener callback, boolean hintsEnabled, OneLineGameActivity.GestureListener lineListener) {
        this.level = level;
        this.callback = callback;
        this.lineListener = lineListener;

        columns = level.getColumnCount();
        rows = level.getRowCount();

        selectedCells = new Stack<>();

        this.hintsEnabled = hintsEnabled;

        currentCell = null;

        // Must run before the segments are built, because lineOffset and iconOffset come from the
        // cell size.
        initGrid(getWidth(), getHeight());

        mainPath = new Path();
        basePath = new Path();
        for (Point point : level.getPoints()) {
            // Repeated consecutive points are dropped so no zero-length segment appears: points A,
            // A, B yield cells A, B.
            if (selectedCells.size() != 0 && selectedCells.get(selectedCells.size() - 1).equals(cells[point.x][point.y])) {
                continue;
            }
            // State 1 marks a cell that is part of the level's path
            cells[point.x][point.y].setState(GameCell.STATE_FILLED);
            selectedCells.add(cells[point.x][point.y]);
        }

        // mainPath is the whole outline of the level, painted underneath as the guide.
        for (int i = 0; i < selectedCells.size(); i++) {
            RectF rect = selectedCells.get(i).getRect();
            float x = rect.left + rect.width() / 2f;
            float y = rect.top + rect.height() / 2f;

            if (i == 0) {
                mainPath.moveTo(x, y);
            } else {
                mainPath.lineTo(x, y);
            }
        }

        allLines = new ArrayList<>();
        highlightLines = new ArrayList<>();
        shadowLines = new ArrayList<>();
        drawnLines = new ArrayList<>();
        drawnHighlightLines = new ArrayList<>();
        drawnShadowLines = new ArrayList<>();

        // Builds segments for cell pairs (0,1) up to (n-3,n-2); the pair (n-1,n-2) is added after
        // the loop, so 4 cells give segments 0-1, 1-2 and 3-2.
        for (int i = 0; i < selectedCells.size() - 2; i++) {
            Path path = new Path();
            RectF rect = selectedCells.get(i).getRect();
            RectF nextRect = selectedCells.get(i + 1).getRect();

            path.moveTo(rect.left + rect.width() / 2f,
                    rect.top + rect.height() / 2f);
            path.lineTo(nextRect.left + nextRect.width() / 2f,
                    nextRect.top + nextRect.height() / 2f);

            GameLine line = new GameLine(selectedCells.get(i), selectedCells.get(i + 1), path);
            allLines.add(line);

            // Copies of the path, so the offsets move only the shadow and highlight versions.
            GameLine shadowLine = new GameLine(line.getFirstCell(), line.getSecondCell(), new Path(line.getPath()));
            shadowLine.getPath().offset(0, lineOffset);
            shadowLines.add(shadowLine);

            GameLine highlightLine = new GameLine(line.getFirstCell(), line.getSecondCell(), new Path(line.getPath()));
            highlightLine.getPath().offset(0, iconOffset);
            highlightLines.add(highlightLine);
        }
        // The final segment is stored from the last cell back to the one before it
        Path path = new Path();
        RectF rect = selectedCells.get(selectedCells.size() - 1).getRect();
        RectF nextRect = selectedCells.get(selectedCells.size() - 2).getRect();

        path.moveTo(rect.left + rect.width() / 2f,
                rect.top + rect.height() / 2f);
        path.lineTo(nextRect.left + nextRect.width() / 2f,
                nextRect.top + nextRect.height() / 2f);

        GameLine line = new GameLine(selectedCells.get(selectedCells.size() - 1), selectedCells.get(selectedCells.size() - 2), path);
        allLines.add(line);

        GameLine shadowLine = new GameLine(line.getFirstCell(), line.getSecondCell(), new Path(line.getPath()));
        shadowLine.getPath().offset(0, lineOffset);
        shadowLines.add(shadowLine);

        GameLine highlightLine = new GameLine(line.getFirstCell(), line.getSecondCell(), new Path(line.getPath()));
        highlightLine.getPath().offset(0, iconOffset);
        highlightLines.add(highlightLine);

        updateDragPaths();
        invalidate();

        // With hints on, the first hint is sent as soon as the level loads.
        updateHintLine();

        started = true;
    }

    @Override
    public void showHint() {
        // With no level in play the hint is handed back to LevelManager instead of being used.
        if (!started) {
            LevelManager.getInstance().addHints(1);
            return;
        }

        animating = true;
        // A quarter of the segments, rounded to nearest: 10 segments give (int)(2.5 + 0.5) = 3,
        // and 7 give (int)(1.75 + 0.5) = 2.
        int maxHintCount = (int) (allLines.size() * 0.25f + 0.5f);

        int lastCheckedIndex = 0;

        // Keep only the drawn prefix that matches the solution order
        if (drawnLines.size() > 0) {
            boolean removeLines = false;
            // Counts drawn segments that sit at their own index in allLines, stopping at the first
            // mismatch: drawn [L0, L1, L3] keeps L0 and L1.
            for (int i = 0; i < drawnLines.size(); i++) {
                GameLine line = drawnLines.get(i);
                if (allLines.indexOf(line) == i) {
                    lastCheckedIndex++;
                } else {
                    removeLines = true;
                    break;
                }
            }

            if (removeLines) {
                drawnLines = drawnLines.subList(0, lastCheckedIndex);
                drawnShadowLines = drawnShadowLines.subList(0, lastCheckedIndex);
                drawnHighlightLines = drawnHighlightLines.subList(0, lastCheckedIndex);
            }
        }

        // Drops the held cell and drag so each animated segment is placed from its own first cell
        // rather than from the player's position.
        currentCell = null;
        dragPath = null;
        touchX = 0f;
        touchY = 0f;
        invalidate();

        // Clamped so hints never run past the last segment.
        int lastCreasedIndex = maxHintCount + lastCheckedIndex;
        if (lastCreasedIndex > allLines.size()) {
            lastCreasedIndex = allLines.size();
        }

        long delayDelta = 600;
        long delay = 500;
        // The first segment lands at 500 ms and each later one 600 ms after the previous, so three
        // segments land at 500, 1100 and 1700 ms.
        for (int i = lastCheckedIndex; i < lastCreasedIndex; i++) {
            // Copied because the lambda needs an effectively final value.
            int index = i;
            postDelayed(() -> {
                GameLine line = allLines.get(index);

                // Holding the first cell makes connectLine accept the line and move currentCell to
                // its second cell.
                currentCell = line.getFirstCell();
                connectLine(line.getFirstCell(), line);
                invalidate();
            }, delay);

            delay += delayDelta;
        }
        // Runs before the scheduled segments land, so it sees only the kept prefix.
        updateHintLine();

        // Fires 250 ms after the slot following the last segment, 2550 ms for three segments, so
        // input stays blocked until all have landed and completion is checked once.
        postDelayed(() -> {
            animating = false;
            invalidate();
            checkLevelComplete();
        }, delay + 250);
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        List<Bitmap> list = new ArrayList<>();
        list.add(cellBitmap);
        list.add(pointBitmap);
        list.add(currentBitmap);

        return list;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void undoLastLine() {
        if (!started) {
            return;
        }

        if (drawnLines.size() > 0) {
            GameLine line = drawnLines.get(drawnLines.size() - 1);
            // The held end is the one the player reached, so the other end is where the segment
            // started.
            if (line.getFirstCell().equals(currentCell)) {
                currentCell = line.getSecondCell();
            } else {
                currentCell = line.getFirstCell();
            }
            drawnLines.remove(drawnLines.size() - 1);
            drawnHighlightLines.remove(drawnHighlightLines.size() - 1);
            drawnShadowLines.remove(drawnShadowLines.size() - 1);
            dragPath = null;
            touchX = 0f;
            touchY = 0f;
            // Undoing the only segment releases the anchor so the next touch may start anywhere.
            if (drawnLines.size() == 0) {
                currentCell = null;
            }
        } else {
            dragPath = null;
            currentCell = null;
            touchX = 0f;
            touchY = 0f;
        }

        invalidate();
        updateHintLine();
    }

    /**
     * Paints back to front: guide path, shadows of drawn segments and the drag, point markers,
     * light highlight copies, dark drawn segments and drag line, then cell circles on top, with
     * the held cell shown as currentBitmap. highlightPaint is recoloured between passes, so the
     * order of these blocks decides each layer's colour.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until the view has a size, since the grid is built from it.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        if (basePath != null) {
            canvas.drawPath(mainPath, lineStrokePaint);
        }

        highlightPaint.setColor(shadowColor);
        for (GameLine line : drawnShadowLines) {
            canvas.drawPath(line.getPath(), highlightPaint);
        }

        if (shadowPath != null) {
            canvas.drawPath(shadowPath, highlightPaint);
        }

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (cells[i][j].getState() == GameCell.STATE_FILLED) {
                    RectF rect = cells[i][j].getRect();
                    float x = rect.centerX() - cellBitmap.getWidth() / 2f;
                    float y = rect.centerY() + iconOffset - cellBitmap.getHeight() / 2f;
                    canvas.drawBitmap(pointBitmap, x, y, bitmapPaint);
                }
            }
        }


        highlightPaint.setColor(lineColorLight);
        for (GameLine line : drawnHighlightLines) {
            canvas.drawPath(line.getPath(), highlightPaint);
        }

        if (highlightPath != null) {
            canvas.drawPath(highlightPath, highlightPaint);
        }

        highlightPaint.setColor(lineColor);
        for (GameLine line : drawnLines) {
            canvas.drawPath(line.getPath(), highlightPaint);
        }

        if (dragPath != null) {
            canvas.drawPath(dragPath, highlightPaint);
        }

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (cells[i][j].getState() == GameCell.STATE_FILLED) {
                    RectF rect = cells[i][j].getRect();
                    float x;
                    float y;
                    Bitmap bitmap;
                    if (currentCell != null && rect.equals(currentCell.getRect())) {
                        x = rect.centerX() - currentBitmap.getWidth() / 2f;
                        // Circles sit lineOffset above the cell centre, while shadows sit below
                        // it.
                        y = rect.centerY() - lineOffset - currentBitmap.getHeight() / 2f;
                        bitmap = currentBitmap;
                    } else {
                        x = rect.centerX() - cellBitmap.getWidth() / 2f;
                        y = rect.centerY() - lineOffset - cellBitmap.getHeight() / 2f;
                        bitmap = cellBitmap;
                    }
                    canvas.drawBitmap(bitmap, x, y, bitmapPaint);
                }
            }
        }
    }

    /**
     * The grid takes 90% of the shorter side, so a 1080 by 1920 view gives 972; setLevel then
     * rebuilds every cell rect and segment for the new size, discarding drawn progress.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        gridSize = (int) (Math.min(w, h) * 0.9f);
        setLevel(level, callback, hintsEnabled, lineListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed. Input is ignored while a hint plays or no level is active, and
        // a touch outside the level cells is ignored unless a cell is already held.
        if (animating || !started) {
            return true;
        }

        GameCell cell = findCellAt(event.getX(), event.getY());
        GameLine line = findLineAt(event.getX(), event.getY());

        if (cell == null) {
            return true;
        }

        // Picks the starting cell when nothing is held yet.
        if (currentCell == null || firstTouch) {
            currentCell = cell;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Each down and move tries to extend by one segment, so dragging across several
                // cells connects them one at a time.
                connectLine(cell, line);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                touchX = event.getX();
                touchY = event.getY();

                connectLine(cell, line);
                break;
            }
            case MotionEvent.ACTION_UP: {
                dragPath = null;
                shadowPath = null;
                highlightPath = null;
                // Parks the touch at the held cell's centre, so the next preview begins at zero
                // length instead of at the old finger position.
                touchX = currentCell.getRect().left + currentCell.getRect().width() / 2f;
                touchY = currentCell.getRect().top + currentCell.getRect().height() / 2f;

                if (drawnLines.size() > 0) {
                    firstTouch = false;
                } else {
                    // A gesture that drew nothing releases the start cell so the next touch may
                    // begin elsewhere.
                    currentCell = null;
                    touchX = 0f;
                    touchY = 0f;
                }
                checkLevelComplete();
                break;
            }
        }
        invalidate();

        return true;
    }
}
