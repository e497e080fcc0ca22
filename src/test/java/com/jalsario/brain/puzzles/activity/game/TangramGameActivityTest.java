package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.RectF;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.grid.TangramGrid;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tangram (game 45): drag each figure from the panel onto its place in the outline.
 */
@RunWith(RobolectricTestRunner.class)
public class TangramGameActivityTest {

    /** The round's grid once its level is set. */
    private static TangramGrid grid(TangramGameActivity activity, TangramGrid previous) {
        assertTrue(AppDriver.passTimeUntil(() -> activity.gameView != previous
                && LevelRun.read(activity.gameView, "level") != null, 3000));
        return (TangramGrid) activity.gameView;
    }

    /** Drags the figure from its panel slot and lets go where its top-left corner lands on (x, y). */
    private static void drop(TangramGrid grid, int figure, int x, int y) {
        RectF slot = LevelRun.<RectF[]>read(grid, "slots")[figure];
        RectF board = LevelRun.read(grid, "board");
        float cell = LevelRun.read(grid, "cellSize");
        Point size = LevelRun.<List<Point>>read(grid, "sizes").get(figure);
        AppDriver.drag(grid, slot.centerX(), slot.centerY(),
                board.left + (x + size.x / 2f) * cell, board.top + (y + size.y / 2f) * cell);
    }

    @Test
    public void puttingEveryFigureInPlaceWinsTheLevel() throws Exception {
        TangramGameActivity activity = LevelRun.open(45);
        TangramGrid grid = null;
        for (int round = 1; round <= 3; round++) {
            grid = grid(activity, grid);
            List<Point> solutions = LevelRun.read(grid, "solutions");
            for (int figure = 0; figure < solutions.size(); figure++)
                drop(grid, figure, solutions.get(figure).x, solutions.get(figure).y);
            assertEquals(round, LevelRun.round(activity) - 1);
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void aFigureSnapsOnlyOntoFreeOutlineCellsAndTheHintPlacesOneFigure() throws Exception {
        TangramGameActivity activity = LevelRun.open(45);
        TangramGrid grid = grid(activity, null);
        Point[] places = LevelRun.read(grid, "places");
        // Level 1: a 3x2 outline of two L figures; off the outline the figure goes back to the panel.
        drop(grid, 0, 2, 0);
        assertNull(places[0]);
        drop(grid, 0, 0, 0);
        assertEquals(new Point(0, 0), places[0]);
        // The second figure cannot overlap the first.
        drop(grid, 1, 0, 0);
        assertNull(places[1]);

        AppDriver.passTimeUntil(() -> activity.hintEnabled, 1000);
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        assertEquals(new Point(1, 0), places[1]);
        // That completed the outline: the round ends and the next one starts.
        assertEquals(2, LevelRun.round(activity));
        assertNotSame(grid, grid(activity, grid));
    }
}
