package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.PointF;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.grid.PathPuzzleView;
import com.jalsario.brain.puzzles.model.one_line.GameCell;
import com.jalsario.brain.puzzles.model.path.PathJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Path (game 44): draw one line from the start cell through every cell of the board (to the finish cell where the
 * level has one).
 */
@RunWith(RobolectricTestRunner.class)
public class PathGameActivityTest {

    /** The round's board once laid out. */
    private static PathPuzzleView view(PathGameActivity activity, PathPuzzleView previous) {
        assertTrue(AppDriver.passTimeUntil(() -> activity.gameView != previous
                && ((PathPuzzleView) activity.gameView).getWidth() > 0, 3000));
        return (PathPuzzleView) activity.gameView;
    }

    /** The centres of the level's path cells from..to (exclusive). */
    private static PointF[] cells(PathPuzzleView view, int from, int to) {
        List<Point> path = LevelRun.<PathJsonLevel>read(view, "level").getPath();
        GameCell[][] cells = LevelRun.read(view, "cells");
        PointF[] points = new PointF[to - from];
        for (int i = from; i < to; i++)
            points[i - from] = new PointF(cells[path.get(i).x][path.get(i).y].getRect().centerX(),
                    cells[path.get(i).x][path.get(i).y].getRect().centerY());
        return points;
    }

    /** The centres of the level's path cells at these places of the path. */
    private static PointF[] cellsAt(PathPuzzleView view, int... places) {
        PointF[] points = new PointF[places.length];
        for (int i = 0; i < places.length; i++)
            points[i] = cells(view, places[i], places[i] + 1)[0];
        return points;
    }

    private static int pathLength(PathPuzzleView view) {
        return LevelRun.<PathJsonLevel>read(view, "level").getPath().size();
    }

    @Test
    public void aLineThroughEveryCellWinsTheLevel() throws Exception {
        PathGameActivity activity = LevelRun.open(44);
        PathPuzzleView view = null;
        for (int round = 1; round <= 3; round++) {
            view = view(activity, view);
            AppDriver.gesture(view, cells(view, 0, pathLength(view)));
            assertEquals(round + 1, LevelRun.round(activity));
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void theRoundEndsOnlyWhenEveryCellIsCoveredAndTheHintDrawsAQuarterOfTheLine() throws Exception {
        PathGameActivity activity = LevelRun.open(44);
        PathPuzzleView view = view(activity, null);
        // Level 1: six cells; a line over half of them leaves the round open.
        AppDriver.gesture(view, cells(view, 0, 3));
        AppDriver.passTime(100);
        assertSame(view, activity.gameView);
        assertEquals(3, LevelRun.<List<?>>read(view, "path").size());

        // Going back over the line cuts it back to the start; the hint then draws the next quarter (2 cells) on.
        AppDriver.gesture(view, cells(view, 0, 1));
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 1000));
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        assertEquals(String.valueOf(hints - 1), activity.hintCountText.getText().toString());
        assertTrue(AppDriver.passTimeUntil(view::isIdle, 2000));
        assertEquals(3, LevelRun.<List<?>>read(view, "path").size());

        // The player goes on from the hinted line to the finish.
        AppDriver.gesture(view, cells(view, 1, pathLength(view)));
        assertEquals(2, LevelRun.round(activity));
    }

    @Test
    public void theCellsAHintCutOffMustBeCoveredAgain() throws Exception {
        PathGameActivity activity = LevelRun.open(44);
        PathPuzzleView view = view(activity, null);
        AppDriver.gesture(view, cells(view, 0, pathLength(view)));
        view = view(activity, view);
        // Level 2 (3 x 3): a line off the solution after the start; the hint cuts it back to the start and draws 2 cells on.
        AppDriver.gesture(view, cellsAt(view, 0, 5, 6, 7, 4, 3));
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 3000));
        activity.hintBtn.performClick();
        assertTrue(AppDriver.passTimeUntil(view::isIdle, 2000));
        assertEquals(3, LevelRun.<List<?>>read(view, "path").size());

        // Straight on to the finish leaves four cells the line no longer covers, so the round goes on.
        AppDriver.gesture(view, cellsAt(view, 2, 3, 8));
        assertEquals(2, LevelRun.round(activity));
    }
}
