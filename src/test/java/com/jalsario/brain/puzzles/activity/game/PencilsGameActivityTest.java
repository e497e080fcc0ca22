/*
 * Plays game 49 by reading the pencils array and the free flags from the board view, then tapping
 * points mapped from the unit square into the view. The winning test taps the last pencil in the
 * array and waits for a new board object each round. The failing test searches the covered pencils
 * for a sampled point that no later pencil comes within 0.06 of, so the tap lands on the covered
 * pencil itself.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.PencilsGrid;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pencils (game 49): from a heap of 20 + round - 1 pencils pick up one that no other lies on.
 */
@RunWith(RobolectricTestRunner.class)
public class PencilsGameActivityTest {

    private PencilsGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // Committed before openLevel, so the value is stored when the activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown49", true).commit();
        activity = AppDriver.openLevel(49);
    }

    @Test
    public void pickingAFreePencilWinsTheLevel() throws Exception {
        for (int round = 1; round <= 3; round++) {
            PencilsGrid grid = grid();
            float[][] pencils = (float[][]) LevelRun.read(grid, "pencils");
            // The heap grows by one pencil per round: 20 in round 1 and 22 in round 3.
            assertEquals(20 + round - 1, pencils.length);
            // The last pencil dropped lies on top of the heap.
            AppDriver.passTime(900);
            // t = 0.5 taps the middle of the last pencil in the array.
            tap(grid, pencils[pencils.length - 1], 0.5f);
            assertTrue(AppDriver.passTimeUntil(() -> grid() != grid, 2000));
            assertEquals(round, activity.progressBar.getProgress());
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 2000));
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 49)
                assertTrue(level.isPassed());
    }

    @Test
    public void pickingAPencilThatAnotherLiesOnFails() throws Exception {
        PencilsGrid grid = grid();
        float[][] pencils = (float[][]) LevelRun.read(grid, "pencils");
        boolean[] free = (boolean[]) LevelRun.read(grid, "free");
        AppDriver.passTime(900);
        // A covered pencil, at a point of it that no later pencil hides.
        for (int i = 0; i < pencils.length; i++)
            for (float t = 0; !free[i] && t <= 1; t += 0.05f)
                if (uncovered(pencils, i, t)) {
                    tap(grid, pencils[i], t);
                    LevelRun.assertFailed();
                    return;
                }
        // Reached only when every covered pencil is hidden at every sampled point.
        throw new AssertionError("no covered pencil shows");
    }

    private PencilsGrid grid() {
        return AppDriver.find(activity.gameContainer, PencilsGrid.class);
    }

    private static boolean uncovered(float[][] pencils, int i, float t) {
        // The point at share t along pencil i. With ends (0.1, 0.1) and (0.5, 0.1), t = 0.5 gives
        // (0.3, 0.1).
        float x = pencils[i][0] + t * (pencils[i][2] - pencils[i][0]);
        float y = pencils[i][1] + t * (pencils[i][3] - pencils[i][1]);
        // Only pencils after i are checked, since later entries lie above earlier ones. Each is
        // sampled in steps of 0.01, and any sample closer than 0.06 in unit-square distance hides
        // the point.
        for (int j = i + 1; j < pencils.length; j++)
            for (float s = 0; s <= 1; s += 0.01f)
                if (Math.hypot(x - pencils[j][0] - s * (pencils[j][2] - pencils[j][0]),
                        y - pencils[j][1] - s * (pencils[j][3] - pencils[j][1])) < 0.06)
                    return false;
        return true;
    }

    /** A tap on the pencil at the share t of its length, from the unit square to the view. */
    private static void tap(PencilsGrid grid, float[] pencil, float t) {
        // The board is a centred square of 95% of the shorter side. A 400 x 800 view gives side
        // 380 and offsets 10 and 210, so the unit point (0.5, 0.5) lands at (200, 400).
        float side = Math.min(grid.getWidth(), grid.getHeight()) * 0.95f;
        AppDriver.touch(grid, (grid.getWidth() - side) / 2f + (pencil[0] + t * (pencil[2] - pencil[0])) * side,
                (grid.getHeight() - side) / 2f + (pencil[1] + t * (pencil[3] - pencil[1])) * side);
    }
}
