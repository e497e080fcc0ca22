/*
 * Plays level 28 of the aliens game by synthetic touch: setUp opens it through LevelRun and waits
 * until the hint is enabled, which happens once the aliens have come in. planetOf finds a visible
 * planet whose colour does or doesn't match the front alien, and flingTo sends a short downward
 * drag toward it. Three correct flings must fill the progress bar and pass the level, and one
 * wrong fling must fail it.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.GridLevel;
import com.jalsario.brain.puzzles.game.grid.AliensGrid;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AliensGameActivityTest {

    private AliensGameActivity activity;
    private AliensGrid grid;

    @Before
    public void setUp() throws Exception {
        activity = LevelRun.open(28);
        grid = (AliensGrid) activity.gameView;
        // the aliens come in, then the timer starts and the hint opens
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 4000));
    }

    /**
     * Keeps the getPlanets order, so an index here counts visible planets from left to right.
     */
    private List<ImageView> visiblePlanets() {
        List<ImageView> planets = new ArrayList<>();
        for (ImageView planet : grid.getPlanets())
            if (planet.getVisibility() == View.VISIBLE)
                planets.add(planet);
        return planets;
    }

    /** A downward fling from the front alien toward the visible planet at index (left to right). */
    private void flingTo(int index) {
        int count = visiblePlanets().size();
        // With three planets, index 0, 1 or 2 gives -100, 0 or +100; with two, index 0 goes left
        // by 100 and the other right by 100.
        float dx = count == 3 ? (index - 1) * 100 : index == 0 ? -100 : 100;
        float x = grid.getWidth() / 2f;
        float y = grid.getHeight() / 3f;
        long down = SystemClock.uptimeMillis();
        // Six events over 50 ms: down at step 0, moves, up at step 5, ending dx across and 100 px
        // below the alien.
        for (int step = 0; step <= 5; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + step * 10, action, x + dx * step / 5, y + 100 * step / 5f, 0);
            grid.dispatchTouchEvent(event);
            event.recycle();
        }
        // 400 ms let the fling play out before the next alien is read.
        AppDriver.idle(400);
    }

    private int planetOf(boolean sameColour) {
        List<ImageView> planets = visiblePlanets();
        for (int i = 0; i < planets.size(); i++)
            if ((((GridLevel) planets.get(i).getTag()).getGrid() == grid.getCurrentAlienColor()) == sameColour)
                return i;
        // Reached only when no visible planet matches the wanted case.
        throw new AssertionError();
    }

    @Test
    public void flingingEachAlienOntoItsPlanetWins() {
        // until level 6 two planets show, the outer ones
        assertEquals(2, visiblePlanets().size());
        assertNotNull(grid.getCurrentAlienColor());
        // Three aliens fill the round, each flung onto a planet of its own colour.
        for (int alien = 0; alien < 3; alien++)
            flingTo(planetOf(true));
        assertEquals(activity.progressBar.getMax(), activity.progressBar.getProgress());
        LevelRun.assertPassed(activity);
    }

    @Test
    public void flingingOntoAnotherPlanetFails() {
        flingTo(planetOf(false));
        LevelRun.assertFailed();
    }
}
