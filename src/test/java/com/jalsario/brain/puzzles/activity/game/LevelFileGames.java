package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

/**
 * The games whose rounds are levels of an assets/levels file: they show no progress bar (the round counter
 * moves), and their boards work out what they show while drawn, which Robolectric leaves to the test.
 */
final class LevelFileGames {

    private LevelFileGames() {
    }

    /** The level of the file the current round plays. */
    static int round(BaseGameActivity activity) {
        return activity.roundController.getSteps();
    }

    static void assertWon(BaseGameActivity activity) {
        assertTrue("no win dialog", AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 3000));
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getLevelNumber() == activity.levelNumber)
                assertTrue("level not stored as passed", level.isPassed());
    }

    /** One frame of the view, drawn as the framework draws it after an invalidate. */
    static void frame(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger down on the first point, moved over the others in turn and lifted on the last, a frame drawn after each. */
    static void gesture(View view, PointF... points) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            PointF point = points[Math.min(i, points.length - 1)];
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, point.x, point.y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            frame(view);
        }
        AppDriver.passTime(20);
    }
}
