/*
 * Runs a sliding-block escape puzzle: a square grid of cells, blocks that slide only along their
 * own axis, and a key block that must reach an exit cell on the board edge. startLevel stores the
 * level and calls layoutBoard, which sizes the grid to the view and rebuilds cells and blocks;
 * onDraw repeats that layout whenever the view size changes. A touch goes through beginDrag (pick
 * a block and find how far it may slide), dragBlock (follow the finger within those limits) and
 * settleBlock (animate a snap to whole cells). The snap animation's end listener updates cell
 * occupancy and calls checkProgress. Cell state 2 is shared by layout, drag limits, snapping and
 * hint removal, so it must stay in step with the block rectangles.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.EscapeGameActivity;
import com.jalsario.brain.puzzles.model.escape.EscapeBlock;
import com.jalsario.brain.puzzles.model.escape.EscapeGameCell;
import com.jalsario.brain.puzzles.model.escape.EscapeJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EscapeGridView extends BaseGameView {

    /**
     * Level being played; layoutBoard and checkProgress read its exit cell, start blocks and turn
     * limit, so startLevel must set it before any layout or draw.
     */
    private EscapeJsonLevel level;

    private float cornerRadius;
    /**
     * Multiplier applied to the level's turn count in checkProgress; the product is truncated to
     * an int.
     */
    private float turnsScale;
    private boolean hintsEnabled;

    /**
     * Hint moves as pairs of source and target cell rectangles. The last element is the current
     * hint, and settleBlock removes it only when the dropped block covers the target cell's
     * centre.
     */
    private LinkedList<Pair<RectF, RectF>> hintPairs;

    /**
     * Grid indexed [x][y], column first, rebuilt by every layoutBoard; each cell's state says
     * whether a block occupies it.
     */
    private EscapeGameCell[][] cells;

    /**
     * Grid positions of the selected block's end cells at drag start; settleBlock compares the
     * snapped end cell with these to decide whether the drop counts as a move.
     */
    private int leftCellX;
    private int leftCellY;
    private int topCellX;
    private int topCellY;
    private int bottomCellX;
    private int bottomCellY;
    private int rightCellX;
    private int rightCellY;

    /**
     * View size used by the last layout; onDraw lays the board out again when the current size
     * differs.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Cleared when the key block reaches the exit or turns run out, after which onTouchEvent
     * ignores touches; set again by each layout.
     */
    private boolean playable;
    /**
     * Defaults until startLevel copies the level's column and row counts.
     */
    private int column = 4;
    private int row = 4;

    /**
     * boardRect is the square grid itself, boardFrame the grid widened by the horizontal margin on
     * every side, and exitRect the strip drawn from the exit cell outward.
     */
    private RectF boardRect;
    private RectF exitRect;
    private RectF boardFrame;

    private EscapeGameCell exitCell;

    /**
     * Block under the finger since ACTION_DOWN; it stays set through the snap animation and is
     * cleared in that animation's end listener.
     */
    private EscapeBlock selectedBlock;

    /**
     * Blocks bound to the current cells; the list is created once in loadResources and refilled by
     * each layoutBoard, so the same list object is kept.
     */
    private List<EscapeBlock> blocks;

    private Paint paint;

    /**
     * boardCache holds the static board (frame, exit strip, cells, grid lines), so each frame only
     * the blocks are drawn again; boardDirty asks for the cache to be rendered again.
     */
    private boolean boardDirty;
    private Bitmap boardCache;
    /**
     * Moves counted since startLevel; a drop that ends on the block's starting cells does not add
     * one.
     */
    private int moveCount;
    private Bitmap bitmapHorizontalKey;
    private Bitmap bitmapVerticalKey;

    private Bitmap bitmapHorizontal2;
    private Bitmap bitmapHorizontal3;
    private Bitmap bitmapHorizontal4;

    private Bitmap bitmapVertical2;
    private Bitmap bitmapVertical3;
    private Bitmap bitmapVertical4;

    /**
     * Slide limits for the selected block in view pixels, set by beginDrag and enforced by
     * dragBlock; along the block's fixed axis they equal its own edges.
     */
    private float minY;
    private float maxY;
    private float minX;
    private float maxX;

    /**
     * listener receives move counts, exit and out-of-turns events; hintListener is told which hint
     * move to show and when hints run out.
     */
    private GridListener listener;
    private EscapeGameActivity.GridMoveListener hintListener;

    /**
     * Resources are loaded here because layoutBoard needs the paint's stroke width and the block
     * list before any level starts.
     */
    public EscapeGridView(Context context) {
        super(context);
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.border_primary_radius);
        loadResources();
    }

    /**
     * Returns the first block in list order whose rectangle contains the point, or null when the
     * touch falls on no block.
     */
    private EscapeBlock findBlockAt(float x, float y) {
        for (EscapeBlock escapeBlock : blocks) {
            if (escapeBlock.getRect().contains(x, y)) {
                return escapeBlock;
            }
        }

        return null;
    }

    /**
     * Sizes the board to the view, builds the cell grid, rebuilds every level block on those cells
     * with its bitmap, places the exit strip, makes the board playable and sets up the hint list.
     * It runs from startLevel and from onDraw on a size change, so each run puts the blocks back
     * at the level's start cells.
     */
    private void layoutBoard(int boardWidth, int boardHeight) {
        lastWidth = boardWidth;
        lastHeight = boardHeight;
        float cellSize;
        int size;
        size = (int) (Math.min(boardWidth, boardHeight) * 0.9f);
        // The division happens on ints before the result becomes a float, so the grid can be a few
        // pixels short of 90%. For example, a 1080 by 1600 view with 6 columns and rows gives size
        // 972 and cellSize 162, and boardRect runs from (54, 314) to (1026, 1286).
        cellSize = size / (column < row ? row : column);
        int boardActualSize = (int) (cellSize * (column < row ? row : column));
        boardRect = new RectF((boardWidth - boardActualSize) / 2f,
                (boardHeight - boardActualSize) / 2f,
                (boardWidth - boardActualSize) / 2f + boardActualSize,
                (boardHeight - boardActualSize) / 2f + boardActualSize);
        boardFrame = new RectF(boardRect);
        // Both insets use the horizontal margin, so the frame reaches the view's left and right
        // edges and extends the same distance above and below the grid; with the numbers above it
        // spans x 0 to 1080 and y 260 to 1340.
        boardFrame.inset(-(boardWidth - boardRect.width()) / 2f, -(boardWidth - boardRect.width()) / 2f);

        cells = new EscapeGameCell[column][row];

        for (int x = 0; x < column; x++) {
            for (int y = 0; y < row; y++) {
                cells[x][y] = new EscapeGameCell(x, y,
                        new RectF(
                                boardRect.left + cellSize * x,
                                boardRect.top + cellSize * y,
                                boardRect.left + cellSize * x + cellSize,
                                boardRect.top + cellSize * y + cellSize));
            }
        }

        // The level's exit cell is mapped by its coordinates to the matching cell of this grid.
        exitCell = cells[level.getExitCell().getGridX()][level.getExitCell().getGridY()];
        // Takes the key block's direction once that block is found; it decides which way the exit
        // strip runs.
        int key = -1;

        // Level blocks are rebuilt as new blocks bound to this board's cells, in place of those of
        // an earlier layout. Only these new blocks are dragged and drawn.
        blocks.clear();
        for (EscapeBlock escapeBlock : level.getBlocks()) {
            List<EscapeGameCell> startCells = new ArrayList<>();
            for (EscapeGameCell escapeGameCell : escapeBlock.getStartCells()) {
                startCells.add(cells[escapeGameCell.getGridX()][escapeGameCell.getGridY()]);
                // 2 marks a cell as occupied by a block
                cells[escapeGameCell.getGridX()][escapeGameCell.getGridY()].setState(2);
            }

            // The new block is built on this grid's cells so that its rectangle and the cells'
            // occupancy match the current layout.
            EscapeBlock localBlock = new EscapeBlock(startCells, escapeBlock.getType());
            // type 1 is the key block, direction 0 is horizontal
            if (localBlock.getType() == EscapeBlock.TYPE_KEY) {
                key = escapeBlock.getDirection();
                if (localBlock.getDirection() == EscapeBlock.MOVE_DIRECTION_HORIZONTAL) {
                    localBlock.setBitmap(bitmapHorizontalKey);
                } else {
                    localBlock.setBitmap(bitmapVerticalKey);
                }
            } else {
                // Plain blocks get a bitmap by length and axis; this switch only has bitmaps for
                // lengths 2, 3 and 4.
                switch (localBlock.getStartCells().size()) {
                    case 2:
                        if (localBlock.getDirection() == EscapeBlock.MOVE_DIRECTION_HORIZONTAL) {
                            localBlock.setBitmap(bitmapHorizontal2);
                        } else {
                            localBlock.setBitmap(bitmapVertical2);
                        }
                        break;
                    case 3:
                        if (localBlock.getDirection() == EscapeBlock.MOVE_DIRECTION_HORIZONTAL) {
                            localBlock.setBitmap(bitmapHorizontal3);
                        } else {
                            localBlock.setBitmap(bitmapVertical3);
                        }
                        break;
                    case 4:
                        if (localBlock.getDirection() == EscapeBlock.MOVE_DIRECTION_HORIZONTAL) {
                            localBlock.setBitmap(bitmapHorizontal4);
                        } else {
                            localBlock.setBitmap(bitmapVertical4);
                        }
                        break;
                }
            }

            blocks.add(localBlock);
        }

        // A horizontal key's exit strip runs from the exit cell to the left or right view edge,
        // depending on whether the exit is in column 0. A vertical key's strip covers the exit
        // cell and reaches one stroke width past the frame's top or bottom, so it is drawn over
        // the frame's white outline there.
        if (key == EscapeBlock.MOVE_DIRECTION_HORIZONTAL) {
            if (exitCell.getGridX() == 0) {
                exitRect = new RectF(0,
                        exitCell.getRect().top,
                        exitCell.getRect().left,
                        exitCell.getRect().bottom);
            } else {
                exitRect = new RectF(exitCell.getRect().right,
                        exitCell.getRect().top,
                        lastWidth,
                        exitCell.getRect().bottom);
            }
        } else {
            if (exitCell.getGridY() == 0) {
                exitRect = new RectF(exitCell.getRect().left,
                        boardFrame.top - paint.getStrokeWidth(),
                        exitCell.getRect().right,
                        exitCell.getRect().bottom);
            } else {
                exitRect = new RectF(exitCell.getRect().left,
                        exitCell.getRect().top,
                        exitCell.getRect().right,
                        boardFrame.bottom + paint.getStrokeWidth());
            }
        }

        // A new layout makes the board playable and forces the cached board to be rendered again
        // at the new size.
        playable = true;
        boardDirty = true;

        if (level != null) {
            hintPairs = new LinkedList<>();
            // The list is read from its end, so the move from cell (3, 1) to (3, 0) is offered
            // first and the one from (1, 2) to (4, 2) second. These indices need a grid of at
            // least five columns and three rows.
            hintPairs.add(new Pair<>(cells[1][2].getRect(), cells[4][2].getRect()));
            hintPairs.add(new Pair<>(cells[3][1].getRect(), cells[3][0].getRect()));
            notifyHint();
        }
    }

    /**
     * Creates the shared paint, the block list and all block bitmaps once; onDraw later changes
     * the paint's style and colour and restores only its stroke width.
     */
    private void loadResources() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke_1_dp));

        blocks = new ArrayList<>();

        bitmapHorizontalKey = BitmapFactory.decodeResource(getResources(), R.drawable.horizontal_key_box2);
        bitmapVerticalKey = BitmapFactory.decodeResource(getResources(), R.drawable.vertical_key_box2);

        bitmapHorizontal2 = BitmapFactory.decodeResource(getResources(), R.drawable.horizontal_box2);
        bitmapHorizontal3 = BitmapFactory.decodeResource(getResources(), R.drawable.horizontal_box3);
        bitmapHorizontal4 = BitmapFactory.decodeResource(getResources(), R.drawable.horizontal_box4);

        bitmapVertical2 = BitmapFactory.decodeResource(getResources(), R.drawable.vertical_box2);
        bitmapVertical3 = BitmapFactory.decodeResource(getResources(), R.drawable.vertical_box3);
        bitmapVertical4 = BitmapFactory.decodeResource(getResources(), R.drawable.vertical_box4);
    }

    /**
     * Draws one cell with the current paint, which onDraw sets to fill. A corner cell draws a
     * rounded rectangle plus two plain rectangles that square off its other three corners. For the
     * top-left cell the first rectangle starts cornerRadius below the top and the second starts
     * cornerRadius right of the left edge, which leaves only the top-left corner curved.
     */
    private void drawCellBorders(Canvas canvas, EscapeGameCell cell) {
        if (cell.getGridX() == 0 && cell.getGridY() == 0) {
            // top left corner
            canvas.drawRoundRect(cell.getRect(), cornerRadius, cornerRadius, paint);
            canvas.drawRect(cell.getRect().left, cell.getRect().top + cornerRadius, cell.getRect().right, cell.getRect().bottom, paint);
            canvas.drawRect(cell.getRect().left + cornerRadius, cell.getRect().top, cell.getRect().right, cell.getRect().bottom, paint);
        } else if (cell.getGridX() == column - 1 && cell.getGridY() == 0) {
            // top right corner
            canvas.drawRoundRect(cell.getRect(), cornerRadius, cornerRadius, paint);
            canvas.drawRect(cell.getRect().left, cell.getRect().top + cornerRadius, cell.getRect().right, cell.getRect().bottom, paint);
            canvas.drawRect(cell.getRect().left, cell.getRect().top, cell.getRect().right - cornerRadius, cell.getRect().bottom, paint);
        } else if (cell.getGridX() == 0 && cell.getGridY() == row - 1) {
            // bottom left corner
            canvas.drawRoundRect(cell.getRect(), cornerRadius, cornerRadius, paint);
            canvas.drawRect(cell.getRect().left + cornerRadius, cell.getRect().top, cell.getRect().right, cell.getRect().bottom, paint);
            canvas.drawRect(cell.getRect().left, cell.getRect().top, cell.getRect().right, cell.getRect().bottom - cornerRadius, paint);
        } else if (cell.getGridX() == column - 1 && cell.getGridY() == row - 1) {
            // bottom right corner
            canvas.drawRoundRect(cell.getRect(), cornerRadius, cornerRadius, paint);
            canvas.drawRect(cell.getRect().left, cell.getRect().top, cell.getRect().right - cornerRadius, cell.getRect().bottom, paint);
            canvas.drawRect(cell.getRect().left, cell.getRect().top, cell.getRect().right, cell.getRect().bottom - cornerRadius, paint);
        } else {
            canvas.drawRect(cell.getRect(), paint);
        }
    }

    /**
     * Centres the selected block on the finger along its own axis and clamps it to [minX, maxX] or
     * [minY, maxY]. Example: a horizontal block 324 pixels wide with minX 54 and the finger at x
     * 100 would start at -62, so it is placed at 54 instead.
     */
    private void dragBlock(MotionEvent event) {
        if (selectedBlock.getDirection() == EscapeBlock.MOVE_DIRECTION_HORIZONTAL) {
            if (event.getX() - selectedBlock.getRect().width() / 2f >= minX && event.getX() + selectedBlock.getRect().width() / 2f <= maxX) {
                selectedBlock.getRect().offsetTo(event.getX() - selectedBlock.getRect().width() / 2f, selectedBlock.getRect().top);
            } else if (event.getX() - selectedBlock.getRect().width() / 2f < minX) {
                selectedBlock.getRect().offsetTo(minX, selectedBlock.getRect().top);
            } else if (event.getX() + selectedBlock.getRect().width() / 2f > maxX) {
                selectedBlock.getRect().offsetTo(maxX - selectedBlock.getRect().width(), selectedBlock.getRect().top);
            }
        }

        if (selectedBlock.getDirection() == EscapeBlock.MOVE_DIRECTION_VERTICAL) {
            if (event.getY() - selectedBlock.getRect().height() / 2f >= minY && event.getY() + selectedBlock.getRect().height() / 2f <= maxY) {
                selectedBlock.getRect().offsetTo(selectedBlock.getRect().left, event.getY() - selectedBlock.getRect().height() / 2f);
            } else if (event.getY() - selectedBlock.getRect().height() / 2f < minY) {
                selectedBlock.getRect().offsetTo(selectedBlock.getRect().left, minY);
            } else if (event.getY() + selectedBlock.getRect().height() / 2f > maxY) {
                selectedBlock.getRect().offsetTo(selectedBlock.getRect().left, maxY - selectedBlock.getRect().height());
            }
        }
    }

    /**
     * Works out which cells the block occupies from its rectangle: the old cells are freed, then
     * each cell whose centre lies inside the rectangle is marked and becomes a start cell. This
     * only yields whole cells once the block is aligned to the grid, which is why it runs at the
     * end of the snap animation.
     */
    private void updateBlockCells(EscapeBlock block) {
        if (block == null) {
            return;
        }

        List<EscapeGameCell> cells = new ArrayList<>();

        for (EscapeGameCell startCell : block.getStartCells()) {
            // 0 marks a cell as free
            startCell.setState(EscapeGameCell.STATE_EMPTY);
        }

        // Every cell on the board is tested, not just the block's own row or column.
        for (EscapeGameCell[] cellVertical : this.cells) {
            for (EscapeGameCell cell : cellVertical) {
                if (block.getRect().contains(cell.getRect().centerX(), cell.getRect().centerY())) {
                    cells.add(cell);
                    cell.setState(2);
                }
            }
        }

        block.setStartCells(cells);
    }

    /**
     * Picks the touched block and computes how far it can slide. The limits start at the board
     * edges, and each scan walks the block's row from a far edge toward the block, stopping at the
     * first cell under it. Every occupied cell it passes moves the limit to that cell's near edge,
     * so the closest obstacle wins. Cells under the block are never reached, so its own occupancy
     * does not stop it. A touch on no block leaves selectedBlock null.
     */
    private void beginDrag(MotionEvent event) {
        selectedBlock = findBlockAt(event.getX(), event.getY());
        if (selectedBlock != null) {
            if (selectedBlock.getDirection() == EscapeBlock.MOVE_DIRECTION_HORIZONTAL) {
                minY = selectedBlock.getRect().top;
                maxY = selectedBlock.getRect().bottom;
                minX = boardRect.left;
                maxX = boardRect.right;

                // End cells are recorded so that settleBlock can tell whether the drop returned to
                // where the drag began.
                leftCellX = selectedBlock.getLeftCell().getGridX();
                leftCellY = selectedBlock.getLeftCell().getGridY();
                rightCellX = selectedBlock.getRightCell().getGridX();
                rightCellY = selectedBlock.getRightCell().getGridY();

                for (int i = 0; i < column; i++) {
                    EscapeGameCell cell = cells[i][selectedBlock.getLeftCell().getGridY()];
                    if (selectedBlock.getRect().contains(cell.getRect().centerX(), cell.getRect().centerY())) {
                        break;
                    }

                    if (cell.getState() == 2) {
                        minX = cell.getRect().right;
                    }
                }

                for (int i = column - 1; i >= 0; i--) {
                    EscapeGameCell cell = cells[i][selectedBlock.getLeftCell().getGridY()];
                    if (selectedBlock.getRect().contains(cell.getRect().centerX(), cell.getRect().centerY())) {
                        break;
                    }

                    if (cell.getState() == 2) {
                        maxX = cell.getRect().left;
                    }
                }
            } else {
                // Same as the horizontal case on the y axis, scanning the column given by
                // getLeftCell's x.
                minX = selectedBlock.getRect().left;
                maxX = selectedBlock.getRect().right;
                minY = boardRect.top;
                maxY = boardRect.bottom;

                topCellX = selectedBlock.getTopCell().getGridX();
                topCellY = selectedBlock.getTopCell().getGridY();
                bottomCellX = selectedBlock.getBottomCell().getGridX();
                bottomCellY = selectedBlock.getBottomCell().getGridY();

                for (int i = 0; i < row; i++) {
                    EscapeGameCell cell = cells[selectedBlock.getLeftCell().getGridX()][i];
                    if (selectedBlock.getRect().contains(cell.getRect().centerX(), cell.getRect().centerY())) {
                        break;
                    }

                    if (cell.getState() == 2) {
                        minY = cell.getRect().bottom;
                    }
                }

                for (int i = row - 1; i >= 0; i--) {
                    EscapeGameCell cell = cells[selectedBlock.getLeftCell().getGridX()][i];
                    if (selectedBlock.getRect().contains(cell.getRect().centerX(), cell.getRect().centerY())) {
                        break;
                    }

                    if (cell.getState() == 2) {
                        maxY = cell.getRect().top;
                    }
                }
            }
        }
    }

    /**
     * If the view has no size yet, onDraw lays the board out again once the size changes.
     */
    public void startLevel(EscapeJsonLevel level, float turnsScale, boolean hintsEnabled, GridListener listener, EscapeGameActivity.GridMoveListener hintListener) {
        column = level.getColumnCount();
        row = level.getRowCount();
        this.level = level;
        this.turnsScale = turnsScale;
        this.hintsEnabled = hintsEnabled;
        this.listener = listener;
        this.hintListener = hintListener;

        exitCell = null;
        moveCount = 0;
        moveCount = 0;
        layoutBoard(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Snaps the dropped block to whole cells with a 50 ms animation. When the animation ends, the
     * move is counted if the block changed cells, occupancy is updated and checkProgress looks for
     * a win or the turn limit. The hint on top of the list is taken off first, and onReset fires
     * as soon as the list becomes empty.
     */
    private void settleBlock() {
        if (selectedBlock == null) {
            return;
        }

        Pair<RectF, RectF> currentHint = null;
        if (hintsEnabled && hintPairs.size() > 0) {
            currentHint = hintPairs.removeLast();
            if (hintPairs.isEmpty()) {
                hintListener.onReset();
            }
        }

        EscapeGameCell topCell = null;
        EscapeGameCell bottomCell = null;

        EscapeGameCell leftCell = null;
        EscapeGameCell rightCell = null;

        EscapeBlock block = selectedBlock;
        // The hint goes back at the end of the list, so it stays current, unless this block now
        // covers its target cell's centre.
        if (currentHint != null && block != null && !block.getRect().contains(currentHint.second.centerX(), currentHint.second.centerY())) {
            hintPairs.add(currentHint);
        }
        if (selectedBlock.getDirection() == EscapeBlock.MOVE_DIRECTION_HORIZONTAL) {
            // The block's row comes from its first start cell. leftCell holds the left edge and
            // rightCell holds a point 5 pixels inside the right edge. RectF.contains excludes the
            // right edge, so without that inset an aligned block would find the next cell, or no
            // cell at the board's right edge.
            int gridY = selectedBlock.getStartCells().get(0).getGridY();
            for (EscapeGameCell[] cellArray : cells) {
                if (cellArray[gridY].getRect().contains(selectedBlock.getRect().left, selectedBlock.getRect().centerY())) {
                    leftCell = cellArray[gridY];
                }

                if (cellArray[gridY].getRect().contains(selectedBlock.getRect().right - 5, selectedBlock.getRect().centerY())) {
                    rightCell = cellArray[gridY];
                }
            }

            // Returns without animating when either edge lies outside the row's cells.
            if (leftCell == null || rightCell == null) {
                return;
            }

            float top = leftCell.getRect().top;

            final ValueAnimator animator;
            if (block == null) {
                return;
            }

            // If the block covers the centre of the cell under its left edge, it covers more than
            // half of that cell and its left edge snaps to it; otherwise its right edge snaps to
            // rightCell's right side. Example with 162-pixel cells starting at 54: a left edge at
            // 154 misses the first cell's centre at 135, so the block snaps right.
            if (block.getRect().contains(leftCell.getRect().centerX(), leftCell.getRect().centerY())) {
                // reached means the snap lands on the end cell recorded in beginDrag, so no move
                // is counted.
                boolean reached = leftCell.getGridX() == leftCellX && leftCell.getGridY() == leftCellY;
                animator = ValueAnimator.ofFloat(block.getRect().left, leftCell.getRect().left);
                animator.setDuration(50);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addUpdateListener(valueAnimator -> {
                    block.getRect().offsetTo((float) valueAnimator.getAnimatedValue(), top);
                    invalidate();
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (!reached) {
                            moveCount++;
                            listener.onMoveCountChanged(moveCount);
                        }

                        // Occupancy is read from the final, aligned rectangle; only after that is
                        // the block released and progress checked.
                        updateBlockCells(block);
                        selectedBlock = null;
                        checkProgress();
                    }
                });
            } else {
                boolean reached = rightCell.getGridX() == rightCellX && rightCell.getGridY() == rightCellY;
                animator = ValueAnimator.ofFloat(block.getRect().left, rightCell.getRect().right - block.getRect().width());
                animator.setDuration(50);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addUpdateListener(valueAnimator -> {
                    block.getRect().offsetTo((float) valueAnimator.getAnimatedValue(), top);
                    invalidate();
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (!reached) {
                            moveCount++;
                            listener.onMoveCountChanged(moveCount);
                        }
                        updateBlockCells(block);
                        selectedBlock = null;
                        checkProgress();
                    }
                });
            }

            animator.start();
        } else {
            // Mirrors the horizontal case: the column comes from the first start cell, topCell
            // holds the top edge and bottomCell a point 5 pixels above the bottom edge.
            int gridX = selectedBlock.getStartCells().get(0).getGridX();
            for (int i = 0; i < cells[gridX].length; i++) {
                if (cells[gridX][i].getRect().contains(selectedBlock.getRect().centerX(), selectedBlock.getRect().top)) {
                    topCell = cells[gridX][i];
                }

                if (cells[gridX][i].getRect().contains(selectedBlock.getRect().centerX(), selectedBlock.getRect().bottom - 5)) {
                    bottomCell = cells[gridX][i];
                }
            }

            if (topCell == null || bottomCell == null) {
                return;
            }

            float left = topCell.getRect().left;

            final ValueAnimator animator;
            if (block == null) {
                return;
            }

            // The top edge snaps to topCell when the block covers that cell's centre; otherwise
            // the bottom edge snaps to bottomCell's bottom.
            if (block.getRect().contains(topCell.getRect().centerX(), topCell.getRect().centerY())) {
                boolean reached = topCell.getGridX() == topCellX && topCell.getGridY() == topCellY;
                animator = ValueAnimator.ofFloat(block.getRect().top, topCell.getRect().top);
                animator.setDuration(50);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addUpdateListener(valueAnimator -> {
                    block.getRect().offsetTo(left, (float) valueAnimator.getAnimatedValue());
                    invalidate();
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (!reached) {
                            moveCount++;
                            listener.onMoveCountChanged(moveCount);
                        }
                        updateBlockCells(block);
                        selectedBlock = null;
                        checkProgress();
                    }
                });
            } else {
                boolean reached = bottomCell.getGridX() == bottomCellX && bottomCell.getGridY() == bottomCellY;
                animator = ValueAnimator.ofFloat(block.getRect().top, bottomCell.getRect().bottom - block.getRect().height());
                animator.setDuration(50);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addUpdateListener(valueAnimator -> {
                    block.getRect().offsetTo(left, (float) valueAnimator.getAnimatedValue());
                    invalidate();
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (!reached) {
                            moveCount++;
                            listener.onMoveCountChanged(moveCount);
                        }
                        updateBlockCells(block);
                        selectedBlock = null;
                        checkProgress();
                    }
                });
            }

            animator.start();
        }
    }

    /**
     * Runs after every snap, whether or not it counted as a move. If a key block covers the exit
     * cell's centre, play ends and the block slides over one second until it lies wholly beyond
     * the exit cell's outer edge; onExitReached fires when that finishes. Otherwise the allowed
     * turns are the level's turns times turnsScale, truncated. For example, 20 turns at scale 1.5
     * allow 30, and reaching 30 moves ends play with onOutOfTurns; below that, the current hint is
     * shown again.
     */
    private void checkProgress() {
        EscapeGameCell exitCell = cells[level.getExitCell().getGridX()][level.getExitCell().getGridY()];

        for (EscapeBlock block : blocks) {
            if (block.getType() == EscapeBlock.TYPE_KEY && block.getRect().contains(exitCell.getRect().centerX(), exitCell.getRect().centerY())) {
                playable = false;

                ValueAnimator animator;
                if (block.getDirection() == EscapeBlock.MOVE_DIRECTION_HORIZONTAL) {
                    if (exitCell.getGridX() == 0) {
                        animator = ValueAnimator.ofFloat(block.getRect().left, exitCell.getRect().left - block.getRect().width());
                    } else {
                        animator = ValueAnimator.ofFloat(block.getRect().left, exitCell.getRect().right);
                    }

                    animator.addUpdateListener(valueAnimator -> {
                        block.getRect().offsetTo((float) valueAnimator.getAnimatedValue(), block.getRect().top);
                        invalidate();
                    });
                } else {
                    if (exitCell.getGridY() == 0) {
                        animator = ValueAnimator.ofFloat(block.getRect().top, exitCell.getRect().top - block.getRect().height());
                    } else {
                        animator = ValueAnimator.ofFloat(block.getRect().top, exitCell.getRect().bottom);
                    }

                    animator.addUpdateListener(valueAnimator -> {
                        block.getRect().offsetTo(block.getRect().left, (float) valueAnimator.getAnimatedValue());
                        invalidate();
                    });
                }
                animator.setDuration(1000);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        listener.onExitReached();
                    }
                });
                animator.start();
                return;
            }
        }

        int actualTurnsCount = (int) (level.getTurns() * turnsScale);
        if (actualTurnsCount - moveCount <= 0) {
            playable = false;
            listener.onOutOfTurns();
        } else {
            notifyHint();
        }
    }

    /**
     * Sends the centres of the current hint's source and target cells to hintListener. It does
     * nothing when hints are off, when none are left or when no hint listener is set.
     */
    private void notifyHint() {
        if (hintsEnabled && !hintPairs.isEmpty() && hintListener != null) {
            Pair<RectF, RectF> hintCellsPair = hintPairs.getLast();
            hintListener.onMove(
                    hintCellsPair.first.centerX(),
                    hintCellsPair.first.centerY(),
                    hintCellsPair.second.centerX(),
                    hintCellsPair.second.centerY()
            );
        }
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (lastWidth != getWidth() || lastHeight != getHeight()) {
            layoutBoard(getWidth(), getHeight());
        }

        // The cache is a bitmap the size of the view. It is layered as frame fill, white frame
        // outline at double stroke, exit strip, filled cells, black outline and grid lines.
        if (boardCache == null || boardDirty) {
            boardCache = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cacheCanvas = new Canvas(boardCache);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#9E7FEB"));
            cacheCanvas.drawRect(boardFrame, paint);

            float strokeTmp = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(strokeTmp * 2);
            cacheCanvas.drawRect(boardFrame, paint);

            // The exit strip gets white lines along its two long sides: top and bottom for a
            // horizontal key, left and right for a vertical one. boardDirty is cleared only in
            // this branch, so without an exit strip the cache is rendered again on every frame.
            if (blocks != null && exitRect != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#281e5d"));
                cacheCanvas.drawRect(exitRect, paint);

                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);

                for (EscapeBlock block : blocks) {
                    if (block.getType() == EscapeBlock.TYPE_KEY) {
                        if (block.getDirection() == EscapeBlock.MOVE_DIRECTION_HORIZONTAL) {
                            cacheCanvas.drawLine(
                                    exitRect.left,
                                    exitRect.top,
                                    exitRect.right,
                                    exitRect.top,
                                    paint);

                            cacheCanvas.drawLine(
                                    exitRect.left,
                                    exitRect.bottom,
                                    exitRect.right,
                                    exitRect.bottom,
                                    paint);
                        } else {
                            cacheCanvas.drawLine(
                                    exitRect.left,
                                    exitRect.top,
                                    exitRect.left,
                                    exitRect.bottom,
                                    paint);

                            cacheCanvas.drawLine(
                                    exitRect.right,
                                    exitRect.top,
                                    exitRect.right,
                                    exitRect.bottom,
                                    paint);
                        }
                    }
                }

                boardDirty = false;
            }

            // Restores the stroke width that was doubled for the frame outline before the cells
            // and grid lines are drawn.
            paint.setStrokeWidth(strokeTmp);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#281e5d"));
            for (int x = 0; x < column; x++) {
                for (int y = 0; y < row; y++) {
                    drawCellBorders(cacheCanvas, cells[x][y]);
                }
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            cacheCanvas.drawRoundRect(boardRect, cornerRadius, cornerRadius, paint);

            // Draws only the inner grid lines: row - 1 horizontal lines at the row bottoms and
            // column - 1 vertical lines at the column right edges, because the rounded outline
            // already forms the outer edge.
            for (int i = 0; i < row - 1; i++) {
                cacheCanvas.drawLine(boardRect.left, cells[0][i].getRect().bottom, boardRect.right, cells[0][i].getRect().bottom, paint);
            }
            for (int i = 0; i < column - 1; i++) {
                cacheCanvas.drawLine(cells[i][0].getRect().right, boardRect.top, cells[i][0].getRect().right, boardRect.bottom, paint);
            }
        }
        canvas.drawBitmap(boardCache, 0, 0, paint);

        // Blocks are drawn every frame on top of the cache because their rectangles move during
        // drags and animations.
        canvas.save();
        canvas.clipRect(boardFrame);

        for (EscapeBlock block : blocks) {
            block.draw(canvas, paint);
        }

        canvas.restore();
    }

    @Override
    public void showHint() {
        EscapeBlock blockToRemove = null;

        for (EscapeBlock block : blocks) {
            if (block.getType() != EscapeBlock.TYPE_KEY) {
                blockToRemove = block;
            }
        }

        if (blockToRemove != null) {
            blocks.remove(blockToRemove);
            for (EscapeGameCell startCell : blockToRemove.getStartCells()) {
                startCell.setState(EscapeGameCell.STATE_EMPTY);
            }
        } else {
            LevelManager.getInstance().addHints(1);
            Toast.makeText(getContext(), "No blocks to remove", Toast.LENGTH_SHORT).show();
        }

        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused once play has ended. ACTION_DOWN is always consumed, even off a
        // block, but a later ACTION_MOVE with no selected block returns false. ACTION_UP snaps the
        // selected block, if there is one, and every consumed event redraws the view.
        if (!playable) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (selectedBlock != null) {
                    dragBlock(event);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                beginDrag(event);
                break;
            case MotionEvent.ACTION_UP:
                settleBlock();
                break;
        }
        invalidate();
        return true;
    }

    /**
     * True from each layout until the exit is reached or the turns run out.
     */
    public boolean isPlayable() {
        return playable;
    }

    /**
     * Callbacks from the snap animations and checkProgress: a counted move, the end of the key
     * block's exit animation, and reaching the turn limit.
     */
    public interface GridListener {
        void onOutOfTurns();

        void onMoveCountChanged(int moveCount);

        void onExitReached();
    }
}
