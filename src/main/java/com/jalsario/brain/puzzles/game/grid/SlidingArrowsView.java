/*
 * Runs a swipe round: two large images drift sideways across the view and wrap around, while five
 * animated arrows move in one direction and the user must swipe the way the arrow at hintIndex
 * points. start picks the arrow direction, the hint direction and index, and the speed, rotates
 * the frames for both directions, and starts a Handler loop that invalidates every 20 ms; onDraw
 * places everything from elapsed time. enableCells and disableCells switch animating, which gates
 * both arrow drawing and swipe handling. A matching swipe records the touch and reports
 * onProgress(0); any other swipe reports onFinished. The image cells and their clock are static,
 * so they outlive an instance until resetCache.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.SwipeGestureListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.game.grid.SwipeGrid.Direction;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

public class SlidingArrowsView extends View implements GameGrid {

    /**
     * Touch point of the last matching swipe; start resets it to null.
     */
    private PointF hintPosition;
    private GameListener gridEventsListener;
    private Bitmap primaryBitmap;
    private Bitmap secondaryBitmap;

    /**
     * Direction all arrows move, and the orientation of every arrow's frames except the one at
     * hintIndex.
     */
    private Direction direction;
    private Direction hintDirection;
    /**
     * Milliseconds an arrow takes to cross the view width; it must be positive because onDraw
     * takes the elapsed time modulo it.
     */
    private int speed;

    /**
     * Static drift clock for the images; start sets it only while it is 0, and resetCache zeroes
     * it.
     */
    private static long startTime = 0;

    private Bitmap[] arrowFrames;
    private Bitmap[] hintFrames;

    private int hintIndex;

    /**
     * Larger side of the first rotated frame, used as the arrow's square footprint for spacing and
     * wrap-around.
     */
    private int cellSize;
    /**
     * Size of primaryBitmap, used to bound image placement and to decide when an image wraps.
     */
    private Point boardSize;

    private Bitmap[] frames;

    private Handler handler;
    private Runnable redrawRunnable;

    private GestureDetector gestureDetector;

    private long hintStartTime;

    private boolean animating;

    private static List<SlideCell> cachedCells;
    /**
     * Per instance, so positions computed for the first direction are kept across later start
     * calls.
     */
    private List<Pair<Integer, Integer>> hintPositions;

    public SlidingArrowsView(Context context) {
        super(context);
        initResources();
    }

    private Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix flipMatrix = new Matrix();
        flipMatrix.preScale(-1.0F, 1.0F);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flipMatrix, true);
    }

    private void onHintTouched(MotionEvent event) {
        hintPosition = new PointF(event.getX(), event.getY());
        if (gridEventsListener != null) {
            gridEventsListener.onProgress(0);
        }
    }

    /**
     * UP matches no case and keeps the identity matrix, so UP shows the frames as decoded, while
     * RIGHT turns them 90 degrees clockwise, DOWN 180 and LEFT 270.
     */
    private Bitmap[] rotateFrames(Direction direction) {
        Matrix matrix = new Matrix();
        switch (direction) {
            case DOWN:
                matrix.postRotate(180);
                break;
            case RIGHT:
                matrix.postRotate(90);
                break;
            case LEFT:
                matrix.postRotate(270);
                break;
        }

        Bitmap[] rotatedFrames = new Bitmap[frames.length];
        for (int i = 0; i < frames.length; i++) {
            rotatedFrames[i] = Bitmap.createBitmap(frames[i], 0, 0,
                    frames[i].getWidth(), frames[i].getHeight(), matrix, true);
        }
        return rotatedFrames;
    }

    private List<Pair<Integer, Integer>> getHintPositions() {
        if (hintPositions != null) {
            return hintPositions;
        }

        List<Pair<Integer, Integer>> positions;
        int width = getWidth();
        int height = getHeight();
        // Nothing is cached before layout, so a call after layout still computes and stores the
        // positions.
        final boolean notLaidOut = width <= 0 | height <= 0;
        if (notLaidOut) {
            return new ArrayList<>();
        } else {
            final int size = cellSize;
            positions = new ArrayList<>();
            // Top-left corner that centres one arrow of side cellSize.
            final int centerX = (width - size) / 2;
            final int centerY = (height - size) / 2;
            // Five arrows around the centre, spaced 0.8 of an arrow apart
            switch (direction) {
                // With cellSize 100 on a 1080 by 1920 view the centre is 490,910 and the step 80,
                // so UP gives 490,830, then 410,910 and 570,910, then 330,990 and 650,990: a
                // chevron pointing up.
                case UP:
                    positions.add(new Pair<>(centerX, centerY - (int) (cellSize * 0.8F)));
                    positions.add(new Pair<>(centerX - (int) (cellSize * 0.8F), centerY));
                    positions.add(new Pair<>(centerX + (int) (cellSize * 0.8F), centerY));
                    positions.add(new Pair<>(centerX - (int) (cellSize * 0.8F) * 2, centerY + (int) (cellSize * 0.8F)));
                    positions.add(new Pair<>(centerX + (int) (cellSize * 0.8F) * 2, centerY + (int) (cellSize * 0.8F)));
                    break;
                case DOWN:
                    positions.add(new Pair<>(centerX, centerY + (int) (cellSize * 0.8F)));
                    positions.add(new Pair<>(centerX - (int) (cellSize * 0.8F), centerY));
                    positions.add(new Pair<>(centerX + (int) (cellSize * 0.8F), centerY));
                    positions.add(new Pair<>(centerX - (int) (cellSize * 0.8F) * 2, centerY - (int) (cellSize * 0.8F)));
                    positions.add(new Pair<>(centerX + (int) (cellSize * 0.8F) * 2, centerY - (int) (cellSize * 0.8F)));
                    break;
                case LEFT:
                    // LEFT and RIGHT turn the same chevron sideways by swapping the roles of x and
                    // y.
                    positions.add(new Pair<>(centerX - (int) (cellSize * 0.8F), centerY));
                    positions.add(new Pair<>(centerX, centerY - (int) (cellSize * 0.8F)));
                    positions.add(new Pair<>(centerX, centerY + (int) (cellSize * 0.8F)));
                    positions.add(new Pair<>(centerX + (int) (cellSize * 0.8F), centerY - (int) (cellSize * 0.8F) * 2));
                    positions.add(new Pair<>(centerX + (int) (cellSize * 0.8F), centerY + (int) (cellSize * 0.8F) * 2));
                    break;
                case RIGHT:
                    positions.add(new Pair<>(centerX + (int) (cellSize * 0.8F), centerY));
                    positions.add(new Pair<>(centerX, centerY - (int) (cellSize * 0.8F)));
                    positions.add(new Pair<>(centerX, centerY + (int) (cellSize * 0.8F)));
                    positions.add(new Pair<>(centerX - (int) (cellSize * 0.8F), centerY - (int) (cellSize * 0.8F) * 2));
                    positions.add(new Pair<>(centerX - (int) (cellSize * 0.8F), centerY + (int) (cellSize * 0.8F) * 2));
                    break;
            }
        }
        hintPositions = positions;
        return positions;
    }

    /**
     * Built once and cached statically; before layout it returns a fresh empty list and caches
     * nothing.
     */
    private List<SlideCell> getCells() {
        if (cachedCells != null) {
            return cachedCells;
        }

        int width = getWidth();
        // Images are placed in the top 70 percent of the view, one in each half of that area.
        final double controlsAreaHeight = getHeight() * 0.7;
        final int controlsAreaSize = (int) controlsAreaHeight;
        final boolean notLaidOut = width <= 0 | getHeight() <= 0;
        if (notLaidOut) {
            return new ArrayList<>();
        }

        // e.g. a 1080-wide view with a 600-wide image gives maxX 480, and a 1920-tall view (area
        // 1344) with a 400-tall image gives maxTopY 272.
        int maxX = width - boardSize.x;
        int maxTopY = controlsAreaSize / 2 - boardSize.y;

        List<SlideCell> cells = new ArrayList<>();

        SlideCell topCell = new SlideCell();
        topCell.startX = RandomHelper.nextIntBelow(maxX);
        topCell.startY = RandomHelper.nextIntBelow(maxTopY);
        topCell.direction = RandomHelper.nextBoolean() ? Direction.LEFT : Direction.RIGHT;
        Bitmap topBitmap = RandomHelper.nextBoolean() ? primaryBitmap : secondaryBitmap;
        topCell.bitmap = topBitmap;
        // The flip works on topCell.bitmap, so topBitmap still holds the unflipped image for the
        // bottom cell's comparison.
        if (topCell.direction == Direction.RIGHT) {
            topCell.bitmap = flipHorizontal(topCell.bitmap);
        }
        cells.add(topCell);

        SlideCell bottomCell = new SlideCell();
        int controlAreaMiddle = controlsAreaSize / 2;
        bottomCell.startX = RandomHelper.nextIntBelow(maxX);
        // Same vertical range as the top cell, shifted down by half the control area, 672 pixels
        // in the example above.
        bottomCell.startY = controlAreaMiddle + RandomHelper.nextIntBelow(maxTopY);
        bottomCell.direction = RandomHelper.nextBoolean() ? Direction.LEFT : Direction.RIGHT;
        // The bottom cell shows the image the top cell did not get
        bottomCell.bitmap = topBitmap == secondaryBitmap ? primaryBitmap : secondaryBitmap;
        cells.add(bottomCell);

        cachedCells = cells;

        // The cell is already in the cache, so flipping it after caching still changes the cached
        // object.
        if (bottomCell.direction == Direction.RIGHT) {
            bottomCell.bitmap = flipHorizontal(bottomCell.bitmap);
        }
        return cells;
    }

    private void initResources() {
        animating = false;
        // Fourteen frames step up through eight images and back down through six, so the loop
        // plays back and forth without showing an end frame twice.
        frames = new Bitmap[]{
                BitmapFactory.decodeResource(getResources(), R.drawable.dog1_0001),
                BitmapFactory.decodeResource(getResources(), R.drawable.dog1_0002),
                BitmapFactory.decodeResource(getResources(), R.drawable.dog1_0003),
                BitmapFactory.decodeResource(getResources(), R.drawable.dog1_0004),
                BitmapFactory.decodeResource(getResources(), R.drawable.dog1_0005),
                BitmapFactory.decodeResource(getResources(), R.drawable.dog1_0006),
                BitmapFactory.decodeResource(getResources(), R.drawable.dog1_0007),
                BitmapFactory.decodeResource(getResources(), R.drawable.dog1_0008),
                BitmapFactory.decodeResource(getResources(), R.drawable.dog1_0007),
                BitmapFactory.decodeResource(getResources(), R.drawable.dog1_0006),
                BitmapFactory.decodeResource(getResources(), R.drawable.dog1_0005),
                BitmapFactory.decodeResource(getResources(), R.drawable.dog1_0004),
                BitmapFactory.decodeResource(getResources(), R.drawable.dog1_0003),
                BitmapFactory.decodeResource(getResources(), R.drawable.dog1_0002),
        };
        primaryBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sliding_arrows_dog1);
        secondaryBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sliding_arrows_dog2);

        // The no-argument Handler uses the looper of the thread that creates the view, so redraws
        // run there.
        handler = new Handler();
        // Re-posts itself every 20 ms, about 50 redraws a second, until onDetachedFromWindow
        // removes it.
        redrawRunnable = () -> {
            invalidate();
            handler.postDelayed(redrawRunnable, 20);
        };

        gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(getContext()) {
            @Override
            public void onSwipe(Direction direction, MotionEvent event) {
                // Compares against hintDirection, the orientation of the arrow at hintIndex, not
                // the direction the arrows move.
                if (direction == hintDirection) {
                    onHintTouched(event);
                } else {
                    onWrongTouch();
                }
            }
        });
    }

    private void onWrongTouch() {
        if (gridEventsListener != null) {
            gridEventsListener.onFinished();
        }
    }

    /**
     * Clearing both makes the next getCells pick new images and positions and the next start
     * restart the drift clock.
     */
    public static void resetCache() {
        cachedCells = null;
        startTime = 0;
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public void setCellTypes(int cellTypes) {
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showCells() {
    }

    @Override
    public void setSuccessBackground(int resId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showHint() {
    }

    @Override
    public int pickSuccessCell() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
        invalidate();
    }

    @Override
    public void stopAnimations() {

    }

    @Override
    public void disableCells() {
        // Stops arrow drawing and swipe handling; the redraw loop keeps running, so the images
        // keep drifting.
        animating = false;
        invalidate();
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void enableSuccessCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void enableCells() {
        animating = true;
        invalidate();
    }

    @Override
    public int getSuccessCells() {
        return 1;
    }

    @Override
    public void showSuccessCells() {
        invalidate();
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void hideHint() {
    }

    @Override
    public void hideCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void buildGrid() {
        invalidate();
    }

    public PointF getHintPosition() {
        return hintPosition;
    }

    /**
     * Must run before the first laid-out draw, since onDraw reads boardSize and getHintPositions
     * switches on direction, and both are set only here.
     */
    public void start(Direction rawDirection, Direction rawHintDirection, final int rawSpeed) {
        direction = rawDirection;
        hintDirection = rawHintDirection;
        speed = rawSpeed;
        hintIndex = RandomHelper.nextIntBelow(5);

        arrowFrames = rotateFrames(direction);
        hintFrames = rotateFrames(hintDirection);

        // Taken from the rotated frames, and the larger side covers both orientations of a
        // non-square frame.
        cellSize = Math.max(arrowFrames[0].getWidth(), arrowFrames[0].getHeight());
        boardSize = new Point(primaryBitmap.getWidth(), primaryBitmap.getHeight());
        handler.post(redrawRunnable);

        hintPosition = null;

        // Only the first start after resetCache sets the clock, so the images continue from where
        // they were in an earlier round.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        // The arrow clock restarts with every start, unlike startTime.
        hintStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(redrawRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long timeDiff = System.currentTimeMillis() - startTime;

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        List<SlideCell> cells = getCells();
        for (int i = 0; i < cells.size(); ++i) {
            SlideCell cell = cells.get(i);
            float x = cell.startX;
            float y = cell.startY;

            switch (cell.direction) {
                case LEFT:
                    // Images cross one view width every 10 seconds: width 1080, startX 200 and 2.5
                    // s elapsed give a 270-pixel shift and x of -70.
                    x = cell.startX - timeDiff % 10000L * viewWidth / (float) 10000L;
                    // Fully off the left edge, it moves back by a width; partly off, it is drawn
                    // here and again one width to the right, so x of -70 draws at -70 and 1010.
                    if (x <= -boardSize.x) {
                        x += viewWidth;
                    } else if (x <= 0) {
                        canvas.drawBitmap(cell.bitmap, x, y, null);
                        x = x + viewWidth;
                    }
                    break;
                case RIGHT:
                    // Mirrors LEFT: past the right edge it moves back a width, and an image
                    // overlapping that edge is also drawn one width to the left.
                    x = cell.startX + timeDiff % 10000L * viewWidth / (float) 10000L;
                    if (x >= viewWidth) {
                        x -= viewWidth;
                    } else if (x >= viewWidth - boardSize.x) {
                        canvas.drawBitmap(cell.bitmap, x, y, null);
                        x = x - viewWidth;
                    }
                    break;
            }
            canvas.drawBitmap(cell.bitmap, x, y, null);
        }

        timeDiff = System.currentTimeMillis() - hintStartTime;
        List<Pair<Integer, Integer>> positions = getHintPositions();
        for (int i = 0; i < positions.size(); ++i) {
            // Returns from the whole method, so no arrow is drawn while animating is false.
            if (!animating) {
                return;
            }
            Pair<Integer, Integer> hintPosition = positions.get(i);
            // Scales the vertical period so vertical speed equals horizontal speed, width divided
            // by speed: speed 4000 on a 1080 by 1920 view gives 7111 ms to cross the height. It
            // must be nonzero for the modulo below.
            int fromPosition = (int) (viewHeight * speed / viewWidth);
            float x = hintPosition.first;
            float y = hintPosition.second;
            // Frames change every 100 ms and each arrow runs one frame ahead of the previous one;
            // the index uses arrowFrames.length, the same length as hintFrames.
            Bitmap drawBitmap = i == hintIndex
                    ? hintFrames[(int) ((timeDiff / 100 + i) % arrowFrames.length)]
                    : arrowFrames[(int) ((timeDiff / 100 + i) % arrowFrames.length)];
            switch (direction) {
                case LEFT:
                    // Same wrap-around as the images, with cellSize as the arrow's extent and
                    // speed as the period.
                    x = hintPosition.first - timeDiff % speed * viewWidth / (float) speed;
                    if (x <= -cellSize) {
                        x += viewWidth;
                    } else if (x <= 0) {
                        canvas.drawBitmap(drawBitmap, x, y, null);
                        x = x + viewWidth;
                    }
                    break;
                case RIGHT:
                    x = hintPosition.first + timeDiff % speed * viewWidth / (float) speed;
                    if (x >= viewWidth) {
                        x -= viewWidth;
                    } else if (x >= viewWidth - cellSize) {
                        canvas.drawBitmap(drawBitmap, x, y, null);
                        x = x - viewWidth;
                    }
                    break;
                case DOWN:
                    // Vertical moves wrap over the view height, drawing a second copy one height
                    // away while the arrow straddles an edge.
                    y = hintPosition.second + timeDiff % fromPosition * viewHeight / fromPosition;
                    if (y >= viewHeight) {
                        y -= viewHeight;
                    } else if (y >= viewHeight - cellSize) {
                        canvas.drawBitmap(drawBitmap, x, y, null);
                        y = y - viewHeight;
                    }
                    break;
                case UP:
                    y = hintPosition.second - timeDiff % fromPosition * viewHeight / fromPosition;
                    if (y <= -cellSize) {
                        y += viewHeight;
                    } else if (y <= 0) {
                        canvas.drawBitmap(drawBitmap, x, y, null);
                        y = y + viewHeight;
                    }
                    break;
            }
            canvas.drawBitmap(drawBitmap, x, y, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While not animating, touches go to default View handling and no swipe is judged.
        if (!animating) {
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * One drifting image: startX and startY are its top-left at time zero, and bitmap is already
     * flipped when direction is RIGHT.
     */
    public static class SlideCell {
        public int startX;
        public int startY;
        public Direction direction;
        public Bitmap bitmap;

    }
}
