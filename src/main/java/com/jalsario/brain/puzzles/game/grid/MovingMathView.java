/*
 * Runs a timed falling-tile game on a custom-drawn view: tiles drop down four columns toward four
 * coloured target slots along the bottom, and a tap cycles a tile's colour. A 5 ms ticker moves
 * every tile by elapsed time and checks it against the slots, while a separate self-reposting
 * runnable spawns new tiles from a random column. Slots and spawn columns are rebuilt from the
 * view size inside onDraw, and spawning starts after the first non-zero layout. enableCells and
 * disableCells gate movement and touch through the running flag, and onDraw invalidates itself so
 * each tick's movement is redrawn.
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
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MovingMathView extends BaseGameView {

    private int lastWidth;
    private int lastHeight;

    /**
     * Only used for text styling here; tiles and slots are drawn as bitmaps with a null paint.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bound to the creating thread's looper, so the ticker runs on the same thread as onDraw and
     * touch handling and the lists need no locking.
     */
    private Handler handler = new Handler();
    private Runnable ticker;

    private long lastTickTime;
    /**
     * Number of correct matches that win the round; it also caps how many tiles may ever be
     * spawned.
     */
    private final int requiredCount;

    /**
     * Pixels moved per 25 ms of elapsed time; it grows 5% on each match and is halved for the
     * duration of a hint.
     */
    private float fallSpeed;
    private long spawnDelay;
    private boolean running;

    private List<SpawnPoint> spawnPoints = new ArrayList<>();
    private List<TargetSlot> targets = new ArrayList<>();
    private List<Bitmap> bitmapsToRecycle = new ArrayList();
    private List<Pair<Integer, Bitmap>> cellImages = new ArrayList();
    private List<FallingCell> fallingCells = new ArrayList();
    private Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moving_math_icon_empty);
    /**
     * matchedCount plus pendingCount is compared with requiredCount in SpawnPoint.spawn to stop
     * spawning once enough tiles exist or have landed.
     */
    private int matchedCount;
    private int pendingCount;
    /**
     * Matched tiles are collected here during a tick and removed afterwards, because removing from
     * fallingCells while iterating it would throw ConcurrentModificationException.
     */
    private List<FallingCell> finishedCells = new ArrayList<>();
    private GameListener gridListener;
    private View.OnClickListener progressListener;

    public MovingMathView(Context context, int requiredCount, long level) {
        super(context);

        this.requiredCount = requiredCount;
        // Speed scales linearly with level: one stroke_1_dp in pixels times the level.
        this.fallSpeed = getResources().getDimensionPixelSize(R.dimen.stroke_1_dp) * level;
        this.spawnDelay = 3000;
        // The delay shrinks 2% per level and is truncated to a long at each step, for example
        // level 2 gives 3000, 2940, then 2881 ms.
        for (int i = 0; i < level; i++) {
            spawnDelay *= 0.98f;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.moving_math_text_size));

        cellImages.add(new Pair(0, BitmapFactory.decodeResource(getResources(), R.drawable.moving_math_icon_blue)));
        cellImages.add(new Pair(1, BitmapFactory.decodeResource(getResources(), R.drawable.moving_math_icon_red)));
        cellImages.add(new Pair(2, BitmapFactory.decodeResource(getResources(), R.drawable.moving_math_icon_green)));
        cellImages.add(new Pair(3, BitmapFactory.decodeResource(getResources(), R.drawable.moving_math_icon_orange)));

        bitmapsToRecycle.add(defaultBitmap);
        for (Pair<Integer, Bitmap> image : cellImages) {
            bitmapsToRecycle.add(image.second);
        }
    }

    /**
     * Returns the first tile in list order whose bounds hold the touch point, so with overlapping
     * tiles the older one wins.
     */
    private FallingCell findCellAt(MotionEvent event) {
        for (FallingCell cell : fallingCells) {
            if (cell.bounds.contains(event.getX(), event.getY())) {
                return cell;
            }
        }
        return null;
    }

    private void handleTap(MotionEvent event) {
        FallingCell cell = findCellAt(event);
        if (cell != null) {
            cell.advance();
        }
    }

    private void scheduleSpawn() {
        postDelayed(new Runnable() {
            // Kept as a field of the runnable so it survives between reposts, which lets the next
            // run avoid the column it just used.
            SpawnPoint lastPoint = null;
            @Override
            public void run() {
                // Never spawn twice in a row from the same column
                SpawnPoint spawnPoint = null;
                while (spawnPoint == null) {
                    spawnPoint = spawnPoints.get(RandomHelper.nextIntBelow(spawnPoints.size()));
                    if (spawnPoint == lastPoint) {
                        spawnPoint = null;
                    }
                }

                lastPoint = spawnPoint;
                spawnPoint.spawn();

                // The runnable reposts itself with the current spawnDelay, so it keeps running
                // until the view's callbacks are dropped, and spawn() alone decides whether a tile
                // actually appears.
                postDelayed(this, spawnDelay);
            }
        }, spawnDelay);
    }

    /**
     * Resetting lastTickTime here stops the time spent paused from being counted as one large
     * elapsed step on the first tick after resuming.
     */
    private void resume() {
        lastTickTime = System.currentTimeMillis();
        running = true;
    }

    private void pause() {
        running = false;
    }

    @Override
    public void enableCells() {
        super.enableCells();
        resume();
    }

    @Override
    public void showHint() {
        super.showHint();

        // Halves the current speed and restores it by doubling after 8 s, so any 5% match
        // increases during the hint carry over into the restored value.
        fallSpeed *= 0.5f;
        postDelayed(() -> fallSpeed *= 2f, 1000 * 8);
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return bitmapsToRecycle;
    }

    @Override
    public void disableCells() {
        super.disableCells();

        pause();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ticker = new Runnable() {
            @Override
            public void run() {
                // The ticker keeps reposting while paused; running only decides whether tiles move
                // and get checked.
                if (running) {
                    // The step grows in proportion to the milliseconds since the last tick:
                    // fallSpeed 12 with 5 ms elapsed moves a piece 2.4 px.
                    long elapsed = System.currentTimeMillis() - lastTickTime;

                    // A zero interval moves nothing, so it is skipped; lastTickTime stays put, so
                    // the next tick measures from the last real move.
                    if (elapsed > 0) {
                        for (FallingCell cell : fallingCells) {
                            cell.bounds.offset(0, fallSpeed * (float) elapsed / 25f);

                            for (TargetSlot target : targets) {
                                if (cell.bounds.contains(target.bounds.centerX(), target.bounds.centerY())) {
                                    // A tile that was never tapped has a null image and never
                                    // matches, so any slot it reaches takes the onFinished branch.
                                    if (cell.currentImage != null && cell.currentImage.first == target.id) {
                                        fallSpeed *= 1.05f;

                                        finishedCells.add(cell);
                                        --pendingCount;
                                        ++matchedCount;
                                        if (progressListener != null) {
                                            progressListener.onClick(null);
                                        }
                                        if (matchedCount >= requiredCount) {
                                            gridListener.onProgress(0);
                                        }
                                    } else {
                                        gridListener.onFinished();
                                    }
                                }
                            }
                        }

                        if (!finishedCells.isEmpty()) {
                            fallingCells.removeAll(finishedCells);
                            finishedCells.clear();
                        }
                        lastTickTime = System.currentTimeMillis();
                    }
                }

                handler.postDelayed(this, 5);
            }
        };

        handler.post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        ticker = null;
        pause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // Rebuilds the layout whenever the size changes; firstLayout is true only when the
        // previous width was 0, so a resize does not start a second spawn chain.
        if (lastWidth != getWidth() || lastHeight != getHeight()) {
            boolean firstLayout = lastWidth == 0;
            lastWidth = getWidth();
            lastHeight = getHeight();
            float colWidth = lastWidth / 4.0f;

            // Four equal columns, each slot spanning the bottom 10% of the height, for example in
            // a 400x800 view slot 1 is 0..100 by 720..800.
            RectF targetRect1 = new RectF(0, lastHeight - lastHeight * 0.10f, colWidth, lastHeight);
            RectF targetRect2 = new RectF(colWidth, lastHeight - lastHeight * 0.10f, colWidth * 2, lastHeight);
            RectF targetRect3 = new RectF(colWidth * 2, lastHeight - lastHeight * 0.10f, colWidth * 3, lastHeight);
            RectF targetRect4 = new RectF(colWidth * 3, lastHeight - lastHeight * 0.10f, colWidth * 4, lastHeight);

            // New slot bitmaps are decoded on every rebuild and appended to bitmapsToRecycle, so
            // that list grows with each size change.
            targets.clear();
            spawnPoints.clear();

            targets.add(new TargetSlot(0, BitmapFactory.decodeResource(getResources(), R.drawable.moving_math_target_blue), targetRect1));
            targets.add(new TargetSlot(1, BitmapFactory.decodeResource(getResources(), R.drawable.moving_math_target_red), targetRect2));
            targets.add(new TargetSlot(2, BitmapFactory.decodeResource(getResources(), R.drawable.moving_math_target_green), targetRect3));
            targets.add(new TargetSlot(3, BitmapFactory.decodeResource(getResources(), R.drawable.moving_math_target_orange), targetRect4));

            for (TargetSlot target : targets) {
                // TargetSlot keeps the same RectF, so this inset also shrinks targetRect1..4; in
                // the 400x800 case slot 1 becomes 5..95 by 732..788, and the centre is unchanged.
                target.bounds.inset(target.bounds.width() * 0.05f, target.bounds.height() * 0.15f);
                bitmapsToRecycle.add(target.bitmap);
            }

            // Spawn columns use the slot centres (50, 150, 250, 350 in the 400-wide case), so each
            // tile falls straight onto exactly one slot.
            spawnPoints.add(new SpawnPoint(targetRect1.centerX(), 0));
            spawnPoints.add(new SpawnPoint(targetRect2.centerX(), 0));
            spawnPoints.add(new SpawnPoint(targetRect3.centerX(), 0));
            spawnPoints.add(new SpawnPoint(targetRect4.centerX(), 0));

            if (firstLayout) {
                scheduleSpawn();
            }
        }

        for (FallingCell cell : fallingCells) {
            cell.draw(canvas);
        }

        for (TargetSlot target : targets) {
            target.draw(canvas);
        }
        // Requests the next frame at once, which keeps drawing continuous while the ticker moves
        // tiles.
        postInvalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while paused leaves touches unconsumed; while running, only ACTION_DOWN
        // taps a tile.
        if (!running) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleTap(event);
        }
        return true;
    }

    @Override
    public void setGridEventsListener(GameListener roundGridEventsListener) {
        super.setGridEventsListener(roundGridEventsListener);
        gridListener = roundGridEventsListener;
    }

    public void setProgressListener(View.OnClickListener listener) {
        this.progressListener = listener;
    }

    private static class TargetSlot {
        private final Bitmap bitmap;
        private final int id;
        private final RectF bounds;

        TargetSlot(int id, Bitmap bitmap, RectF bounds) {
            this.id = id;
            this.bitmap = bitmap;
            this.bounds = bounds;
        }

        void draw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, bounds, null);
        }
    }

    private class SpawnPoint {
        private final float x;
        private final float y;

        SpawnPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void spawn() {
            // Tiles are 15% of the view width wide and 1.7 times that tall; in a 400-wide view a
            // tile in column 1 starts at 20..80 by -102..0, just above the top edge.
            float size = lastWidth * 0.15f;
            if (matchedCount + pendingCount >= requiredCount) {
                return;
            }

            RectF bounds = new RectF(x - size / 2f, y - size * 1.7f, x + size / 2f, y);
            // Each tile gets its own copy of the four coloured images, so the shuffle in
            // FallingCell gives every tile an independent colour order without reordering
            // cellImages.
            fallingCells.add(new FallingCell(bounds, new ArrayList<>(cellImages)));
            ++pendingCount;
        }
    }

    private class FallingCell {
        private RectF bounds;
        private Pair<Integer, Bitmap> currentImage;
        private List<Pair<Integer, Bitmap>> images;
        /**
         * Starts at 0 and advance() increments before reading, so the first tap shows images[1],
         * and images[0] appears only after the order wraps.
         */
        private int frameIndex = 0;

        FallingCell(RectF bounds, List<Pair<Integer, Bitmap>> images) {
            this.bounds = bounds;
            this.images = images;
            Collections.shuffle(images);
        }

        void advance() {
            frameIndex++;
            if (frameIndex >= images.size()) {
                frameIndex = 0;
            }
            currentImage = images.get(frameIndex);
        }

        void draw(Canvas canvas) {
            Bitmap bitmap = currentImage == null ? defaultBitmap : currentImage.second;
            canvas.drawBitmap(bitmap, null, bounds, null);
        }
    }
}
