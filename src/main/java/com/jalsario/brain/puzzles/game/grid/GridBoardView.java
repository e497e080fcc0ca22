/*
 * Runs a grid block-placement puzzle: figures wait in a tray under a square board and are dragged
 * onto it. Each board cell has a state: 0 free, 1 preview, 2 placed, 3 blocked, 4 hidden. setLevel
 * builds the cells and figures. onDraw lays out the cell and tray rectangles whenever the size
 * changes, then draws the cells, any clear-out animation, the tray, the dragged figure and, for
 * level 1, a guide overlay. onTouchEvent picks a figure, tracks the drag offset and calls
 * placeFigure, which previews on each move and commits on release. When the board fills, the
 * placed cells fly off and the listener's onFinished fires a second later.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.model.block.AnimatedCell;
import com.jalsario.brain.puzzles.model.block.BlockJsonLevel;
import com.jalsario.brain.puzzles.model.block.Figure;
import com.jalsario.brain.puzzles.model.block.GameCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class GridBoardView extends BaseGameView {
    /**
     * Semi-transparent black that dims the whole board in the level-1 guide overlay; the cells of
     * the current path step are punched out of it.
     */
    private final int overlayColor = Color.parseColor("#77000000");
    private static final int BLACK_COLOR = Color.parseColor("#000000");

    private ViewportListener gameListener;

    private BlockJsonLevel level;
    private Paint paint;
    /**
     * Indexed [row][column] like cells. Filled only in onDraw's layout pass, so it holds nulls
     * until the first draw after setLevel.
     */
    private RectF[][] cellRects;
    private GameCell[][] cells;

    private Paint clearPaint;
    /**
     * Tray figures are drawn shifted right by slideProgress times the view width, and touches are
     * ignored while it is above 0. initFigures sets it to 0.
     */
    private float slideProgress = 1;
    private Bitmap blockedBitmap;
    /**
     * Same Figure objects as figures, ordered largest first by cell count. showHint reveals
     * figures from the front of this list.
     */
    private List<Figure> sortedFigures;
    private List<Figure> figures;
    private Figure selectedFigure;
    /**
     * Largest row or column count over all level schemas. drawFigure divides each tray slot into
     * this many units, so every figure is drawn at one common cell size.
     */
    private int maxFigureSize;
    private List<Bitmap> figureBitmaps;
    private List<Bitmap> smallFigureBitmaps;
    /**
     * Drag offset from the figure's tray rectangle to where it is drawn now. The touch-down fields
     * are the anchor that ACTION_MOVE subtracts.
     */
    private float dragOffsetX;
    private float dragOffsetY;
    private float touchDownX;
    private float touchDownY;
    private RectF boardRect;
    private Bitmap bottomBackground;
    /**
     * Figure id to boolean-like schema. initFigures reads the bitmap lists at index id - 1.
     */
    private Map<Integer, int[][]> levelFigures;
    private int cornerRadius;
    private float elementsPadding;
    private int[][] levelTargets;
    /**
     * Loaded only for level 1. Each cell holds a 1-based guide step number, and pathStep counts
     * the steps already completed.
     */
    private int[][] levelPath;
    private int pathStep = 0;
    /**
     * Board-sized offscreen bitmap for the guide overlay. It is created only when levelPath is
     * set.
     */
    Bitmap cacheBitmap;
    Canvas cacheCanvas;
    private Random random = new Random();
    /**
     * Number of figures showHint reveals. It grows by one per hint, and resetBoard does not reset
     * it.
     */
    private int turnCount = 0;
    private boolean inputEnabled = true;
    int lastWidth = 0;
    int lastHeight = 0;

    /**
     * Groups of cells currently flying off the board. onDraw draws them and disables input while
     * any group is present.
     */
    Set<List<AnimatedCell>> animatingCells = new HashSet<>();

    /**
     * Paints and bitmaps are loaded once here. Until setLevel is called, onDraw returns early
     * because level is null.
     */
    public GridBoardView(Context context) {
        super(context);
        loadBitmaps();
    }



    /**
     * Counts the true entries of the schema, for example 4 for an L made of four cells in a 3x2
     * box. The comparator in initFigures uses it.
     */
    private int countCells(Figure figure) {
        int figWidth = figure.getSchema()[0].length;
        int figHeight = figure.getSchema().length;
        int cells = 0;
        for (int x = 0; x < figHeight; x++) {
            for (int y = 0; y < figWidth; y++) {
                if (figure.getSchema()[x][y]) {
                    cells++;
                }
            }
        }
        return cells;
    }

    /**
     * Scans board cells in row-major order and treats each one as the figure's centre cell. The
     * top-left anchor is (row - height/2, col - width/2). A candidate is accepted only if it is
     * closer than the best so far, keeps the figure inside the board and lands every schema cell
     * on a free cell. Example: a 3-tall, 2-wide figure centred on (4,4) anchors at (3,3) and
     * covers rows 3..5, columns 3..4. The result is (row, column) of the centre cell, or null if
     * nothing fits.
     */
    private Point findNearestFreeSlot(Figure figure, float centerX, float centerY) {
        int figWidth = figure.getSchema()[0].length;
        int figHeight = figure.getSchema().length;
        Point nearestSlot = null;
        double minDistance = Double.MAX_VALUE;

        for (int i = 0; i < level.getSize(); i++) {
            for (int j = 0; j < level.getSize(); j++) {

                RectF rect = cellRects[i][j];
                float mark_start_x = rect.centerX();
                float mark_start_y = rect.centerY();

                double distance = Math.sqrt(Math.pow(centerX - mark_start_x, 2) + Math.pow(centerY - mark_start_y, 2));

                // The fit check runs only for closer cells, and minDistance changes only on a fit.
                // A close cell that does not fit therefore leaves farther cells still eligible. On
                // ties the first cell in scan order wins.
                if (distance < minDistance) {

                    int newX = i - figHeight / 2;
                    int newY = j - figWidth / 2;

                    boolean fits = true;
                    if (newX + figHeight - 1 < level.getSize() && newY + figWidth - 1 < level.getSize() && newX >= 0 && newY >= 0) {
                        for (int y = 0; y < figHeight; y++) {
                            for (int x = 0; x < figWidth; x++) {
                                if (figure.getSchema()[y][x]) {
                                    // Preview, placed, blocked and hidden cells all reject.
                                    // placeFigure clears previews and lifts the dragged figure's
                                    // own cells before calling this, so the figure can be dropped
                                    // back where it was.
                                    if (cells[newX + y][newY + x].getState() != 0) {
                                        fits = false;
                                    }
                                }
                            }
                        }
                        if (fits) {
                            minDistance = distance;
                            nearestSlot = new Point(i, j);
                        }
                    }
                }
            }
        }

        return nearestSlot;
    }

    /**
     * True only when at least one cell carries step pathStep + 1 and every such cell is placed.
     * Once pathStep passes the last step number, no cell matches and the result is false, so the
     * guide stops advancing.
     */
    private boolean isPathStepFilled() {
        boolean found = false;
        for (int y = 0; y < level.getSize(); y++) {
            for (int x = 0; x < level.getSize(); x++) {
                if (levelPath[y][x] == pathStep + 1) {
                    found = true;
                    if (cells[y][x].getState() != 2) {
                        return false;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Returns a copy inset by offset on all four sides. onDraw passes 0, which just gives an
     * independent copy to shift.
     */
    private RectF shrinkRect(RectF original, float offset) {
        RectF shrunkRect = new RectF(original);
        shrunkRect.top += offset;
        shrunkRect.bottom -= offset;

        shrunkRect.left += offset;
        shrunkRect.right -= offset;
        return shrunkRect;
    }

    private void drawFigure(Canvas canvas, RectF rect, Figure figure) {

        if (figure == null || !figure.isVisible()) {
            return;
        }

        // Unit size is the smaller side over maxFigureSize, and the figure is centred in rect.
        // Example: a 120x100 rect with maxFigureSize 4 gives 25-pixel units; a 2-wide, 3-tall
        // figure starts 35 in from the left and 12.5 down from the top.
        float chipSize = Math.min(rect.width(), rect.height());

        int currentFigWidth = figure.getSchema()[0].length;
        int currentFigHeight = figure.getSchema().length;

        float size = chipSize / maxFigureSize;

        float figureLeft = ((rect.width() - (size * currentFigWidth)) / 2);
        float figureTop = ((rect.height() - (size * currentFigHeight)) / 2);

        for (int y = 0; y < currentFigHeight; y++) {
            for (int x = 0; x < currentFigWidth; x++) {
                if (figure.getSchema()[y][x]) {
                    float cellLeft = rect.left + figureLeft + x * size;
                    float cellTop = rect.top + figureTop + y * size;
                    RectF cellRect = new RectF(cellLeft, cellTop, cellLeft + size, cellTop + size);
                    canvas.drawBitmap(figure.getSmallBitmap(), null, cellRect, paint);
                }
            }
        }
    }

    // Cell state 1 marks a preview of the dragged figure, state 2 a placed figure.
    private void placeFigure(boolean forReal) {
        // First drop every preview cell, then lift the selected figure's placed cells. This lets
        // the same figure be previewed or dropped again without leaving a copy behind.
        for (int y = 0; y < level.getSize(); y++) {
            for (int x = 0; x < level.getSize(); x++) {
                if (cells[y][x].getState() == 1) {
                    cells[y][x].setState(0);
                    cells[y][x].setFigure(null);
                }
            }
        }

        // With no selection, the call only clears previews. That is what happens after ACTION_UP
        // clears selectedFigure.
        if (selectedFigure == null) {
            return;
        }

        for (int y = 0; y < level.getSize(); y++) {
            for (int x = 0; x < level.getSize(); x++) {
                if (cells[y][x].getState() == 2 && cells[y][x].getFigure() == selectedFigure) {
                    cells[y][x].setState(0);
                    cells[y][x].setFigure(null);
                }
            }
        }

        RectF targetRect = new RectF(selectedFigure.getRectF());

        // intersect shrinks targetRect to its overlap with the board, so the centre used below is
        // the centre of the overlapping part, not of the whole dragged figure. With no overlap the
        // figure stays off the board; because its cells were lifted above, it shows in the tray
        // again.
        targetRect.offset(dragOffsetX, dragOffsetY);

        if (!targetRect.intersect(boardRect)) {
            return;
        }

        float centerX = targetRect.centerX();
        float centerY = targetRect.centerY();

        Point nearestSlot = findNearestFreeSlot(selectedFigure, centerX, centerY);
        if (nearestSlot == null) {
            return;
        }

        int figWidth = selectedFigure.getSchema()[0].length;
        int figHeight = selectedFigure.getSchema().length;

        // Uses the same anchor arithmetic as findNearestFreeSlot, so every cell written below lies
        // on the board and was free.
        int x = nearestSlot.x - figHeight / 2;
        int y = nearestSlot.y - figWidth / 2;

        for (int dy = 0; dy < figHeight; dy++) {
            for (int dx = 0; dx < figWidth; dx++) {
                if (selectedFigure.getSchema()[dy][dx]) {

                    // The bitmap is set in both modes so preview cells can draw the figure's
                    // colour at reduced alpha.
                    cells[x + dy][y + dx].setBitmap(selectedFigure.getBitmap());

                    if (forReal) {
                        cells[x + dy][y + dx].setState(2);
                        cells[x + dy][y + dx].setFigure(selectedFigure);
                    } else {
                        cells[x + dy][y + dx].setState(1);
                        // Preview cells carry no figure, so a touch on them picks nothing up.
                        cells[x + dy][y + dx].setFigure(null);
                    }
                }
            }
        }

        if (forReal) {
            // Hidden figures are skipped both when the tray is drawn and when tray touches are
            // hit-tested. Picking the figure off the board makes it visible again.
            selectedFigure.setVisible(false);
            // The level-1 guide advances one step once every cell of the current step is covered.
            if (levelPath != null && isPathStepFilled()) {
                pathStep++;
            }

            if (gameListener != null) {
                gameListener.onStarted();
                if (isBoardFull()) {

                    final List<AnimatedCell> cellGroup = new ArrayList<>();
                    List<Point> filledCells = new ArrayList<>();
                    // Collects placed cells from bottom-right to top-left. Blocked and hidden
                    // cells are not animated.
                    for (int i = level.getSize() - 1; i >= 0; i--) {
                        for (int j = level.getSize() - 1; j >= 0; j--) {
                            if (cells[i][j].getState() == 2) {
                                filledCells.add(new Point(i, j));
                            }
                        }
                    }

                    for (Point point : filledCells) {
                        // The cell is cleared before AnimatedCell copies its state, so the board
                        // underneath draws as empty while its bitmap flies. A nonzero nextX
                        // selects the arc branch in onDraw, sending each cell half a view width to
                        // a random side.
                        cells[point.x][point.y].setState(0);
                        AnimatedCell animatedCell = new AnimatedCell(cells[point.x][point.y].getState(), point.x, point.y, cells[point.x][point.y].getBitmap());
                        animatedCell.setNextX(random.nextBoolean() ? getWidth() / 2 : -getWidth() / 2);
                        animatedCell.setNextY(getHeight());
                        cellGroup.add(animatedCell);
                    }

                    // Runs from 1 to 0 over 700 ms with acceleration. The update sets translation
                    // to 1 - ratio (0 up to 1) and rotation up to 270 degrees on every group in
                    // animatingCells, not just this one.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0).setDuration(700);
                    valueAnimator.setInterpolator(new AccelerateInterpolator());
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float ratio = (float) animation.getAnimatedValue();
                            for (List<AnimatedCell> cells : animatingCells) {
                                for (AnimatedCell cell : cells) {
                                    cell.setTranslation(1 - ratio);
                                    cell.setRotation((1 - ratio) * 270f);
                                }
                            }
                            GridBoardView.this.invalidate();
                        }
                    });
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // The group is present only between start and end or cancel, so onDraw
                            // draws it only while the animation runs.
                            animatingCells.add(cellGroup);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            animatingCells.remove(cellGroup);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            animatingCells.remove(cellGroup);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    valueAnimator.start();

                    // Posted one second out, after the 700 ms animation has finished. The Handler
                    // binds to the looper of the thread handling the touch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gameListener.onFinished();
                        }
                    }, 1000);
                    inputEnabled = false;
                }
            }
        }
    }



    /**
     * Builds one Figure per levelFigures entry in the map's iteration order, which is also the
     * tray slot order used by onDraw. Each call makes new Figure objects with no tray rectangle
     * yet.
     */
    private void initFigures() {
        figures = new ArrayList<>();
        for (Integer figureNum : levelFigures.keySet()) {
            figures.add(new Figure(figureNum, levelFigures.get(figureNum), figureBitmaps.get(figureNum - 1), smallFigureBitmaps.get(figureNum - 1)));
        }
        sortedFigures = new ArrayList<>();
        sortedFigures.addAll(figures);
        // Largest figures first. showHint reveals figures in this order.
        Collections.sort(sortedFigures, (figure1, figure2) -> countCells(figure2) - countCells(figure1));
        slideProgress = 0;
    }



    private void loadBitmaps() {

        elementsPadding = getResources().getDimension(R.dimen.elements_padding);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.stroke));

        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        // CLEAR mode makes anything drawn with this paint erase to transparent, which cuts the
        // step cells out of the dimmed overlay.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        blockedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bloked_block);
        bottomBackground = BitmapFactory.decodeResource(getResources(), R.drawable.figures_bottom_background);

        // Ten entries, with the last four repeating the first four colours. smallFigureBitmaps is
        // parallel to this list by index, and figure ids 1..10 map onto these positions.
        figureBitmaps = new ArrayList<>();
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.red_block));
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.blue_block));
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.green_block));
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.orange_block));
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.pink_block));
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.purple_block));
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.red_block));
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.blue_block));
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.green_block));
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.orange_block));

        smallFigureBitmaps = new ArrayList<>();
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_red_block));
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_blue_block));
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_green_block));
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_orange_block));
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_pink_block));
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_purple_block));
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_red_block));
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_blue_block));
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_green_block));
        smallFigureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.small_orange_block));

        cornerRadius = getResources().getDimensionPixelSize(R.dimen.rect_corner_radius);
    }

    /**
     * True when every cell is placed, blocked or hidden; any free or preview cell returns false at
     * once. When it returns true, it also disables input.
     */
    private boolean isBoardFull() {
        for (int i = 0; i < level.getSize(); i++) {
            for (int j = 0; j < level.getSize(); j++) {
                if (cells[i][j].getState() != 2 && cells[i][j].getState() != 3 && cells[i][j].getState() != 4) {
                    return false;
                }
            }
        }
        inputEnabled = false;
        return true;
    }

    /**
     * Only for level 1 with the guide masks loaded and before the first step. It asks the listener
     * to point from the first tray figure's centre to the top-left corner of the cell at row 3,
     * column 1.
     */
    private void startHintAnimation() {
        if (gameListener != null && levelTargets != null && levelPath != null && level.getLevelNumber() == 1 && pathStep == 0) {
            gameListener.onRegionChanged(figures.get(0).getRectF().centerX(), figures.get(0).getRectF().centerY(), cellRects[3][1].left, cellRects[3][1].top);
        }
    }

    /**
     * Allocates the grid arrays, loads the level-1 guide masks, sizes figures from their schemas,
     * then resets the board. onDraw later fills cellRects and the tray rectangles.
     */
    public void setLevel(BlockJsonLevel level, Map<Integer, int[][]> levelFigures) {
        this.level = level;
        this.levelFigures = levelFigures;
        cells = new GameCell[level.getSize()][level.getSize()];
        cellRects = new RectF[level.getSize()][level.getSize()];

        if (level.getLevelNumber() == 1) {
            levelTargets = LevelManager.getInstance().getLevelMaskTwos(level.getLevelNumber());
            levelPath = LevelManager.getInstance().getLevelMaskOnes(level.getLevelNumber());
        }

        // Example: schemas of 2x3 and 4x1 give maxFigureSize 4. Only the first row's length is
        // taken as the width.
        for (Integer key : levelFigures.keySet()) {
            int[][] schema = levelFigures.get(key);
            if (schema.length > maxFigureSize) {
                maxFigureSize = schema.length;
            }
            if (schema[0].length > maxFigureSize) {
                maxFigureSize = schema[0].length;
            }
        }

        initFigures();

        resetBoard();
        inputEnabled = true;
    }

    @Override
    public void showHint() {
        // While input is disabled, during the finish or after it, the hint is credited back
        // through addHints(1) instead of being used.
        if (!inputEnabled) {
            LevelManager.getInstance().addHints(1);
            return;
        }
        
        // The board restarts from empty on every hint, so earlier placements and the guide step
        // are lost.
        resetBoard();

        invalidate();

        // Reveals the first turnCount figures of sortedFigures at their solved positions. Field
        // values are figure ids, so copying them marks each solved cell as placed. Example: on the
        // second hint the two largest figures are placed and the rest return to the tray.
        turnCount++;
        Map<Integer, Figure> map = new HashMap<>();
        for (int i = 0; i < turnCount && i < sortedFigures.size(); i++) {
            map.put(sortedFigures.get(i).getId(), sortedFigures.get(i));
        }

        for (int y = 0; y < level.getSize(); y++) {
            for (int x = 0; x < level.getSize(); x++) {
                Figure figure = map.get(level.getField().get(y).get(x));

                if (figure == null) {
                    continue;
                }

                cells[y][x].setState(2);
                cells[y][x].setBitmap(figure.getBitmap());
                cells[y][x].setFigure(figure);
                figure.setVisible(false);
            }
        }
        // A hint that completes the board finishes at once, with no fly-off animation. isBoardFull
        // has already disabled input.
        if (gameListener != null && isBoardFull()) {
            inputEnabled = false;
            gameListener.onFinished();
        }
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(blockedBitmap);
        bitmaps.add(bottomBackground);
        bitmaps.addAll(figureBitmaps);
        bitmaps.addAll(smallFigureBitmaps);
        return bitmaps;
    }

    public void resetBoard() {
        pathStep = 0;
        // Zeroing the remembered size forces onDraw's layout pass, which gives the new Figure
        // objects from initFigures their tray rectangles.
        lastWidth = 0;
        lastHeight = 0;

        initFigures();

        // Field value 0 becomes a blocked cell (state 3), -1 a hidden cell (state 4), anything else a free cell.
        for (int y = 0; y < level.getSize(); y++) {
            for (int x = 0; x < level.getSize(); x++) {
                int state = 0;
                if (level.getField().get(y).get(x) == 0) {
                    state = 3;
                } else if (level.getField().get(y).get(x) == -1) {
                    state = 4;
                }
                // Non-zero, non-(-1) field values are figure ids; showHint matches them against
                // Figure.getId.
                cells[y][x] = new GameCell(state);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0 || level == null) {
            return;
        }

        float DEFAULT_BOARD_PERCENTAGE = 0.20f;
        float FIGURES_BOARD_PERCENTAGE = 0.30f;
        // Layout example: 1080x1920 with size 6 gives min 1080, padding 1080 / 6.5 * 0.25 ≈ 41.5,
        // field ≈ 996.9, rect_size ≈ 166.2, offset ≈ 5 and actual_rect_size ≈ 156.2.
        float verticalPadding = Math.min(width, height) / ((float) level.getSize() + DEFAULT_BOARD_PERCENTAGE + FIGURES_BOARD_PERCENTAGE) * 0.25f;
        float field_size = Math.min(width, height) - verticalPadding * 2;

        float rect_size = field_size / (float) level.getSize();
        float offset = 0.03f * rect_size;

        float actual_rect_size = rect_size - offset * 2;

        if (lastWidth != width || lastHeight != height || boardRect == null) {
            lastWidth = width;
            lastHeight = height;

            boardRect = new RectF(verticalPadding, verticalPadding, field_size + verticalPadding, field_size + verticalPadding);
            // Intended to centre the board horizontally. In the portrait example both margins are
            // 41.5, so the shift is 0.
            boardRect.offset((boardRect.left - (width - boardRect.right)) / 2, 0);

            for (int y = 0; y < level.getSize(); y++) {
                for (int x = 0; x < level.getSize(); x++) {
                    // Cells step by actual_rect_size, inset by offset and shifted by half the
                    // padding. In the example, column 0 spans about 67.3 to 213.5 and column 1
                    // starts at 223.5, leaving a gap of two offsets.
                    RectF rectF = new RectF(
                            boardRect.left + offset + x * actual_rect_size + verticalPadding / 2,
                            boardRect.top + offset + y * actual_rect_size + verticalPadding / 2,
                            boardRect.left + (x + 1) * actual_rect_size - offset + verticalPadding / 2,
                            boardRect.top + (y + 1) * actual_rect_size - offset + verticalPadding / 2);
                    cellRects[y][x] = rectF;
                }
            }

            int numberOfFigures = levelFigures.size();

            // Fewer than six figures go in one row. Otherwise there are two rows of ceil(n/2)
            // columns; for example 7 figures give 4 columns, with the odd one left over.
            int arrangementCondition = numberOfFigures < 6 ? 1 : 2;
            boolean isRestRow = false;

            if (arrangementCondition != 1) {
                numberOfFigures /= 2;
                isRestRow = levelFigures.size() % 2 == 1;
                if (isRestRow) {
                    numberOfFigures += 1;
                }
            }

            float space = 0.05f;

            // The view width is split into n slots and n + 1 gaps of 5% of a slot. Example: width
            // 1080 and 4 slots give slots of 1080 / 4.25 ≈ 254.1 and gaps of about 12.7.
            float slotWidth = width / (numberOfFigures + numberOfFigures * space + space);
            for (int i = 0; i < numberOfFigures; i++) {
                RectF bt = new RectF(
                        slotWidth * i + slotWidth * (i + 1) * space,
                        field_size + verticalPadding * 2 + field_size * 0.07f + elementsPadding,
                        slotWidth * (i + 1) + slotWidth * (i + 1) * space,
                        height - elementsPadding);

                if (arrangementCondition == 1) {
                    float shapeChipSize = Math.min(bt.width(), bt.height());
                    float shapeLeft = bt.left + (bt.width() - shapeChipSize) / 2;
                    float shapeTop = bt.top + (bt.height() - shapeChipSize) / 2;
                    RectF shapeRect = new RectF(shapeLeft, shapeTop, shapeLeft + shapeChipSize, shapeTop + shapeChipSize);
                    figures.get(i).setRectF(shapeRect);
                } else {
                    // In two-row mode each figure square fits half the slot height. The first row
                    // sits in the top half and the second row, figures n..2n-1, in the bottom
                    // half.
                    float squareSize2 = Math.min(bt.width(), bt.height() - bt.height() * 0.5f);

                    float shapeLeft1 = bt.left + (bt.width() - squareSize2) / 2;
                    float shapeTop1 = bt.top + (bt.height() * 0.5f - squareSize2) / 2;
                    RectF shapeRect1 = new RectF(shapeLeft1, shapeTop1, shapeLeft1 + squareSize2, shapeTop1 + squareSize2);
                    figures.get(i).setRectF(shapeRect1);

                    if (figures.size() > i + numberOfFigures) {
                        // When the count is odd, the second row has one figure fewer and is
                        // shifted right by half a slot so it sits between the upper figures.
                        float shiftX = isRestRow ? bt.width() / 2 : 0;
                        float shapeLeft2 = shiftX + bt.left + (bt.width() - squareSize2) / 2;
                        float shapeTop2 = bt.centerY() + (bt.height() * 0.5f - squareSize2) / 2;
                        RectF shapeRect2 = new RectF(shapeLeft2, shapeTop2, shapeLeft2 + squareSize2, shapeTop2 + squareSize2);

                        figures.get(i).setRectF(shapeRect1);
                        figures.get(i + numberOfFigures).setRectF(shapeRect2);
                    }
                }
            }

            // The overlay bitmap is rebuilt on each layout pass to match the board. The hint
            // pointer starts only here, once cellRects exist.
            if (levelPath != null) {
                cacheBitmap = Bitmap.createBitmap((int) boardRect.width(), (int) boardRect.height(), Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cacheBitmap);
                startHintAnimation();
            }
        }

        for (int y = 0; y < level.getSize(); y++) {
            paint.setColor(BLACK_COLOR);
            for (int x = 0; x < level.getSize(); x++) {
                paint.setStyle(Paint.Style.FILL);
                RectF rect = cellRects[y][x];
                GameCell cell = cells[y][x];
                // Blocked cells draw a faint square plus the blocked image. Hidden cells draw
                // nothing. Previews draw a darker square and a translucent figure bitmap. Placed
                // cells draw the full bitmap, and free cells just the darker square.
                if (cell.getState() == 3) {
                    paint.setAlpha(33);
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                    paint.setAlpha(255);
                    canvas.drawBitmap(blockedBitmap, null, rect, paint);
                } else if (cell.getState() == 4) {
                    continue;
                } else if (cell.getState() == 1) {
                    paint.setAlpha(66);
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                    paint.setAlpha(160);
                    canvas.drawBitmap(cell.getBitmap(), null, rect, paint);
                    paint.setAlpha(255);
                } else if (cell.getState() == 2) {
                    paint.setAlpha(33);
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                    paint.setAlpha(255);
                    canvas.drawBitmap(cell.getBitmap(), null, rect, paint);
                } else if (cell.getState() == 0) {
                    paint.setAlpha(66);
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                    paint.setAlpha(255);
                }
            }
        }

        if (!animatingCells.isEmpty()) {
            inputEnabled = false;
            for (List<AnimatedCell> cells : animatingCells) {
                for (AnimatedCell animatedCell : cells) {
                    GameCell cell = this.cells[animatedCell.getX()][animatedCell.getY()];
                    RectF rect = cellRects[animatedCell.getX()][animatedCell.getY()];
                    // With a previous row set, the cell slides vertically from that row's top
                    // toward its own as translation goes from 0 to 1.
                    if (animatedCell.getPrevX() != -1) {
                        RectF prevRect = cellRects[animatedCell.getPrevX()][animatedCell.getY()];
                        rect = new RectF(rect);
                        rect.offset(0, animatedCell.getTranslation() * (prevRect.top - rect.top));
                    } else if (animatedCell.getNextX() != 0 || animatedCell.getNextY() != 0) {
                        rect = new RectF(rect);
                        float translation = animatedCell.getTranslation();
                        // Parabolic arc: the cell rises briefly, then falls away.
                        float deltaY = (Math.abs(translation) - 0.1732f) * (Math.abs(translation) - 0.1732f) * 5f - 0.15f;
                        // Example: at translation 0, deltaY is about 0. At 0.1732 it reaches its
                        // lowest value, -0.15, a rise of 0.15 times |nextX|. At 1 it is about
                        // 3.27, far below the board.
                        rect.offset(translation * animatedCell.getNextX(), deltaY * Math.abs(animatedCell.getNextX()));
                    }
                    Matrix m = new Matrix();
                    // Rotates about the centre of the scaled bitmap, moves it to the cell
                    // rectangle, and pre-scales the bitmap to the cell width times the cell's own
                    // scale.
                    m.setRotate(animatedCell.getRotation(), rect.width() / 2 * animatedCell.getScale(), rect.height() / 2 * animatedCell.getScale());
                    m.postTranslate(rect.left + rect.width() / 2 * (1 - animatedCell.getScale()), rect.top + rect.width() / 2 * (1 - animatedCell.getScale()));
                    float scale = rect.width() / cell.getBitmap().getWidth();
                    m.preScale(scale * animatedCell.getScale(), scale * animatedCell.getScale());

                    // Only a cell that neither slides nor flies also redraws the board bitmap
                    // underneath it.
                    if (animatedCell.getPrevX() == -1 && animatedCell.getNextX() == 0 && animatedCell.getNextY() == 0) {
                        canvas.drawBitmap(cell.getBitmap(), null, rect, paint);
                    }
                    if (animatedCell.getBitmapBackground() != null) {
                        canvas.drawBitmap(animatedCell.getBitmapBackground(), null, rect, paint);
                    }
                    canvas.drawBitmap(animatedCell.getBitmap(), m, paint);
                }
            }
        }

        paint.setStyle(Paint.Style.FILL);

        RectF targetRect = new RectF(0, verticalPadding * 2 + field_size + field_size * 0.07f, width, height);

        canvas.drawBitmap(bottomBackground, null, targetRect, paint);

        // The selected figure is skipped here and drawn last at its drag offset, so it appears
        // above the tray.
        for (int i = 0; i < levelFigures.size(); i++) {
            if (selectedFigure != null && figures.get(i) == selectedFigure) {
                continue;
            }

            RectF figureRect;

            if (slideProgress != 0) {
                figureRect = new RectF(figures.get(i).getRectF());
                figureRect.offset(slideProgress * width, 0);

            } else {
                figureRect = figures.get(i).getRectF();
            }

            drawFigure(canvas, figureRect, figures.get(i));
        }

        if (selectedFigure != null) {
            RectF rect = new RectF(selectedFigure.getRectF());
            rect.offset(dragOffsetX, dragOffsetY);

            drawFigure(canvas, rect, selectedFigure);
        }

        // Dims the board and cuts out the current step's cells. The overlay is drawn only if that
        // step exists, so it disappears after the final step, and it is suppressed while cells
        // animate.
        if (levelPath != null && animatingCells.isEmpty()) {
            cacheBitmap.eraseColor(Color.TRANSPARENT);
            cacheCanvas.drawColor(overlayColor);
            boolean tipsStep = false;
            for (int y = 0; y < level.getSize(); y++) {
                for (int x = 0; x < level.getSize(); x++) {
                    if (levelPath[y][x] == pathStep + 1) {
                        RectF rect = shrinkRect(cellRects[y][x], 0);
                        rect.offset(-boardRect.left, -boardRect.top);
                        cacheCanvas.drawRoundRect(rect, 0, 0, clearPaint);
                        tipsStep = true;
                    }
                }
            }
            if (tipsStep) {
                canvas.drawBitmap(cacheBitmap, boardRect.left, boardRect.top, null);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true in every case so the view keeps receiving the rest of the gesture.
        if (!inputEnabled || figures == null || level == null || slideProgress > 0) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The tray is checked first. The drag offset starts at 0 because the figure is
                // drawn at its own tray rectangle.
                for (int i = 0; i < figures.size(); i++) {
                    Figure figure = figures.get(i);
                    if (figure == null || figure.getRectF() == null || !figure.isVisible()) {
                        continue;
                    }
                    if (figure.getRectF().contains(event.getX(), event.getY())) {
                        touchDownX = event.getX();
                        touchDownY = event.getY();

                        selectedFigure = figure;
                        selectedFigure.setVisible(true);
                        dragOffsetX = 0;
                        dragOffsetY = 0;

                        placeFigure(false);
                        invalidate();
                        return true;
                    }
                }

                // Only placed cells carry a figure, so a tap on any other cell leaves
                // selectedFigure null. The offset moves the drawn figure's centre onto the finger,
                // and the anchor becomes the tray centre so later moves keep the figure centred
                // under the finger.
                for (int y = 0; y < level.getSize(); y++) {
                    for (int x = 0; x < level.getSize(); x++) {
                        RectF rect = cellRects[y][x];
                        if (rect != null && rect.contains(event.getX(), event.getY())) {
                            Figure cellFigure = cells[y][x].getFigure();
                            selectedFigure = cellFigure;
                            if (cellFigure != null && cellFigure.getRectF() != null) {
                                selectedFigure.setVisible(true);
                                dragOffsetX = event.getX() - selectedFigure.getRectF().centerX();
                                dragOffsetY = event.getY() - selectedFigure.getRectF().centerY();
                                touchDownX = event.getX() - dragOffsetX;
                                touchDownY = event.getY() - dragOffsetY;

                                placeFigure(false);
                                invalidate();
                                return true;
                            }
                        }
                    }
                }

                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Falls through to the preview below, so the board shows where the figure would
                // land.
                dragOffsetX = event.getX() - touchDownX;
                dragOffsetY = event.getY() - touchDownY;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Commits the drop, then clears the selection; the placeFigure(false) below then
                // only removes leftover previews.
                placeFigure(true);
                selectedFigure = null;
                touchDownX = 0;
                touchDownY = 0;
                dragOffsetX = 0;
                dragOffsetY = 0;
                break;
            }
            // Other actions, including cancel, change nothing and leave any selection in place.
            default:
                return true;
        }
        placeFigure(false);
        invalidate();
        return true;
    }

    /**
     * Without a listener, placements never call onStarted or finish the level, and showHint skips
     * its finish check.
     */
    public void setGameListener(ViewportListener gameListener) {
        this.gameListener = gameListener;
    }

}
