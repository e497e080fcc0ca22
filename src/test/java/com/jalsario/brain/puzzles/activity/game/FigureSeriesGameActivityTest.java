/*
 * Plays Figure Series, game 53, by comparing each choice's figure with the grid's private
 * answerFigure by reference. setUp marks the tutorial as seen, then opens the level. grid() looks
 * up the current FigureSeriesGrid on every call, so a changed reference shows the next round has
 * begun. choice waits for the figures before picking, and fails the test if no element fits.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.FigureSeriesElement;
import com.jalsario.brain.puzzles.game.grid.FigureSeriesGrid;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Figure Series (game 53): five dot figures from levels/figure_series.json form a series; tap the choice that
 * continues it.
 */
@RunWith(RobolectricTestRunner.class)
public class FigureSeriesGameActivityTest {

    /**
     * The order here decides which wrong choice choice() returns: the first one in this order.
     */
    private static final int[] CHOICES = {R.id.answerElement1, R.id.answerElement2, R.id.answerElement3, R.id.answerElement4};

    private FigureSeriesGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown53", true).commit();
        activity = AppDriver.openLevel(53);
    }

    @Test
    public void tappingTheFigureThatContinuesEachSeriesWinsTheLevel() throws Exception {
        for (int round = 1; round <= 3; round++) {
            FigureSeriesGrid grid = grid();
            choice(grid, true).performClick();
            // A new grid instance within the limit means the round was counted and the next one
            // began.
            assertTrue(AppDriver.passTimeUntil(() -> grid() != grid, 1500));
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 2000));
        // Every map level of game 53 must be marked passed once the win dialog shows.
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 53)
                assertTrue(level.isPassed());
    }

    @Test
    public void tappingAnotherFigureFailsAndMarksTheRightOne() throws Exception {
        FigureSeriesGrid grid = grid();
        FigureSeriesElement right = choice(grid, true);
        choice(grid, false).performClick();
        LevelRun.assertFailed();
        // The right choice is marked by a green stroke, read from the element's private
        // strokeColor.
        assertEquals(Color.GREEN, (int) LevelRun.read(right, "strokeColor"));
    }

    @Test
    public void aWrongTapWhileTheRoundChangesIsIgnored() {
        FigureSeriesGrid grid = grid();
        // Taken before the right tap, since the grid is replaced once the round changes.
        FigureSeriesElement wrong = choice(grid, false);
        AppDriver.click(choice(grid, true));
        AppDriver.click(wrong);
        assertTrue(AppDriver.passTimeUntil(() -> grid() != grid, 1500));
        // No fail dialog may appear in the following 2500, so the late wrong tap counted for
        // nothing.
        assertFalse(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogFail, 2500));
    }

    @Test
    public void theHintFreezesTheClock() {
        // Passes 500 as the span over which the clock must stay still.
        LevelRun.assertHintFreezesTheClock(activity, 500);
    }

    private FigureSeriesGrid grid() {
        return AppDriver.find(activity.gameContainer, FigureSeriesGrid.class);
    }

    /** Once the figures are shown, the choice that continues the series, or the first one that does not. */
    private static FigureSeriesElement choice(FigureSeriesGrid grid, boolean right) {
        // Waits until the first choice has a figure.
        assertTrue(AppDriver.passTimeUntil(() -> ((FigureSeriesElement) grid.findViewById(CHOICES[0])).getFigure() != null, 1500));
        for (int id : CHOICES) {
            FigureSeriesElement element = grid.findViewById(id);
            // Reference equality: only the very instance held in answerFigure counts as right.
            if ((element.getFigure() == LevelRun.read(grid, "answerFigure")) == right)
                return element;
        }
        // Reached when no choice falls on the wanted side, for example when no element holds
        // answerFigure.
        throw new AssertionError("no such choice");
    }
}
