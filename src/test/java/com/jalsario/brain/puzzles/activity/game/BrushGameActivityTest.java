package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.grid.BrushGameView;
import com.jalsario.brain.puzzles.model.brush.BrushJsonLevel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Brush (game 37): each swipe slides the brush until a wall and paints the cells it passes; the round is won
 * when every cell is painted, and lost when the moves (the level's steps less one) run out first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushGameActivityTest {

    @Test
    public void swipingAlongTheLevelsStepsWinsTheLevel() throws Exception {
        BrushGameActivity activity = LevelRun.open(37);
        BrushGameView board = null;
        for (int round = 0; round < activity.roundsCount; round++) {
            board = board(activity, board);
            List<Point> steps = LevelRun.<BrushJsonLevel>read(board, "level").getSteps();
            for (int i = 1; i < steps.size(); i++)
                swipe(board, steps.get(i).x - steps.get(i - 1).x, steps.get(i).y - steps.get(i - 1).y);
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void theHintPaintsTheWayAndRunningOutOfMovesFails() throws Exception {
        BrushGameActivity activity = LevelRun.open(37);
        BrushGameView first = board(activity, null);
        // Level 1 takes 4 moves, so the hint's 5 moves paint it all.
        activity.findViewById(R.id.hintBtn).performClick();
        BrushGameView second = board(activity, first);

        // Level 2 starts in a corner of a 4 x 4 board with 6 moves: up and down three times paints one column.
        for (int i = 0; i < 3; i++) {
            swipe(second, 0, -1);
            swipe(second, 0, 1);
        }
        assertEquals("0", activity.movesCount.getText().toString());
        LevelRun.assertFailed();
    }

    private static BrushGameView board(BrushGameActivity activity, BrushGameView previous) {
        assertTrue(AppDriver.passTimeUntil(() -> activity.gameView instanceof BrushGameView && activity.gameView != previous
                && ((BrushGameView) activity.gameView).getWidth() > 0 && activity.hintEnabled, 3000));
        AppDriver.frame((BrushGameView) activity.gameView);
        return (BrushGameView) activity.gameView;
    }

    /** A quick swipe from the middle of the board in the direction's sign, then time for the brush to slide. */
    private static void swipe(BrushGameView board, int dx, int dy) {
        long down = SystemClock.uptimeMillis();
        float x = board.getWidth() / 2f, y = board.getHeight() / 2f;
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action,
                    x + Integer.signum(dx) * 30 * i, y + Integer.signum(dy) * 30 * i, 0);
            board.dispatchTouchEvent(event);
            event.recycle();
        }
        AppDriver.passTime(400);
    }
}
