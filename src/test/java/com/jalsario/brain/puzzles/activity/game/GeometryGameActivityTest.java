/*
 * Tests for level 60 in which each round's answer is set with plus, minus and clear buttons and
 * sent with OK. click looks the buttons up inside the current game view and returns the answer
 * text after its taps. The expected answer for round n comes from LevelManager's geometry level n,
 * and the hint test compares the dialog's message with that level's first hint.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeometryGameActivityTest {

    private GeometryGameActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = LevelRun.open(60);
    }

    /** Clicks the grid's button the given number of times. */
    private String click(int id, int times) {
        // Looked up on each call, because every round brings a new game view.
        View grid = (View) activity.gameView;
        for (int i = 0; i < times; i++) {
            AppDriver.click(grid.findViewById(id));
        }
        return ((TextView) grid.findViewById(R.id.answerText)).getText().toString();
    }

    @Test
    public void settingEachLevelsAnswerWins() {
        for (int round = 1; round <= 3; round++) {
            View grid = (View) activity.gameView;
            int answer = LevelManager.getInstance().getGeometryLevel(round).getAnswer();
            // Overshooting by one and then stepping back, as with answer 7: eight plus taps, one
            // minus tap, "7", checks both buttons.
            click(R.id.plusBtn, answer + 1);
            assertEquals(String.valueOf(answer), click(R.id.minusBtn, 1));
            click(R.id.okBtn, 1);
            // Either a new view or a finished round means the answer was accepted.
            assertTrue(AppDriver.passTimeUntil(() -> activity.gameView != grid || activity.roundEnded, 2000));
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void theValueStaysIn0To100AndAWrongOneFails() {
        // Minus at 0 stays at 0, the lower bound.
        assertEquals("0", click(R.id.minusBtn, 1));
        // 101 plus taps stop at 100, the upper bound.
        assertEquals("100", click(R.id.plusBtn, 101));
        assertEquals("0", click(R.id.clearBtn, 1));
        click(R.id.okBtn, 1);
        LevelRun.assertFailed();
    }

    @Test
    public void theHintShowsTheLevelsHint() {
        // The hint button is only clicked once hints are enabled.
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 2000));
        int hints = LevelManager.getInstance().getHints();
        AppDriver.click(activity.hintBtn);
        AlertDialog dialog = (AlertDialog) AppDriver.shownDialog();
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        assertEquals(activity.getString(LevelManager.getInstance().getGeometryLevel(1).getHint1ResId()),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the dialog must enable hints again.
        AppDriver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.hintEnabled);
    }
}
