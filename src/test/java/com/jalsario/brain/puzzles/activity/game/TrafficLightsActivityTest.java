/*
 * Drives Traffic Lights (game 5) through LevelRun and AnswerButtons. sameLight gives the right
 * answer by comparing the y values of the grid's currentCard and nextCard pairs. One test answers
 * correctly for rounds 2 and 3 and expects the level passed; the other gives the wrong answer once
 * and expects failure.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.grid.TrafficLightsGrid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Traffic Lights (game 5): the first card shows by itself; then say of each new card whether its light is the one
 * lit on the card before.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficLightsActivityTest {

    private TrafficLightsActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = LevelRun.open(5);
    }

    @Test
    public void sayingWhetherEachCardMatchesWinsTheLevel() throws Exception {
        // While the first card shows alone, the answer button is not shown.
        assertFalse("the first card has nothing to match", AnswerButtons.button(activity, TrafficLightsGrid.class, R.id.correct).isShown());
        for (int round = 2; round <= 3; round++) {
            AnswerButtons.answer(activity, TrafficLightsGrid.class, TrafficLightsActivityTest::sameLight, true);
            // Copies round into an effectively final local for the lambda; after each correct
            // answer the progress bar should reach that round's number.
            int progress = round;
            assertTrue(AppDriver.passTimeUntil(() -> activity.progressBar.getProgress() == progress, 1000));
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void theWrongAnswerFails() throws Exception {
        AnswerButtons.answer(activity, TrafficLightsGrid.class, TrafficLightsActivityTest::sameLight, false);
        LevelRun.assertFailed();
    }

    private static boolean sameLight(TrafficLightsGrid grid) {
        // The y of each ScorePair is taken as the lit light; equal values mean the answer is yes.
        return ((ScorePair) LevelRun.read(grid, "currentCard")).getY() == ((ScorePair) LevelRun.read(grid, "nextCard")).getY();
    }
}
