/*
 * Tests for level 48 that mark its tutorial as shown and then play by swiping with the swipe
 * helper from PaperPlanesGameActivityTest. The expected directions come from the arrow view's
 * private fields. hintDirection gives the odd arrow, and direction gives the way the others slide.
 * arrows waits for the current SlidingArrowsView to be laid out and draws one frame on it, because
 * the test runner draws none. Each round's check then compares views from consecutive calls.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.PaperPlanesGrid;
import com.jalsario.brain.puzzles.game.grid.SlidingArrowsView;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Fishes (game 48): five arrows slide one way; swipe the way the odd one (the fish) points.
 */
@RunWith(RobolectricTestRunner.class)
public class FishesGameActivityTest {

    private FishesGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown48", true).commit();
        activity = AppDriver.openLevel(48);
    }

    @Test
    public void swipingTheWayTheFishPointsWinsTheLevel() throws Exception {
        for (int round = 1; round <= 3; round++) {
            SlidingArrowsView arrows = arrows();
            PaperPlanesGameActivityTest.swipe(arrows, fish(arrows));
            // A new view instance marks the next round; progress must equal the number of rounds
            // won.
            assertTrue(AppDriver.passTimeUntil(() -> arrows() != arrows, 1000));
            assertEquals(round, activity.progressBar.getProgress());
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 2000));
        // Every map level of game 48 must now be passed, not just one of them.
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 48)
                assertTrue(level.isPassed());
    }

    @Test
    public void swipingTheWayTheOtherArrowsPointFails() throws Exception {
        SlidingArrowsView arrows = arrows();
        // Swiping along direction, the way the plain arrows move, is the losing move.
        PaperPlanesGameActivityTest.swipe(arrows, LevelRun.read(arrows, "direction"));
        LevelRun.assertFailed();
    }

    @Test
    public void theHintFreezesTheClock() {
        // Delegates to the shared check with 200 as its duration argument.
        LevelRun.assertHintFreezesTheClock(activity, 200);
    }

    /** The arrows shown, once laid out and given a frame as the screen draws it (Robolectric draws none itself). */
    private SlidingArrowsView arrows() {
        // Stops waiting once the view is gone or has a width; the result is not asserted, so a
        // slow layout just returns the view as it is.
        AppDriver.passTimeUntil(() -> AppDriver.find(activity.gameContainer, SlidingArrowsView.class) == null
                || AppDriver.find(activity.gameContainer, SlidingArrowsView.class).getWidth() > 0, 1000);
        SlidingArrowsView arrows = AppDriver.find(activity.gameContainer, SlidingArrowsView.class);
        // find can return null after the last round, so frame is only called on a view that
        // exists.
        if (arrows != null)
            AppDriver.frame(arrows);
        return arrows;
    }

    private static PaperPlanesGrid.Direction fish(SlidingArrowsView arrows) {
        return LevelRun.read(arrows, "hintDirection");
    }
}
