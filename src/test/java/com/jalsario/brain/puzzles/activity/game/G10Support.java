package com.jalsario.brain.puzzles.activity.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the issue-10 game tests (the tutorial itself is tested elsewhere). */
final class G10Support {

    private G10Support() {
    }

    /** The game's first map level, opened from the menu with its tutorial marked as seen. */
    static <T extends BaseGameActivity> T open(int gameId) throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown" + gameId, true).commit();
        return AppDriver.openLevel(gameId);
    }

    /** Main-looper time only (animations, posted runnables): no real time passes, so no timer step runs. */
    static boolean idleUntil(BooleanSupplier condition, long ms) {
        for (long passed = 0; passed < ms; passed += 10) {
            if (condition.getAsBoolean())
                return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return condition.getAsBoolean();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static boolean winShown() {
        return AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 3000);
    }

    static boolean failShown() {
        return AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogFail, 3000);
    }

    static boolean levelPassed(int gameId) {
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == gameId)
                return level.isPassed();
        return false;
    }
}
