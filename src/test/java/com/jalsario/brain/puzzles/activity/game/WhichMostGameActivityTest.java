/*
 * Drives Which Most (game 26). button counts the states of all cells in the rows layout, maps
 * orange, violet and blue to their cell states and button ids, and returns either the button of
 * the largest group or that of another group present. The tests tap the largest colour for three
 * rounds to win, tap another colour to fail, and let the countdown run out.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.game.WhichMostGameCell;
import com.jalsario.brain.puzzles.game.grid.GameGrid;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhichMostGameActivityTest {

    private WhichMostGameActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = LevelRun.open(26);
        AppDriver.idle(100);
    }

    /** The colour button of the largest (or, for a wrong answer, another shown) group of cells. */
    private View button(boolean largest) {
        // merge adds one per cell, so each state maps to the number of cells showing it; an absent
        // state counts as 0.
        Map<WhichMostGameCell.CellState, Integer> counts = new EnumMap<>(WhichMostGameCell.CellState.class);
        ViewGroup rows = ((View) activity.gameView).findViewById(R.id.which_most_cells_layout);
        for (int r = 0; r < rows.getChildCount(); r++)
            for (int c = 0; c < ((ViewGroup) rows.getChildAt(r)).getChildCount(); c++)
                counts.merge(((WhichMostGameCell) ((ViewGroup) rows.getChildAt(r)).getChildAt(c)).getState(), 1, Integer::sum);
        WhichMostGameCell.CellState[] states = {WhichMostGameCell.CellState.fromActivityColor(WhichMostGameActivity.GroupColor.ORANGE),
                WhichMostGameCell.CellState.fromActivityColor(WhichMostGameActivity.GroupColor.VIOLET),
                WhichMostGameCell.CellState.fromActivityColor(WhichMostGameActivity.GroupColor.BLUE)};
        int[] ids = {R.id.which_most_orange, R.id.which_most_violet, R.id.which_most_blue};
        // The strict > keeps the earlier colour on a tie, in the order orange, violet, blue;
        // counts 5, 5, 3 choose orange.
        int best = 0;
        for (int i = 1; i < 3; i++)
            if (counts.getOrDefault(states[i], 0) > counts.getOrDefault(states[best], 0))
                best = i;
        // With largest true this returns the best colour; otherwise it returns the first other
        // colour with at least one cell. If no colour qualifies, the AssertionError fails the
        // test.
        for (int i = 0; i < 3; i++)
            if ((i == best) == largest && counts.getOrDefault(states[i], 0) > 0)
                return ((View) activity.gameView).findViewById(ids[i]);
        throw new AssertionError();
    }

    @Test
    public void tappingTheLargestColourEachRoundWins() {
        for (int round = 1; round <= 3; round++) {
            GameGrid grid = activity.gameView;
            AppDriver.touch(button(true));
            assertTrue(AppDriver.idleUntil(() -> activity.gameView != grid || activity.roundEnded, 1000));
        }
        assertEquals(activity.progressBar.getMax(), activity.progressBar.getProgress());
        LevelRun.assertPassed(activity);
    }

    @Test
    public void tappingAnotherColourFails() {
        AppDriver.touch(button(false));
        LevelRun.assertFailed();
    }

    @Test
    public void theCountdownRunningOutFails() {
        // 3 rounds of 3.5 s
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogFail, 13000));
        // A timeLeft at or below zero shows the fail came from the countdown.
        assertTrue(activity.timeLeft <= 0);
    }
}
