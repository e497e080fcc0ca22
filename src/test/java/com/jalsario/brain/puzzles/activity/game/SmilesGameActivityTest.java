/*
 * Robolectric tests for game 50. The player taps the one odd smiley in a grid. tapSmiley() reads
 * the grid's size and the odd cell's position by reflection, then rebuilds where that cell is
 * drawn and touches its centre. Tapping the odd one wins all 3 rounds; tapping the cell below it
 * fails.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.grid.GameGrid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmilesGameActivityTest {

    private SmilesGameActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = LevelRun.open(50);
        AppDriver.idle(100);
    }

    /** Touches the odd smiley, or the cell after it. */
    private void tapSmiley(boolean odd) {
        View grid = (View) activity.gameView;
        int columns = LevelRun.read(grid, "columnCount");
        int rows = LevelRun.read(grid, "rowCount");
        int column = LevelRun.read(grid, "selectedColumn");
        // The wrong cell is the one below the odd smiley in the same column, wrapping to row 0
        // from the last row, so it always differs from the odd one.
        int row = odd ? (int) LevelRun.read(grid, "selectedRow") : ((int) LevelRun.read(grid, "selectedRow") + 1) % rows;
        // Cells are square, with a gap of 0.15 of a cell on each side of every cell, so n cells
        // span n + (n+1)*0.15 cell widths; the smaller fit of width and height wins. Example:
        // width 475 with 4 columns gives 475/4.75 = 100 when the height allows it.
        float size = Math.min(grid.getWidth() / (columns + (columns + 1) * 0.15f), grid.getHeight() / (rows + (rows + 1) * 0.15f));
        float gap = size * 0.15f;
        // The grid is centred, then moved by one gap and one cell plus gap per column. Continuing
        // the example, gap 15 and 400+75 = 475 leaves no margin, so column 2 starts at 15 + 230 =
        // 245 and is touched at 295.
        float left = (grid.getWidth() - (size * columns + gap * (columns + 1))) / 2 + gap + (size + gap) * column;
        float top = (grid.getHeight() - (size * rows + gap * (rows + 1))) / 2 + gap + (size + gap) * row;
        AppDriver.touch(grid, left + size / 2, top + size / 2);
    }

    @Test
    public void tappingTheOddSmileyEachRoundWins() throws Exception {
        for (int round = 1; round <= 3; round++) {
            GameGrid grid = activity.gameView;
            tapSmiley(true);
            assertTrue(AppDriver.idleUntil(() -> activity.gameView != grid || activity.roundEnded, 1000));
            // Lets the next board settle before its fields are read.
            AppDriver.idle(50);
        }
        assertEquals(activity.progressBar.getMax(), activity.progressBar.getProgress());
        LevelRun.assertPassed(activity);
    }

    @Test
    public void tappingAnotherSmileyFails() throws Exception {
        tapSmiley(false);
        LevelRun.assertFailed();
    }
}
