/*
 * Tests level 55, where rising tiles are answered on a keypad drawn by the board. board frames the
 * view once and waits for its scrolling flag. playRounds then answers every tile through the key
 * rectangles the board laid out. The tests cover winning, a wrong last key, a tile reaching the
 * top, and the hint slowing the scroll.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.util.Pair;
import android.view.View;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovingMathGameActivityTest {

    private MovingMathGameActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = LevelRun.open(55);
    }

    /** The round's board, drawn once (it lays out tiles and keypad then), once its tiles rise. */
    private View board() {
        View board = (View) activity.gameView;
        // The board is framed once so its tiles and keypad are laid out before anything reads
        // them.
        AppDriver.frame(board);
        assertTrue(AppDriver.passTimeUntil(() -> LevelRun.<Boolean>read(board, "scrolling"), 2000));
        return board;
    }

    private static String answer(View board, int tile) {
        // Each tile's answer field holds the label of the key that answers it.
        return LevelRun.read(LevelRun.<List<?>>read(board, "tiles").get(tile), "answer");
    }

    private static void press(View board, String label) {
        for (Pair<RectF, String> button : LevelRun.<List<Pair<RectF, String>>>read(board, "buttons"))
            if (button.second.equals(label)) {
                // The key is tapped at the centre of its rectangle; a label with no key throws an
                // AssertionError below.
                AppDriver.touch(board, button.first.centerX(), button.first.centerY());
                return;
            }
        throw new AssertionError("no key " + label);
    }

    /** Plays the three rounds, each tile by its key, but for the last tile of the last round if wrongLast. */
    private void playRounds(boolean wrongLast) {
        for (int round = 1; round <= 3; round++) {
            View board = board();
            for (int tile = 0; tile < 15; tile++) {
                String key = answer(board, tile);
                // The wrong key is "3" when the answer is "2" and "2" otherwise, so it differs
                // from the answer.
                press(board, wrongLast && round == 3 && tile == 14 ? (key.equals("2") ? "3" : "2") : key);
                // Progress is only checked in the first round, where it equals the number of tiles
                // answered so far.
                if (round == 1)
                    assertEquals(tile + 1, activity.progressBar.getProgress());
            }
            if (round < 3)
                assertTrue(AppDriver.passTimeUntil(() -> activity.gameView != board || activity.roundEnded, 2000));
        }
    }

    @Test
    public void answeringEveryTileEachRoundWins() {
        playRounds(false);
        LevelRun.assertPassed(activity);
    }

    @Test
    public void aWrongKeyOnTheLastTileFailsAndLeavesTheLevelNotPassed() {
        playRounds(true);
        LevelRun.assertFailed();
        assertFalse(LevelRun.mapLevel(activity).isPassed());
    }

    @Test
    public void aTileReachingTheTopFails() {
        board();
        // The tiles rise by the real time that passes, so it passes here as fast as the main looper's.
        AppDriver.passTimeUntil(() -> activity.roundEnded, 30000);
        LevelRun.assertFailed();
    }

    @Test
    public void theHintSlowsTheTilesToAQuarter() {
        View board = board();
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 1000));
        int hints = LevelManager.getInstance().getHints();
        float speed = LevelRun.read(board, "scrollSpeed");
        AppDriver.click(activity.hintBtn);
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        // The speed read after the hint must be a quarter of the speed read before it, within
        // 1e-6.
        assertEquals(speed / 4, LevelRun.<Float>read(board, "scrollSpeed"), 1e-6);
    }
}
