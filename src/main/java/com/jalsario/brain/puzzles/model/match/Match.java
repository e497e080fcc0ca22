/*
 * One matchstick in the match puzzle: the rectangle it is drawn in, a separate rectangle that
 * accepts touches, and a state of empty, filled or preview. draw picks a horizontal or vertical
 * bitmap from the rectangle's shape and hides empty sticks by drawing them fully transparent,
 * except when the stick is one of the two passed-in selections, where an opaque preview bitmap is
 * drawn instead.
 */
package com.jalsario.brain.puzzles.model.match;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Match {
    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;
    public static final int STATE_PREVIEW = 2;

    private RectF rect;
    /**
     * Hit tests use this instead of rect; MatchDigit builds it wider than the stick across its
     * thin side.
     */
    private RectF touchRect;
    private int state;

    public Match(RectF rect, RectF touchRect, int state) {
        this.rect = rect;
        this.touchRect = touchRect;
        this.state = state;
    }

    public void draw(Canvas canvas, Paint paint, Bitmap hBitmap, Bitmap vBitmap, Bitmap phBitmap, Bitmap pvBitmap,
                     Match first, Match second) {
        if (state == STATE_EMPTY) {
            paint.setAlpha(0);
        } else {
            paint.setAlpha(255);
        }

        // Match does not override equals, so this is an identity check against the two selected
        // sticks; a null first or second never matches.
        if ((this.equals(first) || this.equals(second)) && this.state == STATE_EMPTY) {
            paint.setAlpha(255);
            // A rect wider than tall is drawn as horizontal; a square rect falls to the vertical
            // bitmap.
            if (rect.width() > rect.height()) {
                canvas.drawBitmap(phBitmap, null, rect, paint);
            } else {
                canvas.drawBitmap(pvBitmap, null, rect, paint);
            }
        } else {
            if (rect.width() > rect.height()) {
                canvas.drawBitmap(hBitmap, null, rect, paint);
            } else {
                canvas.drawBitmap(vBitmap, null, rect, paint);
            }
        }

        // The paint is shared with the caller and later sticks, so full alpha is restored whatever
        // branch ran.
        paint.setAlpha(255);
    }

    public RectF getRect() {
        return rect;
    }

    public int getState() {
        return state;
    }

    public RectF getTouchRect() {
        return touchRect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTouchRect(RectF touchRect) {
        this.touchRect = touchRect;
    }
}
