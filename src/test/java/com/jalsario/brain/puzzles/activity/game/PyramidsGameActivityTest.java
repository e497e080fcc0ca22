/*
 * Plays game 18 by reading the variant index from the board and tapping the centre of the slot at
 * that index. The winning test waits for a new board object after each tap and then checks the
 * progress bar. The failing test taps the next slot. The hint test lets up to 14000 ms pass after
 * the hint for the fail dialog to appear.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.PyramidsGridView;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pyramids (game 18): tap the pyramid, of the three seen from the side, that is the one seen from above.
 */
@RunWith(RobolectricTestRunner.class)
public class PyramidsGameActivityTest {

    private PyramidsGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown18", true).commit();
        activity = AppDriver.openLevel(18);
    }

    @Test
    public void tappingThePyramidSeenFromAboveWinsTheLevel() throws Exception {
        for (int round = 1; round <= 3; round++) {
            PyramidsGridView grid = grid();
            // variant is the index of the right slot.
            tap(grid, (int) LevelRun.read(grid, "variant"));
            assertTrue(AppDriver.passTimeUntil(() -> grid() != grid, 2000));
            assertEquals(round, activity.progressBar.getProgress());
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 2000));
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 18)
                assertTrue(level.isPassed());
    }

    @Test
    public void tappingAnotherPyramidFails() throws Exception {
        PyramidsGridView grid = grid();
        // The next slot, wrapping after 2: variant 2 gives slot 0, so the tap always misses the
        // right pyramid.
        tap(grid, ((int) LevelRun.read(grid, "variant") + 1) % 3);
        LevelRun.assertFailed();
    }

    @Test
    public void theHintFreezesTheClockThatThenRunsOutIntoTheFailDialog() {
        LevelRun.assertHintFreezesTheClock(activity, 500);
        // After the hint check the clock is expected to run out, so the fail dialog must appear
        // within 14000 ms.
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogFail, 14000));
    }

    private PyramidsGridView grid() {
        return AppDriver.find(activity.gameContainer, PyramidsGridView.class);
    }

    private static void tap(PyramidsGridView grid, int pyramid) {
        // slots holds one rectangle per pyramid, and the touch goes to the centre of that
        // rectangle.
        RectF slot = ((RectF[]) LevelRun.read(grid, "slots"))[pyramid];
        AppDriver.touch(grid, slot.centerX(), slot.centerY());
    }
}
