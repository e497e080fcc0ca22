/*
 * Plays the Elements level, game 56, by stepping the board with AppDriver.tick. It reads the
 * board's private targets, running and fallingCells, and each piece's bounds and currentImage, by
 * name. play is the one loop all three tests use: it stops once the given condition holds, or
 * returns false after 15 seconds of wall-clock time. The board is read afresh on every pass, since
 * each round brings a new gameView.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.util.Pair;
import android.view.View;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElementsGameActivityTest {

    private ElementsGameActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = LevelRun.open(56);
    }

    /**
     * Plays until done: real time while the board waits for its start step, then 100 ms of board time per real
     * millisecond while pieces fall (they spawn every ~3 s of board time and fall by real time). When match is
     * set, each piece fully in view is tapped until it shows the target of its column.
     */
    private boolean play(boolean match, BooleanSupplier done) {
        // The deadline is in wall-clock time, because board time advances only through tick.
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end)
                return false;
            View board = (View) activity.gameView;
            // A laid-out board with no targets yet is drawn once, since the comment above says it
            // waits for its start step before pieces begin.
            if (board.getWidth() > 0 && LevelRun.<List<?>>read(board, "targets").isEmpty())
                AppDriver.frame(board);
            boolean running = LevelRun.read(board, "running");
            AppDriver.tick(running ? 100 : 1);
            if (match && running)
                for (Object piece : new ArrayList<>(LevelRun.<List<?>>read(board, "fallingCells"))) {
                    RectF bounds = LevelRun.read(piece, "bounds");
                    // Four equal columns by centre x: on an 800-wide board a centre at 450 gives
                    // 450 / 200 = 2.25, which is column 2.
                    int column = (int) (bounds.centerX() / (board.getWidth() / 4f));
                    // Only pieces with top at 0 or below the board's top edge are tapped. Tapping
                    // goes on until the first value of currentImage equals the column.
                    while (bounds.top >= 0 && (LevelRun.read(piece, "currentImage") == null
                            || LevelRun.<Pair<Integer, ?>>read(piece, "currentImage").first != column))
                        AppDriver.tap(board, bounds.centerX(), bounds.top + 1);
                }
        }
        return true;
    }

    @Test
    public void matchingEveryPieceEachRoundWins() {
        for (int round = 1; round <= 3; round++) {
            View board = (View) activity.gameView;
            // The last round brings no new board, so roundEnded ends it.
            assertTrue(play(true, () -> activity.gameView != board || activity.roundEnded));
        }
        // The bar must be full: all three rounds counted.
        assertEquals(activity.progressBar.getMax(), activity.progressBar.getProgress());
        LevelRun.assertPassed(activity);
    }

    @Test
    public void aPieceLandingUnmatchedFails() {
        assertTrue(play(false, () -> activity.roundEnded));
        LevelRun.assertFailed();
    }

    @Test
    public void theHintHalvesTheFallSpeed() {
        // Plays without matching until hints become enabled.
        assertTrue(play(false, () -> activity.hintEnabled));
        View board = (View) activity.gameView;
        int hints = LevelManager.getInstance().getHints();
        float speed = LevelRun.read(board, "fallSpeed");
        AppDriver.click(activity.hintBtn);
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        // Compared with a small tolerance because fallSpeed is a float.
        assertEquals(speed / 2, LevelRun.<Float>read(board, "fallSpeed"), 1e-6);
    }
}
