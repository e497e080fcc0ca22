/*
 * Tracks one coloured line in a flow puzzle: two endpoint cells, a stack of the cells the player
 * has drawn through, and the Path built from them. Each change to the stack through addCell,
 * addPlayCell, removePlayCell or removePlayLastCell ends by calling createPath, which rebuilds the
 * line and its offset shadow from the stacked cells' centres and marks those cells filled;
 * resetPath empties it again. isConnected reports when the stack runs from one endpoint to the
 * other, and draw paints shadow, line and endpoint bitmaps in that order. Cell state is shared
 * with the board, since these methods write it on the cells they touch.
 */
package com.jalsario.brain.puzzles.model.flow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Stack;

public class FlowLine {

    private GameCell startCell;
    private GameCell endCell;
    private Path path;
    private Path shadowPath;

    /**
     * Last cell the player reached; after removePlayLastCell it holds the cell just popped, not
     * the new top.
     */
    private GameCell currentEndCell;
    private Stack<GameCell> stack;
    private int color;
    private int shadow;
    private Bitmap point;
    private boolean removing;

    /**
     * Leaves stack null, so setStack and the endpoint setters must run before any method that
     * touches the stack.
     */
    public FlowLine() {
    }

    public FlowLine(GameCell startCell, GameCell endCell, GameCell currentEndCell,
                    Stack<GameCell> stack, int color, int shadow, Bitmap point) {
        this.startCell = startCell;
        this.endCell = endCell;
        this.currentEndCell = currentEndCell;
        this.stack = stack;
        this.color = color;
        this.shadow = shadow;
        this.point = point;
    }

    /**
     * A single stacked cell gives no segment, so path and shadowPath stay null and draw skips
     * them. The shadow is shifted right and down by 5% of the cell height: for a 100-pixel cell it
     * runs 5 pixels off the line.
     */
    private void createPath() {
        if (stack.size() > 1) {
            path = new Path();
            shadowPath = new Path();

            for (GameCell cell : stack) {
                RectF rect = cell.getRect();
                if (stack.indexOf(cell) == 0) {
                    path.moveTo(rect.centerX(), rect.centerY());
                    shadowPath.moveTo(rect.centerX() + rect.height() * 0.05f, rect.centerY() + rect.height() * 0.05f);
                } else {
                    path.lineTo(rect.centerX(), rect.centerY());
                    shadowPath.lineTo(rect.centerX() + rect.height() * 0.05f, rect.centerY() + rect.height() * 0.05f);
                }
                cell.setState(GameCell.STATE_FILLED);
            }
        } else {
            path = null;
            shadowPath = null;
        }
    }

    /**
     * Pushes without any checks and moves endCell to the new cell, unlike addPlayCell, which keeps
     * the endpoints.
     */
    public void addCell(GameCell cell) {
        stack.push(cell);
        endCell = cell;
        cell.setState(GameCell.STATE_FILLED);
        createPath();
    }

    /**
     * Ignores the cell once the stack top already is endCell, meaning the line is finished. An
     * empty stack only accepts one of the two endpoints; starting from endCell swaps the
     * endpoints, so after the first push startCell is the stack's first cell.
     */
    public void addPlayCell(GameCell cell) {
        if (!stack.isEmpty() && stack.peek().equals(endCell)) {
            return;
        }
        if (stack.isEmpty() && !startCell.equals(cell) && !endCell.equals(cell)) {
            return;
        }
        if (stack.isEmpty() && cell.equals(endCell)) {
            endCell = startCell;
            startCell = cell;
        }
        stack.push(cell);
        currentEndCell = cell;
        cell.setState(GameCell.STATE_FILLED);
        // Endpoints are re-marked filled on every call so they stay filled even while not on the
        // stack.
        startCell.setState(GameCell.STATE_FILLED);
        endCell.setState(GameCell.STATE_FILLED);
        createPath();
    }

    /**
     * True for any stacked cell, and also for either endpoint even before the line reaches it.
     */
    public boolean contains(GameCell cell) {
        if (!stack.contains(cell)) {
            return startCell.equals(cell) || endCell.equals(cell);
        } else {
            return stack.contains(cell);
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (path != null) {
            paint.setColor(shadow);
            canvas.drawPath(shadowPath, paint);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }

        // An endpoint bitmap is drawn on startCell, and on endCell only when it is a different
        // cell.
        if (startCell != null) {
            canvas.drawBitmap(point, null, startCell.getRect(), paint);
            if (endCell != null && !startCell.equals(endCell)) {
                canvas.drawBitmap(point, null, endCell.getRect(), paint);
            }
        }
    }

    /**
     * Draws only the line and its shadow, for callers that draw the endpoint bitmaps separately
     * with drawPoints.
     */
    public void drawPath(Canvas canvas, Paint paint) {
        if (path != null) {
            paint.setColor(shadow);
            canvas.drawPath(shadowPath, paint);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Draws both endpoint bitmaps unconditionally, so startCell, endCell and point must all be
     * non-null.
     */
    public void drawPoints(Canvas canvas, Paint paint) {
        canvas.drawBitmap(point, null, startCell.getRect(), paint);
        canvas.drawBitmap(point, null, endCell.getRect(), paint);
    }

    public int getColor() {
        return color;
    }

    public GameCell getCurrentEndCell() {
        return currentEndCell;
    }

    public GameCell getEndCell() {
        return endCell;
    }

    public Bitmap getPoint() {
        return point;
    }

    public int getShadow() {
        return shadow;
    }

    public Stack<GameCell> getStack() {
        return stack;
    }

    public GameCell getStartCell() {
        return startCell;
    }

    /**
     * Needs at least two stacked cells whose first and last are the two endpoints, in either
     * order: [S, X, E] and [E, X, S] both count.
     */
    public boolean isConnected() {
        if (stack.size() < 2) {
            return false;
        }

        if (startCell.equals(stack.firstElement()) && endCell.equals(stack.lastElement())) {
            return true;
        } else if (startCell.equals(stack.lastElement()) && endCell.equals(stack.firstElement())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Pops every cell above the given one and marks it empty, leaving the given cell on top: with
     * [A, B, C, D], removing B pops D then C and leaves [A, B]. A cell not on the stack changes
     * nothing except re-marking the endpoints filled.
     */
    public void removePlayCell(GameCell cell) {
        if (stack.size() > 0) {
            if (stack.contains(cell)) {
                removing = true;
                while (!stack.peek().equals(cell)) {
                    GameCell lastCell = stack.pop();
                    lastCell.setState(GameCell.STATE_EMPTY);

                    if (!stack.isEmpty()) {
                        currentEndCell = stack.peek();
                    } else {
                        currentEndCell = lastCell;
                    }
                }
                createPath();
            }
        }

        startCell.setState(GameCell.STATE_FILLED);
        endCell.setState(GameCell.STATE_FILLED);
    }

    /**
     * Pops a single cell and marks it empty; the endpoints are then re-marked filled in case the
     * popped cell was one of them.
     */
    public void removePlayLastCell() {
        if (stack.size() > 0) {
            GameCell cell = stack.pop();
            cell.setState(GameCell.STATE_EMPTY);
            currentEndCell = cell;
            createPath();
        }

        startCell.setState(GameCell.STATE_FILLED);
        endCell.setState(GameCell.STATE_FILLED);
    }

    /**
     * Interior cells are marked empty while the first and last stacked cells keep their state:
     * with [A, B, C] only B is cleared. Path and stack are then emptied, but startCell, endCell
     * and currentEndCell stay as they are.
     */
    public void resetPath() {
        path = null;
        shadowPath = null;
        for (GameCell cell : stack) {
            if (stack.indexOf(cell) != 0 && stack.indexOf(cell) != stack.size() - 1) {
                cell.setState(GameCell.STATE_EMPTY);
            }
        }
        stack.clear();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCurrentEndCell(GameCell currentEndCell) {
        this.currentEndCell = currentEndCell;
    }

    public void setEndCell(GameCell endCell) {
        this.endCell = endCell;
    }

    public void setPoint(Bitmap point) {
        this.point = point;
    }

    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    public void setStack(Stack<GameCell> stack) {
        this.stack = stack;
    }

    public void setStartCell(GameCell startCell) {
        this.startCell = startCell;
    }
}
