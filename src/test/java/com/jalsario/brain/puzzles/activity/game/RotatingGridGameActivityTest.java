/*
 * Robolectric tests for game 15. setUp starts the app and marks its tutorial as shown.
 * playableGrid() polls until a new RotatingGrid is visible and its cells take taps. The tests then
 * use the "Success" tag that marks the cells to remember: tapping every tagged cell wins each of
 * the 3 rounds and checks the hint on the first, while tapping an untagged cell fails the level
 * and reveals the tagged ones.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ToggleButton;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.grid.RotatingGrid;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Rotating Grid (15): memorise the cells, watch the grid turn, tap them. */
@RunWith(RobolectricTestRunner.class)
public class RotatingGridGameActivityTest {

    /**
     * The tag the grid gives the cells that must be tapped; untagged cells are wrong taps.
     */
    private static final String SUCCESS = "Success";

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // Without this flag the game's tutorial would open first and the rounds would not start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown15", true).commit();
    }

    /** The round's grid once it has turned and takes taps. */
    private static RotatingGrid playableGrid(RotatingGridGameActivity activity, RotatingGrid previous) {
        // A holder so the lambda below can pass the grid it found back to the caller.
        RotatingGrid[] grid = new RotatingGrid[1];
        assertTrue("no playable grid", AppDriver.passTimeUntil(() -> {
            grid[0] = AppDriver.find(activity.gameContainer, RotatingGrid.class);
            // A grid that is new, shown and has hints enabled, whose first cell is enabled, has
            // finished showing and turning, so its cells take taps. The 10 s limit covers both
            // phases.
            return grid[0] != null && grid[0] != previous && grid[0].isShown() && activity.hintEnabled
                    && grid[0].getChildAt(0).isEnabled();
        }, 10000));
        return grid[0];
    }

    @Test
    public void tappingTheMemorisedCellsOfEachRoundWinsTheLevel() {
        RotatingGridGameActivity activity = AppDriver.openLevel(15);
        RotatingGrid grid = null;
        for (int round = 0; round < 3; round++) {
            grid = playableGrid(activity, grid);
            // The grid has turned, its cells stay upright.
            assertNotEquals(0f, grid.getRotation(), 0f);
            if (round == 0) {
                // The hint marks the cells still to find and costs one hint.
                activity.findViewById(R.id.hintBtn).performClick();
                // Nine hints are expected to be left after this one use.
                assertEquals(9, LevelManager.getInstance().getHints());
                for (int i = 0; i < grid.getChildCount(); i++)
                    if (SUCCESS.equals(grid.getChildAt(i).getTag()))
                        assertEquals(R.drawable.drawable_cell_rotating_grid_hint,
                                shadowOf(grid.getChildAt(i).getBackground()).getCreatedFromResId());
            }
            // Tapping every tagged cell completes the round, and the progress bar then reads the
            // number of rounds done.
            for (int i = 0; i < grid.getChildCount(); i++)
                if (SUCCESS.equals(grid.getChildAt(i).getTag()))
                    grid.getChildAt(i).performClick();
            assertEquals(round + 1, activity.progressBar.getProgress());
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void aCellNotShownBeforeFailsTheLevel() {
        RotatingGridGameActivity activity = AppDriver.openLevel(15);
        RotatingGrid grid = playableGrid(activity, null);
        View wrong = null;
        // Takes the first untagged cell, which was not among the cells to remember.
        for (int i = 0; i < grid.getChildCount() && wrong == null; i++)
            if (grid.getChildAt(i).getTag() == null)
                wrong = grid.getChildAt(i);
        wrong.performClick();
        LevelRun.assertFailed();
        // The cells that were to be tapped are shown.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (SUCCESS.equals(grid.getChildAt(i).getTag()))
                assertTrue(((ToggleButton) grid.getChildAt(i)).isChecked());
    }
}
