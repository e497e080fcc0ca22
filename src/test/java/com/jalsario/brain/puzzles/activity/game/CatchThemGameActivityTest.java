/*
 * Robolectric checks of the catch-them level opened as game 23, where cells tagged "Success" are
 * the green ones to catch. shownAndDark waits until the grid's first cell is enabled before any
 * tap. Tapping every green cell ends each round by swapping in a new RotatingGrid, while tapping
 * any other cell fails the level. The hint uses one hint and changes the backgrounds of green
 * cells only.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.RotatingGrid;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Catch Them (game 23): green cells light up for a moment and go dark; tap every one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class CatchThemGameActivityTest {

    private CatchThemGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // The preference is committed synchronously before openLevel runs, so the level opens with
        // tutorial_shown23 already set.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown23", true).commit();
        activity = AppDriver.openLevel(23);
    }

    @Test
    public void catchingEveryGreenCellWinsTheLevel() {
        // Three rounds are played, and progress is expected to equal the round number after each
        // one.
        for (int round = 1; round <= 3; round++) {
            RotatingGrid grid = shownAndDark();
            // Touches every green child in child order; none of the others is tapped.
            for (int i = 0; i < grid.getChildCount(); i++)
                if (green(grid.getChildAt(i)))
                    AppDriver.touch(grid.getChildAt(i));
            // A different RotatingGrid in the container marks the round as done.
            assertTrue(AppDriver.passTimeUntil(() -> grid() != grid, 2000));
            assertEquals(round, activity.progressBar.getProgress());
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 2000));
        // Every map level of game 23 must be marked passed.
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 23)
                assertTrue(level.isPassed());
    }

    @Test
    public void tappingACellThatWasNotGreenFails() {
        RotatingGrid grid = shownAndDark();
        // Finds the index of the first child that is not green, the one to tap.
        int other = 0;
        while (green(grid.getChildAt(other)))
            other++;
        AppDriver.touch(grid.getChildAt(other));
        LevelRun.assertFailed();
    }

    @Test
    public void theHintMarksTheGreenCellsNotYetCaught() {
        RotatingGrid grid = shownAndDark();
        // Background references are stored so the check below compares drawable identity, not
        // appearance.
        Drawable[] before = new Drawable[grid.getChildCount()];
        for (int i = 0; i < before.length; i++)
            before[i] = grid.getChildAt(i).getBackground();
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        // Butter Knife takes clicks again only once the main looper runs.
        AppDriver.passTime(10);
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        // Green cells must get a new background object, while every other cell keeps the very same
        // one.
        for (int i = 0; i < before.length; i++)
            if (green(grid.getChildAt(i)))
                assertNotSame(before[i], grid.getChildAt(i).getBackground());
            else
                assertSame(before[i], grid.getChildAt(i).getBackground());
    }

    private RotatingGrid grid() {
        return AppDriver.find(activity.gameContainer, RotatingGrid.class);
    }

    /** The round's grid once its green cells have been shown and have gone dark, taking taps. */
    private RotatingGrid shownAndDark() {
        RotatingGrid grid = grid();
        // Only the first child is checked, and its being enabled is taken as the grid taking taps;
        // the extra 100 ms follows.
        assertTrue(AppDriver.passTimeUntil(() -> grid.getChildAt(0).isEnabled(), 4000));
        AppDriver.passTime(100);
        return grid;
    }

    private static boolean green(View cell) {
        // The "Success" tag is the only test of green used here.
        return "Success".equals(cell.getTag());
    }
}
