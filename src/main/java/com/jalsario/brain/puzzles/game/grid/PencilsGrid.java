package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalsario.brain.puzzles.util.RandomHelper;

/**
 * Pencils board: a heap of pencils dropped one on another in a square. The player picks up a
 * pencil that no later pencil lies across: the topmost pencil under a tap is taken, and a free
 * one reports onProgress with its index, a covered one onFinished. The last pencil dropped is
 * always free. The answer shows the free pencils in green.
 */
public class PencilsGrid extends ChoiceGameView {

    /**
     * Half length and half width of a pencil, as shares of the square's side.
     */
    private static final float HALF_LENGTH = 0.3f;
    private static final float HALF_WIDTH = 0.025f;
    private static final int[] COLORS = {
            Color.rgb(255, 193, 7), Color.rgb(33, 150, 243), Color.rgb(156, 39, 176),
            Color.rgb(255, 87, 34), Color.rgb(0, 150, 136), Color.rgb(121, 85, 72)};

    /**
     * Pencil i runs from (x1, y1) to (x2, y2) in the unit square; later pencils lie on top.
     */
    private float[][] pencils = new float[0][];
    private boolean[] free = new boolean[0];

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PencilsGrid(Context context) {
        super(context);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The topmost pencil under (viewX, viewY).
     */
    @Override
    protected int choiceAt(float viewX, float viewY) {
        float side = getSide();
        float x = (viewX - (getWidth() - side) / 2f) / side;
        float y = (viewY - (getHeight() - side) / 2f) / side;
        for (int i = pencils.length - 1; i >= 0; i--) {
            float[] p = pencils[i];
            if (distance(x, y, p[0], p[1], p[2], p[3]) <= HALF_WIDTH) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected boolean isRight(int i) {
        return free[i];
    }

    /**
     * Drops count pencils at random places and angles, wholly inside the square, and works out
     * which ones no later pencil touches.
     */
    public void setPencils(int count) {
        pencils = new float[count][];
        for (int i = 0; i < count; i++) {
            float x1;
            float y1;
            float x2;
            float y2;
            do {
                double angle = RandomHelper.nextDoubleInRange(0, Math.PI * 2);
                x1 = (float) RandomHelper.nextDoubleInRange(HALF_WIDTH, 1 - HALF_WIDTH);
                y1 = (float) RandomHelper.nextDoubleInRange(HALF_WIDTH, 1 - HALF_WIDTH);
                x2 = x1 + (float) (2 * HALF_LENGTH * Math.cos(angle));
                y2 = y1 + (float) (2 * HALF_LENGTH * Math.sin(angle));
            } while (x2 < HALF_WIDTH || x2 > 1 - HALF_WIDTH || y2 < HALF_WIDTH || y2 > 1 - HALF_WIDTH);
            pencils[i] = new float[]{x1, y1, x2, y2};
        }

        free = new boolean[count];
        for (int i = 0; i < count; i++) {
            free[i] = true;
            for (int j = i + 1; j < count && free[i]; j++) {
                free[i] = !overlap(pencils[i], pencils[j]);
            }
        }
        invalidate();
    }

    private float getSide() {
        return Math.min(getWidth(), getHeight()) * 0.95f;
    }

    /**
     * Distance from (x, y) to the segment (x1, y1)-(x2, y2).
     */
    private static float distance(float x, float y, float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float t = ((x - x1) * dx + (y - y1) * dy) / (dx * dx + dy * dy);
        t = Math.max(0, Math.min(1, t));
        return (float) Math.hypot(x - x1 - t * dx, y - y1 - t * dy);
    }

    /**
     * Two pencils touch when their centre lines cross or come closer than a pencil's width.
     */
    private static boolean overlap(float[] a, float[] b) {
        float d1 = cross(a[0], a[1], a[2], a[3], b[0], b[1]);
        float d2 = cross(a[0], a[1], a[2], a[3], b[2], b[3]);
        float d3 = cross(b[0], b[1], b[2], b[3], a[0], a[1]);
        float d4 = cross(b[0], b[1], b[2], b[3], a[2], a[3]);
        if (d1 * d2 < 0 && d3 * d4 < 0) {
            return true;
        }
        return Math.min(Math.min(distance(b[0], b[1], a[0], a[1], a[2], a[3]), distance(b[2], b[3], a[0], a[1], a[2], a[3])),
                Math.min(distance(a[0], a[1], b[0], b[1], b[2], b[3]), distance(a[2], a[3], b[0], b[1], b[2], b[3]))) < 2 * HALF_WIDTH;
    }

    private static float cross(float x1, float y1, float x2, float y2, float x, float y) {
        return (x2 - x1) * (y - y1) - (y2 - y1) * (x - x1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = getSide();
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        for (int i = 0; i < pencils.length; i++) {
            float[] p = pencils[i];
            // A dark rim first, so crossings show, then the body and a dark tip at the far end.
            paint.setColor(Color.DKGRAY);
            paint.setStrokeWidth(2 * HALF_WIDTH * side + 4);
            canvas.drawLine(left + p[0] * side, top + p[1] * side, left + p[2] * side, top + p[3] * side, paint);
            if (answerShown && free[i]) {
                paint.setColor(Color.rgb(67, 160, 71));
            } else if (i == chosen && !free[i]) {
                paint.setColor(Color.rgb(229, 57, 53));
            } else {
                paint.setColor(COLORS[i % COLORS.length]);
            }
            paint.setStrokeWidth(2 * HALF_WIDTH * side);
            canvas.drawLine(left + p[0] * side, top + p[1] * side, left + p[2] * side, top + p[3] * side, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(left + p[2] * side, top + p[3] * side, HALF_WIDTH * side / 2, paint);
        }
    }
}
