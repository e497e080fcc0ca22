package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.grid.RollTheBallBoardView;
import com.jalsario.brain.puzzles.model.roll_the_ball.RollTheBallGameCell;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Roll the Ball (game 38): swipe tiles into empty cells until a path leads from the start to the finish; the
 * ball then rolls it and the round ends. Level moves x 1.6 slides are allowed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RollTheBallGameActivityTest {

    /** Per level of roll_the_ball.json: slides as {x, y, dx, dy}. */
    private static final int[][][] SOLUTIONS = {
            {{2, 1, 0, -1}, {3, 1, -1, 0}, {1, 2, 1, 0}},
            {{0, 3, 0, -1}, {1, 3, 0, -1}, {2, 1, 0, 1}},
            {{1, 0, 0, 1}, {0, 2, 1, 0}, {2, 2, 0, 1}, {0, 3, 1, 0}},
    };

    @Test
    public void slidingTheTilesIntoAPathWinsTheLevel() throws Exception {
        RollTheBallGameActivity activity = LevelRun.open(38);
        RollTheBallBoardView board = null;
        for (int round = 0; round < activity.roundsCount; round++) {
            board = board(activity, board);
            for (int[] slide : SOLUTIONS[round])
                slide(board, slide);
            // The ball rolls the path for 3.5 s, and the round ends half a second later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void theHintShowsTheSolvedBoardAndRunningOutOfMovesFails() throws Exception {
        RollTheBallGameActivity activity = LevelRun.open(38);
        RollTheBallBoardView board = board(activity, null);
        View preview = LevelRun.read(activity, "previewBoard");
        assertTrue(LevelRun.<Boolean>read(preview, "showSolution"));
        int hints = LevelManager.getInstance().getHints();
        activity.findViewById(R.id.hintBtn).performClick();
        // The solved board fades in over the board, which takes no swipes until it has faded out again.
        assertFalse(LevelRun.<Boolean>read(board, "canPlay"));
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(0f, preview.getAlpha(), 0.01f);
        assertTrue(LevelRun.<Boolean>read(board, "canPlay"));

        // Level 1 allows 3 x 1.6 = 4 slides: one tile up and down twice leaves no path.
        slide(board, new int[]{2, 1, 0, -1});
        slide(board, new int[]{2, 0, 0, 1});
        slide(board, new int[]{2, 1, 0, -1});
        assertEquals("1", activity.movesCount.getText().toString());
        slide(board, new int[]{2, 0, 0, 1});
        LevelRun.assertFailed();
    }

    private static RollTheBallBoardView board(RollTheBallGameActivity activity, RollTheBallBoardView previous) {
        assertTrue(AppDriver.passTimeUntil(() -> activity.gameView instanceof RollTheBallBoardView
                && activity.gameView != previous && ((View) activity.gameView).getWidth() > 0 && activity.hintEnabled, 3000));
        AppDriver.frame((View) activity.gameView);
        return (RollTheBallBoardView) activity.gameView;
    }

    /** A swipe from the tile's cell to the next cell in the direction, then time for the tile to slide. */
    private static void slide(RollTheBallBoardView board, int[] s) {
        RollTheBallGameCell[][] cells = LevelRun.read(board, "cells");
        RectF from = cells[s[0]][s[1]].getRect(), to = cells[s[0] + s[2]][s[1] + s[3]].getRect();
        AppDriver.drag(board, from.centerX(), from.centerY(), to.centerX(), to.centerY());
        AppDriver.passTime(400);
    }
}
