/*
 * Runs a puzzle on a texture surface: a level's filled cells form a shape, a ball moves inside it,
 * and the player drags a figure from a spawn box below the board onto the shape to start a cut
 * line. onSurfaceReady must run before loadLevel, which returns false until the board size and
 * regions exist. startUpdates runs a handler loop that moves the ball every 12 ms and, while a cut
 * is in progress, stops the loop when the ball touches the line. When a cut completes, its
 * callback swaps in the smaller region, spawns a new figure and reports progress, finishing the
 * game once the removed area reaches the goal.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.TextureView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.CutterGameActivity;
import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.model.cutter.CutterBall;
import com.jalsario.brain.puzzles.model.cutter.CutterFigure;
import com.jalsario.brain.puzzles.model.cutter.CutterJsonLevel;
import com.jalsario.brain.puzzles.model.cutter.CutterLine;
import com.jalsario.brain.puzzles.model.flow.GameCell;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.HashMap;
import java.util.Map;

public class CutterGameView extends AbstractRenderTextureView implements TextureView.SurfaceTextureListener {

    private ViewportListener gameListener;
    private CutterGameActivity.CutterListener cutListener;

    /**
     * Side of the square board in pixels, 90% of the view's shorter side, set in onSurfaceReady.
     */
    private int gameSize;
    private Paint ballPaint;
    private Paint areaPaint;
    private Paint cutPaint;
    private Paint borderPaint;
    private Paint linePaint;
    private Paint figurePaint;

    private boolean running;

    private CutterJsonLevel level;

    private int rowCount;
    private int columnCount;

    /**
     * Starts as the whole square board; loadLevel replaces it with the union of the level's filled
     * cells, drawn as the translucent background.
     */
    private Region targetRegion;
    /**
     * The part of the shape not yet cut away; each finished cut replaces it, and its pixel area
     * drives progress.
     */
    private Region figureRegion;

    /**
     * Box the figure spawns in and returns to when a drop misses the shape.
     */
    private RectF spawnRect;

    private CutterBall ball;
    private CutterFigure figure;
    private CutterLine cutLine;

    private Map<String, Bitmap> figureBitmaps;
    private Map<String, Bitmap> smallFigureBitmaps;

    private Handler handler;
    private Runnable tickRunnable;
    /**
     * True from startCutLine until the cut callback runs; it hides the figure and enables the
     * ball-to-line collision check.
     */
    private boolean cutInProgress;

    private long touchDownTime;

    private int requiredArea;
    private int currentArea;
    /**
     * Pixel areas: initialArea is the shape at level load, requiredArea the amount that must be
     * cut away, currentArea what remains after the last cut.
     */
    private int initialArea;

    /**
     * A scale of 1 leaves paths unchanged, so regions are drawn at their own pixel coordinates.
     */
    private Matrix transformMatrix = new Matrix();

    private Path boundaryPath = new Path();
    private Path transformedPath = new Path();

    public CutterGameView(Context context) {
        super(context);
    }

    @Override
    protected void release() {
    }

    @Override
    protected void onSurfaceReady(int width, int height) {
        // Example: a 1080x1920 surface gives gameSize 972.
        gameSize = (int) (Math.min(width, height) * .9f);

        borderPaint.setStrokeWidth(gameSize * .01f);
        linePaint.setStrokeWidth(gameSize * .005f);

        // Centres the board, e.g. 1080x1920 gives bounds 54, 474, 1026, 1446.
        targetRegion = new Region(
                (int) ((width - gameSize) / 2),
                (int) ((height - gameSize) / 2),
                (width - gameSize) / 2 + gameSize,
                (height - gameSize) / 2 + gameSize
        );

        figureRegion = new Region(targetRegion);

        int spawnSize = (int) (gameSize * .2f);

        // A square 20% of gameSize, centred horizontally and centred in the gap below the board;
        // with the example above, spawnSize 194 and the gap centre 1446 + 237 = 1683 give the box
        // 443, 1586, 637, 1780.
        spawnRect = new RectF(
                (width / 2f) - (spawnSize / 2f),
                targetRegion.getBounds().bottom + ((height - targetRegion.getBounds().bottom) / 2f) - spawnSize / 2f,
                (width / 2f) + (spawnSize / 2f),
                targetRegion.getBounds().bottom + ((height - targetRegion.getBounds().bottom) / 2f) + spawnSize / 2f
        );

        // The ball starts at the board centre with a radius of 2% of gameSize (19 in the example)
        // and is given both regions.
        ball = new CutterBall(
                figureRegion.getBounds().centerX(),
                figureRegion.getBounds().centerY(),
                (int) (gameSize * .02f),
                targetRegion,
                figureRegion);

        createFigure();
    }

    @Override
    public void drawFrame(Canvas canvas) {
        // Frames can arrive before onSurfaceReady has created the ball and regions.
        if (getWidth() == 0 || getHeight() == 0 || ball == null) {
            return;
        }

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Order matters: background first, then the remaining shape's fill and its outline on top,
        // and the figure last.
        drawRegion(canvas, targetRegion, areaPaint);
        drawRegion(canvas, figureRegion, cutPaint);
        drawRegion(canvas, figureRegion, borderPaint);

        ball.draw(canvas, ballPaint);

        if (cutLine != null) {
            cutLine.draw(canvas, linePaint);
        }

        if (!cutInProgress) {
            figure.draw(canvas, figurePaint, figureBitmaps);
        }
    }

    public void setListeners(ViewportListener gameListener, CutterGameActivity.CutterListener cutListener) {
        this.gameListener = gameListener;
        this.cutListener = cutListener;
    }

    public boolean loadLevel(CutterJsonLevel level) {
        // Both are set only in onSurfaceReady.
        if (figureRegion == null || gameSize <= 0) {
            return false;
        }

        this.level = level;

        columnCount = level.getColumnCount();
        rowCount = level.getRowCount();

        buildFigureRegion(getWidth(), getHeight());

        initialArea = calculateArea(figureRegion);
        // cut area is a percentage of the initial area, 60 when the level doesn't set it
        requiredArea = (int) Math.ceil(initialArea * ((level.getCutArea() == 0 ? 60 : level.getCutArea()) / 100f));

        if (ball != null) {
            ball.initSpeed();
        }

        // Touch input is ignored until this is set.
        running = true;

        return true;
    }

    @Override
    protected void initView() {
        super.initView();

        ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ballPaint.setStyle(Paint.Style.FILL);
        ballPaint.setColor(Color.WHITE);

        areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(Color.parseColor("#4DFFFFFF"));

        cutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cutPaint.setStyle(Paint.Style.FILL);
        cutPaint.setColor(Color.parseColor("#FF7B9A"));

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setColor(Color.WHITE);

        figurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        figurePaint.setColor(Color.WHITE);

        // figure.draw looks bitmaps up in this map; the small versions go to each CutterLine.
        figureBitmaps = new HashMap<>();
        figureBitmaps.put("figure_top_right", BitmapFactory.decodeResource(getResources(), R.drawable.cutter_top_right));
        figureBitmaps.put("figure_left_bottom", BitmapFactory.decodeResource(getResources(), R.drawable.cutter_left_bottom));
        figureBitmaps.put("figure_right_bottom", BitmapFactory.decodeResource(getResources(), R.drawable.cutter_right_bottom));
        figureBitmaps.put("figure_top_left", BitmapFactory.decodeResource(getResources(), R.drawable.cutter_top_left));
        figureBitmaps.put("figure_left_right", BitmapFactory.decodeResource(getResources(), R.drawable.cutter_left_right));
        figureBitmaps.put("figure_top_bottom", BitmapFactory.decodeResource(getResources(), R.drawable.cutter_top_bottom));

        smallFigureBitmaps = new HashMap<>();
        smallFigureBitmaps.put("small_figure_top_right", BitmapFactory.decodeResource(getResources(), R.drawable.small_cutter_top_right));
        smallFigureBitmaps.put("small_figure_left_bottom", BitmapFactory.decodeResource(getResources(), R.drawable.small_cutter_left_bottom));
        smallFigureBitmaps.put("small_figure_right_bottom", BitmapFactory.decodeResource(getResources(), R.drawable.small_cutter_right_bottom));
        smallFigureBitmaps.put("small_figure_top_left", BitmapFactory.decodeResource(getResources(), R.drawable.small_cutter_top_left));
        smallFigureBitmaps.put("small_figure_left_right", BitmapFactory.decodeResource(getResources(), R.drawable.small_cutter_left_right));
        smallFigureBitmaps.put("small_figure_top_bottom", BitmapFactory.decodeResource(getResources(), R.drawable.small_cutter_top_bottom));

        figureBitmaps.put("figure_rotation", BitmapFactory.decodeResource(getResources(), R.drawable.rotation));

        transformMatrix = new Matrix();
        transformMatrix.setScale(1, 1, 0, 0);
    }

    public void stopUpdates() {
        if (handler != null) {
            // Nulling the handler also stops a tick that is already running from posting itself
            // again.
            handler.removeCallbacks(tickRunnable);
            handler = null;
        }
    }

    public void startUpdates() {
        handler = new Handler();

        // The no-argument Handler uses the calling thread's looper, so ticks run on that thread.
        tickRunnable = () -> {
            if (ball != null) {
                ball.updatePosition();
                if (cutInProgress) {
                    checkBallCollision();
                }
            }
            if (handler != null) {
                handler.postDelayed(tickRunnable, 12);
            }
        };
        handler.postDelayed(tickRunnable, 12);
    }

    private void checkBallCollision() {
        if (cutLine != null && cutLine.intersects(ball.getBallRect())) {
            // A hit ends the tick loop, so the ball stops until updates are started again.
            cutLine.onCollision();
            stopUpdates();

            cutListener.onRoundStart();
        }
    }

    public void useHint() {
        // The first call turns the hint on; calling again while it is still on adds the hint back
        // to the stock instead of using a second one.
        if (!ball.isUseHint()) {
            ball.setUseHint(true);
        } else {
            LevelManager.getInstance().addHints(1);
        }
    }

    public int[] getTutorailCoords() {
        // Returns x1, y1, x2, y2: from just below the board (bottom edge times 1.05) to the board
        // centre.
        return new int[]{targetRegion.getBounds().centerX(),
                (int) (targetRegion.getBounds().bottom * 1.05f),
                targetRegion.getBounds().centerX(),
                targetRegion.getBounds().centerY()};
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (running && figure != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The drag delay on ACTION_MOVE is measured from this time.
                    touchDownTime = System.currentTimeMillis();
                    if (spawnRect.contains(event.getX(), event.getY()) && !figure.isMoving()) {
                        // Every figure position subtracts half the figure height, so the figure
                        // sits above the finger; a press only picks it up inside the spawn box and
                        // when it is not already moving.
                        figure.onTouchDown(event.getX(), event.getY() - figure.getRect().height() / 2f);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Moves within 250 ms of the press are ignored, so a quick tap does not drag
                    // the figure.
                    if (figure.isMoving() && System.currentTimeMillis() - touchDownTime > 250) {
                        figure.onMove(event.getX(), event.getY() - figure.getRect().height() / 2f);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // A drop counts only if the shifted point lies inside the remaining shape; it
                    // then starts a cut and spends a turn.
                    if (figureRegion.contains((int) event.getX(), (int) (event.getY() - figure.getRect().height() / 2f))
                            && figure.isMoving()) {
                        startCutLine(event.getX(), event.getY() - figure.getRect().height() / 2f);
                        cutListener.onTurnUsed();
                        figure.onPerformCut();
                    } else {
                        // A release that is no valid drop but lands on the figure rotates it, and
                        // in either case the figure returns to the spawn box.
                        if (figure.getRect().contains(event.getX(), event.getY())) {
                            figure.rotate();
                        }
                        figure.setRect(spawnRect);
                    }
                    figure.setMoving(false);
                    break;
            }
        }
        return true;
    }

    public void setRunning(boolean running) {
        // running follows the argument, so false stops touch handling. Nothing changes
        // if the render thread is not alive.
        if (renderThread != null && renderThread.isAlive()) {
            this.running = running;
            renderThread.setRunning(running);
        }
    }

    private void buildFigureRegion(int viewWidth, int viewHeight) {
        // Cells are square, sized by the larger dimension; e.g. 972 / max(6, 8) = 121, and integer
        // division leaves the remainder unused.
        int cellSize = gameSize / Math.max(columnCount, rowCount);

        RectF gameRect = new RectF((viewWidth - gameSize) / 2f,
                (viewHeight - gameSize) / 2f,
                (viewWidth - gameSize) / 2f + gameSize,
                (viewHeight - gameSize) / 2f + gameSize);

        // Indexed [column][row], so a level point's x is its column and y its row; points outside
        // the grid throw.
        GameCell[][] gameMap = new GameCell[columnCount][rowCount];
        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                gameMap[i][j] = new GameCell(i, j, new RectF(gameRect.left + i * cellSize,
                        gameRect.top + j * cellSize,
                        gameRect.left + i * cellSize + cellSize,
                        gameRect.top + j * cellSize + cellSize));
            }
        }

        for (Point cell : level.getCells()) {
            gameMap[cell.x][cell.y].setState(1);
        }

        // A new Region replaces the one made in onSurfaceReady; cell edges are truncated to whole
        // pixels.
        targetRegion = new Region();
        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                if (gameMap[i][j].getState() == 1) {
                    RectF rect = gameMap[i][j].getRect();
                    targetRegion.union(new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
                }
            }
        }

        // Sets the shape from the cell union's outline clipped to itself, changing the existing
        // object that was passed to the ball rather than replacing it.
        figureRegion.setPath(targetRegion.getBoundaryPath(), targetRegion);
    }

    private void createFigure() {
        figure = new CutterFigure(spawnRect);
    }

    private void startCutLine(float x, float y) {
        cutInProgress = true;
        // The callback receives the shape left after the cut, hands it to the ball, spawns the
        // next figure, ends the cut and updates progress.
        cutLine = new CutterLine(figureRegion, (int) x, (int) y, figure.getType(), ball, (int) figure.getRect().width(), smallFigureBitmaps,
                (newFigureRegion) -> {
                    figureRegion = newFigureRegion;
                    ball.setFigureRegion(newFigureRegion);

                    createFigure();
                    cutInProgress = false;
                    updateProgress();
                });
    }

    private void updateProgress() {
        currentArea = calculateArea(figureRegion);

        // Progress is the removed area as a percentage of the goal; e.g. required 60000, initial
        // 100000 and current 70000 give 100 / 60000 * 30000 = 50.
        int progress = (int) (100f / requiredArea * (initialArea - currentArea));
        if (cutListener != null) {
            cutListener.onRoundProgress(progress);

            // A hint lasts for one cut and is turned off once that cut reports progress.
            if (ball.isUseHint()) {
                ball.setUseHint(false);
            }
        }

        if (progress >= 100) {
            // The finish is delayed 300 ms on the view's message queue, and the tick loop stops
            // first.
            postDelayed(() -> {
                if (gameListener != null) {
                    stopUpdates();
                    gameListener.onFinished();
                }
            }, 300);
        }
    }

    private int calculateArea(Region region) {
        RegionIterator regionIterator = new RegionIterator(region);
        int totalArea = 0;
        Rect rect = new Rect();

        // A region iterates as non-overlapping rectangles, so summing their areas gives the exact
        // pixel area; an empty region gives 0.
        while (regionIterator.next(rect)) {
            totalArea += (rect.width() * rect.height());
        }

        return totalArea;
    }

    private void drawRegion(Canvas canvas, Region region, Paint paint) {
        // The two paths are reused each frame instead of being allocated per draw.
        boundaryPath.reset();
        transformedPath.reset();

        region.getBoundaryPath(boundaryPath);
        boundaryPath.transform(transformMatrix, transformedPath);

        canvas.drawPath(transformedPath, paint);
    }
}
