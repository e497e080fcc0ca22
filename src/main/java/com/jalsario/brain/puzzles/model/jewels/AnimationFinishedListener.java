/*
 * Callback with a single method, called to signal that an animation has finished.
 */
package com.jalsario.brain.puzzles.model.jewels;

public interface AnimationFinishedListener {
    void onAnimationFinished();
}
