/*
 * Runs a block-placing puzzle on an N-by-N board of GameCell objects: three figures wait in slots
 * below the board, the player drags one over it, and on release its cells are filled and any
 * complete rows or columns are cleared and scored. onTouchEvent drives the drag through
 * placeFigure, which uses findDropCell to pick the nearest legal spot and then marks it as a
 * preview or commits it. A commit chains clearFilledLines, a refill of the slots once all three
 * are used, and hasNoMoves, then reports to the GridListener. onDraw lays out cell and slot
 * rectangles, paints board, slots and dragged figure, and overlays the animations held in
 * activeAnimations and the hint mask built by showHint. setLevelJson must be called first; it
 * sizes the arrays and runs restartLevel, which fills the board and places metal cells.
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.JewelsGameActivity;
import com.jalsario.brain.puzzles.model.block.AnimatedCell;
import com.jalsario.brain.puzzles.model.jewels.AnimationFinishedListener;
import com.jalsario.brain.puzzles.model.jewels.Figure;
import com.jalsario.brain.puzzles.model.jewels.FilledLinesResult;
import com.jalsario.brain.puzzles.model.jewels.GameCell;
import com.jalsario.brain.puzzles.model.jewels.JewelsJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

// Cell states: 0 - empty, 1 - focus (drop preview), 2 - filled, 6 - locked (metal)
public class JewelsGrid extends BaseGameView {

    /**
     * Board-sized offscreen layer for the hint mask; onDraw creates it only when levelSolution is
     * set, so it stays null until a hint is shown.
     */
    Bitmap cacheBitmap;
    Canvas cacheCanvas;
    private Paint cellPaint;
    private Paint clearPaint;

    /**
     * Indexed 0 to 2 in step with figureRects and figureBitmaps; a slot turns null once its figure
     * is placed.
     */
    private List<Figure> figures;
    /**
     * Matched by identity against the figures entries to find its slot; null when no drag is in
     * progress or the touched slot is empty.
     */
    private Figure selectedFigure;
    /**
     * Touch position at ACTION_DOWN; the drag offsets are measured from it.
     */
    private float touchStartX;
    private float touchStartY;

    /**
     * Indexed [row][column]; the state values are the ones listed above the class.
     */
    private GameCell[][] cells;
    /**
     * How far the finger has moved since ACTION_DOWN; added to the selected slot's rectangle to
     * place the dragged figure.
     */
    private float dragOffsetX;
    private float dragOffsetY;
    private Random random;
    private RectF gridRect;
    /**
     * Screen rectangles of the board cells, [row][column]; filled in by onDraw and read by
     * findDropCell and placeFigure.
     */
    private RectF[][] cellRects;
    private List<RectF> figureRects;
    private RectF bottomRect;
    private Bitmap blockedBitmap;
    private List<Bitmap> squareBitmaps;
    private List<Bitmap> jewelBitmaps;
    private List<Bitmap> figureBitmaps = new ArrayList<>();

    private Bitmap bottomBackground;

    private JewelsGameActivity.GridListener gameListener;
    private JewelsJsonLevel levelJson;
    /**
     * Slide-in progress of the dealt figures: 1 puts them a full view width to the right, 0 in
     * their slots; touches are ignored until it reaches 0.
     */
    private float figureScale = 1f;

    /**
     * Positions of spawned metal cells: usedRows receives the column index and usedColumns the row
     * index, as spawnCell stores them; restartLevel empties both.
     */
    private Set<Integer> usedColumns = new HashSet<>();
    private Set<Integer> usedRows = new HashSet<>();

    private int score = 0;
    private int moveCount = 0;

    /**
     * Outline colour for preview (state 1) cells; the next colour dims the board under the hint
     * mask.
     */
    private final int highlightColor = Color.parseColor("#E4A570");
    private final int shadowColor = Color.parseColor("#77000000");

    /**
     * Recomputed in every onDraw from whether activeAnimations is empty; onTouchEvent drops
     * touches while it is false.
     */
    private boolean inputIdle = true;
    private boolean gameOver = false;

    /**
     * Every constructor loads the same paints and bitmaps; levelJson stays null until
     * setLevelJson, so onDraw and onTouchEvent return early until then.
     */
    public JewelsGrid(Context context) {
        super(context);
        initResources();
    }

    public JewelsGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public JewelsGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    /**
     * When non-null, gives each cell's starting state and turns off both metal spawning and random
     * figure dealing.
     */
    int[][] presetCells;
    /**
     * Hint map filled by showHint: cells holding moveCount + 1 show through the dim mask;
     * restartLevel sets it back to null.
     */
    int[][] levelSolution;

    /**
     * Size used for the last layout; setting lastWidth to 0 makes the next onDraw rebuild every
     * rectangle.
     */
    int lastWidth = 0;
    int lastHeight = 0;

    /**
     * Cell lists whose animation is running; a list is added when its animator starts and removed
     * on end or cancel, and onDraw draws its members over the board.
     */
    Set<List<AnimatedCell>> activeAnimations = new HashSet<>();

    /**
     * Tries every board cell as the figure's anchor, which sits at schema row h/2 and column w/2
     * (integer division), and keeps the anchor nearest the drag point whose whole figure lies on
     * the board over empty cells. Returns null when nothing fits; the Point holds the row in x and
     * the column in y. Because the test is a strict less-than, ties keep the first anchor in
     * row-major order.
     */
    private Point findDropCell(Figure f, float dragCenterX, float dragCenterY) {
        int w = f.getSchema()[0].length;
        int h = f.getSchema().length;

        Point bestMatch = null;
        double bestDistance = Double.MAX_VALUE;

        for (int gy = 0; gy < levelJson.getSize(); gy++) {
            for (int gx = 0; gx < levelJson.getSize(); gx++) {
                RectF cellRect = cellRects[gy][gx];
                float centerX = cellRect.centerX();
                float centerY = cellRect.centerY();

                double distance = Math.sqrt(Math.pow(dragCenterX - centerX, 2) + Math.pow(dragCenterY - centerY, 2));

                // Example: a 3-wide, 2-high figure anchored at row 4, column 4 gives startY 3 and
                // startX 3, so it would cover rows 3 to 4 and columns 3 to 5.
                int startY = gy - h / 2;
                int startX = gx - w / 2;

                if (distance < bestDistance && startY + h - 1 < levelJson.getSize() && startX + w - 1 < levelJson.getSize() && startY >= 0 && startX >= 0) {
                    boolean canDrop = true;

                    for (int yy = 0; yy < h; yy++) {
                        for (int xx = 0; xx < w; xx++) {
                            // Only state 0 counts as free, so filled, metal and preview cells all
                            // block; placeFigure clears preview cells before calling here, so a
                            // figure never blocks itself.
                            if (f.getSchema()[yy][xx] && cells[startY + yy][startX + xx].getState() != 0) {
                                canDrop = false;
                            }
                        }
                    }

                    if (canDrop) {
                        bestDistance = distance;
                        // Row first, column second, matching how cells and cellRects are indexed.
                        bestMatch = new Point(gy, gx);
                    }
                }
            }
        }

        return bestMatch;
    }

    /**
     * Returns a shrunk copy; a negative inset grows it instead, as the hint mask does to leave a
     * margin around each hinted cell.
     */
    private RectF insetRect(RectF r, float inset) {
        RectF result = new RectF(r);
        result.top += inset;
        result.bottom -= inset;
        result.left += inset;
        result.right -= inset;
        return result;
    }

    /**
     * Sets a random empty cell to the given state and returns it as a one-item animation list;
     * restartLevel ignores that list. The retry loop rejects an empty cell only when its column is
     * already in usedRows and its row already in usedColumns, and only state 6 adds to those sets.
     * With presetCells set nothing is placed.
     */
    private List<AnimatedCell> spawnCell(int stateIndex) {
        if (presetCells != null) {
            // for presets we don't do spawn
            return null;
        }

        int x, y;

        do {
            x = random.nextInt(levelJson.getSize());
            y = random.nextInt(levelJson.getSize());
        } while (cells[y][x].getState() != 0 || (usedRows.contains(x) && usedColumns.contains(y)));

        cells[y][x].setState(stateIndex);

        if (stateIndex == 6) {
            usedRows.add(x);
            usedColumns.add(y);
        }

        // The row goes in the AnimatedCell's x and the column in its y, which is how onDraw reads
        // it back.
        return Collections.singletonList(new AnimatedCell(stateIndex, y, x, null));
    }

    /**
     * Empties every cell of all complete rows and columns at once, adds their line score, and
     * reports the new total, the line count and the drop point to the listener. The cleared cells
     * then fly off as AnimatedCell copies drawn with the given bitmap, or with the first cleared
     * cell's jewel when it is null. The callback runs when that animation ends or is cancelled, or
     * at once if nothing was cleared.
     */
    private void clearFilledLines(float x, float y, Bitmap b, AnimationFinishedListener listener) {
        FilledLinesResult result = getFilledLines();
        Set<Point> filledCells = result.getCells();
        score += result.getScore();

        // This local list shadows the cells field, hence the this.cells reads below.
        List<AnimatedCell> cells = new ArrayList<>();

        for (Point p : filledCells) {
            // once taken from the first cell, the same bitmap is kept for the rest
            if (b == null) {
                b = this.cells[p.x][p.y].getFilledBitmap();
            }

            AnimatedCell animatedCell = new AnimatedCell(this.cells[p.x][p.y].getState(), p.x, p.y, b);
            // Each piece drifts half the view width left or right at random; onDraw uses nextX for
            // both the sideways drift and the depth of the drop, and a non-zero value marks the
            // cell as falling.
            animatedCell.setNextX((random.nextBoolean() ? getWidth() : -getWidth()) / 2);
            animatedCell.setNextY(getHeight());
            cells.add(animatedCell);
            // The board cell is emptied before the animation starts, so onDraw shows an empty cell
            // underneath while the flying copy moves away.
            this.cells[p.x][p.y].setState(0);
        }

        if (gameListener != null) {
            // Called whether or not anything was cleared; the total already includes the one point
            // per placed cell that placeFigure added.
            gameListener.onScore(score, result.getLineCount(), x, y);
        }

        if (!cells.isEmpty()) {
            // The value runs from 1 to 0 over 700 ms, so translation (1 - value) goes from 0 to 1
            // and rotation from 0 to 270 degrees, speeding up toward the end.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(700);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                for (AnimatedCell cell : cells) {
                    cell.setTranslation(1 - value);
                    cell.setRotation(270 * (1 - value));
                }

                invalidate();
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Adding the list here makes onDraw draw these pieces and keeps input blocked
                    // until it is removed.
                    activeAnimations.add(cells);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    activeAnimations.remove(cells);
                    listener.onAnimationFinished();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    activeAnimations.remove(cells);
                    listener.onAnimationFinished();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }

        if (cells.isEmpty()) {
            listener.onAnimationFinished();
        }
    }

    private void drawEmptySlot(Canvas canvas, RectF rect) {
    }

    /**
     * Draws the figure's true schema cells centred in rect, sized so 5.3 cells span the rect: a
     * 5-wide figure is 5 cells plus 6 gaps of 0.05, exactly 5.3. With a 106 px rect, cells are 20
     * px with 1 px gaps, and a 3-wide figure spans 3 × 20 + 4 × 1 = 64 px, starting 21 px in from
     * the left.
     */
    private void drawFigure(Canvas canvas, RectF rect, Figure figure, Bitmap bitmap) {
        if (figure == null) {
            return;
        }

        float size = Math.min(rect.width(), rect.height());

        int w = figure.getSchema()[0].length;
        int h = figure.getSchema().length;

        float cellSize = size / (3 + 2.3f);
        float margin = 0.05f * cellSize;

        float startX = rect.left + (rect.width() - (w * cellSize + (w + 1) * margin)) / 2;
        float startY = rect.top + (rect.height() - (h * cellSize + (h + 1) * margin)) / 2;

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (figure.getSchema()[y][x]) {
                    canvas.drawBitmap(bitmap, null, new RectF(startX + (x + 1) * margin + x * cellSize, startY + (y + 1) * margin + y * cellSize, startX + (x + 1) * margin + (x + 1) * cellSize, startY + (y + 1) * margin + (y + 1) * cellSize), cellPaint);
                }
            }
        }
    }

    /**
     * Grows the given cells from scale 0 to 1 while unwinding a 270 degree turn over 300 ms, then
     * calls back; an empty list calls back at once, which is how placeFigure uses it.
     */
    private void playAppearAnimation(List<AnimatedCell> items, AnimationFinishedListener listener) {
        if (items.isEmpty()) {
            listener.onAnimationFinished();
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            for (AnimatedCell item : items) {
                item.setScale(value);
                item.setRotation(270 * (1 - value));
            }

            invalidate();
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                activeAnimations.add(items);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                activeAnimations.remove(items);
                listener.onAnimationFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                activeAnimations.remove(items);
                listener.onAnimationFinished();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Clears all preview cells, then, if a figure is being dragged, finds where its moved slot
     * rectangle would land. With commit false the landing cells become previews (state 1); with
     * commit true they become filled (state 2) with the slot's jewel, score gains one point per
     * cell, the slot is emptied and the clear-and-report chain below runs. When the figure is off
     * the board or fits nowhere only the preview clearing happens.
     */
    private void placeFigure(boolean commit) {
        for (int y = 0; y < levelJson.getSize(); y++) {
            for (int x = 0; x < levelJson.getSize(); x++) {
                if (cells[y][x].getState() == 1) {
                    cells[y][x].setState(0);
                }
            }
        }

        if (selectedFigure == null) {
            return;
        }

        float itemX = 0f;
        float itemY = 0f;
        Bitmap b = null;

        for (int i = 0; i < 3; i++) {
            if (figures.get(i) == selectedFigure) {
                RectF figureRect = new RectF(figureRects.get(i));
                figureRect.offset(dragOffsetX, dragOffsetY);

                // RectF.intersect also shrinks figureRect to the overlap, so the drop point is the
                // centre of the part lying over the board, not of the whole dragged rectangle.
                if (!figureRect.intersect(gridRect)) {
                    return;
                }

                float x = figureRect.centerX();
                float y = figureRect.centerY();
                Point cell = findDropCell(selectedFigure, x, y);

                if (cell == null) {
                    return;
                }

                // cell.x is the row and cell.y the column, as findDropCell returns them.
                itemX = cellRects[cell.x][cell.y].centerX();
                itemY = cellRects[cell.x][cell.y].centerY();

                int w = selectedFigure.getSchema()[0].length;
                int h = selectedFigure.getSchema().length;

                // Same anchor-to-corner shift as findDropCell, which has already checked that
                // every cell in range is empty.
                int startY = cell.x - h / 2;
                int startX = cell.y - w / 2;

                b = figureBitmaps.get(i);

                int count = 0;

                for (int yy = 0; yy < h; yy++) {
                    for (int xx = 0; xx < w; xx++) {
                        if (selectedFigure.getSchema()[yy][xx]) {
                            if (commit) {
                                count++;
                                this.cells[startY + yy][startX + xx].setState(2);
                                this.cells[startY + yy][startX + xx].setFilledBitmap(b);
                            } else {
                                this.cells[startY + yy][startX + xx].setState(1);
                            }
                        }
                    }
                }

                if (commit) {
                    score += count;
                    figures.set(i, null);
                    // Runs before the chain below, so when this was the last figure, hasNoMoves
                    // checks the newly dealt set.
                    refillIfEmpty();
                }

                break;
            }
        }

        float dropX = itemX;
        float dropY = itemY;
        Bitmap dropBitmap = b;

        if (commit) {
            if (gameListener != null) {
                // Fires on every committed drop, before any line is cleared.
                gameListener.onLevelEnd();
            }

            // Each step waits for the previous callback: clear lines with the dropped jewel, count
            // the move, run an empty appear pass, clear again, then report stuck or not, the move
            // count and a reset.
            clearFilledLines(dropX, dropY, dropBitmap, () -> {
                moveCount++;
                playAppearAnimation(new ArrayList<>(), () -> {
                    // This pass gets a null bitmap, so anything it clears flies off with its own
                    // jewel; it also calls onScore a second time.
                    clearFilledLines(dropX, dropY, null, () -> {
                        if (hasNoMoves()) {
                            if (gameListener != null) {
                                gameListener.onStuck();
                            }
                        } else {
                            checkLevelEnd();
                        }

                        if (gameListener != null) {
                            gameListener.onMove(moveCount);
                            gameListener.onReset();
                        }
                    });
                });
            });
        }
    }

    /**
     * Deals three random figures from the level's shapes unless a preset board is loaded, gives
     * each slot a random jewel, and slides the slots in from the right by animating figureScale
     * from 1 to 0 over 500 ms.
     */
    private void generateFigures() {
        if (presetCells == null) {
            figures = LevelManager.getInstance().pickRandomFigures(getContext(), 3, levelJson.getShapes());
        }

        figureBitmaps.clear();

        for (int i = 0; i < 3; i++) {
            // Each slot's jewel is drawn independently, so two slots can share a colour.
            figureBitmaps.add(jewelBitmaps.get(random.nextInt(jewelBitmaps.size())));
        }

        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            figureScale = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Deals a new set only when every slot is null.
     */
    private void refillIfEmpty() {
        for (Figure f : figures) {
            if (f != null) {
                return;
            }
        }

        generateFigures();
    }

    private void initResources() {
        // Printing the seed lets this view's random choices be recreated by seeding Random with
        // the same value.
        long seed = System.currentTimeMillis();

        System.err.println("seed = " + seed);

        random = new Random(seed);
        cellPaint = new Paint();
        cellPaint.setAntiAlias(true);
        cellPaint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.stroke));
        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        // CLEAR mode makes anything drawn with this paint erase pixels to transparent; onDraw uses
        // it to cut hint holes in the dim layer.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        bottomBackground = BitmapFactory.decodeResource(getResources(), R.drawable.figures_bottom_background);

        squareBitmaps = new ArrayList<>();
        squareBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.square));
        squareBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.square));
        squareBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.square));
        squareBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.square));

        jewelBitmaps = new ArrayList<>();
        jewelBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.blue_jewel));
        jewelBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.dark_blue_jewel));
        jewelBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.green_jewel));
        jewelBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.purple_jewel));
        jewelBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.red_jewel));
        jewelBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.yellow_jewel));

        blockedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bloked_block);
    }

    /**
     * True when no remaining figure fits anywhere on the board. The (0, 0) drag point only decides
     * which fitting spot findDropCell would prefer; any non-null answer means a move exists. A
     * list holding only nulls counts as stuck.
     */
    private boolean hasNoMoves() {
        for (Figure figure : figures) {
            if (figure != null) {
                Point dropPoint = findDropCell(figure, 0, 0);
                if (dropPoint != null) {
                    return false;
                }
            }
        }

        return true;
    }

    private void checkLevelEnd() {
        if (gameListener != null && figureRects != null && presetCells != null && levelSolution == null) {
        }
    }

    /**
     * A row or column is full when none of its cells is empty (0) or metal (6), so preview cells
     * (1) count too, which lets onDraw show what the dragged figure would complete. A cell where a
     * full row crosses a full column is listed once, since equal Points collapse in the set.
     */
    private FilledLinesResult getFilledLines() {
        List<Integer> rows = new ArrayList<>();
        for (int y = 0; y < levelJson.getSize(); y++) {
            boolean isRowFilled = true;
            for (int x = 0; x < levelJson.getSize(); x++) {
                if (cells[y][x].getState() == 0 || cells[y][x].getState() == 6) {
                    isRowFilled = false;
                    break;
                }
            }

            if (isRowFilled) {
                rows.add(y);
            }
        }

        List<Integer> cols = new ArrayList<>();
        for (int x = 0; x < levelJson.getSize(); x++) {
            boolean isColFilled = true;
            for (int y = 0; y < levelJson.getSize(); y++) {
                if (cells[y][x].getState() == 0 || cells[y][x].getState() == 6) {
                    isColFilled = false;
                    break;
                }
            }

            if (isColFilled) {
                cols.add(x);
            }
        }

        int filledLineCount = rows.size() + cols.size();

        Set<Point> filledCells = new HashSet<>();
        for (int y : rows) {
            for (int x = 0; x < levelJson.getSize(); x++) {
                filledCells.add(new Point(y, x));
            }
        }

        for (int x : cols) {
            for (int y = 0; y < levelJson.getSize(); y++) {
                filledCells.add(new Point(y, x));
            }
        }

        int lines = rows.size() + cols.size();

        double m = 1.0;

        for (int i = 2; i <= lines; i++) {
            m += 0.5;
        }

        int score = (int) Math.round(lines * 10 * m);

        return new FilledLinesResult(filledLineCount, score, filledCells);
    }

    /**
     * Resets score, moves, hint and metal bookkeeping, deals figures, rebuilds every cell and
     * spawns levelJson.getMetal() metal cells. It needs levelJson and the cells array, which
     * setLevelJson provides.
     */
    public void restartLevel() {
        levelSolution = null;
        score = 0;
        moveCount = 0;
        // A zero size forces onDraw to redo the layout on the next frame.
        lastWidth = 0;
        lastHeight = 0;
        gameOver = false;

        usedColumns.clear();
        usedRows.clear();

        generateFigures();

        for (int y = 0; y < levelJson.getSize(); y++) {
            for (int x = 0; x < levelJson.getSize(); x++) {
                // Each cell gets its own empty-background bitmap picked at random from
                // squareBitmaps.
                Bitmap b = squareBitmaps.get(random.nextInt(squareBitmaps.size()));

                int stateIndex = 0;

                if (presetCells != null && presetCells[y][x] != 0) {
                    stateIndex = presetCells[y][x];
                }

                cells[y][x] = new GameCell(stateIndex, b);

                // Preset filled cells need a jewel, since onDraw draws the filled bitmap for every
                // state 2 cell.
                if (stateIndex == 2) {
                    cells[y][x].setFilledBitmap(jewelBitmaps.get(random.nextInt(jewelBitmaps.size())));
                }
            }
        }

        for (int i = 0; i < levelJson.getMetal(); i++) {
            spawnCell(6);
        }

        invalidate();
    }

    /**
     * Lays out the board and the three slots when the size changes, then paints in layers: bottom
     * panel, idle figures, board cells, the dragged figure with the lines it would complete,
     * running animations, and last the hint mask.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        if (width == 0 || height == 0 || levelJson == null) {
            return;
        }

        // The board is square, sized by the shorter side less horizontal padding, with a 2% margin
        // around it; the slots take the space below.
        float size = Math.min(width, height) - getPaddingLeft() - getPaddingRight();
        float padding = size * 0.02f;
        float gridSize = size - padding * 2;

        float gridLeft = (width - gridSize) / 2;
        float gridTop = padding;
        float gridRight = gridLeft + gridSize;
        float gridBottom = gridSize + gridTop;

        float innerPadding = 0.0437f * gridSize;

        // N cells plus N - 1 gaps of 5% of a cell fill the board inside its 4.37% frame: a 1000 px
        // board with N = 8 has 912.6 px inside, giving cells of 912.6 / 8.35 ≈ 109.3 px and gaps
        // of about 5.5 px.
        float cellSizeWithoutMargin = (gridSize - innerPadding * 2) / (levelJson.getSize() + (levelJson.getSize() - 1) * 0.05f);
        float margin = 0.05f * cellSizeWithoutMargin;

        // The layout is cached and rebuilt only on a size change or after lastWidth is zeroed.
        if (lastWidth != width || lastHeight != height || gridRect == null || figureRects == null || bottomRect == null) {
            lastWidth = width;
            lastHeight = height;

            gridRect = new RectF(gridLeft, gridTop, gridRight, gridBottom);

            for (int y = 0; y < levelJson.getSize(); y++) {
                for (int x = 0; x < levelJson.getSize(); x++) {
                    cellRects[y][x] = new RectF(gridLeft + innerPadding + x * cellSizeWithoutMargin + x * margin, gridTop + innerPadding + y * cellSizeWithoutMargin + y * margin, gridLeft + innerPadding + (x + 1) * cellSizeWithoutMargin + x * margin, gridTop + innerPadding + (y + 1) * cellSizeWithoutMargin + y * margin);
                }
            }

            // Three slots across the board's width less 8 paddings, 3 on each side and 1 between
            // neighbours; each slot is then squared and centred.
            float figureSize = (width - gridLeft * 2 - 8 * padding) / 3f;

            figureRects = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                RectF cell = new RectF(i * figureSize + (i + 3) * padding + gridLeft, gridSize + padding * 3, (i + 1) * figureSize + (i + 3) * padding + gridLeft, height - padding * 3);
                float newSize = Math.min(cell.width(), cell.height());
                float newLeft = cell.left + (cell.width() - newSize) / 2;
                float newTop = cell.top + (cell.height() - newSize) / 2;
                RectF rect = new RectF(newLeft, newTop, newLeft + newSize, newTop + newSize);
                figureRects.add(rect);
            }

            bottomRect = new RectF(0, gridSize + padding * 2, width, height);

            // The hint layer is created here, sized to the board, so showHint zeroes lastWidth to
            // reach this branch.
            if (levelSolution != null) {
                cacheBitmap = Bitmap.createBitmap((int) gridRect.width(), (int) gridRect.height(), Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cacheBitmap);
                checkLevelEnd();
            }
        }

        // Draw bottom background
        cellPaint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(bottomBackground, null, bottomRect, cellPaint);

        // Draw empty figure slots
        for (int i = 0; i < figureRects.size(); i++) {
            drawEmptySlot(canvas, figureRects.get(i));
        }

        // Draw figures
        for (int i = 0; i < 3; i++) {
            // The dragged figure is skipped here and drawn last, above the board.
            if (selectedFigure == null || figures.get(i) != selectedFigure) {
                RectF itemRectWithOffset;

                if (figureScale != 0) {
                    itemRectWithOffset = new RectF(figureRects.get(i));
                    // figureScale × width pushes the slots to the right during the deal animation.
                    itemRectWithOffset.offset(figureScale * width, 0);
                } else {
                    itemRectWithOffset = figureRects.get(i);
                }

                drawFigure(canvas, itemRectWithOffset, figures.get(i), figureBitmaps.get(i));
            }
        }

        // Draw grid
        for (int y = 0; y < levelJson.getSize(); y++) {
            for (int x = 0; x < levelJson.getSize(); x++) {
                RectF cell = cellRects[y][x];

                GameCell cellObject = cells[y][x];

                canvas.drawBitmap(cellObject.getEmptyBitmap(), null, cell, cellPaint);

                // The empty background goes under every state; metal, the preview outline or the
                // jewel go on top.
                if (cellObject.getState() == 6) {
                    canvas.drawBitmap(blockedBitmap, null, cell, cellPaint);
                } else if (cellObject.getState() == 1) {
                    cellPaint.setColor(highlightColor);
                    cellPaint.setStyle(Paint.Style.STROKE);
                    // The outline is inset by its stroke width so it stays inside the cell.
                    canvas.drawRoundRect(insetRect(cell, cellPaint.getStrokeWidth()), margin, margin, cellPaint);
                } else if (cellObject.getState() == 2) {
                    canvas.drawBitmap(cellObject.getFilledBitmap(), null, cell, cellPaint);
                }
            }
        }

        cellPaint.setStyle(Paint.Style.FILL);

        for (int i = 0; i < 3; i++) {
            if (selectedFigure != null && figures.get(i) == selectedFigure) {
                // Cells of lines the preview would complete are redrawn in the dragged figure's
                // jewel, showing what the drop would clear.
                FilledLinesResult result = getFilledLines();
                for (Point point : result.getCells()) {
                    GameCell cell = cells[point.x][point.y];
                    if (cell.getState() == 2 || cell.getState() == 1) {
                        RectF itemRect = cellRects[point.x][point.y];
                        canvas.drawBitmap(figureBitmaps.get(i), null, itemRect, cellPaint);
                    }
                }

                // The dragged figure is its slot rectangle moved by the drag offset, so it follows
                // the finger.
                RectF itemRect = new RectF(figureRects.get(i));
                itemRect.offset(dragOffsetX, dragOffsetY);
                drawFigure(canvas, itemRect, selectedFigure, figureBitmaps.get(i));
            }
        }

        // inputIdle is set only here, so touch blocking follows the last drawn frame.
        if (activeAnimations.isEmpty()) {
            inputIdle = true;
        } else {
            inputIdle = false;

            for (List<AnimatedCell> cellList : activeAnimations) {
                for (AnimatedCell cell : cellList) {
                    GameCell cellObject = cells[cell.getX()][cell.getY()];
                    RectF originRect = cellRects[cell.getX()][cell.getY()];
                    RectF itemRect = originRect;
                    // A prevX other than -1 slides the cell vertically toward row prevX by the
                    // translation fraction.
                    if (cell.getPrevX() != -1) {
                        RectF target = cellRects[cell.getPrevX()][cell.getY()];
                        itemRect = new RectF(originRect);
                        itemRect.offset(0, cell.getTranslation() * (target.top - originRect.top));
                    } else if (cell.getNextX() != 0 || cell.getNextY() != 0) {
                        itemRect = new RectF(originRect);
                        // 0.1732 squared times 5 is about 0.15, so the vertical factor starts at
                        // 0, dips to -0.15 (a small hop up) at t = 0.1732 and reaches about 3.27
                        // at t = 1; times |nextX|, half the view width, the piece ends far below
                        // its cell.
                        float t = cell.getTranslation();
                        // parabolic fall path
                        float y = (Math.abs(t) - 0.1732f) * (Math.abs(t) - 0.1732f) * 5 - 0.15f;
                        itemRect.offset(t * cell.getNextX(), y * Math.abs(cell.getNextX()));
                    }

                    Matrix m = new Matrix();

                    // Rotate about the centre of the scaled bitmap, then translate so the scaled
                    // image stays centred in itemRect; preScale maps the bitmap's width onto the
                    // cell width. Cells are square, so the width serves for the vertical shift
                    // too.
                    m.setRotate(cell.getRotation(), itemRect.width() / 2 * cell.getScale(), itemRect.height() / 2 * cell.getScale());

                    m.postTranslate(itemRect.left + itemRect.width() / 2 * (1 - cell.getScale()), itemRect.top + itemRect.width() / 2 * (1 - cell.getScale()));
                    float localScale = itemRect.width() / cell.getBitmap().getWidth();
                    m.preScale(cell.getScale() * localScale, cell.getScale() * localScale);

                    // Only cells that neither slide nor fall, such as appearing ones, get the
                    // empty background redrawn under them.
                    if (cell.getPrevX() == -1 && cell.getNextX() == 0 && cell.getNextY() == 0) {
                        canvas.drawBitmap(cellObject.getEmptyBitmap(), null, itemRect, cellPaint);
                    }

                    if (cell.getBitmapBackground() != null) {
                        canvas.drawBitmap(cell.getBitmapBackground(), null, itemRect, cellPaint);
                    }

                    canvas.drawBitmap(cell.getBitmap(), m, cellPaint);
                }
            }
        }

        // Dims the whole board layer, then clears rounded holes three margins larger than each
        // cell numbered moveCount + 1. After the next move no cell matches, so the mask stops
        // being drawn.
        if (levelSolution != null && activeAnimations.isEmpty()) {
            cacheBitmap.eraseColor(Color.TRANSPARENT);
            cacheCanvas.drawColor(shadowColor);
            boolean isFound = false;
            for (int y = 0; y < levelJson.getSize(); y++) {
                for (int x = 0; x < levelJson.getSize(); x++) {
                    if (levelSolution[y][x] == moveCount + 1) {
                        RectF itemRect = insetRect(cellRects[y][x], -margin * 3);
                        itemRect.offset(-gridRect.left, -gridRect.top);
                        cacheCanvas.drawRoundRect(itemRect, margin * 2, margin * 2, clearPaint);
                        isFound = true;
                    }
                }
            }

            if (isFound) {
                canvas.drawBitmap(cacheBitmap, gridRect.left, gridRect.top, null);
            }
        }
    }

    /**
     * Returns true in every case so the view keeps receiving the rest of the gesture, even while
     * input is being ignored.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (figures == null || figureRects == null || levelJson == null) {
            return true;
        }

        if (!inputIdle || gameOver) {
            return true;
        }

        // The dealt figures are still sliding in.
        if (figureScale != 0f) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < figureRects.size(); i++) {
                    RectF rect = figureRects.get(i);
                    Figure figure = figures.get(i);

                    if (rect.contains(event.getX(), event.getY())) {
                        touchStartX = event.getX();
                        touchStartY = event.getY();

                        // Null if that slot is already used; move and up events then only clear
                        // previews.
                        selectedFigure = figure;

                        dragOffsetX = 0;
                        dragOffsetY = 0;

                        // The untouched slot lies below the board, so at this point the call only
                        // clears old previews.
                        placeFigure(false);
                        invalidate();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffsetX = event.getX() - touchStartX;
                dragOffsetY = event.getY() - touchStartY;
                placeFigure(false);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Commit first, while selectedFigure still names the dragged figure.
                placeFigure(true);

                selectedFigure = null;
                touchStartX = 0;
                touchStartY = 0;
                dragOffsetX = 0;
                dragOffsetY = 0;

                // With no selection this only clears leftover preview cells.
                placeFigure(false);
                invalidate();
                break;
        }

        return true;
    }

    /**
     * Numbers the cells of the first dealt figure that fits with moveCount + 1, so onDraw shows
     * where it goes until the next move. Zeroing the last size makes onDraw build the hint cache.
     */
    @Override
    public void showHint() {
        levelSolution = new int[levelJson.getSize()][levelJson.getSize()];
        for (Figure figure : figures) {
            Point cell = figure == null ? null : findDropCell(figure, 0, 0);
            if (cell != null) {
                boolean[][] schema = figure.getSchema();
                for (int yy = 0; yy < schema.length; yy++) {
                    for (int xx = 0; xx < schema[0].length; xx++) {
                        if (schema[yy][xx]) {
                            // Same anchor-to-corner shift as findDropCell, with cell.x as the row
                            // and cell.y as the column.
                            levelSolution[cell.x - schema.length / 2 + yy][cell.y - schema[0].length / 2 + xx] = moveCount + 1;
                        }
                    }
                }
                break;
            }
        }
        lastWidth = 0;
        invalidate();
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    public void setGameListener(JewelsGameActivity.GridListener gameListener) {
        this.gameListener = gameListener;
    }

    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }

    /**
     * Allocates the arrays restartLevel fills, so it has to run before any restartLevel call; the
     * cellRects entries stay null until onDraw lays them out.
     */
    public void setLevelJson(JewelsJsonLevel levelJson) {
        this.levelJson = levelJson;

        this.cells = new GameCell[levelJson.getSize()][levelJson.getSize()];
        this.cellRects = new RectF[levelJson.getSize()][levelJson.getSize()];
        generateFigures();
        restartLevel();
    }
}
