/*
 * Draws a grid puzzle where each rope is an ordered chain of grid cells drawn as a polyline, and
 * lets the player drag the stretch between two consecutive rope cells onto a grid cell, inserting
 * that cell into the rope. loadLevel sizes the grid and builds the ropes; each touch goes through
 * handleDrag, which inserts a floating placeholder on press and on release pins it to a cell or
 * removes it. checkSolved compares the ropes' links with the level's correct state and tells the
 * listener on a match. moveHistory lets undoMove take back accepted insertions; showHint rebuilds
 * the correct state minus one inner cell per rope.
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
import android.graphics.Region;
import android.util.Pair;
import android.view.MotionEvent;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.model.rope.RopeGameCell;
import com.jalsario.brain.puzzles.model.rope.RopeJsonLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class RopeGameView extends BaseGameView {

    /**
     * Grid dimensions in columns and rows; 5 by 5 until setBoardSize or loadLevel replaces them.
     */
    private int columnCount = 5;
    private int rowCount = 5;

    /**
     * Side of one grid step in pixels, set by layoutBoard; the cell rects are smaller, since each
     * is inset by a fifth of this on every side.
     */
    private int cellSize;
    /**
     * Side of the square board in pixels, 90% of the smaller view dimension; it is set only in
     * onSizeChanged.
     */
    private int boardSize;

    private RectF boardRect;
    /**
     * Grid indexed as cells[column][row]; level Points map x to the column and y to the row.
     */
    private RopeGameCell[][] cells;
    /**
     * Each rope is a chain of cells in drawing order; ropePaths holds one reusable Path per rope
     * at the same index, so the two lists must grow and shrink together, as addRope, loadLevel and
     * showHint do.
     */
    private LinkedList<LinkedList<RopeGameCell>> ropes;
    private LinkedList<Path> ropePaths;
    /**
     * Placeholder cell inserted into a rope while a drag runs; its grid coordinates stay -1 until
     * the drop is accepted, and it is null when no drag runs.
     */
    private RopeGameCell draggedCell;
    /**
     * Position of the placeholder in its rope as returned by insertIntoRope, or -1 when no drag
     * runs or no rope matched.
     */
    private int dragSegmentIndex;
    /**
     * The two consecutive rope cells the drag started from, in rope order.
     */
    private RopeGameCell[] dragStartCells;

    private ViewportListener levelListener;

    /**
     * Gates touches and undo; set by loadLevel and cleared once checkSolved reports the level
     * finished.
     */
    private boolean levelLoaded;
    /**
     * Set once a hint has been applied, so a second showHint for the same level only adds a hint
     * back.
     */
    private boolean solutionShown;

    private RopeJsonLevel level;
    /**
     * Each entry is (rope index, position in that rope) of an accepted inserted cell, newest last;
     * undoMove pops from the end and onDraw highlights the cell the last entry points to.
     */
    private LinkedList<Pair<Integer, Integer>> moveHistory;

    private Paint boardPaint;
    private Paint cellPaint;
    private Paint ropePaint;

    private Bitmap boardBitmap;
    private Bitmap emptyCellBitmap;
    private Bitmap redCellBitmap;
    private Bitmap yellowCellBitmap;

    /**
     * Paints, bitmaps and empty lists are created here; the grid itself exists only after
     * layoutBoard runs from onSizeChanged or setBoardSize.
     */
    public RopeGameView(Context context) {
        super(context);
        initResources();
    }

    /**
     * Replaces the grid with fresh cell objects for the new dimensions and drops all ropes and
     * their paths, so earlier cell states are lost; moveHistory is left alone, which loadLevel
     * clears itself. Layout uses the current view size and boardSize.
     */
    public void setBoardSize(int columnCount, int rowCount) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;

        ropes.clear();
        ropePaths.clear();
        layoutBoard(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Resets hint and undo state, rebuilds the grid, then marks every start-state position filled
     * and collects those grid cells, in listed order, as one rope each. Rope cells are the grid's
     * own objects here, so filling a rope cell also fills the grid.
     */
    public void loadLevel(final RopeJsonLevel level, ViewportListener listener) {
        this.level = level;
        this.levelListener = listener;
        solutionShown = false;
        moveHistory.clear();

        // This must run before the loop: it creates the cells array the positions index into and
        // empties ropes, so no earlier rope survives.
        setBoardSize(level.getColumnCount(), level.getRowCount());

        for (List<Point> ropePositions : level.getStartState()) {
            LinkedList<RopeGameCell> rope = new LinkedList<>();
            for (Point position : ropePositions) {
                RopeGameCell cell = cells[position.x][position.y];
                cell.setState(RopeGameCell.STATE_FILLED);
                rope.add(cell);
            }
            ropes.add(rope);
            ropePaths.add(new Path());
        }
        levelLoaded = true;
        invalidate();
    }

    /**
     * Replaces the player's ropes with the level's correct ropes, then takes one inner cell out of
     * each rope for the player to put back. Without a level it does nothing; once a hint was shown
     * or the level is finished it instead adds one hint back through LevelManager.
     */
    @Override
    public void showHint() {
        if (this.level == null) {
            return;
        }
        if (solutionShown || !levelLoaded) {
            LevelManager.getInstance().addHints(1);
            return;
        }

        List<List<Point>> ropeSettings = level.getCorrectState();

        ropes.clear();
        ropePaths.clear();
        // History is cleared because its indexes refer to the ropes just discarded, so undo cannot
        // step back past a hint.
        moveHistory.clear();

        // Every grid cell is reset to empty before the correct ropes refill theirs, so cells used
        // only by the player's ropes end up empty.
        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                cells[i][j].setState(RopeGameCell.STATE_EMPTY);
            }
        }

        for (List<Point> ropePositions : ropeSettings) {
            LinkedList<RopeGameCell> rope = new LinkedList<>();
            for (Point position : ropePositions) {
                RopeGameCell cell = cells[position.x][position.y];
                cell.setState(RopeGameCell.STATE_FILLED);
                rope.add(cell);
            }
            ropes.add(rope);
            ropePaths.add(new Path());
        }

        // remove one random inner cell from each rope
        Random random = new Random(System.currentTimeMillis());
        for (LinkedList<RopeGameCell> rope : ropes) {
            if (rope.isEmpty()) {
                continue;
            }
            if (rope.size() > 2) {
                // nextInt(size - 1) + 1 picks an index from 1 to size - 1; for a 4-cell rope that
                // is 1, 2 or 3. Index 3 is the last cell, which the check below skips, so on that
                // roll the rope keeps all its cells.
                RopeGameCell cell = rope.get(random.nextInt(rope.size() - 1) + 1);
                // indexOf finds the first occurrence, so a cell that also appears as the rope's
                // first cell is kept as well.
                if (rope.indexOf(cell) == 0 || rope.indexOf(cell) == rope.size() - 1) {
                    continue;
                }
                rope.remove(cell);
                cell.setState(RopeGameCell.STATE_EMPTY);
                // A removed cell that another rope, or this rope again, still passes through is
                // set back to filled.
                for (LinkedList<RopeGameCell> tempRope : ropes) {
                    if (tempRope.contains(cell)) {
                        cell.setState(RopeGameCell.STATE_FILLED);
                        break;
                    }
                }
            }
        }
        // checkSolved runs before solutionShown is set; when nothing was removed, for instance
        // when every rope has two cells or fewer, the level can finish right here.
        invalidate();
        checkSolved();
        solutionShown = true;
    }

    /**
     * Reports no bitmaps to recycle: the returned list is new and empty on every call.
     */
    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Takes back the newest accepted insertion: looks up the cell at the last history entry,
     * empties its grid cell unless ropes still hold it at least twice, then removes it by position
     * and pops the entry. Does nothing before a level is loaded or after it is finished.
     */
    public void undoMove() {
        if (!levelLoaded) {
            return;
        }

        RopeGameCell lastGameCell = null;
        if (moveHistory != null && moveHistory.size() > 0) {
            Pair<Integer, Integer> lastMove = moveHistory.getLast();
            // An entry whose indexes no longer fit the ropes makes undo return without popping it,
            // so later undos stop at the same entry.
            if (lastMove.first < ropes.size() && lastMove.second < ropes.get(lastMove.first).size()) {
                lastGameCell = ropes.get(lastMove.first).get(lastMove.second);
            } else {
                return;
            }

            if (lastGameCell == null) {
                return;
            }
            // A cell whose grid coordinates fall outside the grid also ends the undo without
            // changes.
            if (lastGameCell.getGridX() >= 0 && lastGameCell.getGridX() < columnCount &&
                    lastGameCell.getGridY() >= 0 && lastGameCell.getGridY() < rowCount) {
                // Counting occurrences, this one included, tells whether another rope or another
                // position still passes through the cell; with two or more the grid cell stays
                // filled.
                int count = 0;
                for (LinkedList<RopeGameCell> gameCells : ropes) {
                    for (RopeGameCell gameCell : gameCells) {
                        if (gameCell.equals(lastGameCell)) {
                            count++;
                        }
                    }
                }
                if (count < 2) {
                    cells[lastGameCell.getGridX()][lastGameCell.getGridY()].setState(RopeGameCell.STATE_EMPTY);
                }
            } else {
                return;
            }
            // The cast selects LinkedList.remove(int), so the stored position is removed rather
            // than an element equal to an Integer.
            ropes.get(lastMove.first).remove((int) lastMove.second);
            moveHistory.removeLast();
        }

        invalidate();
    }

    /**
     * Draws the board, the empty background of each cell, the ropes, and finally the filled cells
     * on top, so rope lines run under the circles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn while the view has no size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // The cell referenced by the newest history entry is highlighted; the bounds checks skip
        // entries that no longer fit the ropes.
        RopeGameCell last = null;
        if (moveHistory != null && moveHistory.size() > 0 && moveHistory.getLast().first < ropes.size()
                && moveHistory.getLast().second < ropes.get(moveHistory.getLast().first).size()) {
            last = ropes.get(moveHistory.getLast().first).get(moveHistory.getLast().second);
        }

        // boardPaint's alpha of 128 draws the board bitmap at about half opacity.
        canvas.drawBitmap(boardBitmap, null, this.boardRect, boardPaint);

        // draw empty cells
        for (RopeGameCell[] row : cells) {
            for (RopeGameCell cell : row) {
                Bitmap cellBitmap = emptyCellBitmap;
                // The background is skipped for the grid cell the placeholder sits on, matched by
                // rect center; after an ACTION_MOVE over a cell the placeholder has that cell's
                // rect, so the centers are equal.
                if (draggedCell != null && draggedCell.getRect().centerX() == cell.getRect().centerX()
                        && draggedCell.getRect().centerY() == cell.getRect().centerY()) {
                    continue;
                }
                canvas.drawBitmap(cellBitmap, null, cell.getRect(), cellPaint);
            }
        }

        // draw ropes
        for (LinkedList<RopeGameCell> rope : ropes) {
            // A line needs two cells; shorter ropes draw nothing here, though their filled cells
            // still appear in the last layer.
            if (rope.size() < 2) {
                continue;
            }
            // The Path at the rope's index in ropePaths is reset and reused every frame.
            Path path = ropePaths.get(ropes.indexOf(rope));
            path.reset();
            boolean moveTo = false;
            for (RopeGameCell gameCell : rope) {
                // The moveTo flag lets only the first occurrence start the path, even if the first
                // cell appears again later in the rope.
                if (rope.getFirst().equals(gameCell) && !moveTo) {
                    path.moveTo(gameCell.getRect().centerX(), gameCell.getRect().centerY());
                    moveTo = true;
                } else {
                    path.lineTo(gameCell.getRect().centerX(), gameCell.getRect().centerY());
                }
            }
            canvas.drawPath(path, ropePaint);
        }

        // draw rope cells
        for (RopeGameCell[] row : cells) {
            for (RopeGameCell cell : row) {
                // Filled cells are red and the newest inserted cell yellow; the grid cell under
                // the placeholder is drawn red even while still empty, marking the cell the
                // placeholder snapped to.
                Bitmap cellBitmap = cell.equals(last) ? yellowCellBitmap : redCellBitmap;
                if (draggedCell != null && draggedCell.getRect().centerX() == cell.getRect().centerX()
                        && draggedCell.getRect().centerY() == cell.getRect().centerY()) {
                    cellBitmap = redCellBitmap;
                } else if (cell.getState() == RopeGameCell.STATE_EMPTY) {
                    continue;
                }
                canvas.drawBitmap(cellBitmap, null, cell.getRect(), cellPaint);
            }
        }
    }

    /**
     * Sizes the board to 90% of the smaller side, for example 972 pixels on a 1080 by 1920 view,
     * rebuilds the grid and carries cell states and rope positions over to it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boardSize = (int) (Math.min(w, h) * 0.9f);
        // layoutBoard creates new cell objects, so the old array serves only as the source of
        // states; its dimensions must still match columnCount and rowCount.
        RopeGameCell[][] oldCells = cells;
        layoutBoard(w, h);
        // The new grid takes over the cell states, and rope cells follow the new layout.
        if (oldCells != null) {
            for (int i = 0; i < columnCount; i++) {
                for (int j = 0; j < rowCount; j++) {
                    cells[i][j].setState(oldCells[i][j].getState());
                }
            }
        }
        // Ropes keep their own cell objects, which are no longer the grid's, so each one's rect is
        // overwritten with its grid cell's new rect; a cell with coordinates outside the grid,
        // such as a -1 placeholder, keeps its rect.
        for (LinkedList<RopeGameCell> rope : ropes) {
            for (RopeGameCell cell : rope) {
                if (cell.getGridX() >= 0 && cell.getGridX() < columnCount
                        && cell.getGridY() >= 0 && cell.getGridY() < rowCount) {
                    cell.getRect().set(cells[cell.getGridX()][cell.getGridY()].getRect());
                }
            }
        }
    }

    /**
     * Consumes every touch so the view keeps receiving the whole gesture; before a level is loaded
     * or after it is finished the events are ignored. Every handled event triggers a redraw so the
     * rope follows the finger.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (!levelLoaded) {
            return true;
        }
        // findCellAt tests the inset cell rects, so a touch in the gap between circles yields no
        // cell.
        handleDrag(event, findCellAt(event.getX(), event.getY()));
        invalidate();
        return true;
    }

    /**
     * Runs the drag over draggedCell: a press on a rope segment inserts a placeholder, a move
     * positions it, a release accepts or removes it, and a cancel removes it.
     */
    private void handleDrag(MotionEvent event, RopeGameCell touchedCell) {

        // The segment is looked up on every event but used only on ACTION_DOWN.
        RopeGameCell[] touchedSegment = findSegmentAt((int) event.getX(), (int) event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchedSegment != null) {
                    dragStartCells = touchedSegment;
                    // The placeholder is a full grid step square centered on the finger, with grid
                    // coordinates -1, which wouldCrossRope checks for.
                    draggedCell = new RopeGameCell(-1, -1,
                            new RectF(event.getX() - cellSize / 2f, event.getY() - cellSize / 2f, event.getX() + cellSize / 2f, event.getY() + cellSize / 2f));
                    // Inserting at once bends the drawn rope through the placeholder while
                    // dragging.
                    dragSegmentIndex = insertIntoRope(touchedSegment, draggedCell);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (draggedCell != null) {
                    if (touchedCell != null) {
                        // Over a cell the placeholder snaps to that cell's rect; elsewhere it
                        // keeps its size and is centered on the finger.
                        draggedCell.getRect().set(touchedCell.getRect().left, touchedCell.getRect().top, touchedCell.getRect().right, touchedCell.getRect().bottom);
                    } else {
                        draggedCell.getRect().offsetTo(event.getX() - draggedCell.getRect().width() / 2f,
                                event.getY() - draggedCell.getRect().height() / 2f);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A drop is rejected when no drag runs, the finger is not over a cell, the
                // resulting ropes would cross, or the target equals the placeholder; the
                // placeholder is then taken out of the ropes.
                if (draggedCell == null || touchedCell == null || wouldCrossRope(touchedCell) || draggedCell.equals(touchedCell)) {
                    removeFromRopes(draggedCell);
                } else {
                    // On acceptance the placeholder becomes a real rope cell at the target's
                    // coordinates, and the target grid cell is marked filled.
                    draggedCell.setGridX(touchedCell.getGridX());
                    draggedCell.setGridY(touchedCell.getGridY());
                    draggedCell.getRect().set(touchedCell.getRect());
                    touchedCell.setState(RopeGameCell.STATE_FILLED);

                    // The history entry goes to the rope holding both segment ends and the
                    // placeholder; its position is dragSegmentIndex from insertIntoRope.
                    if (dragSegmentIndex >= 0 && dragStartCells != null && draggedCell != null) {
                        for (LinkedList<RopeGameCell> rope : ropes) {
                            if (rope.size() < 2) {
                                continue;
                            }
                            if (rope.contains(dragStartCells[0]) && rope.contains(dragStartCells[1]) && rope.contains(draggedCell)) {
                                moveHistory.add(new Pair<>(ropes.indexOf(rope), dragSegmentIndex));
                                break;
                            }
                        }
                    }
                }

                // Drag state is reset and the win check runs after every release, accepted or not.
                draggedCell = null;
                dragStartCells = null;
                dragSegmentIndex = -1;
                checkSolved();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture removes the placeholder and, unlike a release, does not
                // check for a win.
                removeFromRopes(draggedCell);
                draggedCell = null;
                dragStartCells = null;
                dragSegmentIndex = -1;
                break;
        }
    }

    /**
     * Finds the first rope with the segment's two cells next to each other and inserts newCell,
     * returning its index, or -1 when no rope has that pair. For rope [A, B, C] and segment {B, C}
     * the walk reaches prev B at index 1, inserts at 2 giving [A, B, X, C], and returns 2.
     */
    private int insertIntoRope(RopeGameCell[] segment, RopeGameCell newCell) {
        for (LinkedList<RopeGameCell> rope : ropes) {
            Iterator<RopeGameCell> iterator = rope.iterator();
            // Each rope must hold at least one cell here, since the first next() is unconditional.
            RopeGameCell prev = iterator.next();
            int index = 0;
            while (iterator.hasNext()) {
                RopeGameCell next = iterator.next();

                if (prev.equals(segment[0])) {
                    if (next.equals(segment[1])) {
                        rope.add(index + 1, newCell);
                        return index + 1;
                    }
                } else if (prev.equals(segment[1]) && next.equals(segment[0])) {
                    rope.add(index, newCell);
                    return index;
                }
                prev = next;
                index++;
            }
        }
        return -1;
    }

    /**
     * Returns the first grid cell whose inset rect contains the point, or null.
     */
    private RopeGameCell findCellAt(float x, float y) {
        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                RopeGameCell cell = cells[i][j];
                if (cell.getRect().contains(x, y)) {
                    return cell;
                }
            }
        }
        return null;
    }

    /**
     * Hit-tests each consecutive pair of every rope against a four-cornered band around the line
     * joining their centers and returns the first pair hit, in rope order. Ropes with fewer than
     * two cells have no segments.
     */
    private RopeGameCell[] findSegmentAt(int x, int y) {
        for (LinkedList<RopeGameCell> rope : ropes) {
            if (rope.size() < 2) {
                continue;
            }
            // Iterate over every segment
            Path path = new Path();
            Iterator<RopeGameCell> iterator = rope.iterator();
            RopeGameCell prev = iterator.next();
            while (iterator.hasNext()) {
                path.reset();
                RopeGameCell next = iterator.next();
                // Band half-width is 1.5 stroke widths; with cellSize 100 the stroke is 15 pixels
                // and correction 22, so a horizontal or vertical band is 44 pixels wide.
                int correction = (int) (ropePaint.getStrokeWidth() * 1.5f);

                // Corners are shifted across the segment: horizontal segments get vertical
                // offsets, vertical ones horizontal offsets, and sloped ones plus or minus
                // correction on both axes, along the diagonal that runs across the slope.
                if (prev.getGridX() > next.getGridX()) {
                    if (prev.getGridY() > next.getGridY()) {
                        path.moveTo((int) next.getRect().centerX() - correction, (int) next.getRect().centerY() + correction);
                        path.lineTo((int) prev.getRect().centerX() - correction, (int) prev.getRect().centerY() + correction);
                        path.lineTo((int) prev.getRect().centerX() + correction, (int) prev.getRect().centerY() - correction);
                        path.lineTo((int) next.getRect().centerX() + correction, (int) next.getRect().centerY() - correction);
                    } else if (prev.getGridY() == next.getGridY()) {
                        path.moveTo((int) next.getRect().centerX(), (int) next.getRect().centerY() - correction);
                        path.lineTo((int) prev.getRect().centerX(), (int) prev.getRect().centerY() - correction);
                        path.lineTo((int) prev.getRect().centerX(), (int) prev.getRect().centerY() + correction);
                        path.lineTo((int) next.getRect().centerX(), (int) next.getRect().centerY() + correction);
                    } else {
                        path.moveTo((int) next.getRect().centerX() - correction, (int) next.getRect().centerY() - correction);
                        path.lineTo((int) prev.getRect().centerX() - correction, (int) prev.getRect().centerY() - correction);
                        path.lineTo((int) prev.getRect().centerX() + correction, (int) prev.getRect().centerY() + correction);
                        path.lineTo((int) next.getRect().centerX() + correction, (int) next.getRect().centerY() + correction);
                    }
                } else if (prev.getGridX() == next.getGridX()) {
                    path.moveTo((int) prev.getRect().centerX() - correction, (int) prev.getRect().centerY());
                    path.lineTo((int) prev.getRect().centerX() + correction, (int) prev.getRect().centerY());
                    path.lineTo((int) next.getRect().centerX() + correction, (int) next.getRect().centerY());
                    path.lineTo((int) next.getRect().centerX() - correction, (int) next.getRect().centerY());
                } else {
                    if (prev.getGridY() > next.getGridY()) {
                        path.moveTo((int) prev.getRect().centerX() - correction, (int) prev.getRect().centerY() - correction);
                        path.lineTo((int) next.getRect().centerX() - correction, (int) next.getRect().centerY() - correction);
                        path.lineTo((int) next.getRect().centerX() + correction, (int) next.getRect().centerY() + correction);
                        path.lineTo((int) prev.getRect().centerX() + correction, (int) prev.getRect().centerY() + correction);
                    } else if (prev.getGridY() == next.getGridY()) {
                        path.moveTo((int) prev.getRect().centerX(), (int) prev.getRect().centerY() - correction);
                        path.lineTo((int) next.getRect().centerX(), (int) next.getRect().centerY() - correction);
                        path.lineTo((int) next.getRect().centerX(), (int) next.getRect().centerY() + correction);
                        path.lineTo((int) prev.getRect().centerX(), (int) prev.getRect().centerY() + correction);
                    } else {
                        path.moveTo((int) prev.getRect().centerX() + correction, (int) prev.getRect().centerY() - correction);
                        path.lineTo((int) next.getRect().centerX() + correction, (int) next.getRect().centerY() - correction);
                        path.lineTo((int) next.getRect().centerX() - correction, (int) next.getRect().centerY() + correction);
                        path.lineTo((int) prev.getRect().centerX() - correction, (int) prev.getRect().centerY() + correction);
                    }
                }
                path.close();
                Region segmentRegion = new Region();
                // The Region is the path clipped to the board rect, so points outside the board
                // never hit.
                segmentRegion.setPath(path, new Region((int) boardRect.left, (int) boardRect.top, (int) boardRect.right, (int) boardRect.bottom));
                if (segmentRegion.contains(x, y)) {
                    return new RopeGameCell[]{prev, next};
                }
                prev = next;
            }
        }
        return null;
    }

    /**
     * Centers a boardSize square in the view, insets it by 3% per side and lays a uniform grid
     * from its top-left corner. With boardSize 900 the inner field is 846 pixels and a 5 by 5 grid
     * gets cellSize 169; each cell rect is inset by a fifth, leaving about 101 pixels. Non-square
     * grids divide by the larger dimension, leaving space to the right or below.
     */
    private void layoutBoard(int width, int height) {
        boardRect = new RectF((width - boardSize) / 2f, (height - boardSize) / 2f,
                (width - boardSize) / 2f + boardSize, (height - boardSize) / 2f + boardSize);

        cells = new RopeGameCell[columnCount][rowCount];

        RectF innerField = new RectF(boardRect);
        innerField.inset(boardRect.width() * 0.03f, boardRect.height() * 0.03f);

        float gridSize = Math.min(innerField.width(), innerField.height());
        cellSize = (int) (gridSize / Math.max(columnCount, rowCount));
        for (int col = 0; col < columnCount; col++) {
            for (int row = 0; row < rowCount; row++) {
                RectF cellRect = new RectF(
                        innerField.left + col * cellSize,
                        innerField.top + row * cellSize,
                        innerField.left + col * cellSize + cellSize,
                        innerField.top + row * cellSize + cellSize);

                cellRect.inset(cellRect.width() / 5f, cellRect.height() / 5f);
                RopeGameCell cell = new RopeGameCell(col, row, cellRect);
                cells[col][row] = cell;
            }
        }

        // Stroke width follows the grid step, and findSegmentAt derives its hit band from it.
        ropePaint.setStrokeWidth(cellSize * 0.15f);
    }

    /**
     * Declares the level solved when the set of links in the current ropes equals that of the
     * level's correct ropes; which rope holds a link and its direction do not matter. Both lists
     * are built the same way and deduplicated, so equal size plus every current link appearing in
     * the correct list means the sets match.
     */
    private void checkSolved() {

        if (level == null) {
            return;
        }

        List<Pair<Point, Point>> correctAdjacent = new ArrayList<>();
        List<Pair<Point, Point>> currentAdjacent = new ArrayList<>();
        for (List<Point> rope : level.getCorrectState()) {
            Iterator<Point> iterator = rope.iterator();
            Point prev = iterator.next();
            while (iterator.hasNext()) {
                Point next = iterator.next();
                // Straight runs along a column or row are split into unit links in ascending
                // order: (0,0) to (0,3) yields (0,0)-(0,1), (0,1)-(0,2) and (0,2)-(0,3), so a rope
                // listing every cell and one listing only the ends give the same links.
                if (prev.x == next.x) {
                    int a = Math.min(prev.y, next.y);
                    int b = Math.max(prev.y, next.y);
                    while (++a <= b) {
                        Pair<Point, Point> adjacent = Pair.create(new Point(prev.x, a - 1),
                                new Point(prev.x, a));
                        if (!correctAdjacent.contains(adjacent)) {
                            correctAdjacent.add(adjacent);
                        }
                    }
                } else if (prev.y == next.y) {
                    int a = Math.min(prev.x, next.x);
                    int b = Math.max(prev.x, next.x);
                    while (++a <= b) {
                        Pair<Point, Point> adjacent = Pair.create(new Point(a - 1, prev.y),
                                new Point(a, prev.y));
                        if (!correctAdjacent.contains(adjacent)) {
                            correctAdjacent.add(adjacent);
                        }
                    }
                } else {
                    // Sloped links are stored in both directions, so either orientation matches,
                    // and both lists count them twice alike.
                    Pair<Point, Point> adjacent = Pair.create(prev, next);
                    Pair<Point, Point> adjacent2 = Pair.create(next, prev);
                    if (!correctAdjacent.contains(adjacent) && !correctAdjacent.contains(adjacent2)) {
                        correctAdjacent.add(adjacent);
                        correctAdjacent.add(adjacent2);
                    }
                }
                prev = next;
            }
        }

        // The same expansion for the player's ropes, from the cells' grid coordinates; each rope
        // must hold at least one cell.
        for (LinkedList<RopeGameCell> rope : ropes) {
            Iterator<RopeGameCell> iterator = rope.iterator();
            RopeGameCell prev = iterator.next();
            while (iterator.hasNext()) {
                RopeGameCell next = iterator.next();
                if (prev.getGridX() == next.getGridX()) {
                    int a = Math.min(prev.getGridY(), next.getGridY());
                    int b = Math.max(prev.getGridY(), next.getGridY());
                    while (++a <= b) {
                        Pair<Point, Point> adjacent = Pair.create(new Point(prev.getGridX(), a - 1),
                                new Point(prev.getGridX(), a));
                        if (!currentAdjacent.contains(adjacent)) {
                            currentAdjacent.add(adjacent);
                        }
                    }
                } else if (prev.getGridY() == next.getGridY()) {
                    int a = Math.min(prev.getGridX(), next.getGridX());
                    int b = Math.max(prev.getGridX(), next.getGridX());
                    while (++a <= b) {
                        Pair<Point, Point> adjacent = Pair.create(new Point(a - 1, prev.getGridY()),
                                new Point(a, prev.getGridY()));
                        if (!currentAdjacent.contains(adjacent)) {
                            currentAdjacent.add(adjacent);
                        }
                    }
                } else {
                    Pair<Point, Point> adjacent = Pair.create(new Point(prev.getGridX(), prev.getGridY()),
                            new Point(next.getGridX(), next.getGridY()));
                    Pair<Point, Point> adjacent2 = Pair.create(new Point(next.getGridX(), next.getGridY()),
                            new Point(prev.getGridX(), prev.getGridY()));
                    if (!currentAdjacent.contains(adjacent) && !currentAdjacent.contains(adjacent2)) {
                        currentAdjacent.add(adjacent);
                        currentAdjacent.add(adjacent2);
                    }
                }
                prev = next;
            }
        }

        // A differing count means links are missing or extra.
        if (currentAdjacent.size() != correctAdjacent.size()) {
            return;
        }

        // Pair and Point compare by value, so contains checks coordinates, not object identity.
        for (Pair<Point, Point> currentPair : currentAdjacent) {
            if (!correctAdjacent.contains(currentPair)) {
                return;
            }
        }

        // Without a listener a match is not acted on and the level stays playable.
        if (levelListener != null) {
            // Clearing levelLoaded blocks further touches and undo. It also makes showHint
            // add a hint instead of acting.
            levelLoaded = false;
            levelListener.onFinished();
        }
    }

    /**
     * Removes the first element equal to cell from every rope; ropes without it are unchanged.
     */
    private void removeFromRopes(RopeGameCell cell) {
        for (LinkedList<RopeGameCell> rope : ropes) {
            rope.remove(cell);
        }
    }

    /**
     * Appends an empty rope together with its Path, keeping both lists the same length.
     */
    private void addRope() {
        ropes.add(new LinkedList<>());
        ropePaths.add(new Path());
    }

    /**
     * Creates the paints, decodes the four bitmaps and starts with one empty rope, so ropes and
     * ropePaths exist before any level.
     */
    private void initResources() {
        boardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boardPaint.setColor(Color.RED);
        boardPaint.setAlpha(128);

        cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ropePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ropePaint.setColor(Color.parseColor("#cd8a5e"));
        ropePaint.setStyle(Paint.Style.STROKE);
        ropePaint.setStrokeCap(Paint.Cap.ROUND);
        ropePaint.setStrokeJoin(Paint.Join.ROUND);
        // Rope corners are rounded with a radius from a dimension resource; round caps and joins
        // smooth line ends and bends.
        ropePaint.setPathEffect(new CornerPathEffect(getResources().getDimensionPixelSize(R.dimen.path_rope_corner_radius)));

        boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rope_board);
        emptyCellBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_background_rope);
        redCellBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.red_circle_rope);
        yellowCellBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yellow_circle_rope);

        ropes = new LinkedList<>();
        ropePaths = new LinkedList<>();
        moveHistory = new LinkedList<>();
        addRope();
    }

    /**
     * Checks the whole layout the drop would produce, not only the new segments: every rope
     * segment is collected, with the placeholder taking touchedCell's coordinates in place of -1,
     * and any two distinct segments that intersect make it return true.
     */
    private boolean wouldCrossRope(RopeGameCell touchedCell) {
        List<Pair<RopeGameCell, RopeGameCell>> segments = new LinkedList<>();
        // Create a list of segments (pairs of cells) to check for intersection
        for (LinkedList<RopeGameCell> rope : ropes) {
            Iterator<RopeGameCell> iterator = rope.iterator();
            RopeGameCell prev = iterator.next();
            while (iterator.hasNext()) {
                RopeGameCell next = iterator.next();

                RopeGameCell cell1 = new RopeGameCell(prev);
                RopeGameCell cell2 = new RopeGameCell(next);

                if (cell1.getGridX() == -1 || cell1.getGridY() == -1) {
                    cell1.setGridX(touchedCell.getGridX());
                    cell1.setGridY(touchedCell.getGridY());
                }

                if (cell2.getGridX() == -1 || cell2.getGridY() == -1) {
                    cell2.setGridX(touchedCell.getGridX());
                    cell2.setGridY(touchedCell.getGridY());
                }

                // Straight runs longer than one step are split into unit steps between grid cells,
                // so overlapping runs are compared step by step. For (2,0) to (2,3) that yields
                // (2,0)-(2,1), (2,1)-(2,2) and (2,2)-(2,3).
                if (cell1.getGridX() == cell2.getGridX() && Math.abs(cell1.getGridY() - cell2.getGridY()) > 1) {
                    for (int i = Math.min(cell1.getGridY(), cell2.getGridY()); i < Math.max(cell1.getGridY(), cell2.getGridY()); i++) {
                        segments.add(new Pair<>(new RopeGameCell(cells[cell1.getGridX()][i]), new RopeGameCell(cells[cell1.getGridX()][i + 1])));
                    }
                } else if (cell1.getGridY() == cell2.getGridY() && Math.abs(cell1.getGridX() - cell2.getGridX()) > 1) {
                    for (int i = Math.min(cell1.getGridX(), cell2.getGridX()); i < Math.max(cell1.getGridX(), cell2.getGridX()); i++) {
                        segments.add(new Pair<>(cells[i][cell1.getGridY()], cells[i + 1][cell1.getGridY()]));
                    }
                } else {
                    segments.add(new Pair<RopeGameCell, RopeGameCell>(cell1, cell2));
                }

                prev = next;
            }
        }

        // Check if any two segments intersect
        for (Pair<RopeGameCell, RopeGameCell> segment1 : segments) {
            for (Pair<RopeGameCell, RopeGameCell> segment2 : segments) {
                // segment1 != segment2 compares Pair objects, so only a segment against itself is
                // skipped; an equal segment from elsewhere is still tested.
                if (segment1 != segment2 && segmentsIntersect(segment1.first, segment1.second, segment2.first, segment2.second)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Treats the same two endpoints, in either order, as crossing and segments sharing just one
     * endpoint as not crossing; otherwise the segments cross when each one's endpoints lie on
     * different sides of the other, or a collinear endpoint lies within the other segment.
     */
    private boolean segmentsIntersect(RopeGameCell p1, RopeGameCell q1, RopeGameCell p2, RopeGameCell q2) {
        if (p1.equals(p2) && q1.equals(q2) || p1.equals(q2) && q1.equals(p2)) {
            return true;
        }
        if (p1.equals(p2) || p1.equals(q2) || q1.equals(p2) || q1.equals(q2)) {
            return false;
        }
        int o1 = orientation(p1, q1, p2);
        int o2 = orientation(p1, q1, q2);
        int o3 = orientation(p2, q2, p1);
        int o4 = orientation(p2, q2, q1);

        return o1 != o2 && o3 != o4 || (o1 == 0 && isOnSegment(p1, p2, q1)) ||
                (o2 == 0 && isOnSegment(p1, q2, q1)) || (o3 == 0 && isOnSegment(p2, p1, q2)) ||
                (o4 == 0 && isOnSegment(p2, q1, q2));
    }

    /**
     * Returns the turn of p, q, r on grid coordinates from the sign of a cross product: 0
     * collinear, 1 positive, 2 negative. For p (0,0), q (1,0), r (1,1) the value is 0·0 - 1·1 =
     * -1, giving 2.
     */
    private int orientation(RopeGameCell p, RopeGameCell q, RopeGameCell r) {
        int val = (q.getGridY() - p.getGridY()) * (r.getGridX() - q.getGridX()) -
                (q.getGridX() - p.getGridX()) * (r.getGridY() - q.getGridY());
        if (val == 0) return 0;
        return (val > 0) ? 1 : 2;
    }

    /**
     * Tests whether q lies in the bounding box of p and r; callers use it only after orientation
     * found the three collinear, where that means q lies on segment pr.
     */
    private boolean isOnSegment(RopeGameCell p, RopeGameCell q, RopeGameCell r) {
        return q.getGridX() <= Math.max(p.getGridX(), r.getGridX()) && q.getGridX() >= Math.min(p.getGridX(), r.getGridX())
                && q.getGridY() <= Math.max(p.getGridY(), r.getGridY()) && q.getGridY() >= Math.min(p.getGridY(), r.getGridY());
    }
}
