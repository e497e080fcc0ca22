/*
 * Drives Water Pool (game 34) with native graphics. setUp stores the tutorial flag and opens the
 * level; filledView waits until the percent view has finished its fill animation; answer drags
 * across the view's progress rectangle to a percentage. The tests answer the correct percent for
 * four figures to win, answer 10 off to fail, and tap the hint twice to see that only one hint is
 * spent.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.WaterPoolPercentView;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Water Pool (game 34): for each figure of levels/water_pool.json, slide the bar to the percent of the figure the
 * water fills and let go.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaterPoolGameActivityTest {

    private WaterPoolGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown34", true).commit();
        activity = AppDriver.openLevel(34);
    }

    @Test
    public void readingEachFiguresFillWinsTheLevel() {
        // one figure in each of the first two rounds, two in the third
        for (int figure = 1; figure <= 4; figure++) {
            WaterPoolPercentView view = filledView();
            answer(view, view.getCorrectPercent());
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 4000));
        // Steps start at 1 and advance once a round, so three finished rounds leave 4.
        assertEquals(4, activity.roundController.getSteps());
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 34)
                assertTrue(level.isPassed());
    }

    @Test
    public void aPercentOutsideTheDeviationFails() {
        WaterPoolPercentView view = filledView();
        int correct = view.getCorrectPercent();
        // Moving 10 toward the middle keeps the answer within 0 to 100: a correct 70 becomes 60
        // and a correct 30 becomes 40. The test expects 10 to be outside the accepted deviation.
        answer(view, correct > 50 ? correct - 10 : correct + 10);
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogFail, 4000));
    }

    @Test
    public void theHintMarksTheBandOnceAndASecondTapSpendsNothing() throws Exception {
        WaterPoolPercentView view = filledView();
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        AppDriver.passTime(100);
        activity.hintBtn.performClick();
        AppDriver.passTime(100);
        // Both the stored count and the label show exactly one hint spent, so the second tap cost
        // nothing.
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        assertEquals(String.valueOf(hints - 1), activity.hintCountText.getText().toString());
        // The view's private checked flag shows the hint marked the band.
        assertTrue((boolean) LevelRun.read(view, "checked"));
    }

    /** The view once its figure has filled and it takes the bar. */
    private WaterPoolPercentView filledView() {
        // percentView is null until a round's view exists, and the bar is used only after its
        // animation is done; up to 10 s of simulated time is allowed.
        assertTrue(AppDriver.passTimeUntil(() -> activity.percentView != null && activity.percentView.isAnimationDone(), 10000));
        return activity.percentView;
    }

    /** Slides the bar from its left end to the percent and lets go. */
    private static void answer(WaterPoolPercentView view, int percent) {
        RectF bar = view.getProgressRect();
        // The release point is left + width × percent / 100; a 400 px bar and 35 % put it 140 px
        // right of the bar's left end.
        AppDriver.drag(view, bar.left, bar.centerY(), bar.left + bar.width() * percent / 100f, bar.centerY());
    }
}
