/*
 * Drives the symmetry level (game 9) under Robolectric. setUp starts the app and stores the
 * level's tutorial flag before any test opens the level. armedGrid waits for each round's fresh
 * board, and mirrors works out which right-half cells answer the pattern shown on the left. One
 * test taps every mirror cell for three rounds and expects the win dialog and the level marked
 * passed; the other taps one mirror cell, then a cell off the mirror, and expects the fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.SymmetryGrid;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SymmetryGameActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("tutorial_shown9", true).commit();
    }

    /** The next round's board once its pattern shows and its right half takes taps. */
    private static SymmetryGrid armedGrid(SymmetryGameActivity activity, SymmetryGrid previous) {
        // A one-element array lets the lambda assign the grid it finds, since a local captured by
        // a lambda must be effectively final.
        SymmetryGrid[] grid = new SymmetryGrid[1];
        assertTrue(AppDriver.passTimeUntil(() -> {
            grid[0] = AppDriver.find(activity.gameContainer, SymmetryGrid.class);
            // The board must differ from the previous round's and have its last-column cell
            // enabled; that cell is in the right half, so its being enabled shows the board now
            // takes taps.
            return grid[0] != null && grid[0] != previous
                    && grid[0].getChildAt(grid[0].getColumnCount() - 1).isEnabled();
        }, 5000));
        return grid[0];
    }

    /** The right-half cells that mirror the checked left-half cells about the vertical axis. */
    private static List<ToggleButton> mirrors(SymmetryGrid grid) {
        int columns = grid.getColumnCount();
        List<ToggleButton> mirrors = new ArrayList<>();
        // For a checked left-half cell at index i, the row starts at i - i % columns and the
        // mirrored column is columns - 1 - i % columns; with 6 columns, i = 8 gives row start 6,
        // column 2, mirror column 3, index 9. An odd middle column is never counted because column
        // < columns / 2 excludes it.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (i % columns < columns / 2 && ((ToggleButton) grid.getChildAt(i)).isChecked())
                mirrors.add((ToggleButton) grid.getChildAt(i - i % columns + columns - 1 - i % columns));
        return mirrors;
    }

    @Test
    public void mirroringThePatternEachRoundWinsTheLevel() {
        SymmetryGameActivity activity = AppDriver.openLevel(9);
        SymmetryGrid grid = null;
        for (int round = 1; round <= 3; round++) {
            grid = armedGrid(activity, grid);
            List<ToggleButton> mirrors = mirrors(grid);
            // Round n's pattern is expected to have n + 1 checked cells in the left half.
            assertEquals(round + 1, mirrors.size());
            for (ToggleButton cell : mirrors)
                cell.performClick();
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 5000));
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 9)
                assertTrue(level.isPassed());
    }

    @Test
    public void aCellOffTheMirrorFails() {
        SymmetryGameActivity activity = AppDriver.openLevel(9);
        SymmetryGrid grid = armedGrid(activity, null);
        List<ToggleButton> mirrors = mirrors(grid);
        // Half the pattern mirrored leaves the round open.
        mirrors.get(0).performClick();
        // After 600 ms the grid must still be attached, showing that one correct tap out of
        // several leaves the round running.
        AppDriver.passTime(600);
        assertTrue(grid.isAttachedToWindow());
        for (int i = 0; i < grid.getChildCount(); i++)
            if (i % grid.getColumnCount() >= grid.getColumnCount() / 2 && !mirrors.contains(grid.getChildAt(i))) {
                grid.getChildAt(i).performClick();
                break;
            }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogFail, 4000));
        // Once the round has failed, the mirror cell that was never tapped no longer takes taps.
        assertFalse(mirrors.get(1).isEnabled());
    }
}
