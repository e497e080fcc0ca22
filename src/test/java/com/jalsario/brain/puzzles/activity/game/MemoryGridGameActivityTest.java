/*
 * Tests level 4, a grid of ToggleButton cells in which the children tagged "Success" form the
 * pattern to remember. The win test runs through each round: it waits until as many pattern cells
 * are checked as the round controller's count, then waits via playable until the cells take taps,
 * then clicks every pattern cell. The hint test checks that the hint marks the pattern cells and
 * that tapping an untagged cell fails the level.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.grid.MemoryGridLayout;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryGridGameActivityTest {

    @Test
    public void tappingEveryShownCellWinsTheLevel() throws Exception {
        MemoryGridGameActivity activity = LevelRun.open(4);
        for (int round = 0; round < activity.roundsCount; round++) {
            // The count is read before waiting, so the lambda compares against this round's value.
            int count = activity.roundController.getCount();
            assertTrue("the pattern is not shown", AppDriver.passTimeUntil(() -> lit((ViewGroup) activity.gameView) == count, 3000));
            MemoryGridLayout grid = playable(activity);
            for (int i = 0; i < grid.getChildCount(); i++)
                if ("Success".equals(grid.getChildAt(i).getTag()))
                    grid.getChildAt(i).performClick();
            // The result is not asserted, because the last round may not replace the view before
            // the level ends.
            AppDriver.passTimeUntil(() -> activity.gameView != grid, 2000);
        }
        LevelRun.assertWon(activity);
    }

    @Test
    public void theHintMarksTheCellsLeftAndAWrongCellFails() throws Exception {
        MemoryGridGameActivity activity = LevelRun.open(4);
        MemoryGridLayout grid = playable(activity);
        int hints = LevelManager.getInstance().getHints();
        // Here the hint is reached through findViewById instead of the activity field.
        activity.findViewById(R.id.hintBtn).performClick();
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        for (int i = 0; i < grid.getChildCount(); i++)
            if ("Success".equals(grid.getChildAt(i).getTag()))
                assertEquals(R.drawable.drawablememory_grid_cell_hint,
                        shadowOf(grid.getChildAt(i).getBackground()).getCreatedFromResId());
        // The first cell with no tag is outside the pattern, and the break makes it the only wrong
        // tap.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (grid.getChildAt(i).getTag() == null) {
                grid.getChildAt(i).performClick();
                break;
            }
        LevelRun.assertFailed();
    }

    private static int lit(ViewGroup grid) {
        int lit = 0;
        for (int i = 0; i < grid.getChildCount(); i++)
            if ("Success".equals(grid.getChildAt(i).getTag()) && ((ToggleButton) grid.getChildAt(i)).isChecked())
                lit++;
        return lit;
    }

    /** The round's grid once its cells take taps (after the pattern was shown). */
    static MemoryGridLayout playable(BaseGameActivity activity) {
        // The first child being enabled and the hint being enabled together mark the end of
        // showing. The wait's result is not asserted, so the current gameView is returned even on
        // timeout.
        AppDriver.passTimeUntil(() -> activity.gameView != null && ((ViewGroup) activity.gameView).getChildAt(0).isEnabled() && activity.hintEnabled, 4000);
        return (MemoryGridLayout) activity.gameView;
    }
}
