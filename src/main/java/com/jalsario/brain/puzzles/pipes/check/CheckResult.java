/*
 * Outcome of a board check: complete, complete but with holes, or broken.
 */
package com.jalsario.brain.puzzles.pipes.check;

public enum CheckResult {
    RESULT_OK,
    HOLES_AVAILABLE,
    WRONG_PATH
}
