package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.ShuffleGridView;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Gift Thimbles (game 54): one of three cards is shown marked, then the cards are shuffled; tap the marked one.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsThimblesGameActivityTest {

    private GiftsThimblesGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown54", true).commit();
        activity = AppDriver.openLevel(54);
    }

    @Test
    public void tappingTheMarkedCardAfterEachShuffleWinsTheLevel() throws Exception {
        for (int round = 1; round <= 3; round++) {
            ShuffleGridView view = shuffled();
            tap(view, true);
            assertTrue(AppDriver.passTimeUntil(() -> grid() != view, 1000));
            assertEquals(round, activity.progressBar.getProgress());
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 2000));
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 54)
                assertTrue(level.isPassed());
    }

    @Test
    public void tappingAnotherCardFails() throws Exception {
        tap(shuffled(), false);
        LevelRun.assertFailed();
    }

    @Test
    public void theHintTakesAwayOneUnmarkedCard() throws Exception {
        ShuffleGridView view = shuffled();
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 2000));
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        // Lets the click debouncer, shared by every ButterKnife click, open again as the next frame does.
        AppDriver.passTime(10);
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        List<?> cards = (List<?>) LevelRun.read(view, "cards");
        assertEquals(2, cards.size());
        assertTrue((boolean) LevelRun.read(cards.get(0), "correct") || (boolean) LevelRun.read(cards.get(1), "correct"));
    }

    @Test
    public void theMarkedCardStillWinsOnceTheBoardIsResized() throws Exception {
        ShuffleGridView view = shuffled();
        // A split screen gives the board half its height.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getTop() + view.getHeight() / 2);
        AppDriver.frame(view);
        tap(view, true);
        assertTrue(AppDriver.passTimeUntil(() -> grid() != view, 1000));
        assertEquals(1, activity.progressBar.getProgress());
    }

    private ShuffleGridView grid() {
        return AppDriver.find(activity.gameContainer, ShuffleGridView.class);
    }

    /** The cards of the round once shuffled and open to taps; drawn once laid out, as the screen does (Robolectric draws nothing). */
    private ShuffleGridView shuffled() {
        assertTrue(AppDriver.passTimeUntil(() -> grid() != null && grid().getWidth() > 0, 2000));
        ShuffleGridView view = grid();
        AppDriver.frame(view);
        assertTrue(AppDriver.passTimeUntil(() -> (boolean) LevelRun.read(((List<?>) LevelRun.read(view, "cards")).get(0), "clickable"), 15000));
        return view;
    }

    /** Taps the middle of the marked card, or of the first unmarked one. */
    private static void tap(ShuffleGridView view, boolean marked) {
        for (Object card : (List<?>) LevelRun.read(view, "cards"))
            if ((boolean) LevelRun.read(card, "correct") == marked) {
                RectF bounds = (RectF) LevelRun.read(card, "bounds");
                AppDriver.touch(view, bounds.centerX(), bounds.centerY());
                return;
            }
    }
}
