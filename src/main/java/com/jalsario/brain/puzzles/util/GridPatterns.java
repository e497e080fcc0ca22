/*
 * Converts between digits 0 to 9 and the filled or empty state of seven cells of a Match grid:
 * [0][0], [0][1], [0][2], [1][1], [2][0], [2][1] and [2][2]; no other cell is read or written.
 * detectPattern compares the grid with one exact seven-cell template per digit, and applyPattern
 * writes those same templates, so applying digit d and then detecting returns d for each d from 0
 * to 9. Every template fixes all seven cells, so no two templates can match the same grid and the
 * order of the checks does not change the result.
 */
package com.jalsario.brain.puzzles.util;

import com.jalsario.brain.puzzles.model.match.Match;

public class GridPatterns {

    // Returns the digit 0-9 formed by the seven match segments, or -1 if none
    public static int detectPattern(Match[][] matches) {
        // Two grids report 0: the outline with only [1][1] empty, and the grid with all seven
        // empty. applyPattern(0) writes only the first, so an empty grid that is detected as 0 and
        // re-applied ends up with six filled cells.
        if (isCenterGap(matches) || isEmpty(matches)) {
            return 0;
        }

        if (isPattern1(matches)) {
            return 1;
        }

        if (isPattern2(matches)) {
            return 2;
        }

        if (isPattern3(matches)) {
            return 3;
        }

        if (isPattern4(matches)) {
            return 4;
        }

        if (isPattern5(matches)) {
            return 5;
        }

        if (isPattern6(matches)) {
            return 6;
        }

        if (isPattern7(matches)) {
            return 7;
        }

        if (isFull(matches)) {
            return 8;
        }

        if (isPattern9(matches)) {
            return 9;
        }

        // Reached when the seven cells match no template, for example only [0][0] filled, or when
        // one of them is in a state other than STATE_FILLED or STATE_EMPTY.
        return -1;
    }

    /**
     * Values outside 0 to 9 match no case and leave the grid unchanged. The grid must reach [2][2]
     * and hold a Match at each of the seven positions, or the access or setState call throws.
     * Filled cells per digit: 1 has 2, 7 has 3, 4 has 4, 2, 3 and 5 have 5, 0, 6 and 9 have 6, and
     * 8 has 7.
     */
    public static void applyPattern(int pattern, Match[][] matches) {
        switch (pattern) {
            case 0:
                matches[0][0].setState(Match.STATE_FILLED);
                matches[0][1].setState(Match.STATE_FILLED);
                matches[0][2].setState(Match.STATE_FILLED);
                matches[1][1].setState(Match.STATE_EMPTY);
                matches[2][0].setState(Match.STATE_FILLED);
                matches[2][1].setState(Match.STATE_FILLED);
                matches[2][2].setState(Match.STATE_FILLED);
                break;
            // Digit 1 fills only [0][2] and [2][2]; case 7 is the same plus [0][1].
            case 1:
                matches[0][0].setState(Match.STATE_EMPTY);
                matches[0][1].setState(Match.STATE_EMPTY);
                matches[0][2].setState(Match.STATE_FILLED);
                matches[1][1].setState(Match.STATE_EMPTY);
                matches[2][0].setState(Match.STATE_EMPTY);
                matches[2][1].setState(Match.STATE_EMPTY);
                matches[2][2].setState(Match.STATE_FILLED);
                break;
            // Digits 2 and 3 share [0][1], [0][2], [1][1] and [2][1], and differ only in the lower
            // pair: 2 fills [2][0], while 3 fills [2][2].
            case 2:
                matches[0][0].setState(Match.STATE_EMPTY);
                matches[0][1].setState(Match.STATE_FILLED);
                matches[0][2].setState(Match.STATE_FILLED);
                matches[1][1].setState(Match.STATE_FILLED);
                matches[2][0].setState(Match.STATE_FILLED);
                matches[2][1].setState(Match.STATE_FILLED);
                matches[2][2].setState(Match.STATE_EMPTY);
                break;
            case 3:
                matches[0][0].setState(Match.STATE_EMPTY);
                matches[0][1].setState(Match.STATE_FILLED);
                matches[0][2].setState(Match.STATE_FILLED);
                matches[1][1].setState(Match.STATE_FILLED);
                matches[2][0].setState(Match.STATE_EMPTY);
                matches[2][1].setState(Match.STATE_FILLED);
                matches[2][2].setState(Match.STATE_FILLED);
                break;
            // Digit 4 is the only template with [0][0] filled and [0][1] empty.
            case 4:
                matches[0][0].setState(Match.STATE_FILLED);
                matches[0][1].setState(Match.STATE_EMPTY);
                matches[0][2].setState(Match.STATE_FILLED);
                matches[1][1].setState(Match.STATE_FILLED);
                matches[2][0].setState(Match.STATE_EMPTY);
                matches[2][1].setState(Match.STATE_EMPTY);
                matches[2][2].setState(Match.STATE_FILLED);
                break;
            // Digits 5 and 6 differ only in [2][0], which 6 fills.
            case 5:
                matches[0][0].setState(Match.STATE_FILLED);
                matches[0][1].setState(Match.STATE_FILLED);
                matches[0][2].setState(Match.STATE_EMPTY);
                matches[1][1].setState(Match.STATE_FILLED);
                matches[2][0].setState(Match.STATE_EMPTY);
                matches[2][1].setState(Match.STATE_FILLED);
                matches[2][2].setState(Match.STATE_FILLED);
                break;
            case 6:
                matches[0][0].setState(Match.STATE_FILLED);
                matches[0][1].setState(Match.STATE_FILLED);
                matches[0][2].setState(Match.STATE_EMPTY);
                matches[1][1].setState(Match.STATE_FILLED);
                matches[2][0].setState(Match.STATE_FILLED);
                matches[2][1].setState(Match.STATE_FILLED);
                matches[2][2].setState(Match.STATE_FILLED);
                break;
            case 7:
                matches[0][0].setState(Match.STATE_EMPTY);
                matches[0][1].setState(Match.STATE_FILLED);
                matches[0][2].setState(Match.STATE_FILLED);
                matches[1][1].setState(Match.STATE_EMPTY);
                matches[2][0].setState(Match.STATE_EMPTY);
                matches[2][1].setState(Match.STATE_EMPTY);
                matches[2][2].setState(Match.STATE_FILLED);
                break;
            case 8:
                matches[0][0].setState(Match.STATE_FILLED);
                matches[0][1].setState(Match.STATE_FILLED);
                matches[0][2].setState(Match.STATE_FILLED);
                matches[1][1].setState(Match.STATE_FILLED);
                matches[2][0].setState(Match.STATE_FILLED);
                matches[2][1].setState(Match.STATE_FILLED);
                matches[2][2].setState(Match.STATE_FILLED);
                break;
            // Against the full grid of 8, digit 9 empties [2][0], digit 6 empties [0][2], and
            // digit 0 empties [1][1].
            case 9:
                matches[0][0].setState(Match.STATE_FILLED);
                matches[0][1].setState(Match.STATE_FILLED);
                matches[0][2].setState(Match.STATE_FILLED);
                matches[1][1].setState(Match.STATE_FILLED);
                matches[2][0].setState(Match.STATE_EMPTY);
                matches[2][1].setState(Match.STATE_FILLED);
                matches[2][2].setState(Match.STATE_FILLED);
                break;
        }
    }

    /**
     * All seven filled; it is checked after the digit-7 test, but as an exact template it cannot
     * clash with any earlier one.
     */
    private static boolean isFull(Match[][] matches) {
        return matches[0][0].getState() == Match.STATE_FILLED && matches[0][1].getState() == Match.STATE_FILLED && matches[0][2].getState() == Match.STATE_FILLED
                && matches[1][1].getState() == Match.STATE_FILLED
                && matches[2][0].getState() == Match.STATE_FILLED && matches[2][1].getState() == Match.STATE_FILLED && matches[2][2].getState() == Match.STATE_FILLED;
    }

    /**
     * All seven empty; detectPattern maps this to 0, the same as the center-gap outline.
     */
    private static boolean isEmpty(Match[][] matches) {
        return matches[0][0].getState() == Match.STATE_EMPTY && matches[0][1].getState() == Match.STATE_EMPTY && matches[0][2].getState() == Match.STATE_EMPTY
                && matches[1][1].getState() == Match.STATE_EMPTY
                && matches[2][0].getState() == Match.STATE_EMPTY && matches[2][1].getState() == Match.STATE_EMPTY && matches[2][2].getState() == Match.STATE_EMPTY;
    }

    /**
     * Needs [0][2] and [2][0] empty with the other five filled.
     */
    private static boolean isPattern5(Match[][] matches) {
        return matches[0][0].getState() == Match.STATE_FILLED && matches[0][1].getState() == Match.STATE_FILLED && matches[0][2].getState() == Match.STATE_EMPTY
                && matches[1][1].getState() == Match.STATE_FILLED
                && matches[2][0].getState() == Match.STATE_EMPTY && matches[2][1].getState() == Match.STATE_FILLED && matches[2][2].getState() == Match.STATE_FILLED;
    }

    /**
     * Needs [0][0], [0][2], [1][1] and [2][2] filled with the other three empty.
     */
    private static boolean isPattern4(Match[][] matches) {
        return matches[0][0].getState() == Match.STATE_FILLED && matches[0][1].getState() == Match.STATE_EMPTY && matches[0][2].getState() == Match.STATE_FILLED
                && matches[1][1].getState() == Match.STATE_FILLED
                && matches[2][0].getState() == Match.STATE_EMPTY && matches[2][1].getState() == Match.STATE_EMPTY && matches[2][2].getState() == Match.STATE_FILLED;
    }

    private static boolean isPattern9(Match[][] matches) {
        return matches[0][0].getState() == Match.STATE_FILLED && matches[0][1].getState() == Match.STATE_FILLED && matches[0][2].getState() == Match.STATE_FILLED
                && matches[1][1].getState() == Match.STATE_FILLED
                && matches[2][0].getState() == Match.STATE_EMPTY && matches[2][1].getState() == Match.STATE_FILLED && matches[2][2].getState() == Match.STATE_FILLED;
    }

    /**
     * Needs exactly [0][2] and [2][2] filled.
     */
    private static boolean isPattern1(Match[][] matches) {
        return matches[0][0].getState() == Match.STATE_EMPTY && matches[0][1].getState() == Match.STATE_EMPTY && matches[0][2].getState() == Match.STATE_FILLED
                && matches[1][1].getState() == Match.STATE_EMPTY
                && matches[2][0].getState() == Match.STATE_EMPTY && matches[2][1].getState() == Match.STATE_EMPTY && matches[2][2].getState() == Match.STATE_FILLED;
    }

    private static boolean isPattern7(Match[][] matches) {
        return matches[0][0].getState() == Match.STATE_EMPTY && matches[0][1].getState() == Match.STATE_FILLED && matches[0][2].getState() == Match.STATE_FILLED
                && matches[1][1].getState() == Match.STATE_EMPTY
                && matches[2][0].getState() == Match.STATE_EMPTY && matches[2][1].getState() == Match.STATE_EMPTY && matches[2][2].getState() == Match.STATE_FILLED;
    }

    private static boolean isPattern6(Match[][] matches) {
        return matches[0][0].getState() == Match.STATE_FILLED && matches[0][1].getState() == Match.STATE_FILLED && matches[0][2].getState() == Match.STATE_EMPTY
                && matches[1][1].getState() == Match.STATE_FILLED
                && matches[2][0].getState() == Match.STATE_FILLED && matches[2][1].getState() == Match.STATE_FILLED && matches[2][2].getState() == Match.STATE_FILLED;
    }

    private static boolean isPattern3(Match[][] matches) {
        return matches[0][0].getState() == Match.STATE_EMPTY && matches[0][1].getState() == Match.STATE_FILLED && matches[0][2].getState() == Match.STATE_FILLED
                && matches[1][1].getState() == Match.STATE_FILLED
                && matches[2][0].getState() == Match.STATE_EMPTY && matches[2][1].getState() == Match.STATE_FILLED && matches[2][2].getState() == Match.STATE_FILLED;
    }

    private static boolean isPattern2(Match[][] matches) {
        return matches[0][0].getState() == Match.STATE_EMPTY && matches[0][1].getState() == Match.STATE_FILLED && matches[0][2].getState() == Match.STATE_FILLED
                && matches[1][1].getState() == Match.STATE_FILLED
                && matches[2][0].getState() == Match.STATE_FILLED && matches[2][1].getState() == Match.STATE_FILLED && matches[2][2].getState() == Match.STATE_EMPTY;
    }

    /**
     * The only template in which [1][1] is the sole empty cell.
     */
    private static boolean isCenterGap(Match[][] matches) {
        return matches[0][0].getState() == Match.STATE_FILLED && matches[0][1].getState() == Match.STATE_FILLED && matches[0][2].getState() == Match.STATE_FILLED
                && matches[1][1].getState() == Match.STATE_EMPTY
                && matches[2][0].getState() == Match.STATE_FILLED && matches[2][1].getState() == Match.STATE_FILLED && matches[2][2].getState() == Match.STATE_FILLED;
    }
}
