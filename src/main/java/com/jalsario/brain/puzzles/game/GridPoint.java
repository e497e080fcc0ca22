/*
 * Mutable pair of public int fields x and y, with no methods.
 */
package com.jalsario.brain.puzzles.game;

public class GridPoint {
    public int x;
    public int y;
}
