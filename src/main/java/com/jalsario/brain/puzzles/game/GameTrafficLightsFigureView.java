/*
 * Draws the bitmap that a supplied map holds for a ScorePair's X value, stretched into the largest
 * square centred in the view. setElement stores the pair and the map together and invalidates, and
 * onDraw looks the bitmap up on each pass.
 */
package com.jalsario.brain.puzzles.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

public class GameTrafficLightsFigureView extends View {

    private ScorePair element;
    private Map<Integer, Bitmap> bitmaps;

    public GameTrafficLightsFigureView(Context context) {
        super(context);
    }

    public GameTrafficLightsFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameTrafficLightsFigureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Before a non-null pair is drawn, the map must hold a bitmap for its X value, because onDraw
     * passes the lookup result straight to drawBitmap.
     */
    public void setElement(ScorePair element, Map<Integer, Bitmap> bitmaps) {
        this.element = element;
        this.bitmaps = bitmaps;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        if (element == null || width <= 0 || height <= 0) {
            return;
        }

        int centerX = width / 2;
        int centerY = height / 2;
        int radius = Math.min(width, height) / 2;

        float left = centerX - radius;
        float right = centerX + radius;
        float top = centerY - radius;
        float bottom = centerY + radius;

        // A null source rectangle takes the whole bitmap and scales it into the destination
        // square. For example, a 300 by 200 view gives radius 100 and a square from (50, 0) to
        // (250, 200).
        canvas.drawBitmap(bitmaps.get(element.getX()),
                null,
                new RectF(left, top, right, bottom),
                null);
    }
}
