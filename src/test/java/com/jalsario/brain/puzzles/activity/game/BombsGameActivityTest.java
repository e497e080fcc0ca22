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
        assertTrue(AppDriver.passTimeUntil(() -> activity.gameView != null && cell(path().get(path().size() - 1)).isChecked(), 5000));
    }

    /** The cells between the path's ends on a shortest way round the bombs (tapping more would branch it). */
    private List<Point> route() {
        View[][] cells = LevelRun.read(activity.gameView, "cells");
        Point start = path().get(0);
        Point end = path().get(path().size() - 1);
        Map<Point, Point> from = new HashMap<>();
        Deque<Point> queue = new ArrayDeque<>(Collections.singleton(start));
        from.put(start, start);
        while (!from.containsKey(end)) {
            Point p = queue.remove();
            for (Point next : new Point[]{new Point(p.x - 1, p.y), new Point(p.x + 1, p.y), new Point(p.x, p.y - 1), new Point(p.x, p.y + 1)})
                if (next.x >= 0 && next.y >= 0 && next.x < cells.length && next.y < cells.length && !from.containsKey(next)
                        && !"Success".equals(cells[next.x][next.y].getTag())) {
                    from.put(next, p);
                    queue.add(next);
                }
        }
        List<Point> route = new ArrayList<>();
        for (Point p = from.get(end); !p.equals(start); p = from.get(p))
            route.add(p);
        return route;
    }

    private ToggleButton bomb() {
        ToggleButtonGrid grid = (ToggleButtonGrid) activity.gameView;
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
        assertEquals(R.drawable.drawable_cell_bombs_hint, shadowOf(bomb().getBackground()).getCreatedFromResId());
        assertEquals(9, LevelManager.getInstance().getHints2());

        for (int round = 1; round <= 3; round++) {
            if (round > 1)
                waitForPlay();
            GameGrid grid = activity.gameView;
            for (Point point : route())
                AppDriver.touch(cell(point));
            assertTrue(AppDriver.idleUntil(() -> activity.gameView != grid || activity.roundEnded, 1000));
        }
        assertEquals(activity.progressBar.getMax(), activity.progressBar.getProgress());
        LevelRun.assertPassed(activity);
    }

    @Test
    public void tappingABombFails() throws Exception {
        waitForPlay();
        AppDriver.touch(bomb());
        LevelRun.assertFailed();
    }
}
