package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.CorrectlyGrid;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Correctly (game 11): say of each equation whether it is correct.
 */
@RunWith(RobolectricTestRunner.class)
public class CorrectlyGameActivityTest {

    private CorrectlyGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown11", true).commit();
        activity = AppDriver.openLevel(11);
    }

    @Test
    public void sayingWhetherEachEquationHoldsWinsTheLevel() throws Exception {
        for (int round = 1; round <= 3; round++) {
            answer(true);
            int progress = round;
            assertTrue(AppDriver.passTimeUntil(() -> activity.progressBar.getProgress() == progress, 1000));
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 2000));
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 11)
                assertTrue(level.isPassed());
    }

    @Test
    public void theWrongAnswerFails() throws Exception {
        answer(false);
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogFail, 3000));
    }

    /** Waits for the buttons of the card, then taps the right or the wrong one. */
    private void answer(boolean right) throws Exception {
        assertTrue(AppDriver.passTimeUntil(() -> button(R.id.correct).isShown() && button(R.id.correct).isEnabled(), 2000));
        AppDriver.touch(button(holds() == right ? R.id.correct : R.id.incorrect));
    }

    private View button(int id) {
        return AppDriver.find(activity.gameContainer, CorrectlyGrid.class).findViewById(id);
    }

    /** Works out the equation on the card, "a op b = result". */
    private boolean holds() throws Exception {
        String[] terms = ((String) get(AppDriver.find(activity.gameContainer, CorrectlyGrid.class), "currentExpression")).split(" ");
        int a = Integer.parseInt(terms[0]), b = Integer.parseInt(terms[2]);
        int value = terms[1].equals("+") ? a + b : terms[1].equals("-") ? a - b : a * b;
        return value == Integer.parseInt(terms[4]);
    }

    private static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
