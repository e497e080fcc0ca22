package com.jalsario.brain.puzzles.activity.game;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/** Steps of the issue-19 tests: their boards lay out on the first frame drawn and move on 5 ms ticks. */
final class G19Support {

    private G19Support() {
    }

    /** Draws one frame of the view, as the screen does once it is laid out (Robolectric draws none). */
    static void frame(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Lets a millisecond of real time pass, then ms of main-looper time (the boards' ticks move by real time). */
    static void tick(long ms) {
        long now = System.currentTimeMillis();
        while (System.currentTimeMillis() == now)
            Thread.onSpinWait();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A click, then the main looper idled: ButterKnife's click debounce re-arms from a main-looper post, and one
     * left pending when a test ends would swallow every later click in the JVM.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down at (x, y) and, unless it stays for a drag, lifted there, with no time passing. */
    static void press(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        press(view, MotionEvent.ACTION_DOWN, x, y);
        press(view, MotionEvent.ACTION_UP, x, y);
    }
}
