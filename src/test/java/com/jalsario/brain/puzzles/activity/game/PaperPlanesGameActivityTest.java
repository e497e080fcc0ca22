/*
 * Drives the game-8 activity under Robolectric by finding the board view, working out the right
 * side from its game type, and dispatching synthetic swipes at it. The grid helper lets simulated
 * time pass until the board has a width, then gives it a frame, so each swipe lands on a laid-out
 * view. A different board object is how every test sees that a step was answered. Tests opened
 * through openLevel(8) play the tutorial steps, while openPastTheTutorial builds its own MapLevel
 * and launches the game through the menu.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.activity.MenuActivity;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.game.grid.PaperPlanesGrid;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.GameLauncher;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Paper Planes (game 8): swipe where the planes point (cyan) or where they fly (orange). The first map level
 * (start level 1) walks the scripted tutorial steps; later starts are random and timed.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperPlanesGameActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // Committed before openLevel runs, so the value is already stored when the activity
        // starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown8", true).commit();
    }

    @Test
    public void swipingTheWayOfEachOfTheEightTutorialStepsWinsTheLevel() {
        PaperPlanesGameActivity activity = AppDriver.openLevel(8);
        // For each of the eight tutorial steps the board is answered, and the test waits up to
        // 1000 ms for a different board object.
        for (int step = 1; step <= 8; step++) {
            PaperPlanesGrid grid = grid(activity);
            swipe(grid, answer(grid));
            assertTrue(AppDriver.passTimeUntil(() -> grid(activity) != grid, 1000));
            // Progress stops at three in the tutorial: steps 1, 2 and 3 expect 1, 2 and 3, and
            // steps 4 to 8 all expect 3.
            assertEquals(Math.min(step, 3), activity.progressBar.getProgress());
        }
        assertTrue(AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 2000));
        // Every map level of game 8 must be marked passed, not only the one that was opened.
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == 8)
                assertTrue(level.isPassed());
    }

    @Test
    public void aWrongSwipeInTheTutorialShowsTheHandAgainWithoutFailing() {
        PaperPlanesGameActivity activity = AppDriver.openLevel(8);
        PaperPlanesGrid grid = grid(activity);
        // The hand is hidden first, so the VISIBLE check below can pass only if the wrong swipe
        // shows it again.
        activity.tutorialHand.setVisibility(View.GONE);
        swipe(grid, wrong(grid));
        AppDriver.passTime(1500);
        assertEquals(View.VISIBLE, activity.tutorialHand.getVisibility());
        // The board is the same object, so the wrong swipe did not answer the step.
        assertSame(grid, grid(activity));
        assertTrue(!(AppDriver.shownDialog() instanceof DialogFail));
    }

    @Test
    public void aRightSwipeAfterAWrongOneInTheTutorialStillAnswersTheStep() {
        PaperPlanesGameActivity activity = AppDriver.openLevel(8);
        PaperPlanesGrid grid = grid(activity);
        swipe(grid, wrong(grid));
        // After a 100 ms pause, the right swipe on the same board object must still move the
        // tutorial on.
        AppDriver.passTime(100);
        swipe(grid, answer(grid));
        assertTrue(AppDriver.passTimeUntil(() -> grid(activity) != grid, 1000));
    }

    @Test
    public void pastTheTutorialAWrongSwipeFails() {
        PaperPlanesGameActivity activity = openPastTheTutorial();
        PaperPlanesGrid grid = grid(activity);
        // Outside the tutorial, the same kind of wrong direction must end the run in failure.
        swipe(grid, wrong(grid));
        LevelRun.assertFailed();
    }

    @Test
    public void pastTheTutorialTheHintFreezesTheClock() {
        PaperPlanesGameActivity activity = openPastTheTutorial();
        LevelRun.assertHintFreezesTheClock(activity, 500);
    }

    /** A later map level of the game (levels_v_3 starts it at round 2): random boards on the clock. */
    private static PaperPlanesGameActivity openPastTheTutorial() {
        MenuActivity menu = AppDriver.startMenu();
        GameLauncher.startGame(menu, new MapLevel(1, 8, 2, 3), false);
        return AppDriver.startNext(menu);
    }

    /** The board shown, once laid out and given a frame as the screen draws it (Robolectric draws none itself). */
    private static PaperPlanesGrid grid(PaperPlanesGameActivity activity) {
        // The wait also ends when no board is in the container, so this helper can return null
        // between boards.
        AppDriver.passTimeUntil(() -> AppDriver.find(activity.gameContainer, PaperPlanesGrid.class) == null
                || AppDriver.find(activity.gameContainer, PaperPlanesGrid.class).getWidth() > 0, 1000);
        PaperPlanesGrid grid = AppDriver.find(activity.gameContainer, PaperPlanesGrid.class);
        if (grid != null)
            AppDriver.frame(grid);
        return grid;
    }

    private static PaperPlanesGrid.Direction answer(PaperPlanesGrid grid) {
        // A TYPE_MOVING board is answered with the side the planes move to; any other type is
        // answered with the side they point to.
        return grid.getGameType() == PaperPlanesGrid.GameType.TYPE_MOVING ? grid.getMovingSide() : grid.getOrientationSide();
    }

    private static PaperPlanesGrid.Direction wrong(PaperPlanesGrid grid) {
        // Takes the ordinal after the answer's, wrapping at four, so it always differs from the
        // answer: ordinal 3 gives ordinal 0.
        return PaperPlanesGrid.Direction.values()[(answer(grid).ordinal() + 1) % 4];
    }

    /** A quick finger stroke of a third of the view across its middle, 10 ms between events, so it flings. */
    static void swipe(View view, PaperPlanesGrid.Direction direction) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // The unit step on each axis: LEFT and UP give -1, RIGHT and DOWN give +1, and the other
        // axis stays 0.
        float dx = direction == PaperPlanesGrid.Direction.LEFT ? -1 : direction == PaperPlanesGrid.Direction.RIGHT ? 1 : 0;
        float dy = direction == PaperPlanesGrid.Direction.UP ? -1 : direction == PaperPlanesGrid.Direction.DOWN ? 1 : 0;
        // A third of the shorter side. On a 300 x 600 view that is 100 px, so each of the five
        // moves adds 20 px and a RIGHT stroke ends at x = 250.
        float length = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 5; step++) {
            // Six events: DOWN at step 0, MOVE at steps 1 to 4 and UP at step 5. All share one
            // down time and are 10 ms apart in event time.
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + step * 10, action, x + dx * length * step / 5, y + dy * length * step / 5, 0);
            view.dispatchTouchEvent(event);
            // Each event is returned to MotionEvent's pool once it has been dispatched.
            event.recycle();
        }
    }
}
