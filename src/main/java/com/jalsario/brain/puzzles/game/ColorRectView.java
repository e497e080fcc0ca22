/*
 * Fills the whole view with one solid color, set through setColorFilter, which stores it in the
 * paint and requests a redraw.
 */
package com.jalsario.brain.puzzles.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ColorRectView extends View {

    private Rect bounds;
    private Paint paint;

    public ColorRectView(Context context) {
        super(context);
        bounds = new Rect();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until layout gives a nonzero size; the reused Rect is refreshed each
        // draw so resizes are followed.
        if (getWidth() > 0 && getHeight() > 0) {
            bounds.left = 0;
            bounds.top = 0;
            bounds.right = getWidth();
            bounds.bottom = getHeight();

            canvas.drawRect(bounds, paint);
        }
    }

    public void setColorFilter(int colorFilter) {
        paint.setColor(colorFilter);
        invalidate();
    }

}
