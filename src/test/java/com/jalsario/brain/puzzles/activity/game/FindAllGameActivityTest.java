/*
 * Robolectric tests that play the level opened by LevelRun.open(13) by reading the grid view's
 * private fields through LevelRun.read and tapping computed points with AppDriver.touch. Each
 * round, playable waits for the view to accept touches. isAnswer then checks a cell's value pair
 * against targetPairs, and tap turns the cell's row and column into screen coordinates by redoing
 * the view's layout arithmetic.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.grid.FindAllGridView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindAllGameActivityTest {

    @Test
    public void tappingEveryCellOfTheAnswerPairWinsTheLevel() throws Exception {
        FindAllGameActivity activity = LevelRun.open(13);
        for (int round = 0; round < activity.roundsCount; round++) {
            FindAllGridView grid = playable(activity);
            for (FindAllGridView.Cell cell : LevelRun.<List<FindAllGridView.Cell>>read(grid, "cells"))
                if (isAnswer(grid, cell))
                    tap(grid, cell);
            // The wait's result is not asserted, so the last round, whose grid may never be
            // replaced, just lets the time run out before assertWon.
            AppDriver.passTimeUntil(() -> activity.gameView != grid, 2000);
        }
        LevelRun.assertWon(activity);
    }

    @Test
    public void tappingAnotherPairFails() throws Exception {
        FindAllGameActivity activity = LevelRun.open(13);
        FindAllGridView grid = playable(activity);
        for (FindAllGridView.Cell cell : LevelRun.<List<FindAllGridView.Cell>>read(grid, "cells"))
            if (!isAnswer(grid, cell)) {
                tap(grid, cell);
                // Stops after the first non-answer cell, so exactly one wrong tap decides the
                // failure.
                break;
            }
        LevelRun.assertFailed();
    }

    private static FindAllGridView playable(FindAllGameActivity activity) {
        // Gives the view up to 3000 ms to set touchEnabled, then hands back whatever view the
        // activity shows.
        assertTrue(AppDriver.passTimeUntil(() -> LevelRun.<Boolean>read(activity.gameView, "touchEnabled"), 3000));
        return (FindAllGridView) activity.gameView;
    }

    private static boolean isAnswer(FindAllGridView grid, FindAllGridView.Cell cell) {
        return LevelRun.<List<Pair<Integer, Integer>>>read(grid, "targetPairs")
                .contains(new Pair<>(cell.firstValue, cell.secondValue));
    }

    /** A tap in the middle of the cell, placed below the hint box as the view draws it. */
    private static void tap(FindAllGridView grid, FindAllGridView.Cell cell) {
        int columns = LevelRun.read(grid, "columnCount"), rows = LevelRun.read(grid, "rowCount");
        float top = grid.getHeight() * 0.19f;
        // A cell is the smaller of a fifth of the width and a seventh of the height below the hint
        // box: a 500 x 1000 view gives top 190 and size min(100, 810 / 7 ≈ 115.7) = 100.
        float size = Math.min(grid.getWidth() / 5f, (grid.getHeight() - top) / 7f);
        // The grid is centred across the width and in the space below top; with 4 columns at size
        // 100, column 1's centre x is (500 - 400) / 2 + 1.5 * 100 = 200.
        AppDriver.touch(grid, (grid.getWidth() - columns * size) / 2f + (cell.column + 0.5f) * size,
                top + (grid.getHeight() - top - rows * size) / 2f + (cell.row + 0.5f) * size);
    }
}
