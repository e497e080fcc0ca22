package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.grid.EscapeGridView;
import com.jalsario.brain.puzzles.model.escape.EscapeGameCell;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Escape (game 36): slide blocks along their axis until the key block covers the exit cell; each move that
 * changes a block's cells is a turn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EscapeGameActivityTest {

    /** Per level of escape.json: moves as {from cells x0, y0, x1, y1, to cells x0, y0, x1, y1} (a block's ends). */
    private static final int[][][] SOLUTIONS = {
            {{3, 1, 3, 2, 3, 0, 3, 1}, {0, 2, 1, 2, 3, 2, 4, 2}},
            {{4, 2, 4, 3, 4, 0, 4, 1}, {3, 2, 3, 3, 3, 3, 3, 4}, {2, 1, 2, 2, 2, 3, 2, 4}, {0, 2, 1, 2, 3, 2, 4, 2}},
            {{5, 2, 5, 4, 5, 3, 5, 5}, {4, 1, 4, 3, 4, 3, 4, 5}, {1, 1, 3, 1, 3, 1, 5, 1}, {2, 2, 2, 3, 2, 0, 2, 1},
                    {0, 2, 1, 2, 4, 2, 5, 2}},
    };

    @Test
    public void slidingTheKeyOutOfEachBoardWinsTheLevel() throws Exception {
        EscapeGameActivity activity = LevelRun.open(36);
        EscapeGridView grid = null;
        for (int round = 0; round < activity.roundsCount; round++) {
            grid = grid(activity, grid);
            for (int[] move : SOLUTIONS[round])
                move(grid, move);
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void theHintTakesABlockAwayAndRunningOutOfTurnsFails() throws Exception {
        EscapeGameActivity activity = LevelRun.open(36);
        EscapeGridView grid = grid(activity, null);
        int hints = LevelManager.getInstance().getHints();
        List<?> blocks = LevelRun.read(grid, "blocks");
        int count = blocks.size();
        // Level 1 has two blocks; laying the board out again once it has a size must not add more.
        assertEquals(2, count);
        activity.findViewById(R.id.hintBtn).performClick();
        assertEquals(count - 1, blocks.size());
        assertEquals(hints - 1, LevelManager.getInstance().getHints());

        // Level 1 gives 4 turns: the key goes right and back twice without reaching the exit.
        move(grid, new int[]{0, 2, 1, 2, 1, 2, 2, 2});
        move(grid, new int[]{1, 2, 2, 2, 0, 2, 1, 2});
        move(grid, new int[]{0, 2, 1, 2, 1, 2, 2, 2});
        assertEquals("1", activity.movesCount.getText().toString());
        move(grid, new int[]{1, 2, 2, 2, 0, 2, 1, 2});
        LevelRun.assertFailed();
    }

    /** The round's board once laid out and drawn (the one after the previous round's). */
    private static EscapeGridView grid(EscapeGameActivity activity, EscapeGridView previous) {
        assertTrue(AppDriver.passTimeUntil(() -> activity.gameView instanceof EscapeGridView && activity.gameView != previous
                && ((EscapeGridView) activity.gameView).getWidth() > 0 && activity.hintEnabled, 3000));
        AppDriver.frame((EscapeGridView) activity.gameView);
        return (EscapeGridView) activity.gameView;
    }

    /** A finger from the middle of the block's cells to the middle of the cells it is to cover. */
    private static void move(EscapeGridView grid, int[] m) {
        EscapeGameCell[][] cells = LevelRun.read(grid, "cells");
        RectF a = cells[m[0]][m[1]].getRect(), b = cells[m[2]][m[3]].getRect();
        RectF c = cells[m[4]][m[5]].getRect(), d = cells[m[6]][m[7]].getRect();
        AppDriver.drag(grid, (a.centerX() + b.centerX()) / 2, (a.centerY() + b.centerY()) / 2,
                (c.centerX() + d.centerX()) / 2, (c.centerY() + d.centerY()) / 2);
        AppDriver.passTime(150);
    }
}
