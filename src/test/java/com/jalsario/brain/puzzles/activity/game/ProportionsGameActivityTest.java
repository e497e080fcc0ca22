/*
 * Plays game 51 by reading the answer from the last row of the equation view and typing it on the
 * activity's keypad. The enter helper clicks one digit button per character, checks the answer
 * text, then clicks submit. A new equation view object means the round was taken. The failing test
 * enters one more than the answer.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.EquationView;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Proportions (game 51): rows of figures add up to shown sums; type the value of the last figure and submit it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProportionsGameActivityTest {

    /**
     * Indexed by digit value, so DIGITS[3] is the button for 3.
     */
    private static final int[] DIGITS = {R.id.zeroBtn, R.id.oneBtn, R.id.twoBtn, R.id.threeBtn, R.id.fourBtn,
            R.id.fiveBtn, R.id.sixBtn, R.id.sevenBtn, R.id.eightBtn, R.id.nineBtn};

    private ProportionsGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown51", true).commit();
        activity = AppDriver.openLevel(51);
    }

    @Test
    public void enteringTheLastFiguresValueEachRoundWinsTheLevel() throws Exception {
        for (int round = 1; round <= 3; round++) {
            EquationView equations = equations();
            enter(answer(equations));
            assertTrue(AppDriver.passTimeUntil(() -> equations() != equations, 1000));
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 2000));
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 51)
                assertTrue(level.isPassed());
    }

    @Test
    public void aWrongValueFails() throws Exception {
        // One more than the answer is a value that is always wrong.
        enter(answer(equations()) + 1);
        LevelRun.assertFailed();
    }

    @Test
    public void theHintFreezesTheClock() {
        LevelRun.assertHintFreezesTheClock(activity, 500);
    }

    /** Types the number on the keypad, a key at a time as a finger does, and submits it. */
    private void enter(int number) {
        for (char digit : String.valueOf(number).toCharArray()) {
            // digit - '0' turns the character into its index, so typing 12 clicks the one button
            // and then the two button.
            activity.findViewById(DIGITS[digit - '0']).performClick();
            AppDriver.passTime(10);
        }
        // The shown answer must equal the typed number before it is submitted.
        assertEquals(String.valueOf(number), activity.answerText.getText().toString());
        activity.findViewById(R.id.submitBtn).performClick();
        AppDriver.passTime(10);
    }

    private EquationView equations() {
        return AppDriver.find(activity.gameContainer, EquationView.class);
    }

    /** The value of the last figure of the last row. */
    private static int answer(EquationView view) {
        // Reads the view's equations list, takes its last row, and returns the last entry of that
        // row's values as an int.
        List<?> rows = LevelRun.read(view, "equations");
        List<?> values = LevelRun.read(rows.get(rows.size() - 1), "values");
        return (int) values.get(values.size() - 1);
    }
}
