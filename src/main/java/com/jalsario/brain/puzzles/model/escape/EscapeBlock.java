/*
 * Models one movable piece on an escape-puzzle grid: it keeps the grid cells it starts on, a type
 * (TYPE_BLOCK or TYPE_KEY) and an axis of motion. The constructor joins the cells' screen
 * rectangles into one bounding rectangle and picks the axis from its shape. draw then stretches
 * the assigned bitmap over that rectangle, and the edge-cell getters scan the start cells by grid
 * coordinate.
 */
package com.jalsario.brain.puzzles.model.escape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class EscapeBlock {
    public static final int TYPE_BLOCK = 0;
    public static final int TYPE_KEY = 1;

    public static final int MOVE_DIRECTION_HORIZONTAL = 0;
    public static final int MOVE_DIRECTION_VERTICAL = 1;

    /**
     * Cells the block occupies at the start; the edge-cell getters call get(0), so an empty list
     * makes them throw IndexOutOfBoundsException.
     */
    private List<EscapeGameCell> startCells;
    /**
     * rect and bitmap are transient, so any serialized form that honours the modifier leaves them
     * out; draw paints nothing while either is null.
     */
    private transient RectF rect;
    private transient Bitmap bitmap;

    private int type;
    private int direction;

    public EscapeBlock(List<EscapeGameCell> startCells, int type) {
        this.startCells = startCells;
        this.type = type;
        // Bounding box of all cell rectangles, skipping cells without one; RectF.union adopts the
        // first non-empty rectangle whole and then grows to cover each later one.
        rect = new RectF();
        for (EscapeGameCell gameCell : startCells) {
            if (gameCell.getRect() != null) {
                rect.union(gameCell.getRect());
            }
        }
        // The longer side of the bounding box sets the axis: two 100x100 cells side by side give
        // 200x100, so horizontal; a single square cell, or no rectangles at all, ties and falls to
        // vertical.
        if (rect.width() > rect.height()) {
            direction = MOVE_DIRECTION_HORIZONTAL;
        } else {
            direction = MOVE_DIRECTION_VERTICAL;
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (bitmap != null && rect != null) {
            // A null source rectangle draws the whole bitmap, scaled to fill rect.
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }

    /**
     * Returns the cell with the largest gridY; on a tie the earliest one in startCells wins
     * because the comparison is strict.
     */
    public EscapeGameCell getBottomCell() {
        EscapeGameCell bottomCell = startCells.get(0);
        for (EscapeGameCell cell : startCells) {
            if (cell.getGridY() > bottomCell.getGridY()) {
                bottomCell = cell;
            }
        }
        return bottomCell;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Same scan as getBottomCell, keeping the smallest gridX.
     */
    public EscapeGameCell getLeftCell() {
        EscapeGameCell leftCell = startCells.get(0);
        for (EscapeGameCell cell : startCells) {
            if (cell.getGridX() < leftCell.getGridX()) {
                leftCell = cell;
            }
        }
        return leftCell;
    }

    public RectF getRect() {
        return rect;
    }

    /**
     * Same scan as getBottomCell, keeping the largest gridX.
     */
    public EscapeGameCell getRightCell() {
        EscapeGameCell rightCell = startCells.get(0);
        for (EscapeGameCell cell : startCells) {
            if (cell.getGridX() > rightCell.getGridX()) {
                rightCell = cell;
            }
        }
        return rightCell;
    }

    public List<EscapeGameCell> getStartCells() {
        return startCells;
    }

    /**
     * Same scan as getBottomCell, keeping the smallest gridY.
     */
    public EscapeGameCell getTopCell() {
        EscapeGameCell topCell = startCells.get(0);
        for (EscapeGameCell cell : startCells) {
            if (cell.getGridY() < topCell.getGridY()) {
                topCell = cell;
            }
        }
        return topCell;
    }

    public int getType() {
        return type;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Replacing rect does not recompute direction, which the constructor fixed from the original
     * bounding box.
     */
    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public void setStartCells(List<EscapeGameCell> startCells) {
        this.startCells = startCells;
    }

    public void setType(int type) {
        this.type = type;
    }
}
