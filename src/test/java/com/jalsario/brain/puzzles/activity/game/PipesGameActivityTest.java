/*
 * Plays game 31 by touching pipe cell images and the tutorial overlay's circle. It reads the
 * level's correct cells to work out how many taps each pipe needs. The field helper waits for a
 * new field whose cells have a width, so each round's taps reach laid-out views. The first test
 * goes through the overlay and then finds show_interactive_tutorial_key1 stored as false; the
 * other two tests store it false before they open the level.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.PipesGridView;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.model.pipes.GameCell;
import com.jalsario.brain.puzzles.model.pipes.TutorialCircle;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pipes (game 31): tap pipes of levels/pipes.json to turn them until every source reaches its receivers, within
 * the level's turns; level 1 walks through its first two taps with an interactive overlay.
 */
@RunWith(RobolectricTestRunner.class)
public class PipesGameActivityTest {

    private SharedPreferences preferences;
    private PipesGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Committed before any test opens the level.
        preferences.edit().putBoolean("tutorial_shown31", true).commit();
    }

    @Test
    public void tappingThroughTheTutorialAndTurningEachPipeRightWinsTheLevel() throws Exception {
        activity = AppDriver.openLevel(31);
        PipesGridView field = field(null);
        for (int step = 0; step < 2; step++) {
            // Two overlay steps. Each touches the first circle at container coordinates, then lets
            // 300 ms pass before the next lookup.
            TutorialCircle circle = overlayCircle();
            AppDriver.touch(activity.gameContainer, circle.getX(), circle.getY());
            AppDriver.passTime(300);
        }
        // Once both steps are done, the tagged overlay view is gone and the preference has been
        // written as false.
        assertNull(activity.gameContainer.findViewWithTag("tutorial_view_tag"));
        assertFalse(preferences.getBoolean("show_interactive_tutorial_key1", true));

        // Round 1 is expected to be finished by the overlay taps, so solving starts at round 2,
        // and the round controller's steps must match the round.
        for (int round = 2; round <= 3; round++) {
            field = field(field);
            assertEquals(round, activity.roundController.getSteps());
            for (GameCell correct : activity.level.getCorrectList()) {
                GameCell cell = field.getCell(correct.getX(), correct.getY());
                // Counts the taps needed, taking each tap as +90 degrees: correct 0 and current
                // 270 give (0 - 270 + 360) / 90 = 1. Cell type 3 wraps at 2, so a 180-degree gap
                // needs 0 taps.
                int turns = (correct.getAngle() - cell.getAngle() + 360) / 90 % (cell.getCellType() == 3 ? 2 : 4);
                for (int i = 0; i < turns; i++) {
                    AppDriver.touch(cell.getCellImage());
                    AppDriver.passTime(200);
                }
            }
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 5000));
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 31)
                assertTrue(level.isPassed());
    }

    @Test
    public void runningOutOfTurnsFails() throws Exception {
        // Stored as false before the level opens, the same value the first test finds after the
        // overlay.
        preferences.edit().putBoolean("show_interactive_tutorial_key1", false).commit();
        activity = AppDriver.openLevel(31);
        PipesGridView field = field(null);
        View straightPipe = field.getCell(2, 1).getCellImage();
        // The counter starts at 4 and drops by one per tap. After the first tap, three more taps
        // spend the rest, and the run must then fail.
        assertEquals("4", activity.movesCount.getText().toString());
        AppDriver.touch(straightPipe);
        AppDriver.passTime(200);
        assertEquals("3", activity.movesCount.getText().toString());
        for (int i = 0; i < 3; i++) {
            AppDriver.touch(straightPipe);
            AppDriver.passTime(200);
        }
        LevelRun.assertFailed();
    }

    @Test
    public void theHintShowsTheSolvedPipesForThreeSeconds() throws Exception {
        preferences.edit().putBoolean("show_interactive_tutorial_key1", false).commit();
        activity = AppDriver.openLevel(31);
        PipesGridView field = field(null);
        AppDriver.passTime(200);
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        AppDriver.passTime(400);
        // The hint turns the image's first child to 90 degrees while the cell's angle stays 0. The
        // rotation must then return to 0 within 3500 ms.
        View turned = field.getCell(2, 3).getCellImage().getChildAt(0);
        assertEquals(90f, turned.getRotation(), 0f);
        assertEquals(0, field.getCell(2, 3).getAngle());
        assertTrue(AppDriver.passTimeUntil(() -> turned.getRotation() == 0f, 3500));
    }

    /** The round's field once its cells are laid out. */
    private PipesGridView field(PipesGridView previous) {
        // A one-element array lets the lambda pass the found field out.
        PipesGridView[] field = new PipesGridView[1];
        assertTrue(AppDriver.passTimeUntil(() -> {
            field[0] = AppDriver.find(activity.gameContainer, PipesGridView.class);
            // The field must be a different object from previous, and the image of its cell (0, 1)
            // must have a width.
            return field[0] != null && field[0] != previous && field[0].getCell(0, 1).getCellImage().getWidth() > 0;
        }, 5000));
        return field[0];
    }

    /** The hole the tutorial overlay shows. */
    private TutorialCircle overlayCircle() {
        assertTrue(AppDriver.passTimeUntil(() -> activity.gameContainer.findViewWithTag("tutorial_view_tag") != null, 1000));
        View overlay = activity.gameContainer.findViewWithTag("tutorial_view_tag");
        // The first entry of the overlay's circles list.
        return LevelRun.<List<TutorialCircle>>read(overlay, "circles").get(0);
    }
}
