/*
 * Plays the image vortex game (map game 0) under Robolectric and checks a winning run and a losing
 * one. setUp starts the app and marks game 0's tutorial as shown. For each new round, armedGrid
 * waits for a fresh VortexGrid whose tile tagged "Success" already takes clicks. The tests then
 * tap tiles by tag: "Success" in rounds 2 and 3 wins the level, while a tile tagged "Icon" ends in
 * the fail dialog, after the hint has been shown to freeze the countdown.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.VortexGrid;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageVortexGameActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // The "tutorial_shown0" flag is set before any level opens, so game 0 goes straight to its
        // rounds.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("tutorial_shown0", true).commit();
    }

    /** The board of the next round that takes taps, once its icon tiles are wired. */
    private static VortexGrid armedGrid(ImageVortexGameActivity activity, VortexGrid previous) {
        // A one-slot array lets the polling lambda hand the found grid back to this method.
        VortexGrid[] grid = new VortexGrid[1];
        assertTrue(AppDriver.passTimeUntil(() -> {
            grid[0] = AppDriver.find(activity.gameContainer, VortexGrid.class);
            // Skipping the previous round's grid stops a finished board from being taken again.
            // Waiting for a click listener ensures a tap made now is counted.
            return grid[0] != null && grid[0] != previous && tile(grid[0], "Success") != null
                    && tile(grid[0], "Success").hasOnClickListeners();
        }, 5000));
        return grid[0];
    }

    private static View tile(VortexGrid grid, String tag) {
        for (int i = 0; i < grid.getChildCount(); i++)
            if (tag.equals(grid.getChildAt(i).getTag()))
                return grid.getChildAt(i);
        return null;
    }

    @Test
    public void tappingTheNewIconEachRoundWinsTheLevel() {
        ImageVortexGameActivity activity = AppDriver.openLevel(0);
        // Round 1 is the demo and ends by itself; rounds 2 and 3 show one icon more each.
        VortexGrid grid = null;
        for (int round = 2; round <= 3; round++) {
            grid = armedGrid(activity, grid);
            // Icon tiles are the ones with a background, so round 2 must show 2 icons and round 3
            // must show 3.
            assertEquals(round, grid.getChildCount() - countEmpty(grid));
            tile(grid, "Success").performClick();
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 5000));
        // Every map level that belongs to game 0 must be stored as passed after the win.
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 0)
                assertTrue(level.isPassed());
    }

    private static int countEmpty(VortexGrid grid) {
        int empty = 0;
        for (int i = 0; i < grid.getChildCount(); i++)
            if (grid.getChildAt(i).getBackground() == null)
                empty++;
        return empty;
    }

    @Test
    public void anOldIconFailsAndTheHintFreezesTheTimer() {
        ImageVortexGameActivity activity = AppDriver.openLevel(0);
        VortexGrid grid = armedGrid(activity, null);
        // The countdown must stand still for 300 ms after the hint tap.
        LevelRun.assertHintFreezesTheClock(activity, 300);

        // Tapping the tile tagged "Icon" instead of "Success" must end the level with the fail
        // dialog.
        tile(grid, "Icon").performClick();
        LevelRun.assertFailed();
    }
}
