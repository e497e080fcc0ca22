package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.BasketballView;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntBinaryOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Basketball (game 47): the ball bounces over slots worth 5 to 10; a tap adds the slot under the ball, and the
 * round is won when the score hits the goal exactly.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketballGameActivityTest {

    private BasketballGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown47", true).commit();
        activity = AppDriver.openLevel(47);
    }

    @Test
    public void hittingEachGoalExactlyWinsTheLevel() throws Exception {
        for (int round = 1; round <= 3; round++) {
            BasketballView view = view();
            // Tap a slot that hits the goal or leaves at least 5 to go; big slots while much is left.
            throwUntil(view, (value, left) -> value == left || left - value >= 5 && (value >= 8 || left < 18) ? 1 : 0,
                    () -> view() != view);
            assertEquals(round, activity.progressBar.getProgress());
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 2000));
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 47)
                assertTrue(level.isPassed());
    }

    @Test
    public void goingOverTheGoalFails() throws Exception {
        BasketballView view = view();
        throwUntil(view, (value, left) -> value != left ? 1 : 0, () -> AppDriver.shownDialog() instanceof DialogFail);
    }

    @Test
    public void theHintHalvesTheBallsSpeed() throws Exception {
        BasketballView view = view();
        assertTrue(AppDriver.passTimeUntil(() -> (boolean) LevelRun.read(view, "running") && activity.hintEnabled, 3000));
        int hints = LevelManager.getInstance().getHints();
        float speed = (float) LevelRun.read(view, "speed");
        activity.hintBtn.performClick();
        // Lets the click debouncer, shared by every ButterKnife click, open again as the next frame does.
        AppDriver.passTime(10);
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        assertEquals(speed / 2, (float) LevelRun.read(view, "speed"), 1e-6f);
    }

    @Test
    public void aThrowInTheLastSecondDoesNotRestartTheBallOnceTimeIsUp() throws Exception {
        BasketballView view = view();
        assertTrue(AppDriver.passTimeUntil(() -> (boolean) LevelRun.read(view, "running"), 3000));
        AppDriver.touch(view);
        activity.timeLeft = 200;
        AppDriver.passTime(1500);
        assertTrue(AppDriver.shownDialog() instanceof DialogFail);
        assertFalse((boolean) LevelRun.read(view, "running"));
    }

    /** Taps whenever the ball is over a slot whose value the rule takes (given what is left to the goal), until done. */
    private void throwUntil(BasketballView view, IntBinaryOperator rule, BooleanSupplier done) {
        for (int tries = 0; tries < 3000 && !done.getAsBoolean(); tries++) {
            if ((boolean) LevelRun.read(view, "running")) {
                RectF ball = (RectF) LevelRun.read(view, "ballRect");
                for (Object slot : (List<?>) LevelRun.read(view, "slots"))
                    if (((RectF) LevelRun.read(slot, "bounds")).contains(ball.centerX(), ball.centerY())
                            && rule.applyAsInt(Integer.parseInt((String) LevelRun.read(slot, "value")),
                            (int) LevelRun.read(view, "goal") - (int) LevelRun.read(view, "score")) == 1) {
                        AppDriver.touch(view);
                        // The ball waits a second before its next throw: a pause of the main looper only.
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    }
            }
            AppDriver.passTime(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The board shown, given a frame as the screen draws it (Robolectric draws none itself). */
    private BasketballView view() {
        BasketballView view = AppDriver.find(activity.gameContainer, BasketballView.class);
        if (view != null)
            AppDriver.frame(view);
        return view;
    }
}
