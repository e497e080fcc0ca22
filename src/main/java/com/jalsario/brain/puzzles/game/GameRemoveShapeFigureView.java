/*
 * Draws one filled figure for a ScorePair, using its X value as the paint color and its Y value as
 * a shape code from 0 to 6. setElement stores the pair and calls invalidate, so the next onDraw
 * pass reads it. Until a pair is set, or while the view has no size, nothing is drawn. Every shape
 * is centred in the view and sized from a radius of 70 percent of half the shorter side. Each
 * shape is built as a fresh Path on every draw and filled with the one shared Paint.
 */
package com.jalsario.brain.puzzles.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GameRemoveShapeFigureView extends View {

    /**
     * Reused on every draw; its color is overwritten from the element each time, while its style
     * is set only once in initPaint.
     */
    private Paint paint;
    /**
     * Null until setElement is called, and onDraw draws nothing while it is null.
     */
    private ScorePair element;

    public GameRemoveShapeFigureView(Context context) {
        super(context);
        initPaint();
    }

    public GameRemoveShapeFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GameRemoveShapeFigureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Called from each constructor so the paint exists before the first onDraw.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // Skips drawing before layout has given the view a size, and whenever no element has been
        // set.
        if (element == null || width <= 0 || height <= 0) {
            return;
        }

        int centerX = width / 2;
        int centerY = height / 2;
        // Integer division happens before the scale. For example, a 301 by 201 view gives min 201,
        // then 201 / 2 = 100, times 0.7 = 70.0, so the shape fits a 140 pixel square around the
        // center (150, 100).
        float radius = Math.min(width, height) / 2 * 0.7f;

        // Bounding square of side 2 * radius around the center; the diamond uses its edge
        // midpoints and the circle is inset from it.
        float left = centerX - radius;
        float right = centerX + radius;
        float top = centerY - radius;
        float bottom = centerY + radius;

        // The pair's X value is handed to setColor as an ARGB color int.
        paint.setColor(element.getX());

        Path path;

        // Y values outside 0..6 match no case, so the view stays blank apart from whatever
        // super.onDraw drew.
        switch (element.getY()) {
            case 5: // circle
                // Insetting each side by a tenth of the radius leaves a circle of radius 0.9 *
                // radius, e.g. 63 for a radius of 70.
                float ovalShrink = radius * 0.1f;
                float circleLeft = left + ovalShrink;
                float circleTop = top + ovalShrink;
                float circleRight = right - ovalShrink;
                float circleBottom = bottom - ovalShrink;
                canvas.drawOval(new RectF(circleLeft, circleTop, circleRight, circleBottom), paint);
                break;
            case 4: // triangle
                path = new Path();
                // Vertices sit on the radius circle at -90, 30 and 150 degrees. With the y axis
                // pointing down, -90 is straight up, so the triangle points up with a flat base
                // below the center.
                path.moveTo((float) (centerX + radius * Math.cos(Math.toRadians(-90))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(-90))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(30))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(30))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(150))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(150))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(-90))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(-90))));

                path.close();
                canvas.drawPath(path, paint);
                break;
            case 3: // square
                // Half the side is radius / sqrt(2), which puts the corners on the radius circle.
                // A radius of 70 gives about 49.5, with corners at (±49.5, ±49.5) from the center.
                float squareWidth = (float) Math.sqrt(radius * radius / 2.0f);
                float squareLeft = centerX - squareWidth;
                float squareTop = centerY - squareWidth;
                float squareRight = centerX + squareWidth;
                float squareBottom = centerY + squareWidth;

                path = new Path();
                path.moveTo(squareLeft, squareTop);
                path.lineTo(squareRight, squareTop);
                path.lineTo(squareRight, squareBottom);
                path.lineTo(squareLeft, squareBottom);
                path.lineTo(squareLeft, squareTop);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case 1: // diamond
                path = new Path();
                // Vertices are the midpoints of the bounding square's left, top, right and bottom
                // edges, each one radius from the center.
                path.moveTo(left, top + radius);
                path.lineTo(left + radius, top);
                path.lineTo(right, top + radius);
                path.lineTo(left + radius, bottom);
                path.lineTo(left, top + radius);
                path.close();
                canvas.drawPath(path, paint);
                break;
            case 6: // diamond with a square inside
                // Uses the same half side as the square case, so the square's corners lie on the
                // radius circle at 45 degrees while the diamond's points lie on it at 0, 90, 180
                // and 270 degrees. The corners therefore reach past the diamond's edges, and with
                // one paint for both the result is a single eight-pointed figure.
                float squareArrowWidth = (float) Math.sqrt(radius * radius / 2.0f);

                Path arrow = new Path();
                arrow.moveTo(left, top + radius);
                arrow.lineTo(left + radius, top);
                arrow.lineTo(right, top + radius);
                arrow.lineTo(left + radius, bottom);
                arrow.lineTo(left, top + radius);
                arrow.close();

                Path square = new Path();
                float sqLeft = centerX - squareArrowWidth;
                float sqTop = centerY - squareArrowWidth;
                float sqRight = centerX + squareArrowWidth;
                float sqBottom = centerY + squareArrowWidth;
                square.moveTo(sqLeft, sqTop);
                square.lineTo(sqRight, sqTop);
                square.lineTo(sqRight, sqBottom);
                square.lineTo(sqLeft, sqBottom);
                square.lineTo(sqLeft, sqTop);
                square.close();

                // The diamond is drawn first, then the square over it in the same color.
                canvas.drawPath(arrow, paint);
                canvas.drawPath(square, paint);
                break;
            case 0: // pentagon
                path = new Path();
                // Five vertices 72 degrees apart, starting at -18 degrees. The one at 270 degrees
                // is straight up because the y axis points down, so the pentagon points upward.
                path.moveTo((float) (centerX + radius * Math.cos(Math.toRadians(-18))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(-18))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(54))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(54))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(126))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(126))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(198))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(198))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(270))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(270))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(-18))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(-18))));
                path.close();
                canvas.drawPath(path, paint);
                break;
            case 2: // hexagon
                path = new Path();
                // Six vertices 60 degrees apart, starting at 0 degrees. Two points sit level with
                // the center at left and right, and the top and bottom edges are flat.
                path.moveTo((float) (centerX + radius * Math.cos(Math.toRadians(0))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(0))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(60))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(60))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(120))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(120))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(180))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(180))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(240))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(240))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(300))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(300))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(0))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(0))));
                path.close();
                canvas.drawPath(path, paint);
                break;
        }
    }

    /**
     * Replaces the drawn pair and calls invalidate so onDraw runs again; passing null blanks the
     * view on the next draw.
     */
    public void setElement(ScorePair element) {
        this.element = element;
        invalidate();
    }
}
