/*
 * Plays Count All by counting the checked ToggleButtons of the shown PuzzleGridView. It then
 * clicks the dialog button whose label equals that count. setUp marks the tutorial as seen before
 * opening level 16, so play starts without it. countShownCells keeps the last grid in a field, so
 * each call waits for a new one. It must run before the dialog is read, because it also waits for
 * the count dialog and for hints to be enabled.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.game.grid.PuzzleGridView;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Count All (16): memorise the cells shown, then pick their count from the dialog's buttons. */
@RunWith(RobolectricTestRunner.class)
public class CountAllGameActivityTest {

    private CountAllGameActivity activity;
    private PuzzleGridView grid;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // The key is "tutorial_shown" followed by the game number. commit writes the flag at once,
        // so it is set before the level opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown16", true).commit();
        activity = AppDriver.openLevel(16);
    }

    /** Counts the cells the next grid shows, then waits for the count dialog and returns its buttons. */
    private int countShownCells() {
        PuzzleGridView previous = grid;
        assertTrue("no cells shown", AppDriver.passTimeUntil(() -> {
            grid = AppDriver.find(activity.gameContainer, PuzzleGridView.class);
            // Needs a new grid instance with at least one checked cell, so the wait continues
            // while a grid is still empty.
            return grid != null && grid != previous && checkedCells() > 0;
        }, 5000));
        // Taken before waiting for the dialog, because once the dialog shows, the cells are
        // cleared, as the next assertion checks.
        int shown = checkedCells();
        assertTrue("no count dialog", AppDriver.passTimeUntil(() ->
                AppDriver.shownDialog() instanceof CountAllGameActivity.CellsCountDialog && activity.hintEnabled, 5000));
        assertEquals(0, checkedCells());
        return shown;
    }

    /**
     * Casts every child to ToggleButton, so any other child type would throw ClassCastException.
     */
    private int checkedCells() {
        int checked = 0;
        for (int i = 0; i < grid.getChildCount(); i++)
            if (((ToggleButton) grid.getChildAt(i)).isChecked())
                checked++;
        return checked;
    }

    /**
     * Matches the label exactly against the decimal count and returns null when no button carries
     * it.
     */
    private static TextView button(CountAllGameActivity.CellsCountDialog dialog, int count) {
        for (TextView button : new TextView[]{dialog.button1, dialog.button2, dialog.button3, dialog.button4})
            if (button.getText().toString().equals(String.valueOf(count)))
                return button;
        return null;
    }

    @Test
    public void pickingTheCountOfEachRoundWinsTheLevel() {
        for (int round = 0; round < 3; round++) {
            int shown = countShownCells();
            CountAllGameActivity.CellsCountDialog dialog = (CountAllGameActivity.CellsCountDialog) AppDriver.shownDialog();
            if (round == 0) {
                // The hint marks the button with the right count and costs one hint.
                dialog.mHintView.performClick();
                // Expects one hint spent from a starting stock of ten.
                assertEquals(9, LevelManager.getInstance().getHints());
                assertEquals(R.drawable.button_count_all_hint,
                        shadowOf(button(dialog, shown).getBackground()).getCreatedFromResId());
            }
            button(dialog, shown).performClick();
            // Lets 300 of the driver's time pass so the progress bar can update before it is
            // checked.
            AppDriver.passTime(300);
            assertEquals(round + 1, activity.progressBar.getProgress());
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void aWrongCountMarksTheRightOneAndFails() {
        int shown = countShownCells();
        CountAllGameActivity.CellsCountDialog dialog = (CountAllGameActivity.CellsCountDialog) AppDriver.shownDialog();
        // Picks a surely wrong count: one below, or 2 when a single cell was shown (e.g. 5 gives
        // 4, 1 gives 2). It relies on the dialog offering that value.
        button(dialog, shown == 1 ? 2 : shown - 1).performClick();
        assertEquals(R.drawable.button_count_all_hint,
                shadowOf(button(dialog, shown).getBackground()).getCreatedFromResId());
        // The cells are shown again.
        assertEquals(shown, checkedCells());
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogFail, 5000));
    }
}
