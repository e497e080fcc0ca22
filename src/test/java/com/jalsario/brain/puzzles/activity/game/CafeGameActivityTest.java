/*
 * Robolectric checks of the cafe level opened as game 21. Each test reads the round's bill from
 * the CafeGrid's goalAmount and clicks money buttons to pay it: exactly for a win, too much for a
 * failure. A won level is checked three ways, by the progress bar, the win dialog and the passed
 * flag of game 21's map levels in LevelManager. A third test checks that the hint stops the clock
 * for a while.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.CafeGrid;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cafe (game 21): pay the bill exactly with coins and notes, within one minute for the level.
 */
@RunWith(RobolectricTestRunner.class)
public class CafeGameActivityTest {

    /**
     * Values in the same unit as goalAmount, largest first and index-aligned with IDS, so MONEY[i]
     * is what a click on IDS[i] pays.
     */
    private static final int[] MONEY = {10000, 5000, 2000, 1000, 500, 200, 100, 50, 25};
    private static final int[] IDS = {R.id.dollar_100, R.id.dollar_50, R.id.dollar_20, R.id.dollar_10, R.id.dollar_5,
            R.id.dollar_2, R.id.dollar_1, R.id.cent_50, R.id.cent_25};

    private CafeGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // The preference is committed synchronously before openLevel runs, so the level opens with
        // tutorial_shown21 already set.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown21", true).commit();
        activity = AppDriver.openLevel(21);
    }

    @Test
    public void payingEachBillExactlyWinsTheLevel() throws Exception {
        for (int round = 1; round <= 3; round++) {
            CafeGrid grid = grid();
            AppDriver.passTime(900);
            int bill = (int) LevelRun.read(grid, "goalAmount");
            // Greedy change-making clicks each value while it still fits. For example, a bill of
            // 1275 clicks 1000, 200, 50 and 25 once each. The descending order leaves nothing over
            // for any bill that is a multiple of 25.
            for (int i = 0; i < MONEY.length; i++)
                for (; bill >= MONEY[i]; bill -= MONEY[i])
                    grid.findViewById(IDS[i]).performClick();
            // A new CafeGrid in the container marks the round as done.
            assertTrue(AppDriver.passTimeUntil(() -> grid() != grid, 2000));
            assertEquals(round, activity.progressBar.getProgress());
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 2000));
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 21)
                assertTrue(level.isPassed());
    }

    @Test
    public void payingMoreThanTheBillFails() throws Exception {
        CafeGrid grid = grid();
        AppDriver.passTime(900);
        int bill = (int) LevelRun.read(grid, "goalAmount");
        // Clicks of 100 go on until the total first passes the bill. A bill of 250 takes three
        // clicks, paying 300.
        for (int paid = 0; paid <= bill; paid += 100)
            grid.findViewById(R.id.dollar_1).performClick();
        LevelRun.assertFailed();
    }

    @Test
    public void theHintFreezesTheClockForAWhile() {
        AppDriver.passTime(900);
        // The helper returns the time left while the clock is frozen, which is kept for the
        // comparison below.
        long frozen = LevelRun.assertHintFreezesTheClock(activity, 500);
        // The freeze counts down 15 % of the minute on the main looper; then the clock runs on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        AppDriver.passTime(300);
        // Less time than the frozen value shows the clock has run again after the freeze.
        assertTrue(activity.timeLeft < frozen);
    }

    private CafeGrid grid() {
        return AppDriver.find(activity.gameContainer, CafeGrid.class);
    }
}
