/*
 * Builds and manages the matchsticks of a number with one or two digits. The constructor turns
 * each digit's two stacked grid rectangles into seven Match objects in a 3x3 array shaped like a
 * seven-segment display, shifts them sideways by digit count and type, then applies the
 * GridPatterns pattern for each decimal digit of startDigit. After that, containsTouch finds the
 * stick under a touch point, draw paints every stick, and getResult reads the current sticks back
 * into a number, or -1 when a digit's pattern is not recognised.
 */
package com.jalsario.brain.puzzles.model.match;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jalsario.brain.puzzles.util.GridPatterns;

import java.lang.reflect.Array;

public class MatchDigit {
    /**
     * Side of each stick grid; slots [1][0] and [1][2] are never filled, so every loop over the
     * grid must skip nulls.
     */
    public static final int DIGIT_ARRAY_SIZE = 3;

    /**
     * A stick extends a fifth of the cell size to each side of a cell edge, so it is two fifths
     * thick: for a rect 100 wide, the left stick runs from left-20 to left+20.
     */
    private static final int SIDE_DIVIDER = 5;
    /**
     * The touch rect widens a stick by a third of its thickness on each side: a 40-wide stick
     * gives about 13.3 extra per side, about 66.7 in all.
     */
    private static final int TOUCH_MARGIN_DIVIDER = 3;
    /**
     * Each stick is trimmed by 1/30 of the cell's length at both ends, leaving a gap where sticks
     * meet; the touch rect trims a further 1/30 of the stick's own length.
     */
    private static final float END_INSET_DIVIDER = 30f;
    /**
     * Each digit uses an upper and a lower rectangle, so rects[i] must hold at least two entries
     * for every i below digitCount.
     */
    private static final int ROWS_PER_DIGIT = 2;

    private int digitCount;
    private int startDigit;
    private int type;
    /**
     * Indexed as rects[digit][row], with row 0 the upper half and row 1 the lower half of that
     * digit.
     */
    private RectF[][] rects;
    private MatchCell startCell;
    private Match[][] firstDigit;
    /**
     * Stays null unless digitCount is at least 2; the loop allocates it on the first pass with i
     * above zero.
     */
    private Match[][] secondDigit;

    public MatchDigit(MatchCell startCell, int type, int digitCount, int startDigit, RectF[][] rects) {
        this.startCell = startCell;
        this.type = type;
        this.digitCount = digitCount;
        this.startDigit = startDigit;
        this.rects = rects;

        // Allocated even when digitCount is 0, so containsTouch, draw and getResult can index it
        // without a null check.
        firstDigit = new Match[3][3];

        float xOffset;
        Match[][] currentDigit;
        for (int i = 0; i < digitCount; i++) {
            for (int j = 0; j < ROWS_PER_DIGIT; j++) {
                RectF rect = rects[i][j];
                // The first digit moves right and the second left: with rects 100 wide, one digit
                // shifts +50, two digits shift +25 and -25, pulling them toward each other.
                if (i == 0) {
                    currentDigit = firstDigit;
                    if (digitCount == 1) {
                        xOffset = rect.width() / 2;
                    } else {
                        xOffset = rect.width() / 4;
                    }

                } else {
                    if (secondDigit == null) {
                        secondDigit = new Match[3][3];
                    }
                    currentDigit = secondDigit;
                    if (digitCount == 1) {
                        xOffset = -rect.width() / 2;
                    } else {
                        xOffset = -rect.width() / 4;
                    }
                }

                // For type 6 with two digits both shift a further half width left: +25 becomes -25
                // and -25 becomes -75.
                if (type == 6 && digitCount == 2) {
                    xOffset -= rect.width() / 2;
                }

                // The upper rect gives the upper-left [0][0], upper-right [0][2], top [0][1] and
                // middle [1][1] sticks, the middle one sitting on its bottom edge.
                if (j == 0) {
                    // Example with rect (0,0,100,200) and no offset: height/30 is about 6.67, so
                    // leftRect is (-20, 6.67, 20, 193.33).
                    RectF leftRect = new RectF(rect.left - rect.width() / SIDE_DIVIDER, rect.top + rect.height() / END_INSET_DIVIDER,
                            rect.left + rect.width() / SIDE_DIVIDER, rect.bottom - rect.height() / END_INSET_DIVIDER);
                    leftRect.offset(xOffset, 0);
                    RectF leftTouchedRect = new RectF(leftRect.left - leftRect.width() / TOUCH_MARGIN_DIVIDER,
                            leftRect.top + leftRect.height() / END_INSET_DIVIDER,
                            leftRect.right + leftRect.width() / TOUCH_MARGIN_DIVIDER,
                            leftRect.bottom - leftRect.height() / END_INSET_DIVIDER);
                    currentDigit[0][0] = new Match(leftRect, leftTouchedRect, Match.STATE_EMPTY);

                    RectF rightRect = new RectF(rect.right - rect.width() / SIDE_DIVIDER, rect.top + rect.height() / END_INSET_DIVIDER,
                            rect.right + rect.width() / SIDE_DIVIDER, rect.bottom - rect.height() / END_INSET_DIVIDER);
                    rightRect.offset(xOffset, 0);
                    RectF rightTouchedRect = new RectF(rightRect.left - rightRect.width() / TOUCH_MARGIN_DIVIDER,
                            rightRect.top + rightRect.height() / END_INSET_DIVIDER,
                            rightRect.right + rightRect.width() / TOUCH_MARGIN_DIVIDER,
                            rightRect.bottom - rightRect.height() / END_INSET_DIVIDER);
                    currentDigit[0][2] = new Match(rightRect, rightTouchedRect, Match.STATE_EMPTY);

                    // Horizontal stick: same example gives (3.33, -40, 96.67, 40), since width/30
                    // is 3.33 and a fifth of the height is 40.
                    RectF topRect = new RectF(rect.left + rect.width() / END_INSET_DIVIDER, rect.top - rect.height() / SIDE_DIVIDER,
                            rect.right - rect.width() / END_INSET_DIVIDER, rect.top + rect.height() / SIDE_DIVIDER);
                    topRect.offset(xOffset, 0);
                    RectF topTouchedRect = new RectF(topRect.left + topRect.width() / END_INSET_DIVIDER,
                            topRect.top - topRect.height() / TOUCH_MARGIN_DIVIDER,
                            topRect.right - topRect.width() / END_INSET_DIVIDER,
                            topRect.bottom + topRect.height() / TOUCH_MARGIN_DIVIDER);
                    currentDigit[0][1] = new Match(topRect, topTouchedRect, Match.STATE_EMPTY);

                    RectF bottomRect = new RectF(rect.left + rect.width() / END_INSET_DIVIDER, rect.bottom - rect.height() / SIDE_DIVIDER,
                            rect.right - rect.width() / END_INSET_DIVIDER, rect.bottom + rect.height() / SIDE_DIVIDER);
                    bottomRect.offset(xOffset, 0);
                    RectF bottomTouchedRect = new RectF(bottomRect.left + bottomRect.width() / END_INSET_DIVIDER,
                            bottomRect.top - bottomRect.height() / TOUCH_MARGIN_DIVIDER,
                            bottomRect.right - bottomRect.width() / END_INSET_DIVIDER,
                            bottomRect.bottom + bottomRect.height() / TOUCH_MARGIN_DIVIDER);
                    currentDigit[1][1] = new Match(bottomRect, bottomTouchedRect, Match.STATE_EMPTY);
                }

                // The lower rect gives the lower-left [2][0], lower-right [2][2] and bottom [2][1]
                // sticks; no top stick is made for it, as the middle one comes from the upper
                // rect.
                if (j == 1) {
                    RectF leftRect = new RectF(rect.left - rect.width() / SIDE_DIVIDER, rect.top + rect.height() / END_INSET_DIVIDER,
                            rect.left + rect.width() / SIDE_DIVIDER, rect.bottom - rect.height() / END_INSET_DIVIDER);
                    leftRect.offset(xOffset, 0);
                    RectF leftTouchedRect = new RectF(leftRect.left - leftRect.width() / TOUCH_MARGIN_DIVIDER,
                            leftRect.top + leftRect.height() / END_INSET_DIVIDER,
                            leftRect.right + leftRect.width() / TOUCH_MARGIN_DIVIDER,
                            leftRect.bottom - leftRect.height() / END_INSET_DIVIDER);
                    currentDigit[2][0] = new Match(leftRect, leftTouchedRect, Match.STATE_EMPTY);

                    RectF rightRect = new RectF(rect.right - rect.width() / SIDE_DIVIDER, rect.top + rect.height() / END_INSET_DIVIDER,
                            rect.right + rect.width() / SIDE_DIVIDER, rect.bottom - rect.height() / END_INSET_DIVIDER);
                    rightRect.offset(xOffset, 0);
                    RectF rightTouchedRect = new RectF(rightRect.left - rightRect.width() / TOUCH_MARGIN_DIVIDER,
                            rightRect.top + rightRect.height() / END_INSET_DIVIDER,
                            rightRect.right + rightRect.width() / TOUCH_MARGIN_DIVIDER,
                            rightRect.bottom - rightRect.height() / END_INSET_DIVIDER);
                    currentDigit[2][2] = new Match(rightRect, rightTouchedRect, Match.STATE_EMPTY);

                    RectF bottomRect = new RectF(rect.left + rect.width() / END_INSET_DIVIDER, rect.bottom - rect.height() / SIDE_DIVIDER,
                            rect.right - rect.width() / END_INSET_DIVIDER, rect.bottom + rect.height() / SIDE_DIVIDER);
                    bottomRect.offset(xOffset, 0);
                    RectF bottomTouchedRect = new RectF(bottomRect.left + bottomRect.width() / END_INSET_DIVIDER,
                            bottomRect.top - bottomRect.height() / TOUCH_MARGIN_DIVIDER,
                            bottomRect.right - bottomRect.width() / END_INSET_DIVIDER,
                            bottomRect.bottom + bottomRect.height() / TOUCH_MARGIN_DIVIDER);
                    currentDigit[2][1] = new Match(bottomRect, bottomTouchedRect, Match.STATE_EMPTY);
                }
            }
        }

        // Each decimal character of startDigit drives one grid: 47 applies 4 to firstDigit and 7
        // to secondDigit, and characters past the second are ignored. A negative startDigit makes
        // the first character '-', so Integer.parseInt throws NumberFormatException.
        for (int i = 0; i < String.valueOf(startDigit).length(); i++) {
            if (i == 0) {
                GridPatterns.applyPattern(Integer.parseInt(String.valueOf(String.valueOf(startDigit).charAt(0))), firstDigit);
            } else if (i == 1) {
                GridPatterns.applyPattern(Integer.parseInt(String.valueOf(String.valueOf(startDigit).charAt(1))), secondDigit);
            }
        }
    }

    /**
     * Scans slot by slot, row-major, testing the first digit before the second at each slot, and
     * returns the first touch rect that contains the point, or null if none does.
     */
    public Match containsTouch(float x, float y) {
        for (int i = 0; i < DIGIT_ARRAY_SIZE; i++) {
            for (int j = 0; j < DIGIT_ARRAY_SIZE; j++) {
                if (firstDigit[i][j] != null) {
                    if (firstDigit[i][j].getTouchRect().contains(x, y)) {
                        return firstDigit[i][j];
                    }
                }

                if (secondDigit != null) {
                    if (secondDigit[i][j] != null) {
                        if (secondDigit[i][j].getTouchRect().contains(x, y)) {
                            return secondDigit[i][j];
                        }
                    }
                }
            }
        }
        return null;
    }

    public void draw(Canvas canvas, Paint paint, Bitmap hBitmap, Bitmap vBitmap, Bitmap phBitmap, Bitmap pvBitmap,
                     Match first, Match second) {
        // Sets color and fill style once for all sticks; Match.draw changes only the alpha.
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < DIGIT_ARRAY_SIZE; i++) {
            for (int j = 0; j < DIGIT_ARRAY_SIZE; j++) {
                if (firstDigit[i][j] != null) {
                    firstDigit[i][j].draw(canvas, paint, hBitmap, vBitmap, phBitmap, pvBitmap, first, second);
                }

                if (secondDigit != null) {
                    if (secondDigit[i][j] != null) {
                        secondDigit[i][j].draw(canvas, paint, hBitmap, vBitmap, phBitmap, pvBitmap, first, second);
                    }
                }
            }
        }
    }

    public int getDigitCount() {
        return digitCount;
    }

    public Match[][] getFirstDigit() {
        return firstDigit;
    }

    public RectF[][] getRects() {
        return rects;
    }

    /**
     * Detects each grid separately; -1 from either one makes the whole result -1.
     */
    public int getResult() {
        int firstDigitValue = GridPatterns.detectPattern(firstDigit);

        int secondDigitValue = -1;
        if (secondDigit != null) {
            secondDigitValue = GridPatterns.detectPattern(secondDigit);
        }

        if (firstDigitValue == -1) {
            return -1;
        }

        if (secondDigit != null && secondDigitValue == -1) {
            return -1;
        }

        if (secondDigit != null) {
            // Joins the digits as text: 1 and 2 give "12", which parses to 12, while 0 and 7 give
            // "07", which parses to 7.
            return Integer.parseInt(String.valueOf(firstDigitValue) + String.valueOf(secondDigitValue));
        } else {
            return firstDigitValue;
        }
    }

    public Match[][] getSecondDigit() {
        return secondDigit;
    }

    public MatchCell getStartCell() {
        return startCell;
    }

    public int getStartDigit() {
        return startDigit;
    }

    public int getType() {
        return type;
    }

    public void setDigitCount(int digitCount) {
        this.digitCount = digitCount;
    }

    public void setFirstDigit(Match[][] firstDigit) {
        this.firstDigit = firstDigit;
    }

    public void setRects(RectF[][] rects) {
        this.rects = rects;
    }

    public void setSecondDigit(Match[][] secondDigit) {
        this.secondDigit = secondDigit;
    }

    public void setStartCell(MatchCell startCell) {
        this.startCell = startCell;
    }

    public void setStartDigit(int startDigit) {
        this.startDigit = startDigit;
    }

    public void setType(int type) {
        this.type = type;
    }
}
