/*
 * Tests level 33, where dragging matchsticks has to make an equation true. setUp only stores the
 * tutorial flag, so each test opens the level itself and the tutorial test can clear the flag
 * first. board waits for a new MatchGridView whose boardReady field is set, and equation takes the
 * first of its equations. drag turns two match or box rectangles into a drag between their
 * centres. A later board(board) call proves that a round ended, because it demands a new board
 * instance.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.RectF;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.dialog.ImageTutorialDialog;
import com.jalsario.brain.puzzles.game.grid.MatchGridView;
import com.jalsario.brain.puzzles.model.match.MatchEquation;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Match (game 33): move, take away or add matchsticks so the equation of levels/match.json holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchGameActivityTest {

    /**
     * Kept as a field so the tutorial test can clear the flag and then check that it was stored
     * again.
     */
    private SharedPreferences preferences;
    private MatchGameActivity activity;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        preferences.edit().putBoolean("tutorial_shown33", true).commit();
    }

    @Test
    public void theFirstTimeTheHandShowsTheMoveUntilItIsMade() throws Exception {
        preferences.edit().putBoolean("tutorial_shown33", false).commit();
        activity = AppDriver.openLevel(33);
        // Each tutorial page is dismissed through its tutorialBtn until no ImageTutorialDialog is
        // shown.
        while (AppDriver.shownDialog() instanceof ImageTutorialDialog) {
            AppDriver.shownDialog().findViewById(R.id.tutorialBtn).performClick();
            AppDriver.passTime(100);
        }
        // Passing null accepts any ready board, as for the first round.
        MatchGridView board = board(null);
        assertEquals(View.VISIBLE, activity.tutorialHand.getVisibility());
        MatchEquation equation = equation(board);
        // This is the same winning move as in the next test: the second number's [2][2] match is
        // dragged onto its [2][0] place.
        drag(board, equation.getSecond().getFirstDigit()[2][2].getRect(), equation.getSecond().getFirstDigit()[2][0].getRect());
        assertEquals(View.GONE, activity.tutorialHand.getVisibility());
        // Making the move stores the flag as true, so the hand would not show again.
        assertTrue(preferences.getBoolean("tutorial_shown33", false));
    }

    @Test
    public void movingTakingAwayAndAddingAMatchWinsTheLevel() throws Exception {
        activity = AppDriver.openLevel(33);
        // 5 + 3 = 7: the 3's lower right match moves to its lower left, 5 + 2 = 7
        MatchGridView board = board(null);
        MatchEquation equation = equation(board);
        drag(board, equation.getSecond().getFirstDigit()[2][2].getRect(), equation.getSecond().getFirstDigit()[2][0].getRect());
        assertEquals("5 + 2 = 7", equation.getStringResult());

        // 9 + 3 = 6: the plus's upright match goes into the box, 9 - 3 = 6
        board = board(board);
        equation = equation(board);
        // The first entry of figureRects is the drop target for the plus's upright match.
        drag(board, equation.getOperator().getMatch().getRect(), ((RectF[]) LevelRun.read(board, "figureRects"))[0]);
        assertEquals("9 - 3 = 6", equation.getStringResult());

        // 1 + 1 = 8: the spare match from the box tops the first 1, 7 + 1 = 8
        board = board(board);
        equation = equation(board);
        // This drags the other way, from the first figureRects entry onto the first digit's [0][1]
        // match.
        drag(board, ((RectF[]) LevelRun.read(board, "figureRects"))[0], equation.getFirst().getFirstDigit()[0][1].getRect());
        assertEquals("7 + 1 = 8", equation.getStringResult());

        LevelRun.assertPassed(activity);
    }

    @Test
    public void aFailedDropOfThePlusMatchOnALitMatchLeavesThePlus() throws Exception {
        activity = AppDriver.openLevel(33);
        MatchGridView board = board(null);
        MatchEquation equation = equation(board);
        // Dropping onto a match that is already present is expected to fail, so the next drag
        // works on an unchanged "5 + 3 = 7".
        drag(board, equation.getOperator().getMatch().getRect(), equation.getFirst().getFirstDigit()[0][1].getRect());
        drag(board, equation.getSecond().getFirstDigit()[2][2].getRect(), equation.getSecond().getFirstDigit()[2][0].getRect());
        assertEquals("5 + 2 = 7", equation.getStringResult());
        // A new board appearing confirms that the round was won after the failed drop.
        board(board);
    }

    @Test
    public void aMoveThatLeavesTheEquationFalseKeepsTheRoundAndRestartSetsItBack() throws Exception {
        activity = AppDriver.openLevel(33);
        MatchGridView board = board(null);
        MatchEquation equation = equation(board);
        // the 3's lower right match moved to the 7's upper left: 5 + ? = ?
        drag(board, equation.getSecond().getFirstDigit()[2][2].getRect(), equation.getResult().getFirstDigit()[0][0].getRect());
        // An equation whose digits are not valid reads as the empty string.
        assertEquals("", equation.getStringResult());
        AppDriver.passTime(1500);
        assertEquals(View.VISIBLE, activity.restartBtn.getVisibility());
        // The step count stays at 1, so the round is not over.
        assertEquals(1, activity.roundController.getSteps());

        activity.restartBtn.performClick();
        // Restart must produce a new board instance showing the starting equation.
        assertEquals("5 + 3 = 7", equation(board(board)).getStringResult());
    }

    @Test
    public void theHintShowsTheTrueEquation() throws Exception {
        activity = AppDriver.openLevel(33);
        MatchGridView board = board(null);
        AppDriver.passTime(200);
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        AppDriver.passTime(100);
        assertEquals(hints - 1, LevelManager.getInstance().getHints());
        assertEquals(View.VISIBLE, activity.hintText.getVisibility());
        // "9 - 3 = 6" splits into [9, -, 3, =, 6], so the operands are at indexes 0 and 2, the
        // sign at 1 and the result at 4.
        String[] answer = activity.hintText.getText().toString().split(" ");
        // The hint text must equal the board's own answer and also hold true arithmetically.
        assertEquals(board.getAnswer(), activity.hintText.getText().toString());
        int first = Integer.parseInt(answer[0]);
        int second = Integer.parseInt(answer[2]);
        assertEquals(answer[1].equals("+") ? first + second : first - second, Integer.parseInt(answer[4]));
    }

    /** The round's board once its level is loaded. */
    private MatchGridView board(MatchGridView previous) {
        // A one-element array lets the lambda hand back the board it found.
        MatchGridView[] board = new MatchGridView[1];
        assertTrue(AppDriver.passTimeUntil(() -> {
            board[0] = AppDriver.find(activity.gameContainer, MatchGridView.class);
            return board[0] != null && board[0] != previous && (boolean) LevelRun.read(board[0], "boardReady");
        }, 3000));
        return board[0];
    }

    private static MatchEquation equation(MatchGridView board) {
        // Only the first equation of the board is used.
        return LevelRun.<List<MatchEquation>>read(board, "equations").get(0);
    }

    private static void drag(MatchGridView board, RectF from, RectF to) {
        AppDriver.drag(board, from.centerX(), from.centerY(), to.centerX(), to.centerY());
    }
}
