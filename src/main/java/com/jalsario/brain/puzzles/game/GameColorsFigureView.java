/*
 * Draws one coloured figure centred in the view: the ScorePair set through setElement gives the
 * fill colour through getX() and picks one of seven shapes through getY(). setElement stores the
 * pair and calls invalidate. onDraw then builds that shape's Path, or an oval rectangle, inside a
 * square of half-side length around the centre. It hands the shape to ShadowRenderer with a fill
 * paint and a darker stroke paint. Every constructor calls initPaints, which sets up the paints,
 * their shared corner rounding and the shadow width once.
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

public class GameColorsFigureView extends View {

    /**
     * Pair to draw. It is null until setElement is called, and onDraw draws nothing while it is
     * null; its x is used as the colour int and its y as the shape index.
     */
    private ScorePair element;
    private Paint fillPaint, strokePaint;
    /**
     * Read from cell_shadow_game16; onDraw subtracts it from the half-size of the view and also
     * passes it to ShadowRenderer as the shadow width.
     */
    private float shadowWidth;

    public GameColorsFigureView(Context context) {
        super(context);
        initPaints();
    }

    public GameColorsFigureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GameColorsFigureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setAntiAlias(true);
        // Both paints share one CornerPathEffect, so the corners of the polygon paths are rounded
        // with this radius and the fill and stroke outlines round the same way.
        float radius = getContext().getResources().getDimension(R.dimen.cell_radius_game16);
        CornerPathEffect pathEffect = new CornerPathEffect(radius);
        fillPaint.setPathEffect(pathEffect);
        strokePaint.setPathEffect(pathEffect);

        shadowWidth = getContext().getResources().getDimension(R.dimen.cell_shadow_game16);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        if (element == null || width <= 0 || height <= 0) {
            return;
        }

        float centerX = width / 2;
        float centerY = height / 2;
        // Half-side of the square the figure fits in: half the shorter side minus the shadow
        // margin. Example: a 200x100 view with shadowWidth 4 gives length 46, so left/right are
        // 54/146 and top/bottom are 4/96 around the centre (100,50).
        float length = Math.min(width, height) / 2 - shadowWidth;
        float left = centerX - length;
        float right = centerX + length;
        float top = centerY - length;
        float bottom = centerY + length;

        // The fill uses the pair's colour as is, and the stroke uses a darker shade of it from
        // ShadowRenderer.darkenColor.
        fillPaint.setColor(element.getX());
        strokePaint.setColor(ShadowRenderer.darkenColor(element.getX()));

        // Shapes are chosen by getY() from 0 to 6, and any other value matches no case, so nothing
        // is drawn; this numbering differs from the one in GameLostElements.drawElement.
        switch (element.getY()) {
            // Vertices sit every 72 degrees from -18, each at distance length from the centre.
            // Screen y grows downward, so 270 degrees is the top point. The first vertex is
            // repeated before close().
            case 0: { // pentagon
                Path path = new Path();
                path.moveTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(-18))),
                        (float) (centerY + length * Math.sin(Math.toRadians(-18))));
                path.lineTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(54))),
                        (float) (centerY + length * Math.sin(Math.toRadians(54))));
                path.lineTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(126))),
                        (float) (centerY + length * Math.sin(Math.toRadians(126))));
                path.lineTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(198))),
                        (float) (centerY + length * Math.sin(Math.toRadians(198))));
                path.lineTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(270))),
                        (float) (centerY + length * Math.sin(Math.toRadians(270))));
                path.lineTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(-18))),
                        (float) (centerY + length * Math.sin(Math.toRadians(-18))));
                path.close();
                ShadowRenderer.drawShadowPaths(canvas, fillPaint, strokePaint, shadowWidth, path);
                break;
            }
            case 3: { // square
                // The half-side is length / sqrt(2), which puts the square's corners on the circle
                // of radius length; with length 46 the half-side is about 32.5.
                float squareWidth = (float) Math.sqrt(length * length / 2.0f);

                Path path = new Path();
                path.moveTo(centerX - squareWidth, centerY - squareWidth);
                path.lineTo(centerX + squareWidth, centerY - squareWidth);
                path.lineTo(centerX + squareWidth, centerY + squareWidth);
                path.lineTo(centerX - squareWidth, centerY + squareWidth);
                path.lineTo(centerX - squareWidth, centerY - squareWidth);
                path.close();
                ShadowRenderer.drawShadowPaths(canvas, fillPaint, strokePaint, shadowWidth, path);
                break;
            }
            // Six vertices 60 degrees apart, starting at 0, give points at the far left and right
            // and flat top and bottom edges.
            case 2: { // hexagon
                Path path = new Path();
                path.moveTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(0))),
                        (float) (centerY + length * Math.sin(Math.toRadians(0))));
                path.lineTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(60))),
                        (float) (centerY + length * Math.sin(Math.toRadians(60))));
                path.lineTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(120))),
                        (float) (centerY + length * Math.sin(Math.toRadians(120))));
                path.lineTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(180))),
                        (float) (centerY + length * Math.sin(Math.toRadians(180))));
                path.lineTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(240))),
                        (float) (centerY + length * Math.sin(Math.toRadians(240))));
                path.lineTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(300))),
                        (float) (centerY + length * Math.sin(Math.toRadians(300))));
                path.lineTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(0))),
                        (float) (centerY + length * Math.sin(Math.toRadians(0))));
                path.close();
                ShadowRenderer.drawShadowPaths(canvas, fillPaint, strokePaint, shadowWidth, path);
                break;
            }
            case 5: { // circle
                // The circle is inset by 10% of length on each side; with length 46 the oval's box
                // is 82.8 wide instead of 92.
                float offsetWidth = length * 0.1f;
                float circleLeft = left + offsetWidth;
                float circleRight = right - offsetWidth;
                float circleTop = top + offsetWidth;
                float circleBottom = bottom - offsetWidth;
                ShadowRenderer.drawShadowOval(canvas, fillPaint, strokePaint, shadowWidth, new RectF(circleLeft, circleTop, circleRight, circleBottom));
                break;
            }
            case 4: { // triangle
                // Vertices at -90 (top), 30 and 150 degrees give an upright equilateral triangle
                // whose corners lie on the circle of radius length.
                Path path = new Path();
                path.moveTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(-90))),
                        (float) (centerY + length * Math.sin(Math.toRadians(-90))));
                path.lineTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(30))),
                        (float) (centerY + length * Math.sin(Math.toRadians(30))));
                path.lineTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(150))),
                        (float) (centerY + length * Math.sin(Math.toRadians(150))));
                path.lineTo(
                        (float) (centerX + length * Math.cos(Math.toRadians(-90))),
                        (float) (centerY + length * Math.sin(Math.toRadians(-90))));
                path.close();
                ShadowRenderer.drawShadowPaths(canvas, fillPaint, strokePaint, shadowWidth, path);
                break;
            }
            case 1: { // diamond
                Path path = new Path();
                // The points are the midpoints of the bounding square's sides: left + length and
                // top + length are the centre coordinates.
                path.moveTo(left, top + length);
                path.lineTo(left + length, top);
                path.lineTo(right, top + length);
                path.lineTo(left + length, bottom);
                path.lineTo(left, top + length);
                path.close();
                ShadowRenderer.drawShadowPaths(canvas, fillPaint, strokePaint, shadowWidth, path);
                break;
            }
            case 6: { // square inside a diamond
                // The square uses the same half-side as case 3, and the diamond's corners also lie
                // at distance length from the centre; both paths go to drawShadowPaths in one
                // call.
                float squareWidth = (float) Math.sqrt(length * length / 2.0f);

                Path diamondPath = new Path();
                diamondPath.moveTo(left, top + length);
                diamondPath.lineTo(left + length, top);
                diamondPath.lineTo(right, top + length);
                diamondPath.lineTo(left + length, bottom);
                diamondPath.lineTo(left, top + length);
                diamondPath.close();
                Path squarePath = new Path();
                squarePath.moveTo(centerX - squareWidth, centerY - squareWidth);
                squarePath.lineTo(centerX + squareWidth, centerY - squareWidth);
                squarePath.lineTo(centerX + squareWidth, centerY + squareWidth);
                squarePath.lineTo(centerX - squareWidth, centerY + squareWidth);
                squarePath.lineTo(centerX - squareWidth, centerY - squareWidth);
                squarePath.close();
                ShadowRenderer.drawShadowPaths(canvas, fillPaint, strokePaint, shadowWidth, diamondPath, squarePath);
                break;
            }
        }
    }

    /**
     * Calls invalidate so the new pair is drawn; passing null clears the figure on the next draw.
     */
    public void setElement(ScorePair element) {
        this.element = element;
        invalidate();
    }
}
