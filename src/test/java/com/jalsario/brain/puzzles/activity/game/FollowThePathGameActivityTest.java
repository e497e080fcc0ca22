/*
 * Tests for level 7 that read the activity's private pickedCells, the cells lit this round in
 * order, and tap them in the grid. playable waits until the list has as many cells as
 * roundController counts, the first cell is enabled and hints are on. Only then is it safe to tap.
 * The tests tap in order to win, tap out of order to fail, and swap the first two taps of the last
 * round to check that nothing is stored.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.grid.ToggleGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowThePathGameActivityTest {

    @Test
    public void tappingTheLitCellsInOrderWinsTheLevel() throws Exception {
        FollowThePathGameActivity activity = LevelRun.open(7);
        for (int round = 0; round < activity.roundsCount; round++) {
            List<Integer> path = playable(activity);
            ToggleGridView grid = (ToggleGridView) activity.gameView;
            // Clicks in path order; the first out-of-order click ends the round as a loss.
            for (int cell : path)
                grid.getChildAt(cell).performClick();
            // Unasserted: on the last round the grid may never change and the wait just times out.
            AppDriver.passTimeUntil(() -> activity.gameView != grid, 2000);
        }
        LevelRun.assertWon(activity);
    }

    @Test
    public void theHintNumbersThePathAndATapOutOfOrderFails() throws Exception {
        FollowThePathGameActivity activity = LevelRun.open(7);
        List<Integer> path = playable(activity);
        ToggleGridView grid = (ToggleGridView) activity.gameView;
        activity.findViewById(R.id.hintBtn).performClick();
        for (int i = 0; i < path.size(); i++)
            assertEquals(String.valueOf(i + 1), ((ToggleButton) grid.getChildAt(path.get(i))).getText().toString());
        // Starting on the last cell of the path is out of order, so it fails.
        grid.getChildAt(path.get(path.size() - 1)).performClick();
        LevelRun.assertFailed();
    }

    @Test
    public void aWrongTapInTheLastRoundThenTheRestFailsAloneAndStoresNothing() throws Exception {
        FollowThePathGameActivity activity = LevelRun.open(7);
        for (int round = 1; round <= activity.roundsCount; round++) {
            // The swap acts on this copy, not on the list read from the activity.
            List<Integer> taps = new ArrayList<>(playable(activity));
            if (round == activity.roundsCount)
                Collections.swap(taps, 0, 1);
            ToggleGridView grid = (ToggleGridView) activity.gameView;
            for (int cell : taps)
                AppDriver.touch(grid.getChildAt(cell));
            AppDriver.passTimeUntil(() -> activity.gameView != grid, 2000);
        }
        LevelRun.assertFailed();
        // The failed final round must leave the map level unpassed.
        assertFalse(LevelRun.mapLevel(activity).isPassed());
    }

    /** The cells lit this round, in order, once they take taps. */
    private static List<Integer> playable(FollowThePathGameActivity activity) {
        // Read once; the lambda keeps checking this same list object until it holds getCount()
        // cells.
        List<Integer> path = LevelRun.read(activity, "pickedCells");
        assertTrue(AppDriver.passTimeUntil(() -> path.size() == activity.roundController.getCount()
                && ((ToggleGridView) activity.gameView).getChildAt(path.get(0)).isEnabled() && activity.hintEnabled, 6000));
        return path;
    }
}
