package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.grid.JewelsGrid;
import com.jalsario.brain.puzzles.model.jewels.Figure;
import com.jalsario.brain.puzzles.model.jewels.GameCell;
import com.jalsario.brain.puzzles.model.jewels.JewelsJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jewels (game 41): drag the dealt figures onto the board; each placed cell scores a point (a filled line ten
 * more), and the round is won when the level's points are reached, lost when its moves run out first. The hint
 * shows where a dealt figure fits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JewelsGameActivityTest {

    @Test
    public void placingTheLargestFiguresReachesEachTargetAndWinsTheLevel() throws Exception {
        JewelsGameActivity activity = LevelRun.open(41);
        JewelsJsonLevel level = null;
        for (int round = 0; round < activity.roundsCount; round++) {
            level = level(activity, level);
            // Until the round ends (at most the level's moves).
            for (int move = 0; move < level.getMoves() && LevelRun.read(activity, "level") == level
                    && !activity.roundEnded; move++)
                place(activity.gameView, largest(activity.gameView, true));
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void placingTheSmallestFiguresRunsOutOfMovesAndFails() throws Exception {
        JewelsGameActivity activity = LevelRun.open(41);
        // Level 1: 5 points in 2 moves out of figures of 1, 2 and 3 cells.
        level(activity, null);
        place(activity.gameView, largest(activity.gameView, false));
        place(activity.gameView, largest(activity.gameView, false));
        assertEquals("3/5", activity.pointsCount.getText().toString());
        LevelRun.assertFailed();
    }

    @Test
    public void theHintMarksTheEmptyCellsWhereTheFirstFigureFitsAndSpendsOneHint() throws Exception {
        JewelsGameActivity activity = LevelRun.open(41);
        level(activity, null);
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        int[][] solution = LevelRun.read(activity.gameView, "levelSolution");
        GameCell[][] cells = LevelRun.read(activity.gameView, "cells");
        int marked = 0;
        for (int y = 0; y < cells.length; y++)
            for (int x = 0; x < cells.length; x++)
                if (solution[y][x] == 1) {
                    assertEquals(0, cells[y][x].getState());
                    marked++;
                }
        assertEquals(size(LevelRun.<List<Figure>>read(activity.gameView, "figures").get(0)), marked);
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        AppDriver.frame(activity.gameView);
    }

    /** The round's level once its board is drawn and its figures have slid in. */
    private static JewelsJsonLevel level(JewelsGameActivity activity, JewelsJsonLevel previous) {
        assertTrue(AppDriver.passTimeUntil(() -> LevelRun.read(activity, "level") != previous && activity.hintEnabled, 3000));
        AppDriver.passTime(600);
        AppDriver.frame(activity.gameView);
        return LevelRun.read(activity, "level");
    }

    /** The slot of the largest (or smallest) figure still dealt. */
    private static int largest(JewelsGrid grid, boolean largest) {
        List<Figure> figures = LevelRun.read(grid, "figures");
        int best = -1;
        for (int i = 0; i < figures.size(); i++)
            if (figures.get(i) != null && (best < 0 || (size(figures.get(i)) > size(figures.get(best))) == largest))
                best = i;
        return best;
    }

    private static int size(Figure figure) {
        int cells = 0;
        for (boolean[] row : figure.getSchema())
            for (boolean cell : row)
                cells += cell ? 1 : 0;
        return cells;
    }

    /** A drag of the figure from its slot to the middle of the board, where it drops on the nearest free place. */
    private static void place(JewelsGrid grid, int slot) {
        RectF from = LevelRun.<List<RectF>>read(grid, "figureRects").get(slot);
        RectF to = LevelRun.read(grid, "gridRect");
        AppDriver.drag(grid, from.centerX(), from.centerY(), to.centerX(), to.centerY());
        AppDriver.passTime(900);
        AppDriver.frame(grid);
    }
}
