/*
 * Builds the board for a pipe-rotation puzzle out of nested LinearLayouts and FrameLayouts and
 * hands them to the host through GameCallbacks, rather than drawing anything itself. buildField
 * sizes and creates one GameCell per grid position, then applies the level's start list of cell
 * types and angles and adds images for non-empty cells. Taps on inner-row cells rotate a pipe by
 * 90 degrees, lock input, and after the rotation animation checkSolution decides between solved,
 * out of moves, or unlocking for the next move. showCorrectCells and resetCorrectCells animate
 * inner cells toward the level's correct list and back, toggling touchEnabled.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.model.pipes.GameCell;
import com.jalsario.brain.puzzles.model.pipes.PipesJsonLevel;
import com.jalsario.brain.puzzles.util.CellAnimator;
import com.jalsario.brain.puzzles.util.IconRegistry;
import com.jalsario.brain.puzzles.util.SoundManager;
import com.jalsario.brain.puzzles.pipes.check.AnswerChecker;
import com.jalsario.brain.puzzles.pipes.check.CheckResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PipesGridView extends View implements GameGrid {

    /**
     * Filled by buildField in row-major order; every finder scans this list linearly, so it must
     * be built before any lookup or touch.
     */
    protected List<GameCell> cells;
    protected PipesJsonLevel level;
    protected int moveCount;
    /**
     * Set when a rotation starts and cleared in checkSolution only if the puzzle is neither solved
     * nor out of moves, so it allows one animation at a time and blocks further taps after the
     * last move.
     */
    protected boolean inputLocked;
    protected List<GameCell> solvedCells;
    /**
     * Separate from inputLocked: it is switched off while the solution is shown or the solved
     * animation plays, and back on by resetCorrectCells.
     */
    private boolean touchEnabled = true;
    /**
     * Move limit from the level; checkSolution reports onOutOfMoves once moveCount reaches it
     * without a solution.
     */
    protected int turns;
    private int columns;
    private int rows;

    private Map<String, Integer> drawableIds;
    private int width;
    private int height;
    protected GameCallbacks callback;

    public interface GameCallbacks {
        void onSolvingStarted();

        void onPuzzleSolved();

        void onOutOfMoves();

        void addGameField(ViewGroup gameField, ViewGroup.LayoutParams fieldParams);

        void onMoveMade();
    }

    public PipesGridView(Context context, GameCallbacks callbacks, PipesJsonLevel level, Map<String, Integer> drawables, int width, int height) {
        super(context);
        this.callback = callbacks;
        this.level = level;
        this.drawableIds = drawables;
        this.width = width;
        this.height = height;

        turns = this.level.getTurns();
        columns = this.level.getColumns();
        rows = this.level.getRows();
    }

    protected GameCell findCell(int x, int y) {
        for (GameCell cell : cells) {
            if (cell.getX() == x && cell.getY() == y) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Matches by reference: buildField sets each container's tag to its own GameCell, so the tag
     * identifies the cell directly.
     */
    protected GameCell findCellByView(View view) {
        for (GameCell cell : cells) {
            if (cell.getCellImage().getTag() == view.getTag()) {
                return cell;
            }
        }
        return null;
    }

    /**
     * These GameGrid members have no effect on this view; its board state changes through
     * buildField, the touch listener, checkSolution and the show and reset methods.
     */
    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
    }

    @Override
    public void setCellTypes(int cellTypes) {
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawablesToUse) {
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {
    }

    @Override
    public void setGridEventsListener(GameListener roundGridEventsListener) {
    }

    @Override
    public void enableCells() {
    }

    @Override
    public void showSuccessCells() {
    }

    @Override
    public void showCells() {
    }

    @Override
    public void stopAnimations() {
    }

    @Override
    public void setSuccessBackground(int resId) {
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
    }

    @Override
    public void showHint() {
    }

    public GameCell getCell(int x, int y) {
        return findCell(x, y);
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public int getSuccessCells() {
        return 0;
    }

    @Override
    public void enableSuccessCells() {
    }

    @Override
    public void hideHint() {
    }

    @Override
    public void disableCells() {
    }

    @Override
    public int pickSuccessCell() {
        return 0;
    }

    @Override
    public void hideCells() {
    }

    @Override
    public void buildGrid() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public void buildField() {
        cells = new ArrayList<>();

        Map<Integer, Bitmap> bitmapMap = new HashMap<>();

        // Fixed pixel height of the first and last rows, which hold the input and output lines.
        int MAX_CELL_SIZE = App.getInstance().getResources().getDimensionPixelSize(R.dimen.pipes_lines_height);
        int cellSize = Integer.MAX_VALUE;

        // Cell size is the smaller of height/columns and the remaining width divided by the inner
        // rows, for example width 1080, height 1500, MAX 100, 6 rows and 5 columns give min(300,
        // 880/4 = 220) = 220; this division needs rows greater than 2.
        int drawableSize = height / columns;
        // The first and last rows hold the input and output lines
        int w = width - MAX_CELL_SIZE * 2;

        if (w / (rows - 2) < cellSize) {
            cellSize = w / (rows - 2);
        }

        if (drawableSize < cellSize) {
            cellSize = drawableSize;
        }

        LinearLayout gameField = new LinearLayout(getContext());
        gameField.setOrientation(LinearLayout.VERTICAL);
        gameField.setGravity(Gravity.CENTER);

        for (int j = 0; j < rows; j++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            int rowHeight = MAX_CELL_SIZE;
            if (j != 0 && j != rows - 1) {
                rowHeight = cellSize;
            }
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowHeight));

            for (int i = 0; i < columns; i++) {
                FrameLayout cellLayout = new FrameLayout(getContext());
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(cellSize, rowHeight);

                // Only inner rows get the touch listener, so sources and receivers in the edge
                // rows can never be rotated.
                if (j != 0 && j != rows - 1) {
                    cellLayout.setOnTouchListener(touchListener);
                }

                GameCell cell = new GameCell(i, j, cellLayout);

                // The cell is stored as its own container's tag, which findCellByView and the
                // image views added below rely on.
                cell.getCellImage().setTag(cell);

                row.addView(cellLayout, cellParams);
                cells.add(cell);
            }
            gameField.addView(row);
        }
        FrameLayout.LayoutParams fieldParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fieldParams.gravity = Gravity.CENTER;
        gameField.setTag("gameField");
        gameField.setId(R.id.game_field_container2);

        ImageView cellImage;
        // The start list supplies only type and angle; findCell maps each entry to the board cell
        // at the same grid position.
        for (GameCell cell : level.getStartList()) {
            GameCell boardCell = findCell(cell.getX(), cell.getY());
            boardCell.setCellType(cell.getCellType());
            boardCell.setAngle(cell.getAngle());

            if (boardCell.getCellType() != GameCell.CELL_TYPE_EMPTY) {
                cellImage = new ImageView(getContext());
                LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(cellSize, cellSize);
                if (boardCell.getCellType() == GameCell.CELL_TYPE_RECEIVER || boardCell.getCellType() == GameCell.CELL_TYPE_SOURCE) {
                    // Sources and receivers are sized to the edge-row height instead of a square
                    // cell.
                    cellParams = new LinearLayout.LayoutParams(cellSize, MAX_CELL_SIZE);
                }

                cellImage.setRotation(cell.getAngle());

                int cellType = boardCell.getCellType();
                // Bitmaps are cached per cell type, so each type's drawable is decoded once per
                // build and shared by all cells of that type.
                if (!bitmapMap.containsKey(cellType)) {
                    int imageResource = IconRegistry.getIconId(cellType, drawableIds);
                    bitmapMap.put(cellType, BitmapFactory.decodeResource(getResources(), imageResource));
                }

                cellImage.setImageBitmap(bitmapMap.get(cellType));
                cellImage.setScaleType(ImageView.ScaleType.FIT_XY);
                boardCell.getCellImage().addView(cellImage, cellParams);
                cellImage.setTag(boardCell.getCellImage().getTag());
            }
        }
        // Replaces the id set above, so the field ends up with game_field_container.
        gameField.setId(R.id.game_field_container);

        if (callback != null) {
            callback.addGameField(gameField, fieldParams);
            // The onFieldBuilt hook runs only when a callback exists to receive the field.
            onFieldBuilt();
        }
    }

    /**
     * Called as the completion action of the rotation animation, so the board is checked with the
     * new angle in place.
     */
    protected void checkSolution() {
        AnswerChecker checker = new AnswerChecker(cells);
        CheckResult checkResult = checker.check();

        if (checkResult == CheckResult.RESULT_OK) {
            solvedCells = checker.getPath();
            onSolved();
        } else if (moveCount >= turns) {
            callback.onOutOfMoves();
        } else {
            inputLocked = false;
        }
    }

    /**
     * Same filtering as showCorrectCells, skipping edge rows, missing cells, fill cells and empty
     * containers, but with the two cell arguments swapped and false as the final flag, and it
     * re-enables touch.
     */
    public void resetCorrectCells() {
        touchEnabled = true;
        for (GameCell cell : level.getCorrectList()) {
            if (cell.getY() == 0 || cell.getY() == rows - 1) {
                continue;
            }

            GameCell boardCell = findCell(cell.getX(), cell.getY());
            if (boardCell == null) {
                continue;
            }
            if (boardCell.getCellType() == GameCell.CELL_TYPE_DIRECT_FILL || boardCell.getCellType() == GameCell.CELL_TYPE_ANGLE_FILL) {
                continue;
            }
            if (boardCell.getCellImage().getChildAt(0) == null) {
                continue;
            }

            CellAnimator.rotatePipeCellAndTint(boardCell.getCellImage(), boardCell, cell, false);
        }
    }

    protected void onFieldBuilt() {
    }


    protected void onSolved() {
        touchEnabled = false;
        callback.onSolvingStarted();
        SoundManager.playSound(SoundManager.SoundType.WATER);
        // Touch stays disabled, and onPuzzleSolved is handed to flashCells as the action to run
        // for the solved path cells.
        CellAnimator.flashCells(solvedCells, () -> callback.onPuzzleSolved());
    }

    public void showCorrectCells() {
        touchEnabled = false;
        for (GameCell cell : level.getCorrectList()) {
            if (cell.getY() == 0 || cell.getY() == rows - 1) {
                continue;
            }

            GameCell boardCell = findCell(cell.getX(), cell.getY());
            if (boardCell == null) {
                continue;
            }
            if (boardCell.getCellType() == GameCell.CELL_TYPE_DIRECT_FILL || boardCell.getCellType() == GameCell.CELL_TYPE_ANGLE_FILL) {
                continue;
            }
            if (boardCell.getCellImage().getChildAt(0) == null) {
                continue;
            }

            CellAnimator.rotatePipeCellAndTint(boardCell.getCellImage(), cell, boardCell, true);
        }
    }

    protected OnTouchListener touchListener = new OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View selectedView, MotionEvent event) {
            if (inputLocked || touchEnabled == false) {
                return true;
            }

            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return true;
            }

            FrameLayout container = (FrameLayout) selectedView;
            // Empty cells have no image child and are ignored, as are fill cells below.
            if (container.getChildCount() < 1) {
                return true;
            }

            GameCell cell = findCellByView(selectedView);
            if (cell.getCellType() == GameCell.CELL_TYPE_ANGLE_FILL || cell.getCellType() == GameCell.CELL_TYPE_DIRECT_FILL) {
                return true;
            }

            SoundManager.playSound(SoundManager.SoundType.PIPE_SLIDE);
            inputLocked = true;

            // Angles step through 0, 90, 180 and 270; 270 + 90 wraps back to 0.
            cell.setAngle(cell.getAngle() + 90);

            if (cell.getAngle() == 360) {
                cell.setAngle(0);
            }

            CellAnimator.rotatePipeCell(container, cell, PipesGridView.this::checkSolution);
            // The move is counted and reported right after the animation starts, not when it
            // finishes.
            moveCount++;
            callback.onMoveMade();

            return true;
        }
    };
}
