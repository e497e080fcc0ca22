package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.grid.ColorsGrid;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Colors (game 1): the first figure shows by itself; then say of each new figure whether it has the colour of the
 * figure before, whatever its shape.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorsGameActivityTest {

    private ColorsGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown1", true).commit();
        activity = AppDriver.openLevel(1);
    }

    @Test
    public void sayingWhetherEachCardMatchesWinsTheLevel() throws Exception {
        assertFalse("the first card has nothing to match", button(R.id.correct).isShown());
        for (int round = 2; round <= 3; round++) {
            answer(true);
            int progress = round;
            assertTrue(AppDriver.passTimeUntil(() -> activity.progressBar.getProgress() == progress, 1000));
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 2000));
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 1)
                assertTrue(level.isPassed());
    }

    @Test
    public void theWrongAnswerFails() throws Exception {
        answer(false);
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogFail, 3000));
    }

    /** Waits for the buttons of an answerable card, then taps the right or the wrong one. */
    private void answer(boolean right) throws Exception {
        assertTrue(AppDriver.passTimeUntil(() -> button(R.id.correct).isShown() && button(R.id.correct).isEnabled(), 2000));
        AppDriver.touch(button(sameColour() == right ? R.id.correct : R.id.incorrect));
    }

    private View button(int id) {
        return AppDriver.find(activity.gameContainer, ColorsGrid.class).findViewById(id);
    }

    private boolean sameColour() throws Exception {
        ColorsGrid grid = AppDriver.find(activity.gameContainer, ColorsGrid.class);
        return ((ScorePair) get(grid, "previousState")).getX() == ((ScorePair) get(grid, "currentState")).getX();
    }

    private static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
