/*
 * Plays Eagle Eye by working out where the view draws each cell and touching the odd one. The
 * grid's private rows, columns, selectedRow and selectedColumn give the layout and the odd cell.
 * tapCell repeats the view's spacing of 0.15 of a cell, so the touch lands in the middle of a
 * cell. nextGrid must come before each tap.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.game.grid.ColorGridView;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Eagle Eye (19): tap the one character that differs before the time runs out. */
@RunWith(RobolectricTestRunner.class)
public class EagleEyeGameActivityTest {

    private EagleEyeGameActivity activity;
    private ColorGridView grid;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // Same tutorial-flag key scheme as the other games, here for game 19.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown19", true).commit();
        activity = AppDriver.openLevel(19);
    }

    private void nextGrid() {
        ColorGridView previous = grid;
        assertTrue("no grid", AppDriver.passTimeUntil(() -> {
            grid = AppDriver.find(activity.gameContainer, ColorGridView.class);
            // A width above zero is needed for tapCell's layout maths. Enabled hints let round 0
            // click the hint button.
            return grid != null && grid != previous && grid.getWidth() > 0 && activity.hintEnabled;
        }, 3000));
    }

    /** Taps the middle of the odd cell, or of its neighbour, laid out as the view draws it. */
    private void tapCell(boolean odd) {
        // rows is used as the count across and columns as the count down. selectedRow serves as
        // the x index and selectedColumn as the y index.
        int across = LevelRun.read(grid, "rows");
        int down = LevelRun.read(grid, "columns");
        int x = LevelRun.read(grid, "selectedRow");
        int y = LevelRun.read(grid, "selectedColumn");
        if (!odd)
            x = (x + 1) % across;
        // Cell size is the smaller fit on either axis, counting a gap of 0.15 cell between and
        // around cells. Width 1000 with 4 across gives 1000 / (4 + 5 × 0.15) ≈ 210.5.
        float cell = Math.min(grid.getWidth() / (across + (across + 1) * 0.15f), grid.getHeight() / (down + (down + 1) * 0.15f));
        // Centres the grid. With the numbers above, the content is 842 + 157.9 ≈ 999.9, so left ≈
        // 0.05.
        float left = (grid.getWidth() - (cell * across + 0.15f * cell * (across + 1))) / 2;
        float top = (grid.getHeight() - (cell * down + 0.15f * cell * (down + 1))) / 2;
        // Each cell starts one gap in and then steps by cell plus gap (1.15 cells). Half a cell is
        // added to reach its middle.
        AppDriver.touch(grid, left + 0.15f * cell + 1.15f * cell * x + cell / 2, top + 0.15f * cell + 1.15f * cell * y + cell / 2);
    }

    @Test
    public void tappingTheOddCharacterOfEachRoundWinsTheLevel() {
        for (int round = 0; round < 3; round++) {
            nextGrid();
            if (round == 0) {
                // The hint freezes the countdown for a while and costs one hint.
                activity.findViewById(R.id.hintBtn).performClick();
                assertEquals(9, LevelManager.getInstance().getHints());
                int left = activity.timer.getProgress();
                AppDriver.passTime(500);
                assertEquals(left, activity.timer.getProgress());
            }
            tapCell(true);
            // Checked straight after the touch, with no time passed.
            assertEquals(round + 1, activity.progressBar.getProgress());
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void anotherCharacterFails() {
        nextGrid();
        tapCell(false);
        LevelRun.assertFailed();
    }

    @Test
    public void theCountdownRunningOutFails() {
        // Three rounds of 5 s each, counted in real time.
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogFail, 20000));
        // After the failure, the timer is hidden and no round has been counted.
        assertEquals(View.INVISIBLE, activity.timer.getVisibility());
        assertEquals(0, activity.progressBar.getProgress());
    }
}
