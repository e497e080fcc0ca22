/*
 * Drives Who New (game 6). Each round first shows the items seen so far as checked cells; playable
 * then waits until the cells take taps and the hint is ready, and reads the activity's
 * expectedAnswer. One test taps the answer every round up to roundsCount and expects the win. The
 * other uses the hint, checks the answer cell's background, then taps an old item and expects
 * failure.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ToggleButton;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.grid.CellGridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhoNewGameActivityTest {

    @Test
    public void tappingTheNewItemEachRoundWinsTheLevel() throws Exception {
        WhoNewGameActivity activity = LevelRun.open(6);
        CellGridLayout grid = (CellGridLayout) activity.gameView;
        for (int round = 0; round < activity.roundsCount; round++) {
            // The step count is taken before the tap so the wait below can see it grow; round r
            // shows r + 1 items.
            int steps = activity.roundController.getSteps(), seen = round + 1;
            // first the items seen so far are shown, without the new one
            assertTrue(AppDriver.passTimeUntil(() -> shown(grid) == seen, 3000));
            int answer = playable(activity);
            grid.getChildAt(answer).performClick();
            // This wait keeps the next round's checks from reading the old board; its result is
            // not asserted.
            AppDriver.passTimeUntil(() -> activity.roundController.getSteps() > steps, 2000);
        }
        LevelRun.assertWon(activity);
    }

    @Test
    public void theHintMarksTheNewItemAndAnOldItemFails() throws Exception {
        WhoNewGameActivity activity = LevelRun.open(6);
        CellGridLayout grid = (CellGridLayout) activity.gameView;
        int answer = playable(activity);
        activity.findViewById(R.id.hintBtn).performClick();
        // The Robolectric shadow reports which drawable resource the answer cell's background came
        // from.
        assertEquals(R.drawable.drawable_state_cell_last,
                shadowOf(grid.getChildAt(answer).getBackground()).getCreatedFromResId());
        for (int i = 0; i < grid.getChildCount(); i++)
            if (i != answer && "Success".equals(grid.getChildAt(i).getTag())) {
                grid.getChildAt(i).performClick();
                break;
            }
        LevelRun.assertFailed();
    }

    /** The new item's index once the items are hidden again and the cells take taps. */
    private static int playable(WhoNewGameActivity activity) {
        View cell = ((CellGridLayout) activity.gameView).getChildAt(0);
        // The first cell being enabled and hintEnabled together mark the point at which the round
        // takes answers.
        assertTrue(AppDriver.passTimeUntil(() -> cell.isEnabled() && activity.hintEnabled, 4000));
        return LevelRun.read(activity, "expectedAnswer");
    }

    private static int shown(CellGridLayout grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++)
            if (((ToggleButton) grid.getChildAt(i)).isChecked())
                shown++;
        return shown;
    }
}
