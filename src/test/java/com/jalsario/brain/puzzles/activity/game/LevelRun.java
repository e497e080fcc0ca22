package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** A game's first map level opened past its tutorial, and the outcomes the game tests of this package check. */
final class LevelRun {

    private LevelRun() {
    }

    static <T extends BaseGameActivity> T open(int gameId) throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown" + gameId, true).commit();
        return AppDriver.openLevel(gameId);
    }

    /** A private field of the object (or of its superclasses), read only to know the answer. */
    @SuppressWarnings("unchecked")
    static <V> V read(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (V) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        throw new AssertionError("no field " + name);
    }

    /** The level of the file the current round plays (the games whose rounds are levels of an assets/levels file). */
    static int round(BaseGameActivity activity) {
        return activity.roundController.getSteps();
    }

    /** The win dialog shows, the map level is stored as passed and every round is counted on the progress bar. */
    static void assertWon(BaseGameActivity activity) {
        assertPassed(activity);
        assertEquals("progress", activity.roundsCount, activity.progressBar.getProgress());
    }

    /**
     * The win dialog shows and the map level is stored as passed: all that the games whose rounds come from
     * assets/levels show, with no round progress (their round counter moves).
     */
    static void assertPassed(BaseGameActivity activity) {
        assertTrue("no win dialog", AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 3000));
        assertTrue("level not stored as passed", mapLevel(activity).isPassed());
    }

    /** The map level the activity plays. */
    static MapLevel mapLevel(BaseGameActivity activity) {
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getLevelNumber() == activity.levelNumber)
                return level;
        throw new AssertionError("no map level " + activity.levelNumber);
    }

    /** A tap on the hint spends one hint, and the countdown then stands still for ms; returns the time left it stands at. */
    static long assertHintFreezesTheClock(BaseTimeGameActivity activity, long ms) {
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        long frozen = activity.timeLeft;
        AppDriver.passTime(ms);
        assertEquals(frozen, activity.timeLeft);
        return frozen;
    }

    static void assertFailed() {
        assertTrue("no fail dialog", AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogFail, 3000));
    }
}
