/*
 * Callback interface with an integer progress notification and a finish notification.
 */
package com.jalsario.brain.puzzles.game;

public interface GameListener {

    void onProgress(int value);

    void onFinished();
}
