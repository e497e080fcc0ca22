/*
 * Single-method callback with no arguments, invoked through onTick.
 */
package com.jalsario.brain.puzzles.game;

public interface TickListener {

    void onTick();
}
