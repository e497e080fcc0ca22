package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.SwipeGestureListener;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Paper Planes board: a flight of planes points to orientationSide and flies toward movingSide.
 * Orientation rounds (cyan planes) are answered by swiping where the planes point, moving rounds
 * (orange planes) by swiping where they fly. A right swipe reports onProgress with the direction's
 * ordinal, a wrong one onFinished; swipes count only between enableCells and disableCells.
 */
public class PaperPlanesGrid extends BaseGameView implements SwipeGrid {

    public enum GameType {
        TYPE_ORIENTATION, TYPE_MOVING;

        public static GameType random() {
            return values()[RandomHelper.nextIntBelow(values().length)];
        }
    }

    /**
     * Milliseconds the flight drifts toward initialDirection before it turns to movingSide.
     */
    private static final long INITIAL_DRIFT = 600;

    private GameType gameType = GameType.TYPE_ORIENTATION;
    private Direction orientationSide = Direction.RIGHT;
    private Direction movingSide = Direction.RIGHT;
    private Direction initialDirection;
    private boolean expert;

    /**
     * Plane centres as fractions of the view, set by buildBoard.
     */
    private float[][] planes = new float[0][];
    private GameListener gridEventsListener;
    private PointF hintPosition;
    private boolean inputEnabled;
    private boolean flying = true;
    private boolean answerShown;
    private long startTime;
    private long stopTime;

    private final Paint planePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint answerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Handler handler = new Handler();
    private final Runnable redrawRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            handler.postDelayed(this, 20);
        }
    };
    private final GestureDetector gestureDetector;

    public PaperPlanesGrid(Context context) {
        super(context);
        answerPaint.setColor(Color.WHITE);
        answerPaint.setStyle(Paint.Style.STROKE);
        answerPaint.setStrokeCap(Paint.Cap.ROUND);
        gestureDetector = new GestureDetector(context, new SwipeGestureListener(context) {
            @Override
            public void onSwipe(Direction direction, MotionEvent event) {
                onSwiped(direction, event);
            }
        });
    }

    /**
     * initialDirection may be null; expert rounds fly more planes, faster.
     */
    public void setup(GameType type, Direction orientationSide, Direction movingSide, Direction initialDirection, boolean expert) {
        this.gameType = type;
        this.orientationSide = orientationSide;
        this.movingSide = movingSide;
        this.initialDirection = initialDirection;
        this.expert = expert;
    }

    /**
     * Places three planes on a diagonal, or five in an X in expert rounds, and starts the flight.
     */
    public void buildBoard() {
        planes = expert
                ? new float[][]{{0.3f, 0.3f}, {0.7f, 0.3f}, {0.5f, 0.5f}, {0.3f, 0.7f}, {0.7f, 0.7f}}
                : new float[][]{{0.3f, 0.3f}, {0.5f, 0.5f}, {0.7f, 0.7f}};
        planePaint.setColor(gameType == GameType.TYPE_MOVING ? Color.rgb(255, 152, 0) : Color.rgb(0, 188, 212));
        startTime = System.currentTimeMillis();
        flying = true;
        handler.removeCallbacks(redrawRunnable);
        handler.post(redrawRunnable);
    }

    public GameType getGameType() {
        return gameType;
    }

    public Direction getMovingSide() {
        return movingSide;
    }

    public Direction getOrientationSide() {
        return orientationSide;
    }

    /**
     * Where the right swipe ended; null until one is made this round.
     */
    public PointF getHintPosition() {
        return hintPosition;
    }

    /**
     * Draws an arrow in the right swipe direction.
     */
    public void showAnswer() {
        answerShown = true;
        invalidate();
    }

    private Direction getAnswer() {
        return gameType == GameType.TYPE_MOVING ? movingSide : orientationSide;
    }

    private void onSwiped(Direction direction, MotionEvent event) {
        if (!inputEnabled || gridEventsListener == null) {
            return;
        }
        if (direction == getAnswer()) {
            // Input closes so a second swipe cannot answer the same round again.
            inputEnabled = false;
            hintPosition = new PointF(event.getX(), event.getY());
            gridEventsListener.onProgress(direction.ordinal());
        } else {
            gridEventsListener.onFinished();
        }
    }

    private static float dx(Direction direction) {
        return direction == Direction.LEFT ? -1 : direction == Direction.RIGHT ? 1 : 0;
    }

    private static float dy(Direction direction) {
        return direction == Direction.UP ? -1 : direction == Direction.DOWN ? 1 : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(redrawRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float size = Math.min(width, height) / 8;
        long time = (flying ? System.currentTimeMillis() : stopTime) - startTime;
        // The flight crosses the view in 4 s, or 2.5 s in expert rounds, and wraps round.
        float speed = 1f / (expert ? 2500 : 4000);
        float offsetX = dx(movingSide) * time * speed;
        float offsetY = dy(movingSide) * time * speed;
        if (initialDirection != null) {
            long drift = Math.min(time, INITIAL_DRIFT);
            offsetX += (dx(initialDirection) - dx(movingSide)) * drift * speed;
            offsetY += (dy(initialDirection) - dy(movingSide)) * drift * speed;
        }
        float ox = dx(orientationSide);
        float oy = dy(orientationSide);
        for (float[] plane : planes) {
            float x = ((plane[0] + offsetX) % 1 + 1) % 1 * width;
            float y = ((plane[1] + offsetY) % 1 + 1) % 1 * height;
            // A dart: the nose points to orientationSide, the two wings trail behind it.
            path.reset();
            path.moveTo(x + ox * size, y + oy * size);
            path.lineTo(x - ox * size / 2 - oy * size / 2, y - oy * size / 2 - ox * size / 2);
            path.lineTo(x - ox * size / 4, y - oy * size / 4);
            path.lineTo(x - ox * size / 2 + oy * size / 2, y - oy * size / 2 + ox * size / 2);
            path.close();
            canvas.drawPath(path, planePaint);
        }
        if (answerShown) {
            Direction answer = getAnswer();
            float ax = dx(answer);
            float ay = dy(answer);
            float cx = width / 2;
            float cy = height / 2;
            float length = Math.min(width, height) / 4;
            answerPaint.setStrokeWidth(size / 4);
            canvas.drawLine(cx - ax * length, cy - ay * length, cx + ax * length, cy + ay * length, answerPaint);
            canvas.drawLine(cx + ax * length, cy + ay * length, cx + ax * length / 2 - ay * length / 2, cy + ay * length / 2 - ax * length / 2, answerPaint);
            canvas.drawLine(cx + ax * length, cy + ay * length, cx + ax * length / 2 + ay * length / 2, cy + ay * length / 2 + ax * length / 2, answerPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Stops the flight where it is, so the planes can be read.
     */
    @Override
    public void showSuccessCells() {
        if (flying) {
            flying = false;
            stopTime = System.currentTimeMillis();
        }
        invalidate();
    }

    @Override
    public void enableCells() {
        inputEnabled = true;
    }

    /**
     * Ends the redraw loop.
     */
    @Override
    public void stopAnimations() {
        handler.removeCallbacks(redrawRunnable);
    }

    /**
     * Clears the answer of a previous try.
     */
    @Override
    public void hideHint() {
        hintPosition = null;
        answerShown = false;
        invalidate();
    }

    @Override
    public void disableCells() {
        inputEnabled = false;
    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        gridEventsListener = listener;
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }
}
