/*
 * Plays the lasers game (map game 46), in which mirrors are dragged onto the cells that light
 * every beam point. view waits for each round's new, visible LaserGridView and draws it once.
 * mirrorPlaces reads the level's private correct state to find where mirrors belong and collects,
 * into a list the caller owns, the mirrors lying elsewhere. Gestures then move those stray mirrors
 * onto empty target cells. The tests check a full three-round win, that a solved board drawn again
 * advances the round only once, and that a misplaced mirror leaves a point dark until the hint
 * places it.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.view.View;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.grid.LaserGridView;
import com.jalsario.brain.puzzles.model.lasers.GameCell;
import com.jalsario.brain.puzzles.model.lasers.LasersJsonCell;
import com.jalsario.brain.puzzles.model.lasers.LasersJsonLevel;
import com.jalsario.brain.puzzles.model.lasers.LasersPoint;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Lasers (game 46): drag the mirrors (scattered at the start) onto the cells where the beam lights every point.
 */
@RunWith(RobolectricTestRunner.class)
public class LasersGameActivityTest {

    /** The round's board once its level is set and shown. */
    private static LaserGridView view(LasersGameActivity activity, LaserGridView previous) {
        // Comparing with the previous view stops the last round's board from being returned again.
        // The view must also be visible, with a 3 s limit.
        assertTrue(AppDriver.passTimeUntil(() -> activity.gameView != previous
                && ((View) activity.gameView).getVisibility() == View.VISIBLE, 3000));
        LaserGridView view = (LaserGridView) activity.gameView;
        // One frame is drawn before returning, so the cells are laid out by the time their rects
        // are read.
        AppDriver.frame(view);
        return view;
    }

    private static GameCell[][] cells(LaserGridView view) {
        return LevelRun.read(view, "cells");
    }

    private static PointF centre(GameCell cell) {
        return new PointF(cell.getRect().centerX(), cell.getRect().centerY());
    }

    /** The level's mirror cells, and the mirrors now off them. */
    private static List<GameCell> mirrorPlaces(LaserGridView view, List<GameCell> stray) {
        GameCell[][] cells = cells(view);
        List<GameCell> places = new ArrayList<>();
        // A correct-state cell with state 1 marks a mirror's place. The board array is indexed
        // [x][y], so its first index picks a column.
        for (LasersJsonCell cell : LevelRun.<LasersJsonLevel>read(view, "level").getCorrectState())
            if (cell.getState() == 1)
                places.add(cells[cell.getX()][cell.getY()]);
        // Any cell holding a mirror (state 1) that is not one of the places is a stray, and it
        // goes into the caller's list.
        for (GameCell[] column : cells)
            for (GameCell cell : column)
                if (cell.getState() == 1 && !places.contains(cell))
                    stray.add(cell);
        return places;
    }

    private static boolean allLit(LaserGridView view) {
        for (LasersPoint point : LevelRun.<List<LasersPoint>>read(view, "points"))
            if (!point.isEnabled())
                return false;
        return true;
    }

    @Test
    public void mirrorsMovedOntoTheirCellsLightEveryPointAndWinTheLevel() throws Exception {
        LasersGameActivity activity = LevelRun.open(46);
        LaserGridView view = null;
        for (int round = 1; round <= 3; round++) {
            view = view(activity, view);
            assertFalse(allLit(view));
            List<GameCell> stray = new ArrayList<>();
            // Each place still lacking a mirror gets the first stray dragged onto it. Removing
            // that stray from the list stops the same mirror from being moved twice.
            for (GameCell place : mirrorPlaces(view, stray))
                if (place.getState() != 1)
                    AppDriver.gesture(view, centre(stray.remove(0)), centre(place));
            assertTrue(allLit(view));
            int next = round + 1;
            // Solving the board must move the round counter on by one within 2 s.
            assertTrue(AppDriver.passTimeUntil(() -> LevelRun.round(activity) == next, 2000));
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void aSolvedBoardDrawnAgainEndsTheRoundOnce() throws Exception {
        LasersGameActivity activity = LevelRun.open(46);
        LaserGridView view = view(activity, null);
        // Level 1: one mirror
        List<GameCell> stray = new ArrayList<>();
        GameCell place = mirrorPlaces(view, stray).get(0);
        // The single stray mirror is dragged onto its place, and a further frame then draws the
        // solved board a second time.
        AppDriver.gesture(view, centre(stray.get(0)), centre(place));
        AppDriver.frame(view);
        AppDriver.passTime(1500);
        // After 1.5 s the counter must read exactly 2, so the extra draw did not end the round a
        // second time.
        assertEquals(2, LevelRun.round(activity));
    }

    @Test
    public void aMirrorOffItsCellLeavesAPointDarkAndTheHintPutsItInPlace() throws Exception {
        LasersGameActivity activity = LevelRun.open(46);
        LaserGridView view = view(activity, null);
        // Level 1: one mirror; moved to another free cell it leaves the round open.
        List<GameCell> stray = new ArrayList<>();
        GameCell place = mirrorPlaces(view, stray).get(0);
        GameCell other = null;
        for (GameCell[] column : cells(view))
            for (GameCell cell : column)
                if (cell.getState() == 0 && !cell.equals(place))
                    other = cell;
        AppDriver.gesture(view, centre(stray.get(0)), centre(other));
        assertEquals(1, other.getState());
        assertFalse(allLit(view));
        // After 1.1 s the board object is unchanged, which shows the round stayed open with the
        // mirror on the wrong cell.
        AppDriver.passTime(1100);
        assertSame(view, activity.gameView);

        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 1000));
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        // The hint moves the mirror onto its own place, and the next frame lights every point.
        assertEquals(1, place.getState());
        AppDriver.frame(view);
        assertTrue(allLit(view));
        assertTrue(AppDriver.passTimeUntil(() -> LevelRun.round(activity) == 2, 2000));
    }
}
