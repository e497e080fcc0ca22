/*
 * Plays the Colors level through its answer buttons. The expected answer comes from the grid's
 * private previousState and currentState pairs, which are compared on their x values. Before each
 * test, setUp opens a fresh activity. The winning test answers the second and third cards
 * correctly, and the failing test answers the first comparison wrongly.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.grid.ColorsGrid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Colors (game 1): the first figure shows by itself; then say of each new figure whether it has the colour of the
 * figure before, whatever its shape.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorsGameActivityTest {

    private ColorsGameActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = LevelRun.open(1);
    }

    @Test
    public void sayingWhetherEachCardMatchesWinsTheLevel() throws Exception {
        assertFalse("the first card has nothing to match", AnswerButtons.button(activity, ColorsGrid.class, R.id.correct).isShown());
        // Rounds start at 2 because the first card is only shown. The bar is expected to read 2
        // after the first answer and 3 after the second.
        for (int round = 2; round <= 3; round++) {
            AnswerButtons.answer(activity, ColorsGrid.class, ColorsGameActivityTest::sameColour, true);
            // An effectively final copy of the loop counter, so the lambda below can use it.
            int progress = round;
            assertTrue(AppDriver.passTimeUntil(() -> activity.progressBar.getProgress() == progress, 1000));
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void theWrongAnswerFails() throws Exception {
        AnswerButtons.answer(activity, ColorsGrid.class, ColorsGameActivityTest::sameColour, false);
        LevelRun.assertFailed();
    }

    private static boolean sameColour(ColorsGrid grid) {
        // Both fields are read by their names as strings, so renaming them in ColorsGrid breaks
        // this only when the test runs.
        return ((ScorePair) LevelRun.read(grid, "previousState")).getX() == ((ScorePair) LevelRun.read(grid, "currentState")).getX();
    }
}
