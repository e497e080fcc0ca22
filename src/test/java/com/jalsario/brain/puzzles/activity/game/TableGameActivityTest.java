/*
 * Drives the table level (game 29): setUp opens it through LevelRun and idles 100 ms, and
 * tapNumber finds the cell holding a number in the activity's cells list and touches the centre it
 * computes for that cell. The tests tap 1, 2 and 3 in turn to win, tap 5 to fail, and check that
 * the hint stops the countdown and leaves nine hints.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.GridPoint;
import com.jalsario.brain.puzzles.game.grid.GameGrid;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableGameActivityTest {

    private TableGameActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = LevelRun.open(29);
        AppDriver.idle(100);
    }

    /** Touches the cell showing the number: the table is 6 columns by 8 rows, filled column by column. */
    private void tapNumber(int number) {
        List<GridPoint> cells = LevelRun.read(activity, "cells");
        int index = 0;
        // Each GridPoint's y holds the number shown in that cell; if the number is absent, index
        // runs past the end of the list.
        while (cells.get(index).y != number)
            index++;
        View view = (View) activity.gameView;
        // Six cells plus seven gaps of 0.08 cell make 6.56 cells across, and eight cells plus nine
        // gaps make 8.72 down; the smaller fit wins. A 656 × 872 view gives size 100 and gap 8.
        float size = Math.min(view.getWidth() / 6.56f, view.getHeight() / 8.72f);
        float gap = size * 0.08f;
        // Cells fill column by column, so the column is index / 8 and the row is index % 8; index
        // 9 is column 1, row 1, one size plus gap right of and below the first cell.
        float left = (view.getWidth() - (size * 6 + 7 * gap)) / 2 + gap + index / 8 * (size + gap);
        float top = (view.getHeight() - (size * 8 + 9 * gap)) / 2 + gap + index % 8 * (size + gap);
        AppDriver.touch(view, left + size / 2, top + size / 2);
    }

    @Test
    public void tappingTheNumberEachRoundAsksForWins() throws Exception {
        for (int round = 1; round <= 3; round++) {
            GameGrid grid = activity.gameView;
            tapNumber(round);
            // A correct tap ends the round either by putting a new game view in place or by
            // setting roundEnded.
            assertTrue(AppDriver.idleUntil(() -> activity.gameView != grid || activity.roundEnded, 1000));
            AppDriver.idle(50);
        }
        assertEquals(activity.progressBar.getMax(), activity.progressBar.getProgress());
        LevelRun.assertPassed(activity);
    }

    @Test
    public void tappingALaterNumberFails() throws Exception {
        tapNumber(5);
        LevelRun.assertFailed();
    }

    @Test
    public void theHintFreezesTheCountdown() {
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 2000));
        activity.hintBtn.performClick();
        long frozen = activity.timeLeft;
        AppDriver.passTime(500);
        assertEquals(frozen, activity.timeLeft);
        assertEquals(9, LevelManager.getInstance().getHints());
    }
}
