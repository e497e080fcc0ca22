/*
 * Tests level 14, where a sign (less, equal or more) is chosen between two shown integer
 * expressions. value evaluates an expression, and sign picks the matching button or a wrong one.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreLessGameActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // The tutorial flag is set before each test opens the level.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("tutorial_shown14", true).commit();
    }

    /** The value of a shown expression such as "12 - 3 * 4", products first. */
    private static int value(CharSequence expression) {
        // Tokens must alternate number and operator, separated by single spaces. Products and
        // quotients fold into the current term, and + or - adds that term to the sum. For example,
        // "12 - 3 * 4" gives a term of 12, then a sum of 12 with sign -1 and a term of 3, then a
        // term of 12, so the result is 12 - 12 = 0.
        String[] tokens = expression.toString().split(" ");
        int sum = 0;
        int sign = 1;
        int term = Integer.parseInt(tokens[0]);
        for (int i = 1; i < tokens.length; i += 2) {
            int n = Integer.parseInt(tokens[i + 1]);
            if (tokens[i].equals("*"))
                term *= n;
            else if (tokens[i].equals("/"))
                term /= n;
            else {
                sum += sign * term;
                sign = tokens[i].equals("+") ? 1 : -1;
                term = n;
            }
        }
        return sum + sign * term;
    }

    /** Waits until the signs take a pick, and returns the sign button that compares the shown sides rightly or not. */
    private static View sign(MoreLessGameActivity activity, boolean right) {
        View more = activity.findViewById(R.id.moreBtn);
        // The more button gaining a click listener is taken to mean the signs accept a pick.
        assertTrue(AppDriver.passTimeUntil(more::hasOnClickListeners, 3000));
        int compare = Integer.compare(value(((TextView) activity.findViewById(R.id.leftExpression)).getText()),
                value(((TextView) activity.findViewById(R.id.rightExpression)).getText()));
        int[] buttons = {R.id.lessBtn, R.id.equalBtn, R.id.moreBtn};
        // compare + 1 maps -1, 0 and 1 to less, equal and more. Adding 1 for a wrong pick moves to
        // the next button, wrapping at 3. For example, left 5 and right 8 give index 0 (less) when
        // right and 1 (equal) when wrong; when left is greater, the wrong pick is (2 + 1) % 3 = 0
        // (less).
        return activity.findViewById(buttons[(compare + 1 + (right ? 0 : 1)) % 3]);
    }

    @Test
    public void pickingTheRightSignEachRoundWinsTheLevel() {
        MoreLessGameActivity activity = AppDriver.openLevel(14);
        // Three rounds are played, each waiting in sign for new expressions.
        for (int round = 1; round <= 3; round++)
            sign(activity, true).performClick();
        LevelRun.assertPassed(activity);
    }

    @Test
    public void aWrongSignFails() {
        MoreLessGameActivity activity = AppDriver.openLevel(14);
        sign(activity, false).performClick();
        LevelRun.assertFailed();
    }
}
