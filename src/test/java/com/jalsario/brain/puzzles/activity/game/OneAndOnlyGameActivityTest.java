/*
 * Tests level 10, where exactly one element of the grid is shown only once. playable waits for the
 * view's flashing flag. tap finds the unique element through ScorePair.isWin, or any other
 * element, and touches its cell at coordinates rebuilt from the view's 6 by 8 layout.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.grid.OneAndOnlyGridView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneAndOnlyGameActivityTest {

    @Test
    public void tappingTheElementShownOnceWinsTheLevel() throws Exception {
        OneAndOnlyGameActivity activity = LevelRun.open(10);
        for (int round = 0; round < activity.roundsCount; round++) {
            OneAndOnlyGridView grid = playable(activity);
            tap(grid, true);
            // The wait's result is not asserted, because the last round may end the level without
            // a new view.
            AppDriver.passTimeUntil(() -> activity.gameView != grid, 2000);
        }
        LevelRun.assertWon(activity);
    }

    @Test
    public void tappingAnElementShownTwiceFails() throws Exception {
        OneAndOnlyGameActivity activity = LevelRun.open(10);
        tap(playable(activity), false);
        LevelRun.assertFailed();
    }

    private static OneAndOnlyGridView playable(OneAndOnlyGameActivity activity) {
        // The flashing flag, read through LevelRun, is taken as the sign that the round is ready
        // for taps.
        assertTrue(AppDriver.passTimeUntil(() -> LevelRun.<Boolean>read(activity.gameView, "flashing"), 3000));
        return (OneAndOnlyGridView) activity.gameView;
    }

    /** Taps the one element (or one of the others), placed as the view draws it. */
    private static void tap(OneAndOnlyGridView grid, boolean unique) {
        List<ScorePair> cells = LevelRun.read(grid, "cells");
        List<Pair<Integer, Integer>> positions = LevelRun.read(grid, "cellPositions");
        // Six columns and seven paddings of 1% fit the width (6.07 sides), and eight rows with
        // nine paddings fit the height (8.09 sides). For example, width 607 and height 1000 give
        // min(100, 123.6), so the side is 100 and the padding 1.
        float side = Math.min(grid.getWidth() / 6.07f, grid.getHeight() / 8.09f);
        float padding = side * 0.01f;
        // Left and top centre the block and add the first padding. In the example, left = 0 + 1 =
        // 1 and top = (1000 - 809) / 2 + 1 = 96.5.
        float left = (grid.getWidth() - (side * 6 + 7 * padding)) / 2 + padding;
        float top = (grid.getHeight() - (side * 8 + 9 * padding)) / 2 + padding;
        for (int i = 0; i < cells.size(); i++)
            if (cells.get(i).isWin() == unique) {
                AppDriver.touch(grid, left + positions.get(i).first * (side + padding) + side / 2,
                        top + positions.get(i).second * (side + padding) + side / 2);
                return;
            }
    }
}
