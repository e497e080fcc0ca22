/*
 * Robolectric tests drive game 35's RopeGameView with AppDriver drags. setUp marks the tutorial as
 * shown and then opens the level. view() waits for each round's view to finish loading its level,
 * and pull() drags the point midway between two rope cells onto a third cell. rope() reads the
 * first rope's cells by reflection through LevelRun.read. The win test replays each rope's correct
 * state from the level data; the other tests check an off-preview bend, undo, a cancelled touch
 * and the hint.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.grid.RopeGameView;
import com.jalsario.brain.puzzles.model.rope.RopeGameCell;
import com.jalsario.brain.puzzles.model.rope.RopeJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Rope (game 35): pull the ropes of levels/rope.json onto cells until they run as the preview shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RopeGameActivityTest {

    private RopeGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // Written before openLevel, so opening the level goes straight to the board instead of
        // first showing this game's tutorial dialog.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown35", true).commit();
        activity = AppDriver.openLevel(35);
    }

    @Test
    public void pullingEachRopeOntoThePreviewsCellsWinsTheLevel() throws Exception {
        RopeGameView view = null;
        // Rounds count from 1 here because getRopeLevel takes the same 1-based round number.
        for (int round = 1; round <= 3; round++) {
            view = view(view);
            RopeJsonLevel level = LevelManager.getInstance().getRopeLevel(round);
            for (int rope = 0; rope < level.getStartState().size(); rope++) {
                // A copy that mirrors the rope's cells as they change, because bends are inserted
                // into it below.
                List<Point> pulled = new ArrayList<>(level.getStartState().get(rope));
                List<Point> target = level.getCorrectState().get(rope);
                // Lays each interior point of the target between its predecessor and the next
                // target point already on the rope. Round 1 as the other tests pull it: the rope
                // is (0,0),(2,0) and the target is (0,0),(0,2),(2,2),(2,0). At k=1, (2,2) is not
                // on the rope yet, so after moves on to (2,0), and (0,2) is pulled from between
                // (0,0) and (2,0). At k=2, (2,2) is pulled from between (0,2) and (2,0).
                for (int k = 1; k < target.size() - 1; k++) {
                    Point before = target.get(k - 1);
                    Point after = target.get(k + 1);
                    // Skips target points not yet laid until one already on the rope is found; the
                    // target's last point ends the search.
                    for (int j = k + 2; !pulled.contains(after); j++)
                        after = target.get(j);
                    pull(view, before, after, target.get(k));
                    // Keeps the copy in step with the view by placing the new bend right after the
                    // cell it was pulled from.
                    pulled.add(pulled.indexOf(before) + 1, target.get(k));
                }
            }
            // The step count starts at 1 and goes up once for each finished round, so it reads
            // round + 1 here.
            assertEquals(round + 1, activity.roundController.getSteps());
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void aRopeOffThePreviewKeepsTheRoundAndUndoTakesTheBendBack() throws Exception {
        RopeGameView view = view(null);
        // (1,2) is not part of the solution's U. The rope gains the bend and now has 3 cells, but
        // the round stays at step 1.
        pull(view, new Point(0, 0), new Point(2, 0), new Point(1, 2));
        assertEquals(3, rope(view).size());
        assertEquals(1, activity.roundController.getSteps());

        // The last child added to gameRoot is clicked as the undo control; it takes the bend back,
        // leaving the 2 end cells.
        activity.gameRoot.getChildAt(activity.gameRoot.getChildCount() - 1).performClick();
        assertEquals(2, rope(view).size());
        // The two solution pulls from the win test's trace still finish the round after the undo.
        pull(view, new Point(0, 0), new Point(2, 0), new Point(0, 2));
        pull(view, new Point(0, 2), new Point(2, 0), new Point(2, 2));
        assertEquals(2, activity.roundController.getSteps());
    }

    @Test
    public void aCancelledPullLeavesTheRopeWinnable() throws Exception {
        RopeGameView view = view(null);
        RopeGameCell[][] cells = LevelRun.read(view, "cells");
        RectF a = cells[0][0].getRect();
        RectF b = cells[2][0].getRect();
        // A press between the rope's two cells that is cancelled instead of released must not
        // leave the view holding a drag.
        AppDriver.press(view, MotionEvent.ACTION_DOWN, (a.centerX() + b.centerX()) / 2, a.centerY());
        AppDriver.press(view, MotionEvent.ACTION_CANCEL, (a.centerX() + b.centerX()) / 2, a.centerY());
        pull(view, new Point(0, 0), new Point(2, 0), new Point(0, 2));
        pull(view, new Point(0, 2), new Point(2, 0), new Point(2, 2));
        assertEquals(2, activity.roundController.getSteps());
    }

    @Test
    public void theHintLaysTheRopeAlongTheSolutionBarOneBend() throws Exception {
        RopeGameView view = view(null);
        // Lets the round settle so the hint button takes the click.
        AppDriver.passTime(200);
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        AppDriver.passTime(100);
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        // the U of (0,0) (0,2) (2,2) (2,0) with one of its bends left out, or whole, which ends the round
        List<Point> solution = LevelManager.getInstance().getRopeLevel(1).getCorrectState().get(0);
        List<Point> shown = new ArrayList<>();
        for (RopeGameCell cell : rope(view))
            shown.add(new Point(cell.getGridX(), cell.getGridY()));
        assertTrue(solution.containsAll(shown));
        // The hint either leaves one bend out, giving 3 cells, or lays the whole U, which wins and
        // moves on to step 2.
        assertTrue(shown.size() == 3 || activity.roundController.getSteps() == 2);
    }

    /** The round's rope view once its level is loaded. */
    private RopeGameView view(RopeGameView previous) {
        // A one-element array so the polling lambda can hand the view it found back out.
        RopeGameView[] view = new RopeGameView[1];
        assertTrue(AppDriver.passTimeUntil(() -> {
            view[0] = AppDriver.find(activity.gameContainer, RopeGameView.class);
            // Waiting for a view other than the previous round's one keeps a round from being
            // played on the view that is being replaced.
            return view[0] != null && view[0] != previous && (boolean) LevelRun.read(view[0], "levelLoaded");
        }, 3000));
        return view[0];
    }

    /** Takes the rope between two of its cells by the middle and drops that point on another cell. */
    private static void pull(RopeGameView view, Point from, Point to, Point onto) {
        RopeGameCell[][] cells = (RopeGameCell[][]) LevelRun.read(view, "cells");
        RectF a = cells[from.x][from.y].getRect();
        RectF b = cells[to.x][to.y].getRect();
        RectF target = cells[onto.x][onto.y].getRect();
        // The drag starts midway between the two cell centres, on the rope segment between them,
        // and ends on the target cell's centre.
        AppDriver.drag(view, (a.centerX() + b.centerX()) / 2, (a.centerY() + b.centerY()) / 2, target.centerX(), target.centerY());
    }

    private static List<RopeGameCell> rope(RopeGameView view) {
        // Only the first rope is read; the tests that call this play round 1, whose hint check
        // reads one rope from the solution.
        return LevelRun.<List<List<RopeGameCell>>>read(view, "ropes").get(0);
    }
}
