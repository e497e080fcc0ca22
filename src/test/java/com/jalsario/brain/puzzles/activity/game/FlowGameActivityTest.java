/*
 * Tests for level 40 that play Flow through its board view. board waits for a new FlowBoardView
 * that has its level loaded and hints enabled. draw reads the board's private cells and sends one
 * touch gesture through the centre of each cell of a solution line. The second test compares the
 * board's private lines with the solution lines in the level file, relying on both lists keeping
 * the same order.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.grid.FlowBoardView;
import com.jalsario.brain.puzzles.model.flow.FlowJsonLevel;
import com.jalsario.brain.puzzles.model.flow.FlowLine;
import com.jalsario.brain.puzzles.model.flow.GameCell;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Flow (game 40): drag a line from each dot to the dot of its colour; the round is won when every line joins
 * its dots and no cell is left empty.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowGameActivityTest {

    @Test
    public void drawingEachLineFromDotToDotWinsTheLevel() throws Exception {
        FlowGameActivity activity = LevelRun.open(40);
        FlowBoardView board = null;
        for (int round = 0; round < activity.roundsCount; round++) {
            // Passing the previous board makes the wait hold until the next round's board replaces
            // it.
            board = board(activity, board);
            for (List<Point> line : LevelRun.<FlowJsonLevel>read(board, "level").getLines())
                draw(board, line);
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void theHintLaysHalfTheLinesAndTheRoundIsNotWonUntilAllAreDrawn() throws Exception {
        FlowGameActivity activity = LevelRun.open(40);
        FlowBoardView board = board(activity, null);
        // The hint count before the click, so the test can check that exactly one hint is spent.
        int hints = LevelManager.getInstance().getHints();
        activity.findViewById(R.id.hintBtn).performClick();
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        // Level 1 has two lines: the hint lays one of them.
        List<FlowLine> lines = LevelRun.read(board, "lines");
        // Picks the line the hint did not connect.
        FlowLine open = lines.get(0).isConnected() ? lines.get(1) : lines.get(0);
        // Exactly one of the two lines must be connected after the hint.
        assertTrue(lines.get(0).isConnected() != lines.get(1).isConnected());
        AppDriver.passTime(1200);
        // After 1200 ms the board is unchanged, so half a solution does not end the round.
        assertTrue(activity.gameView == board);

        List<List<Point>> solution = LevelRun.<FlowJsonLevel>read(board, "level").getLines();
        // The open line's index in lines is used as its index in the solution.
        draw(board, solution.get(lines.indexOf(open)));
        assertTrue(AppDriver.passTimeUntil(() -> activity.gameView != board, 2000));
    }

    private static FlowBoardView board(FlowGameActivity activity, FlowBoardView previous) {
        assertTrue(AppDriver.passTimeUntil(() -> activity.gameView instanceof FlowBoardView && activity.gameView != previous
                && LevelRun.read(activity.gameView, "level") != null && activity.hintEnabled, 3000));
        return (FlowBoardView) activity.gameView;
    }

    /** A finger down on the line's first dot, through the centre of each of its cells, up on the last. */
    private static void draw(FlowBoardView board, List<Point> line) {
        GameCell[][] cells = LevelRun.read(board, "cells");
        long down = SystemClock.uptimeMillis();
        // Runs from -1 to size, sending size + 2 events; for a 3-point line that is DOWN on point
        // 0, MOVE on points 0, 1 and 2, and UP on point 2, with the index clamped into range.
        for (int i = -1; i <= line.size(); i++) {
            Point point = line.get(Math.max(0, Math.min(i, line.size() - 1)));
            RectF rect = cells[point.x][point.y].getRect();
            int action = i < 0 ? MotionEvent.ACTION_DOWN : i == line.size() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the same down time, so the view sees one continuous gesture.
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, rect.centerX(), rect.centerY(), 0);
            board.dispatchTouchEvent(event);
            // Events from obtain come from a shared pool and go back to it once dispatched.
            event.recycle();
        }
        // Gives the board time to handle the finished line before the next one is drawn.
        AppDriver.passTime(50);
    }
}
