/*
 * Tests for level 20 that mark its tutorial as shown, open the level and then work through the
 * view's private state. nextGrid polls the last child of gameContainer until a new, laid-out grid
 * shows and hints are enabled. It then refreshes cells, a list of columns indexed as
 * cells.get(x).get(y). cellsWith splits the non-null cells into those equal to answerCell and the
 * rest, and tap redoes the view's spaced layout to touch a cell's centre. The grid and cells
 * fields carry state from one round to the next, so nextGrid must run before cellsWith or tap.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.grid.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find Match (20): tap the two identical items of the 5 x 7 grid before the time runs out. */
@RunWith(RobolectricTestRunner.class)
public class FindMatchGameActivityTest {

    private FindMatchGameActivity activity;
    private GridView grid;
    private List<List<ScorePair>> cells;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // Written and committed before openLevel, so the level reads the flag as soon as it
        // starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown20", true).commit();
        activity = AppDriver.openLevel(20);
    }

    /** Waits for the next round's grid, the one shown last. */
    private void nextGrid() {
        // Kept so the poll waits for a different grid instead of returning the one already tapped.
        GridView previous = grid;
        assertTrue("no grid", AppDriver.passTimeUntil(() -> {
            grid = AppDriver.find(activity.gameContainer.getChildAt(activity.gameContainer.getChildCount() - 1), GridView.class);
            // A height above zero means the grid is laid out, which tap's arithmetic needs.
            return grid != null && grid != previous && grid.getHeight() > 0 && activity.hintEnabled;
        }, 3000));
        cells = LevelRun.read(grid, "cells");
    }

    /** The cells holding items equal to the answer, or the other items. */
    private List<Point> cellsWith(boolean matching) {
        ScorePair answer = LevelRun.read(grid, "answerCell");
        List<Point> found = new ArrayList<>();
        for (int x = 0; x < cells.size(); x++)
            for (int y = 0; y < cells.get(x).size(); y++)
                if (cells.get(x).get(y) != null && answer.equals(cells.get(x).get(y)) == matching)
                    found.add(new Point(x, y));
        return found;
    }

    /** Taps the middle of cell (x, y), laid out as the view draws it. */
    private void tap(Point cell) {
        int across = cells.size();
        int down = cells.get(0).size();
        // Cells are separated, and framed at the edges, by gaps of 0.15 cell sizes; 5 columns
        // across 600 px give 600 / (5 + 6 * 0.15) ≈ 101.7, and the smaller of that and the
        // vertical fit wins.
        float size = Math.min(grid.getWidth() / (across + (across + 1) * 0.15f), grid.getHeight() / (down + (down + 1) * 0.15f));
        float left = (grid.getWidth() - (across * size + (across + 1) * 0.15f * size)) / 2;
        float top = (grid.getHeight() - (down * size + (down + 1) * 0.15f * size)) / 2;
        // Each cell starts 1.15 sizes after the one before it, plus one leading gap; adding half a
        // size lands on its centre.
        AppDriver.touch(grid, left + 1.15f * size * cell.x + 0.15f * size + size / 2, top + 1.15f * size * cell.y + 0.15f * size + size / 2);
    }

    @Test
    public void tappingThePairOfEachRoundWinsTheLevel() {
        List<Point> before = null;
        List<ScorePair> items = new ArrayList<>();
        for (int round = 0; round < 3; round++) {
            nextGrid();
            // Only one grid may be in the container at a time, so the last child is the one in
            // play.
            assertEquals(1, activity.gameContainer.getChildCount());
            List<Point> pair = cellsWith(true);
            assertEquals(2, pair.size());
            if (before != null)
                // The grid stays: every item but the last pair keeps its cell.
                for (int i = 0; i < before.size(); i++)
                    assertEquals(items.get(i), cells.get(before.get(i).x).get(before.get(i).y));
            // Records the non-matching cells and their items so the next round can check that they
            // stayed in place.
            before = cellsWith(false);
            items.clear();
            for (Point kept : before)
                items.add(cells.get(kept.x).get(kept.y));
            tap(pair.get(0));
            // One of the pair, tapped twice, is not the pair.
            tap(pair.get(0));
            // Tapping the same cell twice must not count, so progress stays at round until the
            // second, different cell is tapped.
            assertEquals(round, activity.progressBar.getProgress());
            tap(pair.get(1));
            assertEquals(round + 1, activity.progressBar.getProgress());
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void anotherItemFails() {
        nextGrid();
        tap(cellsWith(false).get(0));
        LevelRun.assertFailed();
    }

    @Test
    public void recreatingTheScreenBeforeTheFailDialogShowsDoesNotCrash() {
        nextGrid();
        tap(cellsWith(false).get(0));
        // Recreates only once the round has ended, so the failure's delayed work is still pending
        // when the old activity goes away.
        assertTrue(AppDriver.passTimeUntil(() -> activity.roundEnded, 2000));
        activity.recreate();
        AppDriver.passTime(1500);
        assertTrue(activity.isDestroyed());
    }
}
