/*
 * Turns GestureDetector callbacks into simpler hooks: a fling becomes onSwipe with one of four
 * PaperPlanesGrid directions, while single taps, double taps and long presses call empty
 * overridable methods. Subclasses must implement onSwipe and may override the rest. Both
 * thresholds are read once, in pixels, from dimension resources in the constructor.
 */
package com.jalsario.brain.puzzles.game;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.grid.PaperPlanesGrid;

public abstract class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private int minSwipeDistance;
    private int minSwipeVelocity;

    public SwipeGestureListener(Context context) {
        minSwipeDistance = context.getResources().getDimensionPixelSize(R.dimen.swipeThreshold);
        minSwipeVelocity = context.getResources().getDimensionPixelSize(R.dimen.swipeVelocityThreshold);
    }

    public void onSingleTap() {

    }

    /**
     * Receives the chosen direction and the event where the fling ended.
     */
    public abstract void onSwipe(PaperPlanesGrid.Direction direction, MotionEvent event2);

    public void onDoubleTapped() {

    }

    public void onLongPressed() {

    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        onDoubleTapped();
        return super.onDoubleTap(e);
    }

    /**
     * Returning true claims the down event so the detector keeps tracking the gesture; otherwise
     * later fling and tap callbacks are not delivered.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

        float distanceX;
        float distanceY;
        PaperPlanesGrid.Direction direction;

        try {
            distanceY = event2.getY() - event1.getY();
            distanceX = event2.getX() - event1.getX();

            // The larger absolute distance picks the axis; on a tie, such as dx 100 and dy 100,
            // the vertical branch is taken.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                //It was a horizontal Swipe
                if (Math.abs(distanceX) > minSwipeDistance && Math.abs(velocityX) > minSwipeVelocity) {
                    // Reached only when both the x distance and the x velocity pass their
                    // thresholds; positive dx gives RIGHT, negative gives LEFT.
                    if (distanceX > 0) {
                        direction = PaperPlanesGrid.Direction.RIGHT;
                    } else {
                        direction = PaperPlanesGrid.Direction.LEFT;
                    }
                } else {
                    return false;
                }
            } else {
                //It was a vertical Swipe
                if (Math.abs(distanceY) > minSwipeDistance && Math.abs(velocityY) > minSwipeVelocity) {
                    // Screen y grows downward, so positive dy means DOWN.
                    if (distanceY > 0.00f) {
                        direction = PaperPlanesGrid.Direction.DOWN;
                    } else {
                        direction = PaperPlanesGrid.Direction.UP;
                    }
                } else {
                    return false;
                }
            }
            onSwipe(direction, event2);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Returns false even after a swipe is reported; any exception from the arithmetic or from
        // onSwipe is printed and swallowed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        onLongPressed();
        super.onLongPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        onSingleTap();
        return super.onSingleTapUp(e);
    }
}
