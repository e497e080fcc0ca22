/*
 * Runs a rotation puzzle round. nextRound loads a level from LevelManager by the controller's step
 * count and then posts buildGrid, which lays out a square grid of FrameLayouts sized to the
 * display and puts a rotated ImageView in each non-empty start cell. A tap on a filled cell turns
 * it 90 degrees and starts CellAnimator with a LoopRotationListener. checkSolved then does one of
 * three things: it plays the win animation and ends the round, fails the round when turnCount
 * equals maxTurns, or clears busy for the next tap. The busy and inputEnabled flags are shared by
 * the touch listener, checkSolved and the hint methods, and together they decide when taps are
 * accepted.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.model.loop.GameCell;
import com.jalsario.brain.puzzles.model.loop.LoopJsonLevel;
import com.jalsario.brain.puzzles.util.CellAnimator;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.util.loop.LoopChecker;

import java.util.ArrayList;
import java.util.List;

public class LoopGameActivity extends BaseGameActivity {

    /**
     * One GameCell per grid position, added row by row in buildGrid, so every lookup below is a
     * linear scan by coordinates or by view tag.
     */
    private List<GameCell> cells;
    private int columns;
    private int rows;
    /**
     * Gates checkConnections; nextRound resets it to false for each level and nothing in this
     * class sets it true.
     */
    private boolean needsCheck;

    /**
     * Cleared while hints are shown and after a solve or fail; onHintClick also requires it, so a
     * new hint can't be requested while one is on screen.
     */
    private boolean inputEnabled = true;

    /**
     * Set by a tap before the rotation animation starts and cleared only in checkSolved's
     * unsolved, turns-left branch, so taps made during a rotation are swallowed.
     */
    private boolean busy;

    private LoopJsonLevel level;

    /**
     * Package-visible and not incremented in this class; checkSolved compares it with maxTurns for
     * exact equality and sets it to -1 on failure.
     */
    int turnCount;
    private int maxTurns;

    /**
     * Builds an empty container for every position first, then applies the level's start list, so
     * any position missing from that list keeps no image and ignores taps.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void buildGrid(LoopJsonLevel level) {
        cells = new ArrayList<>();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double density = 0.9;
        // Cells are square, and the side is 90% of the display width divided by the larger of rows
        // and columns. For example, 1080 px with 6 rows and 5 columns gives (int)(972 / 6) = 162 px.
        int cellSize = (int) (size.x * density / Math.max(rows, columns));
        LinearLayout gameField = new LinearLayout(this);
        LinearLayout.LayoutParams gameFieldParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gameField.setOrientation(LinearLayout.VERTICAL);
        gameField.setLayoutParams(gameFieldParams);

        for (int y = 0; y < rows; y++) {
            LinearLayout rowLayout = new LinearLayout(this);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(rowParams);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int x = 0; x < columns; x++) {
                FrameLayout cellLayout = new FrameLayout(this);
                FrameLayout.LayoutParams cellParams = new FrameLayout.LayoutParams(cellSize,
                        cellSize, Gravity.CENTER);
                cellLayout.setLayoutParams(cellParams);

                // Returning true while busy or disabled consumes every touch. Only ACTION_DOWN on
                // a container holding exactly one child, the piece image, rotates anything.
                cellLayout.setOnTouchListener((v, event) -> {
                    if (busy || !inputEnabled) {
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        FrameLayout frameLayout = (FrameLayout) v;
                        if (frameLayout.getChildCount() == 1) {
                            GameCell cell = findCellByView(v);

                            if (cell != null) {
                                busy = true;
                                // The angle rises by 90 and wraps at 360, so a piece at 270
                                // becomes 360 and is reset to 0.
                                cell.setAngle(cell.getAngle() + 90);

                                if (cell.getAngle() == 360) {
                                    cell.setAngle(0);
                                }

                                CellAnimator.rotateCell(frameLayout, cell, new LoopRotationListener(this, v, cell));
                            }

                            // checkConnections runs as soon as the rotation animation is started,
                            // not after it ends.
                            checkConnections();
                        }

                        return true;
                    }

                    return false;
                });

                GameCell cell = new GameCell(x, y, cellLayout);
                // The container's tag is its own GameCell, which findCellByView later compares by
                // reference.
                cell.getCellImage().setTag(cell);

                rowLayout.addView(cellLayout);

                cells.add(cell);
            }

            gameField.addView(rowLayout);
        }

        FrameLayout.LayoutParams gameFieldContainerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        gameFieldContainerParams.gravity = Gravity.CENTER;

        gameField.setTag("gameField");

        gameContainer.addView(gameField, gameFieldContainerParams);

        // Each start entry supplies the type and angle for one position, and the image is rotated
        // to that angle. Empty types get no image, so their containers keep zero children and the
        // touch listener skips them.
        for (GameCell frozenCell : level.getStartList()) {
            GameCell gameCell = findCell(frozenCell.getX(),
                    frozenCell.getY());
            gameCell.setCellType(frozenCell.getCellType());
            gameCell.setAngle(frozenCell.getAngle());

            if (gameCell.getCellType() != GameCell.CELL_TYPE_EMPTY) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(getCellResource(gameCell.getCellType()));
                imageView.setRotation(gameCell.getAngle());

                gameCell.getCellImage().addView(imageView);
            }
        }

    }

    /**
     * For a direct piece, 0 and 180 give the same orientation, as do 90 and 270; checkConnections
     * relies on this to treat such angle pairs as equal.
     */
    private boolean isStraight(GameCell gameCell) {
        return gameCell.getAngle() == 0 || gameCell.getAngle() == 180;
    }

    /**
     * Returns null when no cell has those coordinates.
     */
    private GameCell findCell(int cellX, int cellY) {
        for (GameCell c : cells) {
            if (c.getX() == cellX && c.getY() == cellY) return c;
        }

        return null;
    }

    final void onGridReady() {

    }

    /**
     * Maps a cell type to the drawable id for its normal image; unknown types map to 0.
     */
    private int getCellResource(int cellType) {
        switch (cellType) {
            case GameCell.CELL_TYPE_DIRECT:
                return 2131232015;
            case GameCell.CELL_TYPE_CORNER:
                return 2131230845;
            case GameCell.CELL_TYPE_THREE_WAY:
                return 2131232042;
            case GameCell.CELL_TYPE_FOUR_WAY:
                return 2131231344;
            case GameCell.CELL_TYPE_ONE_WAY:
                return 2131231108;
            default:
                return 0;
        }
    }

    /**
     * Settles the outcome after a tap: solved, out of turns, or ready for another tap.
     */
    final void checkSolved() {
        if (LoopChecker.isSolved(cells)) {
            inputEnabled = false;

            for (GameCell cell : cells) {
                if (cell.getCellImage().getChildCount() > 0) {
                    ImageView image = ((ImageView) cell.getCellImage().getChildAt(0));

                    // Each piece fades out over 1500 ms, swaps to its highlight image when that
                    // fade stops, then fades back in over 3000 ms. The 4500 ms total ends before
                    // the 5000 ms delayed removal below.
                    com.github.florent37.viewanimator.AnimationBuilder animatorBuilder =
                            com.github.florent37.viewanimator.ViewAnimator.animate(image);
                    animatorBuilder.duration(1500L);
                    animatorBuilder.onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            image.setImageResource(getHighlightResource(cell.getCellType()));
                        }
                    });
                    animatorBuilder.fadeOut();

                    com.github.florent37.viewanimator.AnimationBuilder alphaBuilder = animatorBuilder.thenAnimate(image);
                    alphaBuilder.duration(3000L);
                    alphaBuilder.fadeIn();

                    alphaBuilder.start();
                }
            }
            // Cleared so onHintClick ignores taps during the win animation.
            hintEnabled = false;

            gameContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gameContainer.removeAllViews();
                    onRoundEnd();
                }
            }, 5000);
        } else {
            // Failing leaves busy true and inputEnabled false, so no further taps are taken.
            if (turnCount == maxTurns) {
                inputEnabled = false;
                turnCount = -1;
                showFailDialog();
            } else {
                busy = false;
            }
        }
    }

    /**
     * Same type-to-drawable mapping as getCellResource, but for the highlighted image shown after
     * a solve.
     */
    private int getHighlightResource(int cellType) {
        switch (cellType) {
            case GameCell.CELL_TYPE_DIRECT:
                return 2131232016;
            case GameCell.CELL_TYPE_CORNER:
                return 2131230846;
            case GameCell.CELL_TYPE_THREE_WAY:
                return 2131232043;
            case GameCell.CELL_TYPE_FOUR_WAY:
                return 2131231345;
            case GameCell.CELL_TYPE_ONE_WAY:
                return 2131231111;
            default:
                return 0;
        }
    }

    /**
     * Looks for the first cell whose angle differs from the correct-list entry at the same
     * position. A direct piece is passed over when both angles are straight or both are not, for
     * example current 180 against correct 0, or 90 against 270.
     */
    private void checkConnections() {
        if (!needsCheck) return;

        GameCell found = null;
        for (GameCell c :
                cells) {
            for (GameCell d :
                    level.getCorrectList()) {
                if (c.getX() == d.getX() && c.getY() == d.getY() && c.getAngle() != d.getAngle()) {
                    if (c.getCellType() == GameCell.CELL_TYPE_DIRECT) {
                        if (isStraight(c) == isStraight(d) || (!isStraight(c) && !isStraight(d))){
                            continue;
                        }
                    }
                    found = c;
                    break;
                }
            }
            if (found != null) break;
        }

    }

    /**
     * Tags are compared by reference, so a match needs the container whose tag is that exact
     * GameCell.
     */
    private GameCell findCellByView(View v) {
        for (GameCell gameCell : cells) {
            if (gameCell.getCellImage().getTag() == v.getTag()) {
                return gameCell;
            }
        }

        return null;
    }


    @Override
    protected void playRound() {
        // This round's step sequence holds only EnableHintStep.
        List<TimedStep> sequence = new ArrayList<>();
        sequence.add(new EnableHintStep());

        gameSession = new StepSequencer(sequence);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        // The level is picked by the controller's step count, and its turn limit and grid size are
        // copied before the grid is built.
        level = LevelManager.getInstance().getLoopLevel(roundController.getSteps());

        turnCount = 0;
        maxTurns = level.getTurns();

        columns = level.getColumns();
        rows = level.getRows();

        needsCheck = false;

        // buildGrid is posted to the container's queue, so gameSession.start() below runs before
        // it. Input and busy are reset only after the grid exists and checkConnections has run.
        gameContainer.post(() -> {
            buildGrid(level);
            onGridReady();
            checkConnections();
            inputEnabled = true;
            busy = false;
        });
        gameSession.start();
    }

    @Override
    protected void cancelRound() {
        // A hint costs one from LevelManager's count before the solution is shown; after 3000 ms
        // the pieces are restored and hints are re-enabled.
        LevelManager.getInstance().addHints(-1);
        showHints();
        new Handler().postDelayed(() -> {
            hideHints();
            hintEnabled = true;
        }, 3000);
    }

    /**
     * Re-enables input and calls rotateCellAndTint with the game cell before the correct entry and
     * false, the reverse argument order of showHints. Positions without an image are skipped.
     */
    public void hideHints() {
        inputEnabled = true;
        for (GameCell correctRotatedCell : level.getCorrectList()) {
            GameCell gameCell = findCell(correctRotatedCell.getX(), correctRotatedCell.getY());

            if (gameCell != null && gameCell.getCellImage().getChildAt(0) != null) {
                CellAnimator.rotateCellAndTint(gameCell.getCellImage(), gameCell, correctRotatedCell, false);
            }

        }
    }

    /**
     * Blocks input while the correct entries are displayed, passing the correct entry first and
     * true.
     */
    public void showHints() {
        inputEnabled = false;
        for (GameCell correctRotatedCell : level.getCorrectList()) {
            GameCell gameCell = findCell(correctRotatedCell.getX(), correctRotatedCell.getY());

            if (gameCell != null && gameCell.getCellImage().getChildAt(0) != null) {
                CellAnimator.rotateCellAndTint(gameCell.getCellImage(), correctRotatedCell, gameCell, true);
            }
        }
    }

    @Override
    void onHintClick() {
        // inputEnabled is false while hints show and after a solve, so a second tap during the
        // 3000 ms hint does nothing.
        if (LevelManager.getInstance().getHints() > 0 && hintEnabled && inputEnabled) {
            cancelRound();
            updateHintCount();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }
}
