/*
 * Tests level 32, where a figure is drawn in one stroke on a grid of cells. Each round's point
 * path comes from LevelManager. stroke turns two points into a drag between the centres of their
 * cells, and drawn reads the view's drawnLines field. view waits for a new, sized OneLineGameView,
 * so passing the previous view lets a test wait for the next round.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.grid.OneLineGameView;
import com.jalsario.brain.puzzles.model.one_line.GameCell;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One Line (game 32): draw the figure of levels/one_line.json in one stroke, each segment once.
 */
@RunWith(RobolectricTestRunner.class)
public class OneLineGameActivityTest {

    private OneLineGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown32", true).commit();
        activity = AppDriver.openLevel(32);
    }

    @Test
    public void drawingEveryFigureInOneStrokeWinsTheLevel() throws Exception {
        OneLineGameView view = null;
        for (int round = 1; round <= 3; round++) {
            view = view(view);
            // Each round's figure is drawn by dragging between consecutive points of its path.
            List<Point> points = LevelManager.getInstance().getOneLineLevel(round).getPoints();
            for (int i = 1; i < points.size(); i++)
                stroke(view, points.get(i - 1), points.get(i));
            // The step count is one more than the number of rounds completed.
            assertEquals(round + 1, activity.roundController.getSteps());
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void aStrokeOffTheFigureDrawsNothingAndUndoTakesBackTheLastSegment() throws Exception {
        OneLineGameView view = view(null);
        List<Point> points = LevelManager.getInstance().getOneLineLevel(1).getPoints();
        stroke(view, points.get(0), points.get(1));
        stroke(view, points.get(1), points.get(2));
        // Two strokes along the path draw two segments.
        assertEquals(2, drawn(view).size());
        // (2,0) and (0,1) are both on the figure but no segment joins them
        stroke(view, points.get(2), new Point(0, 1));
        // A stroke between two points that no segment joins draws nothing.
        assertEquals(2, drawn(view).size());

        // The undo control is taken to be the last child of gameRoot.
        View undo = activity.gameRoot.getChildAt(activity.gameRoot.getChildCount() - 1);
        undo.performClick();
        assertEquals(1, drawn(view).size());
        // Undo removed the second segment, so drawing restarts from points[1] to points[2] and
        // then follows the path to its end, which completes round 1.
        for (int i = 2; i < points.size(); i++)
            stroke(view, points.get(i - 1), points.get(i));
        assertEquals(2, activity.roundController.getSteps());
    }

    @Test
    public void theHintDrawsTheFirstQuarterOfTheFigure() throws Exception {
        OneLineGameView view = view(null);
        AppDriver.passTime(200);
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        assertEquals(String.valueOf(hints - 1), activity.hintCountText.getText().toString());
        assertTrue(AppDriver.passTimeUntil(() -> !view.isAnimating(), 3000));
        List<?> lines = (List<?>) LevelRun.read(view, "allLines");
        // After the hint animation, the drawn lines must equal the first two entries of allLines.
        assertEquals(lines.subList(0, 2), drawn(view));
        // The same view must still be shown, so the hint did not end the round.
        assertSame(view, AppDriver.find(activity.gameContainer, OneLineGameView.class));
    }

    /** The round's view once it has its size. */
    private OneLineGameView view(OneLineGameView previous) {
        // A one-element array lets the lambda hand back the view it found.
        OneLineGameView[] view = new OneLineGameView[1];
        assertTrue(AppDriver.passTimeUntil(() -> {
            view[0] = AppDriver.find(activity.gameContainer, OneLineGameView.class);
            // Requiring a width above zero ensures the cell rectangles exist before stroke reads
            // them.
            return view[0] != null && view[0] != previous && view[0].getWidth() > 0;
        }, 3000));
        return view[0];
    }

    /** A finger drawn from the middle of one grid cell to the middle of another. */
    private static void stroke(OneLineGameView view, Point from, Point to) {
        // Cells are indexed [x][y], matching the Point coordinates.
        GameCell[][] cells = (GameCell[][]) LevelRun.read(view, "cells");
        RectF start = cells[from.x][from.y].getRect();
        RectF end = cells[to.x][to.y].getRect();
        AppDriver.drag(view, start.centerX(), start.centerY(), end.centerX(), end.centerY());
    }

    private static List<?> drawn(OneLineGameView view) {
        return (List<?>) LevelRun.read(view, "drawnLines");
    }
}
