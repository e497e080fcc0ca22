/*
 * The four grid directions that EntrySide converts from and tests against.
 */
package com.jalsario.brain.puzzles.pipes.check.cell;

public enum Direction {
    LEFT, RIGHT, UP, DOWN
}
