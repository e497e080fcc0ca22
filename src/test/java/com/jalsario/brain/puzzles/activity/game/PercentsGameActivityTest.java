/*
 * Plays game 27 by reading part and whole from the board, rounding them to a percentage, and
 * tapping the centre of the matching rectangle in choices. Each round waits for a new board object
 * and then checks the progress bar. The failing test taps the quarter after the right one.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.PercentsGrid;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Percents (game 27): tap the quarter pie whose range holds the percent the part is of the whole.
 */
@RunWith(RobolectricTestRunner.class)
public class PercentsGameActivityTest {

    private PercentsGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown27", true).commit();
        activity = AppDriver.openLevel(27);
    }

    @Test
    public void tappingTheQuarterThatHoldsThePercentWinsTheLevel() throws Exception {
        for (int round = 1; round <= 3; round++) {
            PercentsGrid grid = grid();
            // The rounded percent is divided by 25 with integer division: part 3 of whole 8 is
            // 37.5, which rounds to 38, so quarter 1 is tapped. The 100f factor keeps the division
            // from truncating before the rounding.
            int percent = Math.round(100f * (int) LevelRun.read(grid, "part") / (int) LevelRun.read(grid, "whole"));
            tap(grid, percent / 25);
            assertTrue(AppDriver.passTimeUntil(() -> grid() != grid, 2000));
            assertEquals(round, activity.progressBar.getProgress());
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 2000));
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 27)
                assertTrue(level.isPassed());
    }

    @Test
    public void tappingAnotherQuarterFails() throws Exception {
        PercentsGrid grid = grid();
        int percent = Math.round(100f * (int) LevelRun.read(grid, "part") / (int) LevelRun.read(grid, "whole"));
        // The next quarter, wrapping after 3, so it always differs from the right one.
        tap(grid, (percent / 25 + 1) % 4);
        LevelRun.assertFailed();
    }

    private PercentsGrid grid() {
        return AppDriver.find(activity.gameContainer, PercentsGrid.class);
    }

    private static void tap(PercentsGrid grid, int quarter) {
        // choices is indexed by quarter, and the touch goes to the centre of that rectangle.
        RectF pie = ((RectF[]) LevelRun.read(grid, "choices"))[quarter];
        AppDriver.touch(grid, pie.centerX(), pie.centerY());
    }
}
