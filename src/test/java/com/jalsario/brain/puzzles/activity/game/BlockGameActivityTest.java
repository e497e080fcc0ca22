/*
 * Robolectric checks of the block-placing level opened as game 30. Each test waits for a laid-out,
 * drawn board, reads its level, figures and geometry through LevelRun.read, and drives it with
 * drags from AppDriver. Placing works from the level's field, which holds each figure's id in the
 * cells it covers, so a board is solved without any search. A won round shows up as the container
 * holding a new board and the round controller's step count rising by one.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.grid.GridBoardView;
import com.jalsario.brain.puzzles.model.block.BlockJsonLevel;
import com.jalsario.brain.puzzles.model.block.Figure;
import com.jalsario.brain.puzzles.model.block.GameCell;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Block (game 30): drag the tray's figures onto the board of levels/blocks.json until no free cell is left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlockGameActivityTest {

    /**
     * Set fresh by setUp before each test; the tests reach its gameContainer, roundController and
     * hintBtn directly.
     */
    private BlockGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // The preference is committed synchronously before openLevel runs, so the level opens with
        // tutorial_shown30 already set.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown30", true).commit();
        activity = AppDriver.openLevel(30);
    }

    @Test
    public void fillingEachBoardWithItsFiguresWinsTheLevel() throws Exception {
        GridBoardView board = null;
        // Three rounds are played, and each pass hands the previous board to board(), so it waits
        // for the next round's board instead of returning the filled one.
        for (int round = 1; round <= 3; round++) {
            board = board(board);
            for (Figure figure : figures(board))
                place(board, figure);
            // An effectively final copy, because the lambda below cannot capture board while the
            // loop reassigns it.
            GridBoardView filled = board;
            assertTrue(AppDriver.passTimeUntil(() -> AppDriver.find(activity.gameContainer, GridBoardView.class) != filled, 3000));
            // Steps read 1 on the first board, as the second test shows, so after round n is
            // filled the count reads n + 1.
            assertEquals(round + 1, activity.roundController.getSteps());
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void theRoundGoesOnWhileACellIsFreeAndAFigureDroppedOffTheBoardStaysInTheTray() throws Exception {
        GridBoardView board = board(null);
        List<Figure> figures = figures(board);
        // Every figure but the first is placed, which leaves that figure's cells free on the
        // board.
        for (Figure figure : figures.subList(1, figures.size()))
            place(board, figure);
        Figure last = figures.get(0);
        // The drag moves the figure's centre only as far as its own right edge, half a figure
        // width, so it is not dropped into its slot and is expected to stay visible in the tray.
        AppDriver.drag(board, last.getRectF().centerX(), last.getRectF().centerY(), last.getRectF().right, last.getRectF().centerY());
        AppDriver.passTime(1500);
        assertTrue(last.isVisible());
        assertSame(board, AppDriver.find(activity.gameContainer, GridBoardView.class));
        assertEquals(1, activity.roundController.getSteps());
    }

    @Test
    public void theHintPutsTheLargestFigureInItsPlace() throws Exception {
        GridBoardView board = board(null);
        AppDriver.passTime(200);
        // The hint count is read after the board settles, so the check below measures only the one
        // click.
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        AppDriver.passTime(100);
        assertEquals(hints - 1, LevelManager.getInstance().getHints());

        BlockJsonLevel level = (BlockJsonLevel) LevelRun.read(board, "level");
        // Index 0 of sortedFigures is taken as the largest figure, the one the hint is expected to
        // place.
        Figure largest = ((List<Figure>) LevelRun.read(board, "sortedFigures")).get(0);
        GameCell[][] cells = (GameCell[][]) LevelRun.read(board, "cells");
        assertFalse(largest.isVisible());
        // Each cell must point at the largest figure exactly where the level's field holds its id,
        // and nowhere else.
        for (int y = 0; y < level.getSize(); y++)
            for (int x = 0; x < level.getSize(); x++)
                assertEquals(level.getField().get(y).get(x) == largest.getId(), cells[y][x].getFigure() == largest);
    }

    /** The round's board once it is laid out and drawn (the board lays out its cells and tray when drawn). */
    private GridBoardView board(GridBoardView previous) {
        // A one-element array lets the polling lambda hand the found board back out.
        GridBoardView[] board = new GridBoardView[1];
        assertTrue(AppDriver.passTimeUntil(() -> {
            board[0] = AppDriver.find(activity.gameContainer, GridBoardView.class);
            // A width above zero means layout has happened, and the previous check skips the board
            // of the round just won.
            return board[0] != null && board[0] != previous && board[0].getWidth() > 0;
        }, 3000));
        AppDriver.frame(board[0]);
        return board[0];
    }

    private static List<Figure> figures(GridBoardView board) {
        return LevelRun.read(board, "figures");
    }

    /**
     * Drags the figure from the tray to where the level's field has its id: the drop centre is the cell under the
     * figure's middle (the board's slot rule), shifted where the dragged tray square hangs over the board's edge.
     */
    private static void place(GridBoardView board, Figure figure) {
        // top and left start at the field's size, above any index, and fall to the smallest row
        // and column holding the figure's id, which is the top-left corner of its bounding box.
        List<List<Integer>> field = ((BlockJsonLevel) LevelRun.read(board, "level")).getField();
        int top = field.size();
        int left = field.size();
        for (int y = 0; y < field.size(); y++)
            for (int x = 0; x < field.size(); x++)
                if (field.get(y).get(x) == figure.getId()) {
                    top = Math.min(top, y);
                    left = Math.min(left, x);
                }
        // Adding half the schema's rows and columns gives the cell under the figure's middle. For
        // example, a box starting at row 2, column 1 with a 3 by 2 schema aims at cellRects[3][2].
        RectF cell = ((RectF[][]) LevelRun.read(board, "cellRects"))[top + figure.getSchema().length / 2][left + figure.getSchema()[0].length / 2];
        RectF boardRect = (RectF) LevelRun.read(board, "boardRect");
        RectF tray = figure.getRectF();
        // The drag starts at the tray figure's centre, and each axis is aimed separately with half
        // the tray figure's width or height.
        AppDriver.drag(board, tray.centerX(), tray.centerY(),
                aim(cell.centerX(), boardRect.left, boardRect.right, tray.width() / 2),
                aim(cell.centerY(), boardRect.top, boardRect.bottom, tray.height() / 2));
    }

    /** Where to hold a square of the given half size so that its part over [low, high] is centred on target. */
    private static float aim(float target, float low, float high, float half) {
        // Here the square would stick out past low, so it is pushed further out. For example,
        // target 20, low 0, high 100 and half 30 give 10: the square spans -20 to 40, its part
        // over the board is 0 to 40, and that part is centred on 20.
        if (target - half < low)
            return 2 * target - low - half;
        // This is the mirror case at high. Target 90, high 100 and half 30 give 110: the square
        // spans 80 to 140, 80 to 100 lies on the board, and that part is centred on 90.
        if (target + half > high)
            return 2 * target - high + half;
        // A square that fits inside [low, high] is simply centred on target.
        return target;
    }
}
