package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.grid.CutterGameView;
import com.jalsario.brain.puzzles.model.cutter.CutterBall;
import com.jalsario.brain.puzzles.model.cutter.CutterFigure;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Cutter (game 42): drag the cutter from below the shape onto it to cut off the part without the ball; a ball
 * that touches a cut while it grows fails the level. On a phone-sized screen, so the cutter's spawn area lies
 * below the shape.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CutterGameActivityTest {

    private CutterGameActivity activity;

    /** The round's view once its surface is there (as the framework reports it) and its level is loaded. */
    private CutterGameView view(CutterGameView previous) {
        CutterGameView[] view = new CutterGameView[1];
        assertTrue(AppDriver.passTimeUntil(() -> {
            view[0] = AppDriver.find(activity.gameContainer, CutterGameView.class);
            return view[0] != null && view[0] != previous && view[0].getWidth() > 0;
        }, 3000));
        view[0].getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), view[0].getWidth(), view[0].getHeight());
        assertTrue(AppDriver.passTimeUntil(() -> LevelRun.<Boolean>read(activity, "levelLoaded")
                && LevelRun.read(view[0], "level") != null, 2000));
        return view[0];
    }

    /** Lets the ball and the cut move for up to ms of the main looper's time, until the condition holds. */
    private static boolean run(BooleanSupplier condition, long ms) {
        for (long passed = 0; passed < ms && !condition.getAsBoolean(); passed += 12)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12));
        return condition.getAsBoolean();
    }

    private static Rect shape(CutterGameView view) {
        return LevelRun.<Region>read(view, "figureRegion").getBounds();
    }

    /**
     * Turns the cutter (taps on it) so that the part it cuts off lies right or left and down or up of its corner,
     * then drags it from the spawn area and lets go so its corner or line sits at (x, y).
     */
    private static void cut(CutterGameView view, int x, int y, boolean right, boolean down) {
        turn(view, right, down);
        RectF spawn = LevelRun.read(view, "spawnRect");
        AppDriver.drag(view, spawn.centerX(), spawn.centerY(), x, y + spawn.height() / 2f);
    }

    /** Taps the cutter in its spawn area until it cuts off the part right or left and down or up of its corner. */
    private static void turn(CutterGameView view, boolean right, boolean down) {
        // Corner cutters cut off the quarter past their corner: 0 up-right, 1 right-down, 2 down-left, 3 left-up.
        int wanted = right ? (down ? 1 : 0) : (down ? 2 : 3);
        RectF spawn = LevelRun.read(view, "spawnRect");
        while (LevelRun.<CutterFigure>read(view, "figure").getType() < 4
                && LevelRun.<CutterFigure>read(view, "figure").getType() != wanted)
            AppDriver.touch(view, spawn.centerX(), spawn.centerY());
    }

    /** Cuts at the given distance (on both axes) from the ball towards the middle, cutting off the part away from it. */
    private static void cutBeside(CutterGameView view, int distance) {
        CutterBall ball = LevelRun.read(view, "ball");
        boolean left = ball.getX() < shape(view).centerX();
        boolean top = ball.getY() < shape(view).centerY();
        cut(view, ball.getX() + (left ? distance : -distance), ball.getY() + (top ? distance : -distance), left, top);
    }

    /** Waits for the ball to reach a corner of the shape, then cuts at a third of the shape's size from it. */
    private static void cutAwayFromTheBall(CutterGameView view) {
        CutterBall ball = LevelRun.read(view, "ball");
        Rect shape = shape(view);
        int near = shape.width() / 20;
        assertTrue(run(() -> Math.min(ball.getX() - shape.left, shape.right - ball.getX()) < near
                && Math.min(ball.getY() - shape.top, shape.bottom - ball.getY()) < near, 10000));
        cutBeside(view, shape.width() * 3 / 10);
    }

    @After
    public void tearDown() {
        CutterGameView view = AppDriver.find(activity.gameContainer, CutterGameView.class);
        if (view != null && LevelRun.read(view, "renderThread") != null)
            view.getSurfaceTextureListener().onSurfaceTextureDestroyed(null);
    }

    @Test
    public void cuttingOffEnoughOfEachShapeWinsTheLevel() throws Exception {
        activity = LevelRun.open(42);
        CutterGameView view = null;
        for (int round = 1; round <= 3; round++) {
            view = view(view);
            cutAwayFromTheBall(view);
            int next = round + 1;
            assertTrue(run(() -> LevelRun.round(activity) == next, 3000));
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void theBallTouchingTheGrowingCutFails() throws Exception {
        activity = LevelRun.open(42);
        CutterGameView view = view(null);
        CutterBall ball = LevelRun.read(view, "ball");
        // Turned first, so the ball has not moved off the corner when the cutter is let go on it.
        turn(view, true, true);
        cut(view, ball.getX(), ball.getY(), true, true);
        run(() -> false, 600);
        LevelRun.assertFailed();
    }

    @Test
    public void threeCutsShortOfTheAreaFail() throws Exception {
        activity = LevelRun.open(42);
        CutterGameView view = view(null);
        CutterBall ball = LevelRun.read(view, "ball");
        // Each cut trims a sixteenth off the corner or edge farthest from the ball: level 1 asks for a quarter.
        while (LevelRun.<Integer>read(activity, "turnsLeft") > 0) {
            Rect shape = shape(view);
            boolean farLeft = ball.getX() > shape.centerX();
            boolean farTop = ball.getY() > shape.centerY();
            int trim = shape.width() / 16;
            if (!LevelRun.<Region>read(view, "figureRegion").contains(farLeft ? shape.left + trim : shape.right - trim,
                    farTop ? shape.top + trim : shape.bottom - trim))
                trim *= 2;
            cut(view, farLeft ? shape.left + trim : shape.right - trim, farTop ? shape.top + trim : shape.bottom - trim,
                    !farLeft, !farTop);
            assertTrue(run(() -> !LevelRun.<Boolean>read(view, "cutInProgress"), 3000));
        }
        assertFalse("the ball hit a cut", LevelRun.read(LevelRun.read(view, "cutLine"), "gameEnd"));
        LevelRun.assertFailed();
        assertEquals(1, LevelRun.round(activity));
    }

    @Test
    public void aHintTapBeforeTheShapeIsLoadedSpendsNothing() throws Exception {
        activity = LevelRun.open(42);
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        assertEquals(hints, LevelManager.getInstance().getHints());
    }

    @Test
    public void theHintHoldsTheBallForOneCutAndCostsAHint() throws Exception {
        activity = LevelRun.open(42);
        CutterGameView view = view(null);
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 1000));
        int hints = LevelManager.getInstance().getHints();
        activity.hintBtn.performClick();
        assertEquals(hints - 1, LevelManager.getInstance().getHints());

        CutterBall ball = LevelRun.read(view, "ball");
        int x = ball.getX();
        int y = ball.getY();
        run(() -> false, 500);
        assertEquals(x, ball.getX());
        assertEquals(y, ball.getY());
        // A cut right beside the held ball goes through, and the ball moves again after it.
        cutBeside(view, ball.getBallRect().width() * 2);
        assertTrue(run(() -> !LevelRun.<Boolean>read(view, "cutInProgress"), 3000));
        assertEquals("2", activity.turns.getText().toString());
        assertEquals(0, (int) LevelRun.<Integer>read(activity, "pendingResult"));
        run(() -> false, 100);
        assertNotEquals(x, ball.getX());
    }
}
