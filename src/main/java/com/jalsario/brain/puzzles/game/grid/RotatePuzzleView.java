/*
 * Runs a timed routing puzzle drawn as one custom view. Pieces fall down one of three columns onto
 * three tappable rotators, and each rotator's quarter-turn state sends a piece to a neighbouring
 * rotator, down to the slot below, or ends the game. A piece that lands in the slot with its own
 * id counts as solved. onDraw builds the whole layout on the first draw and again on each size
 * change, and spawns the first piece. enableCells and disableCells then resume and pause movement.
 * The pieces share pieceSpeed, solvedCount, activeCount and the layout lists with the outer view,
 * and report through the grid listener and the progress listener.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

public class RotatePuzzleView extends BaseGameView {
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path trackPath;
    private RectF boardRect;
    private Runnable frameTask;
    private int viewWidth;
    private int viewHeight;
    private boolean animating;
    private long lastFrameTime;
    private Handler handler = new Handler();
    private List<Spawner> spawners = new ArrayList<>();
    private List<TargetSlot> slots = new ArrayList<>();
    private List<RotatingPiece> rotatingPieces = new ArrayList<>();
    private GameListener gridListener;
    /**
     * Collects every decoded bitmap so the owner can recycle them. The idle slot bitmaps are added
     * here each time the layout is rebuilt.
     */
    private List<Bitmap> bitmapsToRecycle = new ArrayList<>();
    private View.OnClickListener progressListener;
    /**
     * Number of correct deliveries that completes the round. It also caps spawning: a piece is
     * only added while solved plus active stays below this count.
     */
    private final int requiredCount;
    private int solvedCount;
    /**
     * Pieces spawned but not yet delivered to their matching slot. It is reset to zero when a
     * resize discards all pieces.
     */
    private int activeCount;
    /**
     * Pairs a piece id (0, 1, 2) with its bitmap. A piece's id must equal the slot id, and the
     * rotator index, of the column it should end in.
     */
    private List<Pair<Integer, Bitmap>> pieceImages = new ArrayList<>();
    private List<MovingPiece> movingPieces = new ArrayList<>();
    /**
     * Pixels moved per nominal 16 ms tick. It is read live by every moving piece, so changing it
     * affects pieces already in motion.
     */
    private float pieceSpeed;

    private Bitmap rotateBitmap;

    /**
     * step scales the base speed, so with a 3 px stroke dimension and step 4 the speed is 12 px
     * per tick. Three piece images and the rotator image are decoded once here; the slot images
     * are decoded in onDraw.
     */
    public RotatePuzzleView(Context context, int requiredCount, long step) {
        super(context);
        rotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rotation_circle);
        this.requiredCount = requiredCount;
        pieceSpeed = getResources().getDimensionPixelSize(R.dimen.stroke_1_dp) * step;

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#9F85E6"));
        strokePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.car_parking_stroke_width));

        pieceImages.add(new Pair<>(0, BitmapFactory.decodeResource(getResources(), R.drawable.item43_piece1)));
        pieceImages.add(new Pair<>(1, BitmapFactory.decodeResource(getResources(), R.drawable.item43_piece2)));
        pieceImages.add(new Pair<>(2, BitmapFactory.decodeResource(getResources(), R.drawable.item42_piece3)));
        bitmapsToRecycle.add(rotateBitmap);
        for (Pair<Integer, Bitmap> pieceImage : pieceImages) {
            bitmapsToRecycle.add(pieceImage.second);
        }
    }

    /**
     * Only the first rotator whose bounds contain the touch point turns, so one tap rotates at
     * most one piece.
     */
    private void handleTap(MotionEvent event) {
        for (RotatingPiece piece : rotatingPieces) {
            if (piece.bounds.contains(event.getX(), event.getY())) {
                piece.rotate();
                break;
            }
        }
    }

    private void startAnimating() {
        // lastFrameTime is reset so the time spent paused is not counted as elapsed frame time.
        lastFrameTime = System.currentTimeMillis();
        animating = true;
        for (MovingPiece movingPiece : movingPieces) {
            movingPiece.resume();
        }
    }

    private void stopAnimating() {
        animating = false;
        for (MovingPiece movingPiece : movingPieces) {
            movingPiece.pause();
        }
    }

    @Override
    public void enableCells() {
        super.enableCells();
        // Movement starts only after the base class has enabled the cells; a piece spawned before
        // that already moves from its own constructor.
        startAnimating();
    }

    @Override
    public void showHint() {
        super.showHint();
        // Each hint halves the shared speed again, so two hints leave a quarter of the speed.
        pieceSpeed *= 0.5f;
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return bitmapsToRecycle;
    }

    @Override
    public void disableCells() {
        super.disableCells();
        stopAnimating();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The view-level loop only advances lastFrameTime while animating and reposts itself every
        // 16 ms; the pieces are moved by their own per-piece loops.
        frameTask = new Runnable() {
            @Override
            public void run() {
                if (animating) {
                    final long deltaTime = System.currentTimeMillis() - lastFrameTime;
                    if (deltaTime > 0) {
                        lastFrameTime = System.currentTimeMillis();
                    }
                }

                handler.postDelayed(this, 16 /*60fps*/);
            }
        };
        handler.post(frameTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop must be removed before frameTask is cleared, because removeCallbacks needs the
        // same Runnable instance that was posted.
        handler.removeCallbacks(frameTask);
        frameTask = null;

        stopAnimating();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view that has not been laid out yet has no size to build the board from.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The layout is rebuilt only when the size changes. A rebuild stops and drops every moving
        // piece and resets activeCount, but solvedCount is kept.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            rotatingPieces.clear();
            slots.clear();
            spawners.clear();
            for (MovingPiece movingPiece : movingPieces) {
                movingPiece.stop();
            }
            movingPieces.clear();
            activeCount = 0;
            // Example for a 1000 x 1600 view: the board size is 1000 and the spawner size is 150,
            // so the square runs from 0 to 1000 across and from 300 to 1300 down.
            float boardMaxSize = Math.min(viewWidth, viewHeight);
            float spawnerSize = boardMaxSize * 0.15f;

            // create rect for track: a square that is confined by min dimension of canvas
            boardRect = new RectF(viewWidth / 2.0f - boardMaxSize / 2.0f,
                    viewHeight / 2.0f - boardMaxSize / 2.0f,
                    viewWidth / 2.0f + boardMaxSize / 2.0f,
                    viewHeight / 2.0f + boardMaxSize / 2.0f);
            // A 5 % inset on each side; in the example this gives 50..950 across and 350..1250
            // down, a height of 900.
            boardRect.inset(boardRect.width() * 0.05f, boardRect.height() * 0.05f);
            // Spare height is shared out to stretch the board. In the example 1600 - 150 - 900 =
            // 550, a third of that is 183.3 added above and below, so the board runs 166.7..1433.3
            // and the slots below it end at 1583.3, still inside the view.
            if (viewHeight - spawnerSize > boardRect.height()) {
                float horizontalGap = (viewHeight - spawnerSize - boardRect.height()) / 3.0f;
                boardRect.inset(0, -horizontalGap);
            }

            // create 3 spawner rects
            RectF spawnerLeft = new RectF(boardRect.left, boardRect.bottom, boardRect.left + spawnerSize, boardRect.bottom + spawnerSize);
            RectF spawnerMiddle = new RectF(boardRect.centerX() - spawnerSize / 2.0f, boardRect.bottom,
                    boardRect.centerX() + spawnerSize / 2.0f, boardRect.bottom + spawnerSize);
            RectF spawnerRight = new RectF(boardRect.right - spawnerSize, boardRect.bottom,
                    boardRect.right, boardRect.bottom + spawnerSize);

            // create rotating pieces
            RotatingPiece rotatePiece0 = new RotatingPiece(0, new RectF(
                    boardRect.left, boardRect.centerY() - spawnerSize / 2.0f,
                    boardRect.left + spawnerSize, boardRect.centerY() + spawnerSize / 2.0f),
                    rotateBitmap);
            RotatingPiece rotatePiece1 = new RotatingPiece(1, new RectF(
                    boardRect.centerX() - spawnerSize / 2.0f, boardRect.centerY() - spawnerSize / 2.0f,
                    boardRect.centerX() + spawnerSize / 2.0f, boardRect.centerY() + spawnerSize / 2.0f),
                    rotateBitmap);
            RotatingPiece rotatePiece2 = new RotatingPiece(2, new RectF(
                    boardRect.right - spawnerSize, boardRect.centerY() - spawnerSize / 2.0f,
                    boardRect.right, boardRect.centerY() + spawnerSize / 2.0f),
                    rotateBitmap);

            // The track is one closed outline built from the uninset rotator bounds. It runs along
            // the top openings of the three columns, the upper and lower edges of the rotators
            // between them, and the three slot openings under the board.
            trackPath = new Path();
            trackPath.moveTo(boardRect.left, boardRect.top);
            trackPath.rLineTo(spawnerSize, 0);
            trackPath.lineTo(rotatePiece0.bounds.right, rotatePiece0.bounds.top);
            trackPath.lineTo(rotatePiece1.bounds.left, rotatePiece1.bounds.top);
            trackPath.lineTo(boardRect.centerX() - spawnerSize / 2.0f, boardRect.top);
            trackPath.rLineTo(spawnerSize, 0);
            trackPath.lineTo(rotatePiece1.bounds.right, rotatePiece1.bounds.top);
            trackPath.lineTo(rotatePiece2.bounds.left, rotatePiece2.bounds.top);
            trackPath.lineTo(boardRect.right - spawnerSize, boardRect.top);
            trackPath.rLineTo(spawnerSize, 0);
            trackPath.lineTo(spawnerRight.right, spawnerRight.top);
            trackPath.rLineTo(-spawnerSize, 0);
            trackPath.lineTo(rotatePiece2.bounds.left, rotatePiece2.bounds.bottom);
            trackPath.lineTo(rotatePiece1.bounds.right, rotatePiece1.bounds.bottom);
            trackPath.lineTo(spawnerMiddle.right, spawnerMiddle.top);
            trackPath.rLineTo(-spawnerSize, 0);
            trackPath.lineTo(rotatePiece1.bounds.left, rotatePiece1.bounds.bottom);
            trackPath.lineTo(rotatePiece0.bounds.right, rotatePiece0.bounds.bottom);
            trackPath.lineTo(spawnerLeft.right, spawnerLeft.top);
            trackPath.rLineTo(-spawnerSize, 0);
            trackPath.close();

            rotatingPieces.add(rotatePiece0);
            rotatingPieces.add(rotatePiece1);
            rotatingPieces.add(rotatePiece2);
            // Rotators shrink by 5 % only after the path is built, so the track lines keep meeting
            // the full-size squares while taps and arrival checks use the smaller bounds.
            for (RotatingPiece piece : rotatingPieces) {
                piece.bounds.inset(piece.bounds.width() * 0.05f, piece.bounds.height() * 0.05f);
            }

            // Each slot stores the same RectF object as its spawner rect, and slot ids match the
            // rotator indexes above them.
            slots.add(new TargetSlot(0, BitmapFactory.decodeResource(getResources(), R.drawable.item43_piece1_idle), spawnerLeft));
            slots.add(new TargetSlot(1, BitmapFactory.decodeResource(getResources(), R.drawable.item43_piece2_idle), spawnerMiddle));
            slots.add(new TargetSlot(2, BitmapFactory.decodeResource(getResources(), R.drawable.item42_piece3_idle), spawnerRight));
            for (TargetSlot slot : slots) {
                // Slots are moved up by 30 % of their height after the path was drawn from these
                // rects; centerX is unchanged, so the spawner columns still line up.
                slot.bounds.offset(0, -slot.bounds.height() * 0.3f);
                bitmapsToRecycle.add(slot.bitmap);
            }

            // Spawners sit on the board's top edge at each column's centre, so new pieces appear
            // just above the board.
            spawners.add(new Spawner(spawnerLeft.centerX(), boardRect.top));
            spawners.add(new Spawner(spawnerMiddle.centerX(), boardRect.top));
            spawners.add(new Spawner(spawnerRight.centerX(), boardRect.top));

            lastFrameTime = System.currentTimeMillis();
            // Resetting lastFrameTime before the first spawn keeps a time gap from before the
            // rebuild from being counted as frame time.
            spawners.get(RandomHelper.nextIntBelow(spawners.size())).spawn(pieceSpeed);
        }

        canvas.drawPath(trackPath, strokePaint);
        for (RotatingPiece piece : rotatingPieces) {
            piece.draw(canvas);
        }
        for (MovingPiece movingPiece : movingPieces) {
            movingPiece.draw(canvas);
        }
        for (TargetSlot slot : slots) {
            slot.draw(canvas);
        }
        // Requesting another draw at the end of every draw keeps the view redrawing continuously,
        // so piece positions and rotation angles appear as they change.
        postInvalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while paused leaves the touch unconsumed, so rotators cannot be turned
        // while movement is stopped.
        if (!animating) {
            return false;
        }
        final int action = event.getAction();
        // Only the initial press rotates; moves and releases are consumed without effect.
        if (action == MotionEvent.ACTION_DOWN) {
            handleTap(event);
        }
        return true;
    }

    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        super.setGridEventsListener(gridEventsListener);
        // A reference is kept because pieces report failure and completion from onArrived.
        this.gridListener = gridEventsListener;
    }

    public void setProgressListener(View.OnClickListener listener) {
        this.progressListener = listener;
    }

    /**
     * A spawn point on one column, at the board's top edge.
     */
    private class Spawner {
        private final float x;
        private final float y;

        Spawner(float x, float y) {
            this.x = x;
            this.y = y;
        }

        void spawn(float speed) {
            // The piece size is taken from the view width, while the board layout uses the smaller
            // of the two view sides.
            final float spawnerSize = viewWidth * 0.15f;
            post(() -> {
                // The check runs in the posted task, so it uses the counts at the moment the piece
                // is actually added. A piece is spawned when the layout is built and again after
                // each correct delivery.
                if (solvedCount + activeCount < requiredCount) {
                    movingPieces.add(new MovingPiece(new RectF(x - spawnerSize / 2.0f, y - spawnerSize,
                            x + spawnerSize / 2.0f, y),
                            pieceImages.get(RandomHelper.nextIntBelow(pieceImages.size())),
                            speed
                    ));
                    activeCount++;
                }
            });
        }
    }

    /**
     * A piece that moves along one axis at a time toward a target centre, driven by its own 16 ms
     * handler loop.
     */
    private class MovingPiece {
        private RectF rect;
        private long lastUpdate;
        private Pair<Integer, Bitmap> image;
        private float targetX;
        private float targetY;
        private int direction; // 0:up, 1: left, 2: down, 3: right
        private boolean moving;
        private Handler handler = new Handler();
        private Runnable frameTask;

        /**
         * A piece starts by falling straight down its column toward the board's vertical center.
         * Every later direction change, and the final slot check, happen in onArrived. Movement
         * reads the shared pieceSpeed field, so showHint and each solved piece also change the
         * speed of pieces already on the track.
         */
        MovingPiece(RectF rect, Pair<Integer, Bitmap> image, float speed) {
            this.rect = rect;
            this.image = image;
            lastUpdate = System.currentTimeMillis();
            // Each tick steps the piece, and arrival is detected once its centre passes the target
            // coordinate on the current axis, so the piece can overshoot by up to one step.
            frameTask = new Runnable() {
                @Override
                public void run() {
                    if (moving) {
                        long deltaTime = System.currentTimeMillis() - lastUpdate;
                        if (deltaTime > 0) {
                            switch (direction) {
                                case 0:
                                    // Each tick moves the piece by pieceSpeed per nominal 16 ms
                                    // tick, scaled by the milliseconds since the last tick, so a
                                    // longer gap gives a proportionally longer step. With
                                    // pieceSpeed 12, a 16 ms gap moves 0.75 px and a 32 ms gap
                                    // moves 1.5 px. The deltaTime > 0 check above just skips
                                    // zero-length ticks.
                                    rect.offset(0, -pieceSpeed / 16f * deltaTime);
                                    if (rect.centerY() < targetY) {
                                        moving = false;
                                        onArrived();
                                    }
                                    break;
                                case 1:
                                    rect.offset(-pieceSpeed / 16f * deltaTime, 0);
                                    if (rect.centerX() < targetX) {
                                        moving = false;
                                        onArrived();
                                    }
                                    break;
                                case 2:
                                    rect.offset(0, pieceSpeed / 16f * deltaTime);
                                    if (rect.centerY() > targetY) {
                                        moving = false;
                                        onArrived();
                                    }
                                    break;
                                case 3:
                                    rect.offset(pieceSpeed / 16f * deltaTime, 0);
                                    if (rect.centerX() > targetX) {
                                        moving = false;
                                        onArrived();
                                    }
                                    break;
                            }
                        }
                        // The timestamp is refreshed only while moving, so a tick that just called
                        // onArrived and stopped does not count the stopped time.
                        lastUpdate = System.currentTimeMillis();
                    }
                    // stop clears handler from inside onArrived during this same tick, and this
                    // check keeps a stopped piece from reposting itself.
                    if (handler != null) {
                        handler.postDelayed(this, 16 /*60fps*/);
                    }
                }
            };
            // The loop is posted before direction and targets are set. The posted task cannot run
            // until this constructor returns on the same thread, so it sees the values set below.
            moving = true;
            handler.post(frameTask);
            lastUpdate = System.currentTimeMillis();
            direction = 2;
            targetX = rect.centerX();
            targetY = boardRect.centerY();
        }

        /**
         * Called when the piece's centre passes its target. A rotator containing the centre
         * redirects it; otherwise the piece has reached the bottom and is checked against the
         * slots.
         */
        private void onArrived() {
            // center point of this piece
            float currentX = rect.centerX();
            float currentY = rect.centerY();

            RotatingPiece block = null;
            for (RotatingPiece piece : rotatingPieces) {
                if (piece.bounds.contains(currentX, currentY)) {
                    block = piece;
                    break;
                }
            }
            if (block != null) {
                Point nextTargetPoint = block.findTargetPoint();

                // A rotator with no onward target (rotation 0, or pointing past either end) ends
                // the game.
                if (nextTargetPoint == null) {
                    gridListener.onFinished();
                    return;
                }
                targetX = nextTargetPoint.x;
                targetY = nextTargetPoint.y;
                // eval direction
                switch (block.rotation) {
                    case 0:
                        break;
                    case 90:
                        direction = 3;
                        break;
                    case 180:
                        direction = 2;
                        break;
                    case 270:
                        direction = 1;
                        break;
                }
                moving = true;
            }

            // moving is still false only when no rotator held the piece, that is, after a downward
            // move into the slot area.
            if (!moving) {
                this.stop();
                // check which slot this piece arrived at; a wrong slot means the player failed
                for (TargetSlot slot : slots) {
                    if (slot.bounds.contains(rect.centerX(), rect.centerY())) {
                        if (slot.id == image.first) {
                            // Each correct delivery speeds up the shared speed by 10 %, so after
                            // three deliveries it is 1.1³ ≈ 1.33 times the start.
                            pieceSpeed *= 1.1f;
                            // the slot id is this piece id, correct guess
                            movingPieces.remove(this);
                            activeCount--;
                            solvedCount++;
                            if (progressListener != null) {
                                progressListener.onClick(null);
                            }
                            // Reaching the required count reports progress instead of spawning, so
                            // no new piece appears after the last one.
                            if (solvedCount >= requiredCount) {
                                gridListener.onProgress(0);
                            } else {
                                spawners.get(RandomHelper.nextIntBelow(spawners.size())).spawn(pieceSpeed);
                            }
                        } else {
                            // A piece that ends in a slot of another id ends the game.
                            gridListener.onFinished();
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Unlike pause, stop clears the handler and task, so later pause and resume calls do
         * nothing for this piece.
         */
        void stop() {
            moving = false;
            if (handler != null) {
                handler.removeCallbacks(frameTask);
            }
            frameTask = null;
            handler = null;
        }

        /**
         * The task and handler are kept so resume can restart the same loop.
         */
        void pause() {
            if (handler != null) {
                handler.removeCallbacks(frameTask);
            }
        }

        /**
         * Removing any pending post first keeps two loops from running at once. Resetting
         * lastUpdate keeps the paused time from becoming one long step.
         */
        void resume() {
            if (handler != null && frameTask != null) {
                handler.removeCallbacks(frameTask);
                lastUpdate = System.currentTimeMillis();
                handler.post(frameTask);
            }
        }

        void draw(Canvas canvas) {
            canvas.drawBitmap(image.second, null, rect, null);
        }
    }

    /**
     * A bottom target that accepts the piece whose image id equals this slot's id.
     */
    private static class TargetSlot {
        private final Bitmap bitmap;
        private final RectF bounds;
        private final int id;

        TargetSlot(int id, Bitmap bitmap, RectF bounds) {
            this.id = id;
            this.bitmap = bitmap;
            this.bounds = bounds;
        }

        void draw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, bounds, null);
        }
    }

    /**
     * A tappable square that turns in quarter steps. Its logical rotation decides where an
     * arriving piece goes next.
     */
    private class RotatingPiece {
        private final Bitmap bitmap;
        private final RectF bounds;
        private float animatedAngle;
        /**
         * Logical angle, always one of 0, 90, 180 or 270. It is updated only when the turn
         * animation ends, so a piece arriving mid-turn uses the old value.
         */
        private int rotation;
        private ValueAnimator rotateAnimator;
        private boolean rotating;
        private int index;

        RotatingPiece(int index, RectF bounds, Bitmap bitmap) {
            this.index = index;
            this.bounds = bounds;
            this.bitmap = bitmap;
        }

        /**
         * Returns the next centre for a piece sitting on this rotator, or null when the way is
         * closed. For example, index 1 at 90 returns the centre of index 2, while index 2 at 90
         * has no index 3 and returns null.
         */
        Point findTargetPoint() {
            if (rotation == 0) {
                return null;
            }
            float x = bounds.centerX();
            float y = bounds.centerY();
            RotatingPiece block = null;
            switch (rotation) {
                case 90:
                    for (RotatingPiece piece : rotatingPieces) {
                        if (piece.index != index && piece.index == index + 1) {
                            block = piece;
                            break;
                        }
                    }
                    if (block == null) {
                        return null;
                    }
                    x = (block.bounds.centerX());
                    y = (block.bounds.centerY());
                    break;
                // Rotation 180 points down into the slot whose id equals this rotator's index.
                case 180: {
                    TargetSlot slot = null;
                    for (TargetSlot trackableSlot : slots) {
                        if (trackableSlot.id == index) {
                            slot = trackableSlot;
                            break;
                        }
                    }
                    if (slot == null) {
                        return null;
                    }
                    x = (slot.bounds.centerX());
                    y = (slot.bounds.centerY());
                    break;
                }
                case 270:
                    for (RotatingPiece piece : rotatingPieces) {
                        if (piece.index != index && piece.index == index - 1) {
                            block = piece;
                            break;
                        }
                    }
                    if (block == null) {
                        return null;
                    }
                    x = (block.bounds.centerX());
                    y = (block.bounds.centerY());
                    break;
            }
            // Coordinates are truncated to whole pixels, which is fine because arrival only checks
            // for passing the target.
            return new Point((int)x, (int)y);
        }

        void draw(Canvas canvas) {
            canvas.save();
            // animatedAngle keeps growing by 90 on each turn without wrapping; canvas.rotate
            // accepts any angle, so only the logical rotation is wrapped.
            canvas.rotate(animatedAngle, bounds.centerX(), bounds.centerY());
            canvas.drawBitmap(bitmap, null, bounds, null);
            canvas.restore();
        }

        void rotate() {
            // Taps during the 100 ms animation are ignored, so one turn always finishes before the
            // next begins.
            if (rotating) {
                return;
            }
            // Starting from the current drawn angle keeps successive turns continuous, for example
            // 180 to 270.
            rotateAnimator = ValueAnimator.ofFloat(animatedAngle, animatedAngle + 90);
            rotateAnimator.setDuration(100);
            rotateAnimator.addUpdateListener(animatedValue -> animatedAngle = (float) animatedValue.getAnimatedValue());
            rotateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    rotation += 90;
                    if (rotation >= 360) {
                        rotation -= 360;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Wraps 270 + 90 back to 0, so the switch in findTargetPoint always sees one
                    // of its four cases.
                    rotation += 90;
                    if (rotation >= 360) {
                        rotation -= 360;
                    }
                    rotating = false;
                    rotateAnimator = null;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    rotating = true;
                }
            });
            rotateAnimator.start();
        }
    }
}
