/*
 * Lays out a list of ScorePair figures in one horizontal row of equal square cells and lets the
 * player tap them to pick out the pairs in the correct set. setElements and setCorrectElements
 * supply the data, and setGridEventsListener arms input and clears earlier picks. onDraw draws
 * each figure, grayed when showAnswer is on and it is not correct, plus a wrong or check icon over
 * tapped cells. onTouchEvent repeats onDraw's layout to find the tapped cell. A tap outside the
 * correct set reports onFinished, and picking exactly the correct set reports onProgress(0);
 * either outcome clears the listener, so later taps are ignored.
 */
package com.jalsario.brain.puzzles.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.ShadowRenderer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GameLostElements extends View {

    /**
     * Receives the outcome. It is set to null after a mistake or completion, which also makes
     * onTouchEvent stop consuming touches.
     */
    private GameListener listener;
    private List<ScorePair> elements;
    /**
     * Pairs tapped since the last setGridEventsListener call; because it is a set, tapping the
     * same cell twice adds nothing.
     */
    private Set<ScorePair> selectedElements;
    /**
     * Target set from setCorrectElements. It must be set before any tap, and before drawing with
     * showAnswer on, because contains is called on it without a null check.
     */
    private Set<ScorePair> correctElements;
    /**
     * The tapped pair that ended the round with a mistake; onDraw gives it the wrong icon instead
     * of the check icon.
     */
    private ScorePair wrongElement;
    private boolean showAnswer;
    private Bitmap wrongIcon, correctIcon;

    private Paint fillPaint, strokePaint;
    private float shadowWidth;

    public GameLostElements(Context context) {
        super(context);
        initPaints();
    }

    public GameLostElements(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GameLostElements(Context context, AttributeSet attrs, int defStyleAttr) {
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
        float radius = getContext().getResources().getDimension(R.dimen.cell_radius);
        CornerPathEffect pathEffect = new CornerPathEffect(radius);
        fillPaint.setPathEffect(pathEffect);
        strokePaint.setPathEffect(pathEffect);

        shadowWidth = getContext().getResources().getDimension(R.dimen.cell_shadow_without_stroke);

        listener = null;
        selectedElements = new HashSet<>();
        wrongElement = null;
        // The icons are decoded once here and reused on every draw.
        wrongIcon = BitmapFactory.decodeResource(getResources(), R.drawable.dot_wrong);
        correctIcon = BitmapFactory.decodeResource(getResources(), R.drawable.check_green);
    }

    private void drawBitmapCell(Canvas canvas, Bitmap source, float left, float top, float right, float bottom) {
        // The icon is inset by 30% of half the cell width on each side, so a 100 px cell gets a 15
        // px margin and a 70 px icon; the whole bitmap is scaled into that rectangle.
        float radius = ((right - left) / 2) * 0.3f;
        float bitmapLeft = left + radius;
        float bitmapRight = right - radius;
        float bitmapTop = top + radius;
        float bitmapBottom = bottom - radius;
        RectF bitmapRect = new RectF(bitmapLeft, bitmapTop, bitmapRight, bitmapBottom);
        canvas.drawBitmap(source, null, bitmapRect, null);
    }

    private void drawElement(Canvas canvas, ScorePair element, float left, float top, float right, float bottom) {
        if (element == null) {
            return;
        }
        float centerX = (left + right) / 2;
        float centerY = (top + bottom) / 2;
        // Half the cell width is the figure's radius, and no shadow margin is subtracted as it is
        // in GameColorsFigureView, so polygon vertices reach the cell's edges.
        float length = ((right - left) / 2);

        // The gray answer colour is set on the paints only, so the element keeps its own colour.
        int color = element.getX();
        // While showAnswer is on, each pair outside correctElements is drawn gray with a darker
        // gray stroke.
        if (showAnswer && !correctElements.contains(element)) {
            color = ContextCompat.getColor(getContext(), R.color.gray_fill);
        }
        fillPaint.setColor(color);
        strokePaint.setColor(ShadowRenderer.darkenColor(color));

        // Shape numbering here is 0 triangle, 1 pentagon, 2 hexagon, 3 circle, 4 diamond, 5
        // square, 6 square with diamond; values outside 0 to 6 draw nothing.
        switch (element.getY()) {
            case 0: { // triangle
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
            case 1: { // pentagon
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
            case 3: { // circle

                float offsetWidth = length * 0.1f;
                float circleLeft = left + offsetWidth;
                float circleRight = right - offsetWidth;
                float circleTop = top + offsetWidth;
                float circleBottom = bottom - offsetWidth;
                ShadowRenderer.drawShadowOval(canvas, fillPaint, strokePaint, shadowWidth, new RectF(circleLeft, circleTop, circleRight, circleBottom));
                break;
            }
            case 5: { // square
                // The half-side is length / sqrt(2), which puts the square's corners on the circle
                // of radius length.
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
            case 4: { // diamond
                Path path = new Path();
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
                // Both outlines go to drawShadowPaths in a single call.
                ShadowRenderer.drawShadowPaths(canvas, fillPaint, strokePaint, shadowWidth, diamondPath, squarePath);

                break;
            }
        }
    }

    /**
     * A mistake is reported through onFinished; onTouchEvent clears the listener right after.
     */
    private void notifyMistake() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * Completion is reported as onProgress(0), after which onTouchEvent clears the listener.
     */
    private void notifyComplete() {
        if (listener != null) {
            listener.onProgress(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The cell size lets n cells plus n+1 gaps of 1% of a cell fill the width, and is capped
        // so one cell plus two gaps fits the height. Example: 600x200 with 5 elements gives
        // min(600/5.06, 200/1.02) = min(118.6, 196.1) = 118.6. setElements must have been called
        // before, since elements.size() is read here without a null check.
        float cellSize = Math.min(getWidth() / (elements.size() + 0.01f * (elements.size() + 1))
                , getHeight() / 1.02f);

        float offsetToCell = 0.01f * cellSize;
        // These offsets centre the row. With the numbers above, the row is about 600 wide, so
        // offsetLeft is about 0, and offsetTop is (200 - 121.0) / 2, about 39.5.
        float offsetTop = (getHeight() - (cellSize + 2 * offsetToCell)) / 2;
        float offsetLeft = (getWidth() - (cellSize * elements.size() + offsetToCell * (elements.size() + 1))) / 2;

        for (int i = 0; i < elements.size(); i++) {
            ScorePair element = elements.get(i);
            float left = offsetLeft + offsetToCell + i * (cellSize + offsetToCell);
            float right = left + cellSize;
            float top = offsetTop + offsetToCell;
            float bottom = top + cellSize;
            drawElement(canvas, element, left, top, right, bottom);
            // The check uses equals, so a null wrongElement matches no pair, and the wrong mark
            // wins over the check mark.
            if (element.equals(wrongElement)) {
                drawBitmapCell(canvas, wrongIcon, left, top, right, bottom);
            } else if (selectedElements.contains(element)) {
                drawBitmapCell(canvas, correctIcon, left, top, right, bottom);
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN is handled, and only while a listener is armed; all other events, and
        // every touch after the round ends, return false.
        if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN) {

            for (int i = 0; i < elements.size(); i++) {
                // This is the same layout arithmetic as onDraw, recomputed for each cell, so the
                // hit areas match the drawn cells only while the two stay in sync.
                float cellSize = Math.min(getWidth() / (elements.size() + 0.01f * (elements.size() + 1))
                        , getHeight() / 1.02f);
                float offsetToCell = 0.01f * cellSize;
                float offsetTop = (getHeight() - (cellSize + 2 * offsetToCell)) / 2;
                float offsetLeft = (getWidth() - (cellSize * elements.size() + offsetToCell * (elements.size() + 1))) / 2;
                float left = offsetLeft + offsetToCell + i * (cellSize + offsetToCell);
                float top = offsetTop + offsetToCell;

                // The strict comparisons leave out cell borders, and the 1% gaps between cells hit
                // nothing, so a tap matches at most one cell.
                if (event.getX() > left && event.getX() < left + cellSize) {
                    if (event.getY() > top && event.getY() < top + cellSize) {

                        // The pair is added before the checks below, so the tapped pair is tested
                        // along with earlier picks.
                        selectedElements.add(elements.get(i));

                        // Any selected pair outside correctElements ends the round: the tapped
                        // pair becomes wrongElement, onFinished is sent and the listener is
                        // cleared, which blocks further taps.
                        for (ScorePair element : selectedElements) {
                            if (!correctElements.contains(element)) {
                                wrongElement = elements.get(i);
                                notifyMistake();
                                listener = null;
                                invalidate();
                                break;
                            }
                        }

                        // Equal size plus containsAll means the selection is exactly the correct
                        // set. This cannot hold after the mistake branch, because a selection
                        // holding a wrong pair differs from the correct set.
                        if (selectedElements.size() == correctElements.size()
                                && selectedElements.containsAll(correctElements)) {
                            notifyComplete();
                            listener = null;
                        }
                        invalidate();
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The set is stored by reference, so changes the caller makes to it later affect both drawing
     * and the hit checks.
     */
    public void setCorrectElements(Set<ScorePair> correctElements) {
        this.correctElements = correctElements;
        invalidate();
    }

    public void setElements(List<ScorePair> elements) {
        this.elements = elements;
        invalidate();
    }

    /**
     * Arms a new round by clearing the picks and the wrong mark. It does not invalidate, so old
     * icons stay on screen until the next redraw.
     */
    public void setGridEventsListener(GameListener listener) {
        this.listener = listener;
        selectedElements = new HashSet<>();
        wrongElement = null;
    }

    /**
     * Turns graying of non-correct pairs on or off and redraws.
     */
    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
        invalidate();
    }
}
