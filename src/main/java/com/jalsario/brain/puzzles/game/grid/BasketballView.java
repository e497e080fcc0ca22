/*
 * Runs a timing game: a ball bounces up and down over a column of eleven numbered slots, and a tap
 * stops it and adds the value of the slot under the ball's center to the score. A handler loop
 * started in onAttachedToWindow moves the ball every 5 ms by the elapsed time. onDraw rebuilds the
 * rects and the board bitmap whenever the size changes, and it keeps redrawing itself. setGoal
 * must run before enableCells, and onDraw must have run once, because resetBall reads steps,
 * ballRect and boardRect. Each tap that leaves the score below the goal restarts the ball a second
 * later with fewer steps, so it moves faster.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;

import java.util.ArrayList;
import java.util.List;

public class BasketballView extends BaseGameView implements GameGrid {
    /**
     * One board row: its label, which is parsed as an int when scored, and the rect used both for
     * hit testing and for placing the label.
     */
    private static class ScoreSlot {
        private String value;
        private RectF bounds;

        ScoreSlot(String value, RectF bounds) {
            this.value = value;
            this.bounds = bounds;
        }
    }

    private RectF goalRect;
    private RectF hintRect;
    private RectF boardRect;
    private RectF ballRect;

    private Bitmap leftIcon;
    private Bitmap rightIcon;
    private Bitmap ballBitmap;
    private Bitmap boardBitmap;

    private int cornerRadiusValue;

    private List<ScoreSlot> slots = new ArrayList<>();
    private ScoreSlot selectedSlot;

    private Paint textPaint;
    private Paint boardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int viewWidth;
    private int viewHeight;

    private int goal;
    /**
     * Milliseconds one full top-to-bottom pass takes, since speed is the travel range divided by
     * it; it shrinks after each tap that leaves the score below the goal.
     */
    private int steps;
    private int score;

    private Handler handler;
    private long lastFrameTime;

    private Runnable tickRunnable;
    /**
     * Kept in one final field so stopAnimation can remove a restart that onTouchEvent posted but
     * that has not yet run.
     */
    private final Runnable resetRunnable = this::resetBall;
    private ValueAnimator animator;
    private boolean running;
    private boolean movingDown;
    private float travelRange;
    private float topLimit;
    private float bottomLimit;
    /**
     * Pixels per millisecond, multiplied by the elapsed time in each tick.
     */
    private float speed;

    private String goalText = "";
    private String scoreText = "";

    private int lineColor = Color.parseColor("#CDF9FF");
    private int textColor = Color.parseColor("#00a8c8");
    private int highlightColor = Color.parseColor("#ff642c");

    private GameListener gridEventsListener;
    private View.OnClickListener hintListener;

    public BasketballView(Context context) {
        super(context);
        leftIcon = BitmapFactory.decodeResource(getResources(), R.drawable.basketball_logo_1);
        rightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.basketball_logo);
        ballBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.basket_ball);
        handler = new Handler();
        cornerRadiusValue = getResources().getDimensionPixelSize(R.dimen.basketball_corner_radius);

        initPaints();
    }

    /**
     * Returns the first slot whose rect holds the point, or null. RectF.contains excludes the
     * bottom edge, so a point on a shared line belongs to the lower slot.
     */
    private ScoreSlot slotAt(float x, float y) {
        for (ScoreSlot slot : slots) {
            if (slot.bounds.contains(x, y)) {
                return slot;
            }
        }
        return null;
    }

    private void addScore(ScoreSlot slot) {
        // The label must be a decimal integer; slots are only built from String.valueOf in onDraw.
        score += Integer.parseInt(slot.value);
        scoreText = getResources().getString(R.string.basketball_score, score);
    }

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.carlito_bold));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.basketball_score_text_size));
    }

    /**
     * Puts the ball at the board top heading down and recomputes limits and speed from the current
     * board and steps, which also drops any speed cut made by showHint.
     */
    private void resetBall() {
        selectedSlot = null;
        movingDown = true;
        running = true;
        ballRect.offsetTo(ballRect.left, boardRect.top);
        topLimit = boardRect.top;
        bottomLimit = boardRect.bottom - ballRect.height();
        travelRange = bottomLimit - topLimit;
        // Example: a board 1000 px tall with a 50 px ball gives a 950 px range; with 1900 steps
        // the speed is 0.5 px/ms, so one pass lasts 1.9 s.
        speed = travelRange / steps;
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Also removes a pending resetBall, so disabling or detaching the view while a restart is
     * queued leaves the ball stopped.
     */
    private void stopAnimation() {
        running = false;
        removeCallbacks(resetRunnable);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Stores the target and the pass duration in ms, and formats both labels, with the score label
     * showing 0.
     */
    public void setGoal(int goal, int steps) {
        this.goal = goal;
        this.steps = steps;
        goalText = getResources().getString(R.string.basketball_goal, goal);

        scoreText = getResources().getString(R.string.basketball_score, 0);
    }

    @Override
    public void enableCells() {
        super.enableCells();
        // Restarting after the base class enables input lets taps register, since onTouchEvent
        // ignores them while running is false.
        resetBall();
    }

    @Override
    public void showHint() {
        super.showHint();
        // Halves the speed of the current pass only; the next resetBall restores the full speed
        // from steps.
        speed = speed * 0.5f;
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    @Override
    public void disableCells() {
        super.disableCells();
        stopAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts itself every 5 ms whether or not the ball is running. Movement uses the real
        // time since the last tick, not the nominal delay.
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (running) {
                    long delta = System.currentTimeMillis() - lastFrameTime;
                    float newTop;
                    if (movingDown) {
                        newTop = ballRect.top + delta * speed;
                    } else {
                        newTop = ballRect.top - delta * speed;
                    }
                    // Clamping to a limit and flipping direction makes the ball bounce; any
                    // overshoot past the edge is dropped, not reflected.
                    if (newTop > bottomLimit) {
                        newTop = bottomLimit;
                        movingDown = false;
                    } else if (newTop < topLimit) {
                        newTop = topLimit;
                        movingDown = true;
                    }
                    ballRect.offsetTo(ballRect.left, newTop);
                    lastFrameTime = System.currentTimeMillis();
                }
                handler.postDelayed(this, 5);
            }
        };
        handler.post(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The callbacks are removed before the reference is cleared, so the loop stops.
        handler.removeCallbacks(tickRunnable);
        tickRunnable = null;
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout and the board bitmap are rebuilt only when the size differs from the last draw,
        // so per-frame drawing reuses them.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();

            // The left header spans 2% to 33% of the width and 5% to 10% of the height; the right
            // one mirrors it at 67% to 98%.
            goalRect = new RectF(viewWidth * 0.02f,
                    viewHeight * 0.05f,
                    viewWidth * 0.35f - viewWidth * 0.02f,
                    viewHeight * 0.1f);

            hintRect = new RectF(viewWidth * 0.65f + viewWidth * 0.02f,
                    viewHeight * 0.05f,
                    viewWidth * 0.98f,
                    viewHeight * 0.1f);

            // The board fills the gap between the headers with 2% margins, from 35% to 65% of the
            // width, and runs down to 98% of the height.
            boardRect = new RectF(goalRect.right + viewWidth * 0.02f,
                    viewHeight * 0.05f,
                    hintRect.left - viewWidth * 0.02f,
                    viewHeight * 0.98f);

            float slotHeight = boardRect.height() / 11f;

            // Produces 5, 6, 7, 8, 9, 10, 9, 8, 7, 6, 5 from top to bottom: the value rises until
            // the row labeled 10 is added, and after that the flag makes it count down.
            int value = 5;
            boolean increasing = false;

            slots.clear();
            for (int i = 0; i < 11; i++) {
                ScoreSlot slot = new ScoreSlot(
                        String.valueOf(value),
                        new RectF(
                                boardRect.left,
                                boardRect.top + i * slotHeight,
                                boardRect.right,
                                boardRect.top + i * slotHeight + slotHeight
                        )
                );
                slots.add(slot);

                if (value == 10) increasing = true;

                if (increasing) value--;
                else value++;
            }
            ScoreSlot slot = slots.get(0);
            // The ball is 60% of a slot's height, centered horizontally in the board.
            float size = slot.bounds.height() * 0.6f;
            ballRect = new RectF(
                    slot.bounds.centerX() - size / 2f,
                    slot.bounds.centerY() - size / 2f,
                    slot.bounds.centerX() + size / 2f,
                    slot.bounds.centerY() + size / 2f
            );
            // Starts at the board top, the same spot resetBall uses.
            ballRect.offsetTo(ballRect.left, boardRect.top);

            // The white rounded board, its border and the ten row dividers are painted once into
            // this bitmap, which is then scaled into boardRect each frame.
            boardBitmap = Bitmap.createBitmap(
                    (int) boardRect.width(),
                    (int) boardRect.height(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(boardBitmap);

            boardPaint.setStyle(Paint.Style.FILL);
            boardPaint.setColor(Color.WHITE);
            c.drawRoundRect(0, 0, boardBitmap.getWidth(), boardBitmap.getHeight(), cornerRadiusValue, cornerRadiusValue, boardPaint);

            boardPaint.setStyle(Paint.Style.STROKE);
            boardPaint.setStrokeWidth(boardRect.width() * 0.03f);
            boardPaint.setColor(lineColor);

            c.drawRoundRect(0, 0, boardBitmap.getWidth(), boardBitmap.getHeight(), cornerRadiusValue, cornerRadiusValue, boardPaint);

            for (int i = 1; i < 11; i++) {
                float y = i * slotHeight;
                c.drawLine(0, y, boardBitmap.getWidth(), y, boardPaint);
            }
        }
        canvas.drawBitmap(leftIcon, null, goalRect, null);
        canvas.drawBitmap(rightIcon, null, hintRect, null);

        textPaint.setColor(Color.WHITE);
        // ascent is negative, so subtracting half of ascent plus descent puts the text's visual
        // middle on the rect's center; the left header shows the score and the right one the goal.
        float textBaseline = goalRect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText(scoreText, goalRect.centerX(), textBaseline, textPaint);

        textBaseline = hintRect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f;
        canvas.drawText(goalText, hintRect.centerX(), textBaseline, textPaint);

        canvas.drawBitmap(boardBitmap, null, boardRect, null);

        for (ScoreSlot slot : slots) {
            textPaint.setColor(slot.equals(selectedSlot) ? highlightColor : textColor);
            textBaseline = slot.bounds.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f;
            // Labels sit 35% of the board width to the right of center.
            canvas.drawText(slot.value, slot.bounds.centerX() + slot.bounds.width() * 0.35f, textBaseline, textPaint);
        }
        canvas.drawBitmap(ballBitmap, null, ballRect, null);
        // Requesting another draw from within onDraw keeps frames coming, which is how the tick
        // loop's moves reach the screen.
        postInvalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Taps are ignored while the ball is stopped, including the second between a tap and the
        // restart.
        if (!running) {
            return false;
        }

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            stopAnimation();
            // The slot is taken at the ball's center where it stopped.
            ScoreSlot slot = slotAt(ballRect.centerX(), ballRect.centerY());

            if (slot != null) {
                selectedSlot = slot;
                addScore(slot);
                invalidate();
            }
            // Without a listener the result is not checked and the ball stays stopped.
            if (gridEventsListener != null) {
                // Reaching the goal exactly reports progress and passing it ends the game; both
                // leave the ball stopped.
                if (score == goal) { // WIN
                    gridEventsListener.onProgress(0);
                } else if (score > goal) { // LOSE
                    gridEventsListener.onFinished();
                } else {
                    if (hintListener != null) {
                        hintListener.onClick(null);
                    }
                    // Compound assignment truncates back to int: 1900 steps become 1653, so the
                    // next pass is about 13% shorter.
                    steps *= 0.87f;
                    postDelayed(resetRunnable, 1000);
                }
            }
        }
        return true;
    }

    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        super.setGridEventsListener(gridEventsListener);
        this.gridEventsListener = gridEventsListener;
    }

    public void setHintUsedListener(View.OnClickListener listener) {
        this.hintListener = listener;
    }
}
