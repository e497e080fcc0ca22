package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.model.loop.GameCell;
import com.jalsario.brain.puzzles.model.loop.LoopJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Loop (game 39): a tap turns a piece a quarter clockwise; the round is won when every opening meets its
 * neighbour's, and lost when the level's turns are used up first.
 */
@RunWith(RobolectricTestRunner.class)
public class LoopGameActivityTest {

    @Test
    public void turningEachPieceIntoPlaceClosesTheLoopAndWinsTheLevel() throws Exception {
        LoopGameActivity activity = LevelRun.open(39);
        List<GameCell> cells = null;
        for (int round = 0; round < activity.roundsCount; round++) {
            cells = cells(activity, cells);
            for (GameCell correct : LevelRun.<LoopJsonLevel>read(activity, "level").getCorrectList())
                for (GameCell cell : cells)
                    while (cell.getX() == correct.getX() && cell.getY() == correct.getY()
                            && cell.getAngle() != correct.getAngle())
                        tap(cell);
            // The closed loop glows for 5 s before the next round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void theHintShowsTheLoopForAWhileAndRunningOutOfTurnsFails() throws Exception {
        LoopGameActivity activity = LevelRun.open(39);
        List<GameCell> cells = cells(activity, null);
        int width = activity.getWindow().getDecorView().getWidth();
        for (GameCell cell : cells) {
            int[] at = new int[2];
            cell.getCellImage().getLocationInWindow(at);
            assertTrue("cell off the screen at x " + at[0], at[0] >= 0 && at[0] + cell.getCellImage().getWidth() <= width);
        }
        // Level 1: the top left corner starts a quarter short of its place, at 180 instead of 270.
        GameCell corner = cells.get(0);
        int hints = LevelManager.getInstance().getHints();
        activity.findViewById(R.id.hintBtn).performClick();
        AppDriver.passTime(300);
        assertEquals(270f, corner.getCellImage().getChildAt(0).getRotation(), 0.1f);
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(180f, corner.getCellImage().getChildAt(0).getRotation(), 0.1f);

        // Level 1 allows 6 turns: a corner turned six times is not in place.
        for (int i = 0; i < 6; i++)
            tap(corner);
        assertNotEquals(270, corner.getAngle());
        LevelRun.assertFailed();
    }

    /** The round's cells once built (a new list after the previous round's). */
    private static List<GameCell> cells(LoopGameActivity activity, List<GameCell> previous) {
        assertTrue(AppDriver.passTimeUntil(() -> LevelRun.read(activity, "cells") != null
                && LevelRun.read(activity, "cells") != previous && activity.hintEnabled, 3000));
        return LevelRun.read(activity, "cells");
    }

    private static void tap(GameCell cell) {
        AppDriver.touch(cell.getCellImage());
        AppDriver.passTime(300);
    }
}
