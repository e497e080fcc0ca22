/*
 * Lays out and draws one operator slot of a matchstick equation, built from a 2x2 block of cell
 * rectangles. The constructor derives an inactive rectangle, where the operator bitmap is drawn,
 * and an active rectangle that seeds a Match together with a centre-to-centre rectangle and an
 * orientation. Plus and minus slots own a movable Match: draw paints the base bitmap and then
 * delegates to that Match, and containsTouch hands the Match out for hit tests. Other types paint
 * only a static bitmap or nothing.
 */
package com.jalsario.brain.puzzles.model.match;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class MatchOperator {
    public static final int TYPE_PLUS = 0;
    public static final int TYPE_MINUS = 1;
    public static final int TYPE_MULTIPLIER = 2;
    public static final int TYPE_EQUALS = 3;
    public static final int TYPE_FIRST = 4;
    public static final int TYPE_SECOND = 5;
    public static final int TYPE_RESULT = 6;

    private MatchCell startCell;
    private Match match;
    /**
     * Grid of cell rectangles; the constructor reads only [0][0] and [1][1], so it needs at least
     * two rows with two entries each, and later changes through setRects or setType leave the
     * derived rectangles and the Match unchanged.
     */
    private RectF[][] rects;
    private int type;
    private RectF activeRect;
    private RectF inactiveRect;

    public MatchOperator(MatchCell startCell, int type, RectF[][] rects) {
        this.startCell = startCell;
        this.type = type;
        this.rects = rects;

        RectF firstRect = rects[0][0];
        RectF secondRect = rects[1][1];

        // Passed to Match; set to 1 only in the TYPE_PLUS branch, so every other type builds its
        // Match with orientation 0.
        int orientation = 0;

        switch (type) {
            case TYPE_PLUS:
                // Horizontal band between the two cells' centres, a fifth of a cell high on each
                // side of the shared edge: with firstRect (0,0,10,10) and secondRect (10,10,20,20)
                // it is (5,8,15,12).
                inactiveRect = new RectF(firstRect.left + firstRect.width() / 2,
                        firstRect.bottom - firstRect.height() / 5f,
                        secondRect.right - secondRect.width() / 2,
                        secondRect.top + secondRect.height() / 5);
                // Vertical counterpart of inactiveRect: with the same cells it is (8,5,12,15).
                activeRect = new RectF(firstRect.right - firstRect.width() / 5,
                        firstRect.top + firstRect.height() / 2f,
                        secondRect.left + secondRect.width() / 5f,
                        secondRect.bottom - secondRect.height() / 2);
                orientation = 1;
                break;
            case TYPE_MINUS:
                inactiveRect = new RectF(firstRect.left + firstRect.width() / 2,
                        firstRect.bottom - firstRect.height() / 5f,
                        secondRect.right - secondRect.width() / 2,
                        secondRect.top + secondRect.height() / 5);
                activeRect = new RectF(firstRect.right - firstRect.width() / 5,
                        firstRect.top + firstRect.height() / 2f,
                        secondRect.left + secondRect.width() / 5f,
                        secondRect.bottom - secondRect.height() / 2);
                break;
            case TYPE_FIRST:
            case TYPE_SECOND:
            case TYPE_RESULT:
            case TYPE_MULTIPLIER:
            case TYPE_EQUALS:
            default:
                // For all other types both rectangles span centre to centre, (5,5,15,15) in the
                // example above, and they are two distinct objects.
                inactiveRect = new RectF(firstRect.left + firstRect.width() / 2,
                        firstRect.top + firstRect.height() / 2f,
                        secondRect.right - secondRect.width() / 2,
                        secondRect.bottom - secondRect.height() / 2);
                activeRect = new RectF(firstRect.left + firstRect.width() / 2,
                        firstRect.top + firstRect.height() / 2f,
                        secondRect.right - secondRect.width() / 2,
                        secondRect.bottom - secondRect.height() / 2);
                break;
        }

        // Always centre to centre whatever the type; handed to Match alongside activeRect.
        RectF rect = new RectF(firstRect.left + firstRect.width() / 2,
                firstRect.top + firstRect.height() / 2f,
                secondRect.right - secondRect.width() / 2,
                secondRect.bottom - secondRect.height() / 2);

        match = new Match(activeRect, rect, orientation);
    }

    /**
     * Returns the Match only for plus and minus slots and only when the point falls inside its
     * touch rectangle, otherwise null.
     */
    public Match containsTouch(float x, float y) {
        if (type != TYPE_PLUS && type != TYPE_MINUS) {
            return null;
        }

        if (activeRect == null || !match.getTouchRect().contains(x, y)) {
            return null;
        }
        return match;
    }

    /**
     * Plus and minus paint the base bitmap into inactiveRect first and then the Match over it;
     * multiplier and equals paint only their bitmap; the three cell types and any unknown type
     * draw nothing.
     */
    public void draw(Canvas canvas, Paint paint, Bitmap multiplierOrEquals, Bitmap plusOrMinus,
                     Bitmap matchVerticalOn, Bitmap matchHorizontalOff, Bitmap matchHorizontalOn,
                     Match startMatch, Match endMatch) {

        switch (type) {
            case TYPE_PLUS:
            case TYPE_MINUS:
                canvas.drawBitmap(plusOrMinus, null, inactiveRect, paint);
                match.draw(canvas, paint, plusOrMinus, matchVerticalOn, matchHorizontalOff,
                        matchHorizontalOn, startMatch, endMatch);
                break;
            case TYPE_MULTIPLIER:
            case TYPE_EQUALS:
                canvas.drawBitmap(multiplierOrEquals, null, inactiveRect, paint);
                break;
            case TYPE_FIRST:
            case TYPE_SECOND:
            case TYPE_RESULT:
                break;
        }
    }

    public RectF getActiveRect() {
        return activeRect;
    }

    public RectF getInactiveRect() {
        return inactiveRect;
    }

    public Match getMatch() {
        return match;
    }

    public RectF[][] getRects() {
        return rects;
    }

    public MatchCell getStartCell() {
        return startCell;
    }

    public int getType() {
        return type;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public void setRects(RectF[][] rects) {
        this.rects = rects;
    }

    public void setStartCell(MatchCell startCell) {
        this.startCell = startCell;
    }

    public void setType(int type) {
        this.type = type;
    }
}
