package com.jalsario.brain.puzzles.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.jalsario.brain.puzzles.model.pipes.TutorialCircle;

import java.util.List;

public class TutorialOverlayView extends View {

    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    private Paint dimPaint;
    private Paint clearPaint;
    private Paint bitmapPaint;

    private List<TutorialCircle> circles;

    private int cachedWidth;
    private int cachedHeight;

    // This view draws a dimmed overlay with transparent "holes" (circles).
    // It renders the overlay to an offscreen bitmap and draws that bitmap to the canvas.
    // The bitmap is cached and only recreated when the view size changes, minimizing allocations.
    // If the view is detached from the window, we null out the bitmap reference to free memory.
    public TutorialOverlayView(Context context, List<TutorialCircle> circles) {
        super(context);
        this.circles = circles;
        bitmapPaint = new Paint();
        dimPaint = new Paint();
        clearPaint = new Paint();

        dimPaint.setColor(Color.parseColor("#99000000")); // semi-transparent black
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The cached size is reset too, so the bitmap is made again on the next draw after
        // reattaching.
        overlayBitmap = null;
        cachedWidth = 0;
        cachedHeight = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Cached sizes start at 0, so at a size of 0x0 no bitmap is made and nothing is drawn.
        if (getWidth() != cachedWidth || getHeight() != cachedHeight) {
            cachedWidth = getWidth();
            cachedHeight = getHeight();
            overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

            overlayCanvas = new Canvas(overlayBitmap);
            // The dim layer must be drawn first; CLEAR circles then punch fully transparent holes
            // through it.
            overlayCanvas.drawRect(0, 0, cachedWidth, cachedHeight, dimPaint);

            // Circles are read only when the size changes; later edits to the list do not show
            // until a resize.
            for (TutorialCircle circle : circles) {
                overlayCanvas.drawCircle(circle.getX(), circle.getY(), circle.getRadius(), clearPaint);
            }
        }

        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
        }
    }
}
