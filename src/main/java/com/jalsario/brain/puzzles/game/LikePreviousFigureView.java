/*
 * Draws one of seven centred figures for a ScorePair, with rounded corners and a shadow. The
 * pair's X value becomes the fill color, a darkened copy of it becomes the second paint's color,
 * and its Y value selects the shape. initPaints, run from every constructor, builds both paints
 * with one shared corner-rounding effect and reads the shadow width from resources. onDraw builds
 * the shape's paths and hands them, with both paints and the shadow width, to ShadowRenderer,
 * which does the drawing. setElement stores the pair and invalidates so the next draw uses it.
 */
package com.jalsario.brain.puzzles.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.ShadowRenderer;

public class LikePreviousFigureView extends View {

    /**
     * Null until setElement is called; onDraw draws nothing while it is null.
     */
    private ScorePair element;
    /**
     * Filled with the element's own color on each draw.
     */
    private Paint fillPaint;
    /**
     * Colored with ShadowRenderer.darkenColor of the element color on each draw.
     */
    private Paint strokePaint;
    /**
     * Read once from resources in initPaints. It is used both to shrink the shape and as the
     * shadow argument to ShadowRenderer.
     */
    private float shadowWidth;

    public LikePreviousFigureView(Context context) {
        super(context);
        initPaints();
    }

    public LikePreviousFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LikePreviousFigureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Resources are reachable here because each constructor calls this after super has stored the
     * context.
     */
    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setAntiAlias(true);

        // One CornerPathEffect is shared by both paints, so the fill and the second paint round
        // the polygon corners by the same resource dimension.
        float radius = getContext().getResources().getDimension(R.dimen.cell_radius_game16);
        CornerPathEffect cornerPathEffect = new CornerPathEffect(radius);
        fillPaint.setPathEffect(cornerPathEffect);
        strokePaint.setPathEffect(cornerPathEffect);

        shadowWidth = getContext().getResources().getDimension(R.dimen.cell_shadow_game16);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // Nothing is drawn before layout gives the view a size or before an element is set.
        if (element == null || width <= 0 || height <= 0) {
            return;
        }

        int centerX = width / 2;
        int centerY = height / 2;
        // Half the shorter side, truncated to an int, less the shadow width. For example, a 200 by
        // 300 view with a shadow width of 8 gives 100 - 8 = 92, leaving 8 pixels between the
        // shape's bounding square and the shorter edges.
        float radius = Math.min(width, height) / 2 - shadowWidth;

        float left = centerX - radius;
        float right = centerX + radius;
        float top = centerY - radius;
        float bottom = centerY + radius;

        // The X value is used as an ARGB color for the fill and, darkened, for the stroke paint.
        fillPaint.setColor(element.getX());
        strokePaint.setColor(ShadowRenderer.darkenColor(element.getX()));

        Path path;

        // Y values outside 0..6 match no case and leave the view empty.
        switch (element.getY()) {
            case 5: // circle
                // Insets each side by a tenth of the radius, so the oval passed to ShadowRenderer
                // has radius 0.9 * radius, e.g. 82.8 for a radius of 92.
                float ovalShrink = radius * 0.1f;
                float circleLeft = left + ovalShrink;
                float circleTop = top + ovalShrink;
                float circleRight = right - ovalShrink;
                float circleBottom = bottom - ovalShrink;
                ShadowRenderer.drawShadowOval(canvas, fillPaint, strokePaint, shadowWidth, new RectF(circleLeft, circleTop, circleRight, circleBottom));
                break;
            case 4: // triangle
                path = new Path();
                // Vertices lie on the radius circle at -90, 30 and 150 degrees. With y growing
                // downward, -90 is straight up, so the triangle points up.
                path.moveTo((float) (centerX + radius * Math.cos(Math.toRadians(-90))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(-90))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(30))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(30))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(150))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(150))));

                path.lineTo((float) (centerX + radius * Math.cos(Math.toRadians(-90))),
                    (float) (centerY + radius * Math.sin(Math.toRadians(-90))));

                path.close();
                ShadowRenderer.drawShadowPaths(canvas, fillPaint, strokePaint, shadowWidth, path);
                break;
            case 3: // square
                // A half side of radius / sqrt(2) puts the corners on the radius circle; a radius
                // of 92 gives about 65.05.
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
                ShadowRenderer.drawShadowPaths(canvas, fillPaint, strokePaint, shadowWidth, path);
                break;
            case 1: // diamond
                path = new Path();
                // Points are the midpoints of the bounding square's sides, each one radius from
                // the center.
                path.moveTo(left, top + radius);
                path.lineTo(left + radius, top);
                path.lineTo(right, top + radius);
                path.lineTo(left + radius, bottom);
                path.lineTo(left, top + radius);
                path.close();
                ShadowRenderer.drawShadowPaths(canvas, fillPaint, strokePaint, shadowWidth, path);
                break;
            case 6: // diamond with a square inside
                // Uses the same half side as the square case, so the square's corners stick out
                // past the diamond's edges at 45 degrees. Both paths are passed in one
                // ShadowRenderer call.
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

                ShadowRenderer.drawShadowPaths(canvas, fillPaint, strokePaint, shadowWidth, arrow, square);
                break;
            case 0: // pentagon
                path = new Path();
                // Five vertices 72 degrees apart, starting at -18 degrees. The one at 270 is
                // straight up, so the pentagon points upward.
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
                ShadowRenderer.drawShadowPaths(canvas, fillPaint, strokePaint, shadowWidth, path);
                break;
            case 2: // hexagon
                path = new Path();
                // Six vertices 60 degrees apart, starting at 0 degrees, giving points at left and
                // right and flat top and bottom edges.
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
                ShadowRenderer.drawShadowPaths(canvas, fillPaint, strokePaint, shadowWidth, path);
                break;
        }
    }

    /**
     * Stores the pair and calls invalidate so onDraw runs again with it; passing null blanks the
     * view on the next draw.
     */
    public void setElement(ScorePair element) {
        this.element = element;
        invalidate();
    }
}
