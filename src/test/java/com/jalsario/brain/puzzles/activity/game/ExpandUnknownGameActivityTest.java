/*
 * Plays Expand Unknown, game 58, by reading the board's private correctAnswer and its options, a
 * list of label and rectangle pairs. It then touches the middle of the chosen option's rectangle.
 * board() must run before pick, because the board builds its options only when it is first drawn.
 * The winning test checks progress at once after each touch, then waits for the next board or the
 * end of the round.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.util.Pair;
import android.view.View;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpandUnknownGameActivityTest {

    private ExpandUnknownGameActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = LevelRun.open(58);
    }

    /** The round's board, drawn once (it builds its expression and options then). */
    private View board() {
        View board = (View) activity.gameView;
        assertTrue(AppDriver.idleUntil(() -> board.getWidth() > 0, 1000));
        AppDriver.frame(board);
        return board;
    }

    /** Touches the option holding the missing number, or another one. */
    private static void pick(View board, boolean right) {
        String answer = LevelRun.read(board, "correctAnswer");
        for (Pair<String, RectF> option : LevelRun.<List<Pair<String, RectF>>>read(board, "options"))
            if (option.first.equals(answer) == right) {
                AppDriver.touch(board, option.second.centerX(), option.second.centerY());
                return;
            }
    }

    @Test
    public void pickingTheMissingNumberEachRoundWins() {
        for (int round = 1; round <= 3; round++) {
            View board = board();
            pick(board, true);
            // Progress is read straight after the touch, with no time passed.
            assertEquals(round, activity.progressBar.getProgress());
            // The last round brings no new board, so roundEnded ends the wait.
            assertTrue(AppDriver.passTimeUntil(() -> activity.gameView != board || activity.roundEnded, 2000));
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void anotherNumberFails() {
        pick(board(), false);
        LevelRun.assertFailed();
    }

    @Test
    public void theHintShowsTheAnswer() {
        View board = board();
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 2000));
        int hints = LevelManager.getInstance().getHints();
        AppDriver.click(activity.hintBtn);
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        // Only the flag is checked, not anything drawn.
        assertTrue(LevelRun.<Boolean>read(board, "answerEnabled"));
    }
}
