/*
 * Tests for level 43 that drive a HexFigureGridView by reading its private cells, figures,
 * allRects and gridArea. view waits for a new, active board and draws one frame on it, which is
 * when it lays itself out. place drags a figure from the centre of its panel slot to the board
 * cell where its first cell belongs. Each round is won by placing every figure. LevelRun.round
 * shows whether a round advanced, and cell states show whether a drag filled or freed cells.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.grid.HexFigureGridView;
import com.jalsario.brain.puzzles.model.hex.HexCell;
import com.jalsario.brain.puzzles.model.hex.HexFigure;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Hex (game 43): drag the figures from the panel onto the hex board until every board cell is filled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HexGameActivityTest {

    /** The round's board once it has its level and has been drawn (it lays itself out on its first frame). */
    private static HexFigureGridView view(HexGameActivity activity, HexFigureGridView previous) {
        // activity.gameView must differ from the previous board and report active before the board
        // is used.
        assertTrue(AppDriver.passTimeUntil(() -> activity.gameView != previous
                && LevelRun.<Boolean>read(activity.gameView, "active"), 3000));
        HexFigureGridView view = (HexFigureGridView) activity.gameView;
        // Without this frame the cells and slots have no coordinates yet.
        AppDriver.frame(view);
        return view;
    }

    /** The centre of a board cell. */
    private static PointF cell(HexFigureGridView view, Point point) {
        // Board cells are indexed [x][y], matching the Point's x and y.
        HexCell cell = LevelRun.<HexCell[][]>read(view, "cells")[point.x][point.y];
        return new PointF(cell.getCx(), cell.getCy());
    }

    /** Drags the figure from its panel slot so its first cell lands on its place on the board. */
    private static void place(HexFigureGridView view, int figure) {
        // allRects holds one panel slot per figure, at the figure's own index.
        RectF slot = LevelRun.<RectF[]>read(view, "allRects")[figure];
        // Each figure's first cell is its target on the board.
        Point first = LevelRun.<List<HexFigure>>read(view, "figures").get(figure).getCells().get(0);
        AppDriver.gesture(view, new PointF(slot.centerX(), slot.centerY()), cell(view, first));
    }

    private static int figures(HexFigureGridView view) {
        return LevelRun.<List<?>>read(view, "figures").size();
    }

    @Test
    public void fillingTheBoardWithTheFiguresWinsTheLevel() throws Exception {
        HexGameActivity activity = LevelRun.open(43);
        HexFigureGridView view = null;
        for (int round = 1; round <= 3; round++) {
            view = view(activity, view);
            for (int figure = 0; figure < figures(view); figure++)
                place(view, figure);
            // Placing every figure ends the round, so the round number is one ahead.
            assertEquals(round + 1, LevelRun.round(activity));
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void aFigureDraggedOffTheBoardFreesItsCellsAndTheHintPlacesTheFirstFigure() throws Exception {
        HexGameActivity activity = LevelRun.open(43);
        HexFigureGridView view = view(activity, null);
        // Level 1: two columns of two cells; one figure placed leaves the round open.
        place(view, 0);
        HexCell[][] cells = LevelRun.read(view, "cells");
        // Figure 0 fills column 0, starting at cell (0, 0).
        assertEquals(HexCell.STATE_FILLED, cells[0][0].getState());
        RectF slot = LevelRun.<RectF[]>read(view, "allRects")[0];
        // Dragging from a filled cell back to the panel lifts the figure off the board.
        AppDriver.gesture(view, cell(view, new Point(0, 0)), new PointF(slot.centerX(), slot.centerY()));
        assertEquals(HexCell.STATE_EMPTY, cells[0][0].getState());
        // Both cells of the figure's column are freed, not just the one dragged.
        assertEquals(HexCell.STATE_EMPTY, cells[0][1].getState());
        // The same board stays, so removing a figure does not end the round.
        assertSame(view, activity.gameView);

        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 1000));
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        assertEquals(HexCell.STATE_FILLED, cells[0][0].getState());
        // The hint places figure 0 again, refilling both of its cells.
        assertEquals(HexCell.STATE_FILLED, cells[0][1].getState());

        place(view, 1);
        // With figure 1 placed the board is full and the next round starts.
        assertEquals(2, LevelRun.round(activity));
    }

    @Test
    public void aFigureLiftedBesideTheBoardLeavesNoPreviewThatALaterTapFills() throws Exception {
        HexGameActivity activity = LevelRun.open(43);
        HexFigureGridView view = view(activity, null);
        place(view, 0);
        RectF slot = LevelRun.<RectF[]>read(view, "allRects")[1];
        PointF place = cell(view, LevelRun.<List<HexFigure>>read(view, "figures").get(1).getCells().get(0));
        RectF grid = LevelRun.read(view, "gridArea");
        // Lifts figure 1 from its slot and moves it over its target cell, leaving a preview there.
        AppDriver.press(view, MotionEvent.ACTION_DOWN, slot.centerX(), slot.centerY());
        AppDriver.press(view, MotionEvent.ACTION_MOVE, place.x, place.y);
        AppDriver.frame(view);
        // lifted left of the board, above the panel
        AppDriver.press(view, MotionEvent.ACTION_UP, grid.left / 2, grid.centerY());
        AppDriver.tap(view, place.x, place.y);
        AppDriver.passTime(1100);
        // After the stray tap and 1100 ms the round is still 1, so the preview filled nothing.
        assertEquals(1, LevelRun.round(activity));
    }
}
