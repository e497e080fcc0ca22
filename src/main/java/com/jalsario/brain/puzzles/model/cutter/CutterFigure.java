package com.jalsario.brain.puzzles.model.cutter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Map;
import java.util.Random;

/**
 * The cut shape the player drags from the spawn area onto the figure. Types as in CutterLine: 0 up
 * and right, 1 right and down, 2 down and left, 3 left and up, 4 left and right, 5 up and down.
 */
public class CutterFigure {

    private static final String[] BITMAP_KEYS = {"figure_top_right", "figure_right_bottom", "figure_left_bottom",
            "figure_top_left", "figure_left_right", "figure_top_bottom"};

    private RectF spawnRect;
    private RectF rect;
    private int type;
    private boolean moving;

    /**
     * A new figure sits in the spawn area with a random type.
     */
    public CutterFigure(RectF spawnRect) {
        this.spawnRect = spawnRect;
        this.rect = spawnRect;
        this.type = new Random().nextInt(BITMAP_KEYS.length);
    }

    /**
     * While it waits in the spawn area the rotation mark is drawn over its top-right quarter.
     */
    public void draw(Canvas canvas, Paint paint, Map<String, Bitmap> bitmaps) {
        canvas.drawBitmap(bitmaps.get(BITMAP_KEYS[type]), null, rect, paint);
        if (!moving) {
            canvas.drawBitmap(bitmaps.get("figure_rotation"), null,
                    new RectF(rect.centerX(), rect.top, rect.right, rect.centerY()), paint);
        }
    }

    public int getType() {
        return type;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public boolean isMoving() {
        return moving;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    /**
     * Picks the figure up; it stays in place until it is moved.
     */
    public void onTouchDown(float x, float y) {
        moving = true;
    }

    /**
     * Centres the figure on (x, y). A new rect is made, so the spawn rect is never changed.
     */
    public void onMove(float x, float y) {
        float w = rect.width() / 2f;
        float h = rect.height() / 2f;
        rect = new RectF(x - w, y - h, x + w, y + h);
    }

    /**
     * The placed figure goes back to the spawn area.
     */
    public void onPerformCut() {
        moving = false;
        rect = spawnRect;
    }

    /**
     * Turns the figure a quarter clockwise: corners go 0, 1, 2, 3 and round, straights swap 4 and 5.
     */
    public void rotate() {
        type = type < 4 ? (type + 1) % 4 : 9 - type;
    }
}
