/*
 * Runs a drag game on a 6 x 12 cell layout: the player moves a pointer to collect numbered targets
 * in ascending order while balls bounce around the view. On each size change, onDraw places the
 * pointer (once), the targets and the balls on distinct random cells. It then draws them and asks
 * for the next frame. A Handler runnable posted at attach time moves balls and checks hits and
 * collections about every 5 ms while running. The first touch down starts play. A ball touching
 * the pointer stops the game and reports onFinished; collecting the last target reports
 * onProgress(0). difficulty sets ball count, target count and speed.
 */
package com.jalsario.brain.puzzles.game.grid;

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

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.RandomHelper;
import com.jalsario.brain.puzzles.game.GameListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MovingTargetsView extends BaseGameView implements GameGrid {

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the tick runs on
     * that thread.
     */
    private Handler handler = new Handler();
    private Runnable tickRunnable;

    private GameListener gridEventsListener;

    private boolean running;
    private int viewWidth;
    private int viewHeight;
    /**
     * Wall-clock time of the last tick that moved anything; tick steps are measured from it.
     */
    private long lastTickTime;

    /**
     * Field initializers run before the constructor body, so initPaints can already scale
     * ballSpeed by this pixel size.
     */
    private final float dpUnit = getResources().getDimension(R.dimen.kashtan_1_dp);

    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int difficulty;
    /**
     * Used only while laying out: a slot is set to null once something occupies that cell, and the
     * whole array is dropped afterwards.
     */
    private RectF[][] cellRects;
    private Pointer pointer;
    /**
     * Finger and pointer positions at touch down; drags are measured against these rather than
     * step by step.
     */
    private float touchDownX;
    private float touchDownY;
    private float startLeft;
    private float startTop;

    private int ballCount;
    private int targetCount;
    private float ballSpeed;

    private Bitmap ballBitmap;
    private Bitmap targetBitmap;
    private Bitmap pointerBitmap;

    private List<Target> targets = new LinkedList<>();
    /**
     * Collected targets are gathered here and removed after the loop, so targets is not modified
     * while it is being iterated.
     */
    private List<Target> collectedTargets = new LinkedList<>();
    private List<Ball> balls = new LinkedList<>();

    /**
     * Only the first ACTION_DOWN before play starts the game; once the game stops, later touches
     * return false and are ignored.
     */
    private boolean touchHandled;
    private int nextTargetNumber = 1;

    public MovingTargetsView(Context context, int difficulty) {
        super(context);
        this.difficulty = difficulty;
        this.ballBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.candisa_ball);
        this.targetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.challenge_17_pointer);
        this.pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kashtan_pointer);

        initPaints();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (running) {
                    // Milliseconds since the last moving tick; a zero step moves nothing and
                    // leaves lastTickTime alone.
                    long timeStep = System.currentTimeMillis() - lastTickTime;

                    if (timeStep > 0) {
                        for (Ball ball : balls) {
                            ball.move(timeStep);
                            // Overlap test of the ball's shrunken rect against the pointer's inner
                            // rect. Both are inset by 20%, so edge contact and near misses do not
                            // count.
                            if (ball.collisionBounds.left < pointer.innerBounds.right
                                    && pointer.innerBounds.left < ball.collisionBounds.right
                                    && ball.collisionBounds.top < pointer.innerBounds.bottom
                                    && pointer.innerBounds.top < ball.collisionBounds.bottom) {
                                stopGame();
                                // gridEventsListener must be set before play starts, since it is
                                // called without a null check.
                                gridEventsListener.onFinished();
                                break;
                            }
                        }
                        for (Target target : targets) {
                            // A target counts only when it lies fully inside the pointer's outer
                            // rect and carries the next number. Targets sit in ascending order, so
                            // if the pointer covers 2 and 3 while 2 is expected, both are taken in
                            // one pass.
                            if (pointer.outerBounds.contains(target.bounds)) {
                                if (target.number == nextTargetNumber) {
                                    collectedTargets.add(target);
                                    nextTargetNumber = target.number + 1;
                                }
                            }
                        }

                        if (!collectedTargets.isEmpty()) {
                            targets.removeAll(collectedTargets);
                            collectedTargets.clear();
                            if (targets.isEmpty()) {
                                // Fires once, because the list stays empty afterwards; running
                                // stays true, so the balls keep moving.
                                gridEventsListener.onProgress(0);
                            }
                        }

                        lastTickTime = System.currentTimeMillis();
                    }
                }

                // Reposts itself every 5 ms even while stopped, until onDetachedFromWindow removes
                // it.
                handler.postDelayed(this, 5);
            }
        };

        handler.post(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback ends the self-reposting loop started in onAttachedToWindow.
        handler.removeCallbacks(tickRunnable);
        tickRunnable = null;
        stopGame();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The sizes start at 0, so the first draw always lays things out; later size changes lay
        // them out again.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();

            int colCount = 6;
            int rowCount = 12;

            // Integer division happens before the float conversion: 1000 / 6 gives 166, leaving 4
            // px at the right edge unused.
            float cellWidth = viewWidth / colCount;
            float cellHeight = viewHeight / rowCount;

            cellRects = new RectF[colCount][rowCount];

            for (int i = 0; i < colCount; i++) {
                for (int j = 0; j < rowCount; j++) {
                    cellRects[i][j] = new RectF(i * cellWidth, j * cellHeight, (i+ 1) * cellWidth, (j + 1) * cellHeight);
                }
            }

            // The pointer and the balls both use 80% of the cell width; cell height is not
            // considered.
            float ballSize = cellWidth * 0.8f;

            int pointerIndexX = -1;
            int pointerIndexY = -1;
            // Runs only while no pointer exists, so on later relayouts the pointer keeps its
            // place.
            while (pointer == null) {
                int i = RandomHelper.nextIntBelow(colCount);
                int j = RandomHelper.nextIntBelow(rowCount);

                RectF cellRect = cellRects[i][j];
                if (cellRect == null) {
                    continue;
                }

                pointer = new Pointer(new RectF(
                        cellRect.centerX() - ballSize / 2f,
                        cellRect.centerY() - ballSize / 2f,
                        cellRect.centerX() + ballSize / 2f,
                        cellRect.centerY() + ballSize / 2f));
                cellRects[i][j] = null;
                pointerIndexX = i;
                pointerIndexY = j;
            }
            // A kept pointer gets its cell from its centre: centre x 500 with 180 px cells gives
            // column 2. min() keeps a centre on the far edge inside the grid.
            if (pointerIndexX == -1) {
                pointerIndexX = Math.min(colCount - 1, (int) (pointer.bounds.centerX() / cellWidth));
                pointerIndexY = Math.min(rowCount - 1, (int) (pointer.bounds.centerY() / cellHeight));
                cellRects[pointerIndexX][pointerIndexY] = null;
            }

            // A relayout discards all targets and restarts numbering at 1.
            targets = new LinkedList<>();
            nextTargetNumber = 1;
            float targetSize = cellWidth * 0.6f;

            int number = 1;
            // Random free cells are drawn until there are targetCount targets. Targets and balls
            // together must fit in the 71 cells left after the pointer.
            while (targets.size() < targetCount) {
                int i = RandomHelper.nextIntBelow(colCount);
                int j = RandomHelper.nextIntBelow(rowCount);

                RectF cellRect = cellRects[i][j];
                if (cellRect == null) {
                    continue;
                }

                targets.add(new Target(number++, new RectF(
                        cellRect.centerX() - targetSize / 2f,
                        cellRect.centerY() - targetSize / 2f,
                        cellRect.centerX() + targetSize / 2f,
                        cellRect.centerY() + targetSize / 2f)));
                cellRects[i][j] = null;
            }

            balls = new LinkedList<>();
            while (balls.size() < ballCount) {
                int i = RandomHelper.nextIntBelow(colCount);
                int j = RandomHelper.nextIntBelow(rowCount);

                RectF cellRect = cellRects[i][j];

                if (cellRect == null) {
                    continue;
                }

                // do not place near pointer
                int minI = Math.max(0, i - 2);
                int minJ = Math.max(0, j - 2);
                int maxI = Math.min(colCount - 1, i + 2);
                int maxJ = Math.min(rowCount - 1, j + 2);

                if (minI <= pointerIndexX && pointerIndexX <= maxI && minJ <= pointerIndexY && pointerIndexY <= maxJ) {
                    continue;
                }

                balls.add(new Ball(new RectF(
                        cellRect.centerX() - ballSize / 2f,
                        cellRect.centerY() - ballSize / 2f,
                        cellRect.centerX() + ballSize / 2f,
                        cellRect.centerY() + ballSize / 2f),
                        ballSpeed));
                cellRects[i][j] = null;
            }

            cellRects = null;
        }

        for (Target target : targets) {
            target.draw(canvas);
        }

        pointer.draw(canvas);

        for (Ball ball : balls) {
            ball.draw(canvas);
        }


        // Requesting another draw from inside onDraw keeps frames coming continuously, and each
        // frame repeats the size check.
        postInvalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!running) {
            boolean handled = false;
            if (!touchHandled && event.getAction() == MotionEvent.ACTION_DOWN) {
                touchHandled = true;
                handled = true;
                startGame();
                // The starting touch also anchors the first drag.
                recordPointerStart(event);
            }

            return handled;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                recordPointerStart(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                movePointer(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                releasePointer(event);
                break;
            }
        }

        return true;
    }

    private void recordPointerStart(MotionEvent event) {
        touchDownX = event.getX();
        touchDownY = event.getY();
        startLeft = pointer.bounds.left;
        startTop = pointer.bounds.top;
    }

    private void movePointer(MotionEvent event) {
        // The finger offset is doubled: a 10 px drag moves the pointer 20 px from where it stood
        // at touch down. The result is then clamped to the view edges.
        float dx = (event.getX() - touchDownX) * 2;
        float dy = (event.getY() - touchDownY) * 2;

        pointer.bounds.offsetTo(startLeft + dx, startTop + dy);

        if (pointer.bounds.left < 0) {
            pointer.bounds.offsetTo(0, pointer.bounds.top);
        }
        if (pointer.bounds.right > viewWidth) {
            pointer.bounds.offsetTo(viewWidth - pointer.bounds.width(), pointer.bounds.top);
        }
        if (pointer.bounds.top < 0) {
            pointer.bounds.offsetTo(pointer.bounds.left, 0);
        }
        if (pointer.bounds.bottom > viewHeight) {
            pointer.bounds.offsetTo(pointer.bounds.left, viewHeight - pointer.bounds.height());
        }

        // innerBounds and outerBounds are separate copies, so they must be re-centred on the moved
        // bounds by hand.
        pointer.innerBounds.offsetTo(
                pointer.bounds.centerX() - pointer.innerBounds.width() / 2f,
                pointer.bounds.centerY() - pointer.innerBounds.height() / 2f);
        pointer.outerBounds.offsetTo(
                pointer.bounds.centerX() - pointer.outerBounds.width() / 2f,
                pointer.bounds.centerY() - pointer.outerBounds.height() / 2f);
    }

    private void releasePointer(MotionEvent event) {
        touchDownX = -1;
        touchDownY = -1;
    }

    private void initPaints() {
        // Integer division steps difficulty by tens. Difficulty 25 gives 4 balls, 5 targets and a
        // speed of 1.25 dp per millisecond.
        ballCount = 2 + (difficulty / 10);
        targetCount = ballCount + 1;
        ballSpeed = (float) difficulty * dpUnit / 20;

        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke_1_dp));

        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.carlito_bold));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.kashtan_point_text_size));
    }

    private void startGame() {
        running = true;
        // Resetting the clock keeps the idle time before the first touch out of the first step.
        lastTickTime = System.currentTimeMillis();
    }

    private void stopGame() {
        running = false;
    }

    @Override
    public void showHint() {
        super.showHint();
        for (Ball ball : balls) {
            // Halves every ball's speed, and repeated hints compound.
            ball.slowDown();
        }
    }

    @Override
    public void disableCells() {
        super.disableCells();
        stopGame();
    }

    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        super.setGridEventsListener(gridEventsListener);
        // Kept locally because the tick calls the listener directly.
        this.gridEventsListener = gridEventsListener;
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(ballBitmap);
        bitmaps.add(targetBitmap);
        bitmaps.add(pointerBitmap);
        return bitmaps;
    }

    private class Target {

        private int number;
        private String label;
        private RectF bounds;

        Target(int number, RectF bounds) {
            this.number = number;
            this.label = String.valueOf(number);
            this.bounds = bounds;
        }

        void draw(Canvas canvas) {
            canvas.drawBitmap(targetBitmap, null, bounds, null);
            // ascent is negative and descent positive, so shifting the baseline by minus half
            // their sum centres the glyphs on the target.
            canvas.drawText(label, bounds.centerX(), bounds.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }

    private class Ball {

        /**
         * Multiples of 90 are left out, so no ball starts out moving straight along one axis.
         */
        private final int[] angles = {
                15, 30, 45, 60, 75,
                105, 120, 135, 150, 165,
                195, 210, 225, 240, 255,
                285, 300, 315, 330, 345};

        private RectF bounds;
        private RectF collisionBounds;
        private float speed;
        private int angle;
        private int dirX = 1;
        private int dirY = 1;
        private int flashDirection = 1;

        Ball(RectF bounds, float speed) {
            this.angle = angles[RandomHelper.nextIntBelow(angles.length)];
            this.bounds = bounds;
            this.collisionBounds = new RectF(bounds);
            // Insetting 20% per side leaves a hit rect 60% of the ball's size: a 144 px ball
            // collides over 86.4 px.
            collisionBounds.inset(collisionBounds.width() * 0.2f, collisionBounds.height() * 0.2f);
            this.speed = speed;
        }

        void slowDown() {
            speed *= 0.5f;
        }

        void move(long timeStep) {
            // The distance is speed times elapsed milliseconds; the sine gives the x share and the
            // cosine the y share, and dirX and dirY supply the signs.
            double distance = speed * timeStep;
            double dx = Math.sin(Math.toRadians(angle)) * distance;
            double dy = distance * Math.cos(Math.toRadians(angle));

            // Each wall check predicts the new edge as bounds.left + dirX * dx. On a hit, the axis
            // direction flips, that step becomes the gap to the wall less one pixel, and the angle
            // shifts by 0, 15 or 30 degrees times flashDirection.
            if (bounds.left - dirX * -1 * dx <= 0) {
                dx = bounds.left - 1;
                dirX *= -1;
                angle += 15 * RandomHelper.nextIntBelow(3) * flashDirection;
            }

            if (bounds.right + dirX * dx >= viewWidth) {
                dx = viewWidth - bounds.right - 1;
                dirX *= -1;
                angle += 15 * RandomHelper.nextIntBelow(3) * flashDirection;
            }

            if (bounds.top - dirY * -1 * dy <= 0) {
                dy = bounds.top - 1;
                dirY *= -1;
                angle += 15 * RandomHelper.nextIntBelow(3) * flashDirection;
            }

            if (bounds.bottom + dirY * dy >= viewHeight) {
                dy = viewHeight - bounds.bottom - 1;
                dirY *= -1;
                angle += 15 * RandomHelper.nextIntBelow(3) * flashDirection;
            }

            bounds.offset((float) (dirX * dx), (float) (dirY * dy));
            collisionBounds.offset((float) (dirX * dx), (float) (dirY * dy));

            // Once the angle leaves the range 0 to 360, later nudges turn the other way; sin and
            // cos need no normalised angle.
            if (angle <= 0 || angle >= 360) {
                flashDirection *= -1;
            }
        }

        void draw(Canvas canvas) {
            canvas.drawBitmap(ballBitmap, null, bounds, null);
        }
    }

    private class Pointer {

        private RectF bounds;
        private RectF innerBounds;
        private RectF outerBounds;

        Pointer(RectF bounds) {
            this.bounds = bounds;
            this.innerBounds = new RectF(bounds);
            this.outerBounds = new RectF(bounds);
            innerBounds.inset(bounds.width() * 0.2f, bounds.height() * 0.2f);
            // The outer rect grows 20% on each side, to 140% of the pointer. A 144 px pointer gets
            // 201.6 px, which holds a 108 px target, while the inner rect shrinks to 86.4 px.
            outerBounds.inset(-bounds.width() * 0.2f, -bounds.height() * 0.2f);
        }

        void draw(Canvas canvas) {
            canvas.drawBitmap(pointerBitmap, null, bounds, null);
        }
    }
}
