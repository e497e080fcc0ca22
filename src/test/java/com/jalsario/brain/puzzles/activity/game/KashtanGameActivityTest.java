package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KashtanGameActivityTest {

    private KashtanGameActivity activity;
    private View board;
    private float downX;
    private float downY;
    private float startX;
    private float startY;

    @Before
    public void setUp() throws Exception {
        activity = LevelRun.open(59);
    }

    /**
     * The round's board after its start step (800 ms in), drawn once (it places pointer, targets and balls then),
     * and the finger put on the pointer.
     */
    private void touchPointer() {
        AppDriver.passTime(900);
        board = (View) activity.gameView;
        assertTrue(AppDriver.idleUntil(() -> board.getWidth() > 0, 1000));
        AppDriver.frame(board);
        RectF pointer = bounds(LevelRun.read(board, "pointer"));
        downX = startX = pointer.centerX();
        downY = startY = pointer.centerY();
        AppDriver.press(board, MotionEvent.ACTION_DOWN, downX, downY);
    }

    private static RectF bounds(Object sprite) {
        return LevelRun.read(sprite, "bounds");
    }

    /** The centre the pointer takes when sent to (x, y): it stays inside the board. */
    private float[] clamp(float x, float y) {
        float half = bounds(LevelRun.read(board, "pointer")).width() / 2;
        return new float[]{Math.max(half, Math.min(board.getWidth() - half, x)), Math.max(half, Math.min(board.getHeight() - half, y))};
    }

    /** Drags the finger so the pointer (which moves twice the finger's way) centres on (x, y), and lets one tick run. */
    private void moveTo(float[] centre) {
        AppDriver.press(board, MotionEvent.ACTION_MOVE, downX + (centre[0] - startX) / 2, downY + (centre[1] - startY) / 2);
        AppDriver.tick(5);
    }

    /** Whether the pointer centred there stays clear of every ball. */
    private boolean clear(float[] centre) {
        float reach = ((RectF) LevelRun.read(LevelRun.read(board, "pointer"), "innerBounds")).width() / 2 + 4;
        for (Object ball : LevelRun.<List<?>>read(board, "balls")) {
            RectF hit = LevelRun.read(ball, "collisionBounds");
            if (Math.abs(centre[0] - hit.centerX()) < reach + hit.width() / 2 && Math.abs(centre[1] - hit.centerY()) < reach + hit.height() / 2)
                return false;
        }
        return true;
    }

    /**
     * Takes the pointer through the board's 6 x 12 cells, one tick per cell, to the sprite's cell (around the balls
     * unless into one) and onto its centre, or until a ball is touched.
     */
    private void dragTo(Supplier<RectF> goal, boolean intoBall) {
        float cellWidth = board.getWidth() / 6;
        float cellHeight = board.getHeight() / 12;
        for (int moves = 0; moves < 200; moves++) {
            // a ball touched on the way stops the board, which then takes no more moves
            if (!LevelRun.<Boolean>read(board, "running"))
                return;
            RectF pointer = bounds(LevelRun.read(board, "pointer"));
            int from = Math.min(5, (int) (pointer.centerX() / cellWidth)) * 12 + Math.min(11, (int) (pointer.centerY() / cellHeight));
            int to = Math.min(5, (int) (goal.get().centerX() / cellWidth)) * 12 + Math.min(11, (int) (goal.get().centerY() / cellHeight));
            if (from == to) {
                moveTo(clamp(goal.get().centerX(), goal.get().centerY()));
                return;
            }
            // breadth-first from the goal back, so the first step from here is read off the parents
            int[] next = new int[72];
            Arrays.fill(next, -1);
            next[to] = to;
            ArrayDeque<Integer> queue = new ArrayDeque<>(List.of(to));
            while (!queue.isEmpty() && next[from] < 0) {
                int cell = queue.poll();
                int[][] steps = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
                for (int[] step : steps) {
                    int i = cell / 12 + step[0];
                    int j = cell % 12 + step[1];
                    if (i < 0 || i > 5 || j < 0 || j > 11 || next[i * 12 + j] >= 0)
                        continue;
                    if (i * 12 + j != from && !clear(clamp((i + 0.5f) * cellWidth, (j + 0.5f) * cellHeight)) && !(intoBall && cell == to))
                        continue;
                    next[i * 12 + j] = cell;
                    queue.add(i * 12 + j);
                }
            }
            if (next[from] < 0)
                AppDriver.tick(5);
            else
                moveTo(clamp((next[from] / 12 + 0.5f) * cellWidth, (next[from] % 12 + 0.5f) * cellHeight));
        }
        throw new AssertionError("no way to the goal");
    }

    private List<?> targets() {
        return LevelRun.read(board, "targets");
    }

    @Test
    public void takingTheTargetsInOrderEachRoundWins() {
        for (int round = 1; round <= 3; round++) {
            touchPointer();
            List<?> targets = new ArrayList<>(targets());
            assertEquals(3, targets.size());
            Object last = targets.get(2);
            if (round == 1) {
                dragTo(() -> bounds(last), false);
                assertTrue("the last target goes only after the others", targets().contains(last));
            }
            for (Object target : targets) {
                View current = board;
                dragTo(() -> bounds(target), false);
                assertTrue(target != last || activity.gameView != current || activity.roundEnded);
            }
            assertEquals(round, activity.progressBar.getProgress());
        }
        LevelRun.assertPassed(activity);
        long timeLeft = activity.timeLeft;
        AppDriver.passTime(100);
        assertEquals("the countdown stops with the win", timeLeft, activity.timeLeft);
    }

    @Test
    public void aBoardLaidOutAnewAfterATargetWasTakenCanStillBeWon() {
        touchPointer();
        Object first = targets().get(0);
        dragTo(() -> bounds(first), false);
        assertEquals(2, targets().size());
        // the board shrinks by a pixel, so the next frame places three targets numbered from 1 again
        board.layout(board.getLeft(), board.getTop(), board.getRight(), board.getBottom() - 1);
        AppDriver.frame(board);
        for (Object target : new ArrayList<>(targets()))
            dragTo(() -> bounds(target), false);
        assertEquals(1, activity.progressBar.getProgress());
    }

    @Test
    public void touchingABallFails() {
        touchPointer();
        Object ball = LevelRun.<List<?>>read(board, "balls").get(0);
        dragTo(() -> LevelRun.read(ball, "collisionBounds"), true);
        LevelRun.assertFailed();
    }

    @Test
    public void theHintSlowsTheBalls() {
        touchPointer();
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 2000));
        Object ball = LevelRun.<List<?>>read(board, "balls").get(0);
        float speed = LevelRun.read(ball, "speed");
        int hints = LevelManager.getInstance().getHints();
        AppDriver.click(activity.hintBtn);
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        assertEquals(speed / 2, LevelRun.<Float>read(ball, "speed"), 1e-6);
    }
}
