/*
 * Robolectric tests for game 25, a scales puzzle. Among eight weight views, the visible ones are
 * tapped until their weights add up to a target that is shown as text. weights() and target() read
 * the board, and pick() brute-forces subsets of the weights to find a tap order. The win test taps
 * an exact subset in each of 3 rounds. The fail test taps a subset whose last weight is the first
 * to push the sum over the target.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.game.ScalesWeight;
import com.jalsario.brain.puzzles.game.grid.GameGrid;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScalesGameActivityTest {

    /**
     * All weight slots of the layout; weights() keeps only the visible ones, which is 4 per round
     * in the win test.
     */
    private static final int[] WEIGHTS = {R.id.scales_weight_1_1, R.id.scales_weight_1_2, R.id.scales_weight_2_1,
            R.id.scales_weight_2_2, R.id.scales_weight_1_3, R.id.scales_weight_2_3, R.id.scales_weight_1_4, R.id.scales_weight_2_4};

    private ScalesGameActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = LevelRun.open(25);
        // Gives the board time to lay out before its views are read.
        AppDriver.idle(100);
    }

    private List<ScalesWeight> weights() {
        List<ScalesWeight> weights = new ArrayList<>();
        for (int id : WEIGHTS) {
            ScalesWeight weight = ((View) activity.gameView).findViewById(id);
            if (weight.getVisibility() == View.VISIBLE)
                weights.add(weight);
        }
        return weights;
    }

    private int target() {
        // Reads the target from the number the board displays, so it tracks each round's board.
        return Integer.parseInt(((TextView) ((View) activity.gameView).findViewById(R.id.scales_amount_weight_text)).getText().toString());
    }

    /** The weights, in tapping order, of the first subset (by bit mask) whose running sum ends as asked. */
    private List<ScalesWeight> pick(boolean exact) {
        List<ScalesWeight> weights = weights();
        // Goes through masks 1 to 2^n - 1, where bit i selects weights[i]; the taps follow index
        // order. hit records whether any running sum met the target on the way.
        for (int mask = 1; mask < 1 << weights.size(); mask++) {
            List<ScalesWeight> picked = new ArrayList<>();
            int sum = 0;
            boolean hit = false;
            for (int i = 0; i < weights.size(); i++)
                if ((mask & 1 << i) != 0) {
                    picked.add(weights.get(i));
                    sum += weights.get(i).getWeightAmount();
                    hit |= sum == target();
                }
            // For a miss, the first mask found has only its full sum over the target. Any prefix
            // that went over would itself be a smaller mask, and it would have been found first.
            // Example, weights 3,5,2,4 and target 6: mask 1 gives 3, mask 2 gives 5, and mask 3
            // gives 3+5=8 with no hit, so 3 is tapped safely and 5 goes over.
            if (exact ? sum == target() : sum > target() && !hit)
                return picked;
        }
        throw new AssertionError("no such taps");
    }

    @Test
    public void balancingEachRoundWinsTheLevel() {
        for (int round = 1; round <= 3; round++) {
            GameGrid grid = activity.gameView;
            assertEquals(4, weights().size());
            for (ScalesWeight weight : pick(true))
                AppDriver.touch(weight);
            // Either the next round's board replaces this one or the last round ends.
            assertTrue(AppDriver.idleUntil(() -> activity.gameView != grid || activity.roundEnded, 2000));
        }
        assertEquals(activity.progressBar.getMax(), activity.progressBar.getProgress());
        LevelRun.assertPassed(activity);
    }

    @Test
    public void goingOverTheTargetFails() {
        List<ScalesWeight> taps = pick(false);
        // Every tap but the last stays under the target, so after the pause no fail dialog may be
        // showing.
        for (ScalesWeight weight : taps.subList(0, taps.size() - 1))
            AppDriver.touch(weight);
        AppDriver.idle(800);
        assertFalse(AppDriver.shownDialog() instanceof DialogFail);
        // The last tap alone crosses the target and must fail the level.
        AppDriver.touch(taps.get(taps.size() - 1));
        LevelRun.assertFailed();
    }
}
