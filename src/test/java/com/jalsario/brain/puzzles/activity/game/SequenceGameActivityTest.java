/*
 * Robolectric tests for game 61. The player types the next number of a sequence on the board's
 * keypad and submits it. type() clicks digit keys in order and returns the answer field's text,
 * and the expected number comes from the board's answer field through LevelRun.read. The tests
 * cover winning 3 rounds, failing on a wrong number, submitting twice, and the hint dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.dialog.DialogSequenceHint;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SequenceGameActivityTest {

    /**
     * Index equals the digit, so KEYS[d] is the key for digit d.
     */
    private static final int[] KEYS = {R.id.zeroBtn, R.id.oneBtn, R.id.twoBtn, R.id.threeBtn, R.id.fourBtn,
            R.id.fiveBtn, R.id.sixBtn, R.id.sevenBtn, R.id.eightBtn, R.id.nineBtn};

    private SequenceGameActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = LevelRun.open(61);
    }

    private void click(int id) {
        AppDriver.click(((View) activity.gameView).findViewById(id));
    }

    /** Types the number on the keypad and returns what the answer field shows. */
    private String type(int number) {
        // digit - '0' turns the character into its index, e.g. '7' maps to KEYS[7], sevenBtn.
        for (char digit : String.valueOf(number).toCharArray())
            click(KEYS[digit - '0']);
        return ((TextView) ((View) activity.gameView).findViewById(R.id.answerText)).getText().toString();
    }

    @Test
    public void submittingEachNextNumberWins() {
        for (int round = 1; round <= 3; round++) {
            View grid = (View) activity.gameView;
            // The number the board expects, read by reflection from the current board.
            int answer = LevelRun.read(grid, "answer");
            // Typing a digit and clearing it first checks that clear empties the field, so it then
            // shows only the answer.
            type(9);
            click(R.id.clearBtn);
            assertEquals(String.valueOf(answer), type(answer));
            click(R.id.submitBtn);
            // Each round ends with a new board or, after the last, with roundEnded.
            assertTrue(AppDriver.passTimeUntil(() -> activity.gameView != grid || activity.roundEnded, 2000));
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void anotherNumberFails() {
        // Any value other than the answer must fail; answer + 1 is simply the nearest one.
        type(LevelRun.<Integer>read(activity.gameView, "answer") + 1);
        click(R.id.submitBtn);
        LevelRun.assertFailed();
    }

    @Test
    public void submittingTheRightNumberTwiceEndsTheRoundOnce() {
        // Waits until the round takes input, so the first submit counts.
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 2000));
        int round = LevelRun.round(activity);
        type(LevelRun.<Integer>read(activity.gameView, "answer"));
        click(R.id.submitBtn);
        // A second submit of the same right answer must not end a second round.
        click(R.id.submitBtn);
        AppDriver.passTime(1000);
        assertEquals(round + 1, LevelRun.round(activity));
    }

    @Test
    public void theHintShowsTheLevelsHint() {
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 2000));
        int hints = LevelManager.getInstance().getHints();
        AppDriver.click(activity.hintBtn);
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        DialogSequenceHint dialog = (DialogSequenceHint) AppDriver.shownDialog();
        assertEquals(activity.getString(R.string.sequence_level_1_hint),
                ((TextView) dialog.findViewById(R.id.dialogHint)).getText().toString());
        // Showing the hint dialog does not leave the hint button disabled.
        assertTrue(activity.hintEnabled);
    }
}
