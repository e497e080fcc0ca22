/*
 * Robolectric checks of the bombs level opened as game 52. The board is a ToggleButtonGrid whose
 * cells array is indexed [x][y], bombs carry the tag "Success", and the view's path list holds the
 * two ends to join. Tests wait until the far end shows checked, then find a way between the ends
 * with a breadth-first search over bomb-free cells and tap each cell on it. Every move is computed
 * from the board as read at run time.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.view.View;
import android.widget.ToggleButton;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.grid.GameGrid;
import com.jalsario.brain.puzzles.game.grid.ToggleButtonGrid;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BombsGameActivityTest {

    private BombsGameActivity activity;

    @Before
    public void setUp() throws Exception {
        // LevelRun.open does the start-up, so each test begins on a freshly opened level 52.
        activity = LevelRun.open(52);
    }

    private List<Point> path() {
        return LevelRun.read(activity.gameView, "path");
    }

    private ToggleButton cell(Point point) {
        return (ToggleButton) ((View[][]) LevelRun.read(activity.gameView, "cells"))[point.x][point.y];
    }

    /** The bombs are shown, hidden again, and then the path's two ends are marked and the board takes taps. */
    private void waitForPlay() {
        // Polls for up to 5 s, and the gameView null check comes first because path() reads from
        // that view.
        assertTrue(AppDriver.passTimeUntil(() -> activity.gameView != null && cell(path().get(path().size() - 1)).isChecked(), 5000));
    }

    /** On the board and no bomb. */
    private boolean safe(Point p) {
        View[][] cells = LevelRun.read(activity.gameView, "cells");
        // Both bounds compare against cells.length, so the board is treated as square.
        return p.x >= 0 && p.y >= 0 && p.x < cells.length && p.y < cells.length && !"Success".equals(cells[p.x][p.y].getTag());
    }

    private static Point[] around(Point p) {
        // The four edge-sharing neighbours, some of which may lie off the board; safe() rejects
        // those.
        return new Point[]{new Point(p.x - 1, p.y), new Point(p.x + 1, p.y), new Point(p.x, p.y - 1), new Point(p.x, p.y + 1)};
    }

    /** The cells between the path's ends on a shortest way round the bombs that keeps off extra and the cells beside it; null if none does. */
    private List<Point> route(Point extra) {
        Point start = path().get(0);
        Point end = path().get(path().size() - 1);
        // from maps each reached cell to the cell it was reached from, and start maps to itself
        // only to mark it as visited.
        Map<Point, Point> from = new HashMap<>();
        Deque<Point> queue = new ArrayDeque<>(Collections.singleton(start));
        from.put(start, start);
        while (!from.containsKey(end)) {
            // An empty queue before end is reached means the bombs, or the rule about extra, cut
            // the ends apart.
            if (queue.isEmpty())
                return null;
            Point p = queue.remove();
            for (Point next : around(p))
                if (safe(next) && !from.containsKey(next)
                        && (extra == null || next.equals(end) || Math.abs(next.x - extra.x) + Math.abs(next.y - extra.y) > 1)) {
                    from.put(next, p);
                    queue.add(next);
                }
        }
        List<Point> route = new ArrayList<>();
        // Walking back from end's predecessor and stopping before start leaves both ends out,
        // listed from the end's side. For example, start (0,0) and end (0,2) joined through a free
        // (0,1) give [(0,1)].
        for (Point p = from.get(end); !p.equals(start); p = from.get(p))
            route.add(p);
        return route;
    }

    private ToggleButton bomb() {
        ToggleButtonGrid grid = (ToggleButtonGrid) activity.gameView;
        // Returns the first child tagged as a bomb; a board with none fails the test with an
        // AssertionError.
        for (int i = 0; i < grid.getChildCount(); i++)
            if ("Success".equals(grid.getChildAt(i).getTag()))
                return (ToggleButton) grid.getChildAt(i);
        throw new AssertionError();
    }

    @Test
    public void theHintShowsTheBombsAndJoiningTheEndsEachRoundWins() throws Exception {
        waitForPlay();
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 3000));
        activity.hintBtn.performClick();
        // The bomb's background is identified by the drawable resource it was created from, which
        // Robolectric's shadow records.
        assertEquals(R.drawable.drawable_cell_bombs_hint, shadowOf(bomb().getBackground()).getCreatedFromResId());
        // The count checked here is the hints left after this one use.
        assertEquals(9, LevelManager.getInstance().getHints());

        for (int round = 1; round <= 3; round++) {
            if (round > 1)
                waitForPlay();
            GameGrid grid = activity.gameView;
            for (Point point : route(null))
                AppDriver.touch(cell(point));
            // A round counts as done once the activity shows a new gameView or flags roundEnded,
            // within a second of idling.
            assertTrue(AppDriver.idleUntil(() -> activity.gameView != grid || activity.roundEnded, 1000));
        }
        assertEquals(activity.progressBar.getMax(), activity.progressBar.getProgress());
        LevelRun.assertPassed(activity);
    }

    @Test
    public void aSafeCellTappedBeyondTheFarEndStillLetsTheJoinEndTheRound() throws Exception {
        // Boards are random: the level is opened again until the far end has a safe neighbour a route can keep clear of.
        for (;; activity = LevelRun.open(52)) {
            waitForPlay();
            // Only the four neighbours of the far end are tried as the extra tap.
            for (Point extra : around(path().get(path().size() - 1))) {
                // route(extra) is computed only for an extra that is on the board and free of
                // bombs; any other neighbour gives null and the loop moves on.
                List<Point> route = safe(extra) ? route(extra) : null;
                if (route != null) {
                    AppDriver.touch(cell(extra));
                    for (Point point : route)
                        AppDriver.touch(cell(point));
                    // Progress above zero shows the round still ended with the extra cell checked.
                    assertTrue(AppDriver.idleUntil(() -> activity.progressBar.getProgress() > 0, 1000));
                    return;
                }
            }
        }
    }

    @Test
    public void tappingABombFails() throws Exception {
        waitForPlay();
        // Touching the cell found by bomb() is expected to end the level as failed.
        AppDriver.touch(bomb());
        LevelRun.assertFailed();
    }
}
