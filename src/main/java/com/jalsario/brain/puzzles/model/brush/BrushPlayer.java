/*
 * Moves a brush marker across a grid of BrushGameCell, indexed as cells[x][y]: cells.length is the
 * column count and cells[0].length is the row count. Each move slides one way until a block or the
 * edge is reached. It animates the marker rectangle, fills the cells it passes, then calls
 * TurnEndListener. A list of step points drives hints. useHint advances hintIndex and slides
 * toward the next point. reset rebuilds the filled path from the first step up to hintIndex and
 * puts the marker there. isMoving is true from the start of an animation until its end handler
 * runs.
 */
package com.jalsario.brain.puzzles.model.brush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class BrushPlayer {

    /**
     * Milliseconds of animation for each cell crossed, so a slide of 4 cells lasts 200 ms.
     */
    private static final long TIME_PER_CELL = 50;

    /**
     * The cell the marker rests on. It changes only when a slide animation ends or when reset
     * runs, not during the animation.
     */
    private BrushGameCell currentCell;
    private BrushGameCell[][] cells;
    /**
     * Path points, where the first is the start cell. reset reads index hintIndex, so the list
     * must hold at least hintIndex+1 points when reset is called.
     */
    private List<Point> steps = new LinkedList<>();

    /**
     * The marker's drawn position. Animation update listeners move this rectangle in place, so
     * getRect always returns the live position.
     */
    private RectF rect;

    private boolean isMoving;
    /**
     * Index into steps of the last point reached through hints; 0 means the start point.
     */
    private int hintIndex;

    /**
     * Hint moves still allowed. useHint sets this to zero once the final step is reached.
     */
    private int hintMovesLeft;

    private TurnEndListener turnsListener;

    public BrushPlayer(BrushGameCell startCell, BrushGameCell[][] cells, TurnEndListener turnsListener) {
        this.currentCell = startCell;
        this.cells = cells;
        // Copied rather than shared, so the animations' offsetTo calls move the marker without
        // shifting the start cell's own bounds.
        rect = new RectF(startCell.getRect());
        this.turnsListener = turnsListener;
    }

    /**
     * Runs when a slide animation ends. It fills every cell of the slid row, including any the
     * centre-point check missed between animation frames. It then makes the last cell current,
     * snaps the marker to a copy of that cell's rect and clears isMoving.
     */
    private void setCurrentCell(List<BrushGameCell> row) {
        for (BrushGameCell gameCell : row) {
            gameCell.setState(BrushGameCell.STATE_FILLED);
        }
        currentCell = row.get(row.size() - 1);
        rect = new RectF(currentCell.getRect());
        isMoving = false;
        // Notified last, so the listener sees the final cell states, the new current cell and
        // isMoving set to false.
        turnsListener.onTurnEnd();
    }

    public int getHintIndex() {
        return hintIndex;
    }

    public int getHintMoves() {
        return hintMovesLeft;
    }

    public RectF getRect() {
        return rect;
    }

    public boolean isMoving() {
        return isMoving;
    }

    /**
     * Slides toward higher y. It returns true when no slide starts, which happens at the bottom
     * edge or when the next cell is a block. It returns false once an animation has started, and
     * the actual move finishes later in the end handler.
     */
    public boolean moveDown() {

        // cells[0].length is the row count, so this checks for the bottom row.
        if (currentCell.getGridY() == cells[0].length - 1) {
            return true;
        }

        List<BrushGameCell> row = new ArrayList<>();

        RectF tempRect = null;
        BrushGameCell tempCell = null;

        // Collects the cells below in order and stops before the first block, so the last cell
        // collected is where the marker lands.
        for (int y = currentCell.getGridY() + 1; y < cells[0].length; y++) {
            tempCell = cells[currentCell.getGridX()][y];
            if (tempCell.getState() == BrushGameCell.STATE_BLOCK) {
                break;
            } else if (tempCell.getState() == BrushGameCell.STATE_EMPTY || tempCell.getState() == BrushGameCell.STATE_FILLED ) {
                row.add(tempCell);
                tempRect = tempCell.getRect();
            }
        }

        // tempRect stays null only when nothing was collected, such as when the next cell is a
        // block. In that case no animation starts.
        if (tempRect != null) {
            final ValueAnimator anim = ValueAnimator.ofFloat(rect.top, tempRect.top);
            // The duration grows with distance. From y=1 to a landing at y=5 it is 50 * 4 = 200
            // ms.
            anim.setDuration(TIME_PER_CELL * (row.get(row.size() - 1).getGridY() - currentCell.getGridY()));
            // Starts slowly and speeds up toward the landing cell.
            anim.setInterpolator(new AccelerateInterpolator());
            anim.addUpdateListener(animation -> {
                // Only the top edge moves; left stays fixed for a vertical slide.
                rect.offsetTo(rect.left, (float) animation.getAnimatedValue());
                // A cell turns filled once the marker's centre enters its rect, so cells fill one
                // by one as the marker passes them.
                for (BrushGameCell gameCell : row) {
                    if (gameCell.getState() == BrushGameCell.STATE_EMPTY) {
                        if (gameCell.getRect().contains(rect.centerX(), rect.centerY())) {
                            gameCell.setState(BrushGameCell.STATE_FILLED);
                        }
                    }
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Commits the move only after the animation finishes.
                    setCurrentCell(row);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Set in onAnimationStart, not before start(), so isMoving is false until the
                    // animation actually begins.
                    isMoving = true;
                    // The starting cell is not in the row list, so it is filled here as the slide
                    // begins.
                    if (currentCell.getState() == BrushGameCell.STATE_EMPTY) {
                        currentCell.setState(BrushGameCell.STATE_FILLED);
                    }
                }
            });
            anim.start();
            return false;
        }
        return true;
    }

    /**
     * Mirrors moveDown along x toward column 0, with the same return meaning.
     */
    public boolean moveLeft() {

        if (currentCell.getGridX() == 0) {
            return true;
        }

        List<BrushGameCell> row = new ArrayList<>();

        RectF tempRect = null;
        BrushGameCell tempCell = null;

        // Walks from the column next to the marker down to 0 and stops before the first block.
        for (int x = currentCell.getGridX() - 1; x >= 0; x--) {
            tempCell = cells[x][currentCell.getGridY()];
            if (tempCell.getState() == BrushGameCell.STATE_BLOCK) {
                break;
            } else if (tempCell.getState() == BrushGameCell.STATE_EMPTY || tempCell.getState() == BrushGameCell.STATE_FILLED) {
                row.add(tempCell);
                tempRect = tempCell.getRect();
            }
        }

        if (tempRect != null) {
            // Animates the left edge, since a horizontal slide keeps top fixed.
            final ValueAnimator anim = ValueAnimator.ofFloat(rect.left, tempRect.left);
            // x decreases, so current minus landing gives a positive cell count: from x=6 to x=2
            // the slide takes 50 * 4 = 200 ms.
            anim.setDuration(TIME_PER_CELL * (currentCell.getGridX() - row.get(row.size() - 1).getGridX()));
            anim.setInterpolator(new AccelerateInterpolator());
            anim.addUpdateListener(animation -> {
                rect.offsetTo((float) animation.getAnimatedValue(), rect.top);
                for (BrushGameCell gameCell : row) {
                    if (gameCell.getState() == BrushGameCell.STATE_EMPTY) {
                        if (gameCell.getRect().contains(rect.centerX(), rect.centerY())) {
                            gameCell.setState(BrushGameCell.STATE_FILLED);
                        }
                    }
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setCurrentCell(row);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isMoving = true;
                    if (currentCell.getState() == BrushGameCell.STATE_EMPTY) {
                        currentCell.setState(BrushGameCell.STATE_FILLED);
                    }
                }
            });
            anim.start();
            return false;
        }
        return true;
    }

    /**
     * Mirrors moveLeft toward the last column, with the same return meaning.
     */
    public boolean moveRight() {

        // cells.length is the column count, so this checks for the rightmost column.
        if (currentCell.getGridX() == cells.length - 1) {
            return true;
        }

        List<BrushGameCell> row = new ArrayList<>();

        RectF tempRect = null;
        BrushGameCell tempCell = null;

        for (int x = currentCell.getGridX() + 1; x < cells.length; x++) {
            tempCell = cells[x][currentCell.getGridY()];
            if (tempCell.getState() == BrushGameCell.STATE_BLOCK) {
                break;
            } else if (tempCell.getState() == BrushGameCell.STATE_EMPTY || tempCell.getState() == BrushGameCell.STATE_FILLED) {
                row.add(tempCell);
                tempRect = tempCell.getRect();
            }
        }

        if (tempRect != null) {
            final ValueAnimator anim = ValueAnimator.ofFloat(rect.left, tempRect.left);
            // x increases, so landing minus current gives the cell count: from x=1 to x=4 the
            // slide takes 150 ms.
            anim.setDuration(TIME_PER_CELL * (row.get(row.size() - 1).getGridX() - currentCell.getGridX()));
            anim.setInterpolator(new AccelerateInterpolator());
            anim.addUpdateListener(animation -> {
                rect.offsetTo((float) animation.getAnimatedValue(), rect.top);
                for (BrushGameCell gameCell : row) {
                    if (gameCell.getState() == BrushGameCell.STATE_EMPTY) {
                        if (gameCell.getRect().contains(rect.centerX(), rect.centerY())) {
                            gameCell.setState(BrushGameCell.STATE_FILLED);
                        }
                    }
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setCurrentCell(row);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isMoving = true;
                    if (currentCell.getState() == BrushGameCell.STATE_EMPTY) {
                        currentCell.setState(BrushGameCell.STATE_FILLED);
                    }
                }
            });
            anim.start();
            return false;
        }
        return true;
    }

    /**
     * Mirrors moveDown toward row 0, with the same return meaning.
     */
    public boolean moveUp() {

        if (currentCell.getGridY() == 0) {
            return true;
        }

        List<BrushGameCell> row = new ArrayList<>();

        RectF tempRect = null;
        BrushGameCell tempCell = null;

        // Walks upward from the row above the marker and stops before the first block.
        for (int y = currentCell.getGridY() - 1; y >= 0; y--) {
            tempCell = cells[currentCell.getGridX()][y];
            if (tempCell.getState() == BrushGameCell.STATE_BLOCK) {
                break;
            } else if (tempCell.getState() == BrushGameCell.STATE_EMPTY || tempCell.getState() == BrushGameCell.STATE_FILLED) {
                row.add(tempCell);
                tempRect = tempCell.getRect();
            }
        }

        if (tempRect != null) {
            final ValueAnimator anim = ValueAnimator.ofFloat(rect.top, tempRect.top);
            // y decreases, so current minus landing gives the cell count: from y=5 to y=0 the
            // slide takes 250 ms.
            anim.setDuration(TIME_PER_CELL * (currentCell.getGridY() - row.get(row.size() - 1).getGridY()));
            anim.setInterpolator(new AccelerateInterpolator());
            anim.addUpdateListener(animation -> {
                rect.offsetTo(rect.left, (float) animation.getAnimatedValue());
                for (BrushGameCell gameCell : row) {
                    if (gameCell.getState() == BrushGameCell.STATE_EMPTY) {
                        if (gameCell.getRect().contains(rect.centerX(), rect.centerY())) {
                            gameCell.setState(BrushGameCell.STATE_FILLED);
                        }
                    }
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setCurrentCell(row);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isMoving = true;
                    if (currentCell.getState() == BrushGameCell.STATE_EMPTY) {
                        currentCell.setState(BrushGameCell.STATE_FILLED);
                    }
                }
            });
            anim.start();
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the position from steps without animation. It fills every cell along the straight
     * segments from steps[0] to steps[hintIndex] and moves the marker onto steps[hintIndex]. Cells
     * off that path keep whatever state they already had.
     */
    public void reset() {
        // List.get throws IndexOutOfBoundsException if steps has no entry at hintIndex.
        Point v = steps.get(hintIndex);

        // A LinkedHashSet keeps the path order. Because cell equality uses only coordinates, a
        // corner cell shared by two segments is held once.
        Set<BrushGameCell> visitedCells = new LinkedHashSet<>();

        Iterator<Point> iterator = steps.iterator();
        Point first = iterator.next();
        visitedCells.add(cells[first.x][first.y]);

        // With hintIndex 0, only the start cell is filled.
        if (hintIndex > 0) {
            Point second;
            int count = 0;
            while (iterator.hasNext()) {
                second = iterator.next();
                // After this increment, count equals the index in steps of the point just read.
                ++count;
                // The same x means a vertical segment. Otherwise the segment is walked along x in
                // row first.y, so the two points are expected to share a row.
                if (second.x == first.x) {
                    if (second.y > first.y) {
                        // The subList end is exclusive, hence second.y + 1. From y=2 to y=5 this
                        // adds cells y=2 through y=5 of column first.x.
                        visitedCells.addAll(Arrays.asList(cells[first.x]).subList(first.y, second.y + 1));
                    } else {
                        for (int y = first.y; y >= second.y; y--) {
                            visitedCells.add(cells[first.x][y]);
                        }
                    }
                } else {
                    if (second.x > first.x) {
                        for (int x = first.x; x <= second.x; x++) {
                            visitedCells.add(cells[x][first.y]);
                        }
                    } else {
                        for (int x = first.x; x >= second.x; x--) {
                            visitedCells.add(cells[x][first.y]);
                        }
                    }
                }
                // Stops after the segment that ends at index hintIndex. Checking count as well as
                // equality keeps a path that passes the same point earlier from stopping too soon.
                if (second.equals(v) && count == hintIndex) {
                    break;
                }
                // Each segment starts where the previous one ended.
                first = second;
            }
        }

        // Places the marker on the hint point at once, with a fresh copy of its rect so later
        // animations do not move the cell's bounds.
        currentCell = cells[v.x][v.y];
        rect = new RectF(currentCell.getRect());

        for (BrushGameCell cell : visitedCells) {
            cell.setState(BrushGameCell.STATE_FILLED);
        }
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    /**
     * Does not reset hintIndex, so after a new list is set, reset needs at least hintIndex+1
     * points in it.
     */
    public void setSteps(List<Point> steps) {
        this.steps = steps;
    }

    /**
     * Grants movesCount hint moves and spends the first one at once. With 0, no move happens,
     * because useHint checks hintMovesLeft first.
     */
    public void startHintMoves(int movesCount) {
        hintMovesLeft = movesCount;
        useHint();
    }

    /**
     * Advances to the next step point and slides toward it. It returns true when a hint move is
     * spent. It returns false when no hint moves remain or hintIndex is already at the last step.
     * Same x chooses down or up by comparing y; otherwise it chooses right or left by comparing x.
     */
    public boolean useHint() {
        if (hintMovesLeft > 0 && hintIndex < steps.size() - 1) {
            hintIndex++;
            hintMovesLeft--;
            Point nextStep = steps.get(hintIndex);
            // currentCell changes only when a slide animation ends. A second call made before then
            // compares the next point against the old cell.
            if (nextStep.x == currentCell.getGridX()) {
                if (nextStep.y > currentCell.getGridY()) {
                    // The move's return value is not checked, so hintIndex and hintMovesLeft have
                    // already changed even if no slide starts.
                    moveDown();
                } else {
                    moveUp();
                }
            } else if (nextStep.x > currentCell.getGridX()) {
                moveRight();
            } else {
                moveLeft();
            }
            // Reaching the final step cancels any remaining hint moves.
            if (hintIndex >= steps.size() - 1) {
                hintMovesLeft = 0;
            }
            return true;
        }
        return false;
    }

    /**
     * Called after each slide animation ends, from setCurrentCell, once the row is filled and
     * isMoving is false.
     */
    public interface TurnEndListener {
        void onTurnEnd();
    }

}
