/*
 * Plays the Correctly level by working out each shown equation itself and answering through the
 * answer buttons. holds parses the grid's private currentExpression, so the test relies on its
 * single-spaced "a op b = result" layout. Three right answers must take the bar to 3 before the
 * level counts as passed, and one wrong answer fails it.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertTrue;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.grid.CorrectlyGrid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Correctly (game 11): say of each equation whether it is correct.
 */
@RunWith(RobolectricTestRunner.class)
public class CorrectlyGameActivityTest {

    private CorrectlyGameActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = LevelRun.open(11);
    }

    @Test
    public void sayingWhetherEachEquationHoldsWinsTheLevel() throws Exception {
        // Every card is judged here, so the bar is expected to equal the round number from the
        // first answer on.
        for (int round = 1; round <= 3; round++) {
            AnswerButtons.answer(activity, CorrectlyGrid.class, CorrectlyGameActivityTest::holds, true);
            int progress = round;
            assertTrue(AppDriver.passTimeUntil(() -> activity.progressBar.getProgress() == progress, 1000));
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void theWrongAnswerFails() throws Exception {
        AnswerButtons.answer(activity, CorrectlyGrid.class, CorrectlyGameActivityTest::holds, false);
        LevelRun.assertFailed();
    }

    /** Works out the equation on the card, "a op b = result". */
    private static boolean holds(CorrectlyGrid grid) {
        // Gives five terms, e.g. "7 - 9 = -2" becomes [7, -, 9, =, -2].
        String[] terms = ((String) LevelRun.read(grid, "currentExpression")).split(" ");
        int a = Integer.parseInt(terms[0]), b = Integer.parseInt(terms[2]);
        // Any operator other than + or - is taken as multiplication, e.g. "3 * 4 = 12" gives 12
        // and holds.
        int value = terms[1].equals("+") ? a + b : terms[1].equals("-") ? a - b : a * b;
        return value == Integer.parseInt(terms[4]);
    }
}
