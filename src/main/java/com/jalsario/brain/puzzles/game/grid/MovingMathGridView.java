/*
 * Runs a timed arithmetic round. A column of fifteen equation tiles scrolls up over a twelve-key
 * keypad, and each tile is missing one digit or operator. The player taps keys to fill the tiles
 * in list order. A handler loop, posted while the view is attached, moves the tiles every few
 * milliseconds whenever the scrolling flag is set, and enableCells and disableCells set and clear
 * that flag. onDraw builds the keypad and tiles on the first sized frame and again after any size
 * change, then draws them and requests the next frame. handleTap checks each key press against the
 * next tile and reports a miss or a completed round to the GameListener, while the scroll loop
 * reports a tile that leaves the top unanswered.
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
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state shared by the scroll loop, touch handling and drawing: the tile list, the key
 * rectangles, the next-tile index and the scrolling flag.
 */
public class MovingMathGridView extends BaseGameView {

    /**
     * Used for the key labels and the equation text; the equals sign on each tile is drawn white
     * instead.
     */
    private final static int TEXT_COLOR = Color.parseColor("#5a3666");

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so scroll
     * ticks run on that thread. scrollRunnable is kept so that onDetachedFromWindow can remove the
     * pending tick.
     */
    private Handler handler = new Handler();
    private Runnable scrollRunnable;

    /**
     * List order is also top-to-bottom order on screen, because onDraw offsets tile i by i times
     * 12% of the view height. handleTap answers the tiles in this order.
     */
    private List<MathTile> tiles = new ArrayList<>();
    /**
     * Each pair is a key's inset hit rectangle and its one-character label, which is also the
     * exact string compared with a tile's answer.
     */
    private List<Pair<RectF, String>> buttons = new ArrayList<>();

    private GameListener gridEventsListener;

    private Bitmap panelBitmap;
    private Bitmap digitButtonBitmap;
    private Bitmap operatorButtonBitmap;
    private Bitmap tileBitmap;
    private Bitmap correctTileBitmap;
    private Bitmap normalTileBitmap;
    private Bitmap activeTileBitmap;
    private Bitmap highlightTileBitmap;
    private Bitmap wrongTileBitmap;

    /**
     * Everything above the keypad; tiles are drawn only while they overlap this area.
     */
    private RectF tilesArea;
    /**
     * Bottom strip two key heights tall, painted with panelBitmap behind the keys.
     */
    private RectF buttonsArea;
    /**
     * Called with a null view from MathTile.checkAnswer after each right answer; it may stay null.
     */
    private OnClickListener progressListener;

    /**
     * Index into tiles of the tile that the next key press answers. It is reset to 0 whenever the
     * layout is rebuilt.
     */
    private int nextTileIndex;

    /**
     * Gates both tile movement in the scroll loop and touch handling in onTouchEvent.
     */
    private boolean scrolling;

    /**
     * Wall-clock time of the last tick that moved the tiles, so each step can be scaled by the
     * time that has passed.
     */
    private long lastFrameTime;

    private int viewWidth;
    private int viewHeight;
    /**
     * Speed factor that the loop divides by 25 and multiplies by the elapsed milliseconds to get a
     * pixel step.
     */
    private float scrollSpeed;
    /**
     * Paint for the key labels; each MathTile keeps its own paint for equation text.
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MovingMathGridView(Context context, long scrollSpeed) {
        super(context);
        // The level speed is scaled by the pixel size of the stroke_1_dp dimension. For example,
        // speed 6 with a 3 px stroke gives 6 * 3 * 0.85 = 15.3, which is 3.06 px per 5 ms tick.
        this.scrollSpeed = scrollSpeed * getResources().getDimensionPixelSize(R.dimen.stroke_1_dp) * 0.85f;

        // The images are decoded once here, and every MathTile draws with these outer fields
        // rather than its own copies.
        panelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.field_panel);
        digitButtonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.digit_btn);
        operatorButtonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.operator_btn);
        tileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moving_math_tile);
        correctTileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moving_match_tile_correct);
        normalTileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moving_match_tile_normal);
        activeTileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moving_match_tile_active);
        wrongTileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moving_match_tile_wrong);
        highlightTileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moving_match_tile_highlight);

        textPaint.setStyle(Paint.Style.FILL);
        // Only a default; onDraw sets TEXT_COLOR before each key label is drawn.
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.carlito_bold));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.moving_math_text_size));
    }

    /**
     * Linear scan over the keys. After the 10% insets no two hit rectangles overlap, so at most
     * one key matches, and a touch in a gap returns null.
     */
    private Pair<RectF, String> findButtonAt(float x, float y) {
        for (Pair<RectF, String> button : buttons) {
            RectF rect = button.first;
            if (rect.contains(x, y)) {
                return button;
            }
        }
        return null;
    }

    /**
     * Each tap answers the next tile in list order, whichever tile is on screen. A wrong answer
     * (state 1) calls onFinished at once and ends the tap there. Once no tile is left in state 0,
     * scrolling stops and onProgress(0) is reported. gridEventsListener must be set before the first tap.
     */
    private void handleTap(MotionEvent event) {
        // Taps that miss every key are ignored and leave all tiles unchanged.
        Pair<RectF, String> button = findButtonAt(event.getX(), event.getY());
        if (button != null) {
            // Stays true only if the scan below finds no unanswered tile.
            boolean finished = true;
            // Once all 15 tiles have been answered the index runs past the end, and a further tap
            // only repeats the completion check.
            if (nextTileIndex < tiles.size()) {
                MathTile tile = tiles.get(nextTileIndex);
                tile.checkAnswer(button.second);
                tile.setShowAnswers(false);
                // Advanced before the state check, so a wrong answer also moves on to the
                // following tile.
                nextTileIndex++;
                if (tile.state == 1) {
                    gridEventsListener.onFinished();
                    return;
                }
            }

            // A tile counts as done once it is in state 1 or 2, so the round completes only when
            // every tile has been answered.
            for (MathTile t : tiles) {
                if (t.state == 0) {
                    finished = false;
                    break;
                }
            }

            if (finished) {
                // Clearing the flag freezes the tiles and makes onTouchEvent ignore further
                // touches.
                scrolling = false;
                gridEventsListener.onProgress(0);
            }
        }
    }

    private void startScrolling() {
        // Resetting the clock here stops the first tick after a pause from moving the tiles by the
        // whole paused time.
        lastFrameTime = System.currentTimeMillis();
        scrolling = true;
    }

    private void stopScrolling() {
        scrolling = false;
    }

    @Override
    public void enableCells() {
        super.enableCells();
        // Tiles start moving only once the cells are enabled.
        startScrolling();
    }

    @Override
    public void showHint() {
        super.showHint();
        // Cuts the speed to a quarter on each call, so two hints leave 1/16 of the original speed
        // for the rest of this view's life.
        scrollSpeed *= 0.25f;
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        // Returns a new empty list on each call; none of the bitmaps decoded in the constructor
        // are listed.
        return new ArrayList<>();
    }

    @Override
    public void disableCells() {
        super.disableCells();
        // Stops movement and touch handling; the tick loop itself keeps running and reposting.
        stopScrolling();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted on attach so the loop runs only while the view is in a window. It moves tiles but
        // never invalidates, since onDraw already redraws continuously.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (scrolling) {
                    long frameTime = System.currentTimeMillis() - lastFrameTime;
                    // Zero-length ticks are skipped, since no time has passed when two ticks land
                    // in the same millisecond.
                    if (frameTime > 0) {
                        for (MathTile tile : tiles) {
                            // The step grows with the milliseconds since the last tick. For
                            // example, speed 5.1 after 5 ms moves every tile up 1.02 px.
                            tile.offset(0, -scrollSpeed / 25f * frameTime);

                            // A tile still in state 0 whose bottom edge has moved above the view's
                            // top reports onFinished. Tiles that have been answered may scroll off
                            // freely.
                            if (tile.bounds.bottom < 0 && tile.state == 0) {
                                gridEventsListener.onFinished();
                            }
                        }

                        // Taken after the move so that the next step measures from this tick.
                        lastFrameTime = System.currentTimeMillis();
                    }
                }
                // Reposted whether or not scrolling is set, so the loop keeps polling while paused
                // and ends only through removeCallbacks.
                handler.postDelayed(this, 5);
            }
        };
        handler.post(scrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending tick ends the loop, since the runnable would otherwise repost
        // itself indefinitely.
        handler.removeCallbacks(scrollRunnable);
        scrollRunnable = null;

        stopScrolling();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before layout there is no size to build the keypad and tiles from.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        // viewWidth and viewHeight start at 0, so this also runs on the first sized frame. A later
        // size change discards all tiles and answers and starts a fresh set.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            buttons.clear();
            tiles.clear();
            nextTileIndex = 0;

            // Template for one tile row: 90% of the width, centred, and one fifth of that width
            // tall, so its five cells come out close to square. For example, width 1080 gives left
            // 54, right 1026 and height (int)(972 / 5) = 194.
            RectF slot = new RectF((int)(viewWidth * 0.05f), 0, (int)(viewWidth * 0.95f), (int)((viewWidth * 0.9f) / 5));
            // Six keys fill each row across the full width, and the keypad is two keys tall. For
            // example, width 1080 gives 180 px keys and a 360 px strip.
            float buttonSize = viewWidth / 6f;
            buttonsArea = new RectF(0, viewHeight - buttonSize * 2, viewWidth, viewHeight);

            int index = 0;
            for (int row = 0; row < 2; row++) {
                for (int col = 0; col < 6; col++) {
                    RectF button = new RectF(buttonsArea.left + col * buttonSize,
                            buttonsArea.top + row * buttonSize,
                            buttonsArea.left + col * buttonSize + buttonSize,
                            buttonsArea.top + row * buttonSize + buttonSize);
                    // A 10% inset on each side leaves gaps, so neighbouring hit rectangles never
                    // touch.
                    button.inset(button.width() * 0.1f, button.height() * 0.1f);
                    // Labels are read in row order from the 12-character string, giving 2 3 4 5 +
                    // - on the top row and 6 7 8 9 x / below. These are the digits and operator
                    // symbols that MathTile uses as answers.
                    buttons.add(new Pair<>(button, String.valueOf("2345+-6789x/".charAt(index++))));
                }
            }

            // Tiles live above the keypad, and each tile gets this rectangle as its drawing limit.
            tilesArea = new RectF(0, 0, viewWidth, buttonsArea.top);
            for (int i = 0; i < 15; i++) {
                // The string arguments are replaced by the random equation built in the MathTile
                // constructor. Each tile gets its own copy of slot, so moving one tile leaves the
                // others in place.
                MathTile tile = new MathTile("10", "+", "50", "89", new RectF(slot), tilesArea);
                // Tile i starts below the tiles area, a further i * 12% of the view height down,
                // so the tiles rise from behind the keypad one after another. For example, height
                // 1920 puts tile 2 at tilesArea.bottom + 460.8.
                tile.offset(0, tilesArea.bottom + i * viewHeight * 0.10f + i * viewHeight * 0.02f);
                tiles.add(tile);
            }
        }

        // Tiles are drawn before the panel so that the panel covers any part of a tile still
        // overlapping the keypad.
        for (MathTile tile : tiles) {
            tile.draw(canvas);
        }

        canvas.drawBitmap(panelBitmap, null, buttonsArea, null);

        for (Pair<RectF, String> button : buttons) {
            Bitmap buttonBitmap;
            // The label picks the background: digit keys and operator keys use different images.
            if (TextUtils.isDigitsOnly(button.second)) {
                buttonBitmap = digitButtonBitmap;
            } else {
                buttonBitmap = operatorButtonBitmap;
            }
            canvas.drawBitmap(buttonBitmap, null, button.first, null);

            // Overrides the default black set in the constructor.
            textPaint.setColor(TEXT_COLOR);
            // The baseline offset centres the glyph box on the key, and the label is then raised
            // by 4% of the key height. For ascent -30 and descent 8, the baseline sits 11 px below
            // the centre before that lift.
            canvas.drawText(button.second,
                    button.first.centerX(),
                    button.first.centerY() - button.first.height() * 0.04f - (textPaint.ascent() + textPaint.descent()) / 2,
                    textPaint);
        }

        // Requests the next frame so the display keeps pace with the scroll loop.
        postInvalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are not consumed before enableCells, after disableCells or after a completed
        // round.
        if (!scrolling) {
            return false;
        }

        // Only the press answers; moves and the release are consumed without effect, so one tap
        // answers one tile.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleTap(event);
        }
        return true;
    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        super.setGridEventsListener(listener);
        // Kept here because handleTap and the scroll loop call onFinished and onProgress on it
        // directly.
        gridEventsListener = listener;
    }

    public void setProgressListener(OnClickListener listener) {
        // Optional listener told about each right answer.
        this.progressListener = listener;
    }

    /**
     * One equation row of five cells, left to right: left operand, operator, right operand, equals
     * sign and result. Exactly one of the left, operator, right or result cells is hidden and must
     * be filled from the keypad.
     */
    private class MathTile {
        private final RectF bounds;
        private final String answer;
        /**
         * 0 while unanswered, 1 after a wrong key, 2 after the right key.
         */
        private int state = 0;

        private String leftValue;
        private String operator;
        private String rightValue;
        private String resultValue;

        private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private String equalsSign = "=";
        /**
         * The key the player pressed, drawn in the hidden cell. It stays empty until the tile is
         * answered, so that cell draws blank.
         */
        private String userAnswer = "";

        /**
         * Position 3 (resultSlot) holds the equals sign, and position 4 (answerSlot) holds the
         * result value.
         */
        private RectF leftSlot = new RectF();
        private RectF operatorSlot = new RectF();
        private RectF rightSlot = new RectF();
        private RectF resultSlot = new RectF();
        private RectF answerSlot = new RectF();

        private Bitmap tileImage;
        private Bitmap activeTileImage;
        private Bitmap slotImage;
        private Bitmap highlightImage;
        /**
         * Compared by identity with the four cell fields in draw to decide which cell shows
         * userAnswer instead of its value.
         */
        private RectF selectedSlot;
        /**
         * The view's tiles area, shared by reference, so draw skips a tile lying wholly outside
         * it.
         */
        private RectF limit;
        private boolean showAnswers;

        MathTile(String leftValue, String operator, String rightValue, String resultValue, RectF bounds, RectF limit) {
            this.leftValue = leftValue;
            this.operator = operator;
            this.rightValue = rightValue;
            this.resultValue = resultValue;
            this.bounds = bounds;
            this.limit = limit;

            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(TEXT_COLOR);
            textPaint.setTypeface(ResourcesCompat.getFont(App.getAppContext(), R.font.carlito_bold));
            // Sized from the same dimension as the keypad paint, so equation text and key labels
            // match.
            textPaint.setTextSize(App.getAppContext().getResources().getDimensionPixelSize(R.dimen.moving_math_text_size));
            textPaint.setStyle(Paint.Style.FILL);

            backgroundPaint.setColor(Color.WHITE);

            // The tile is split into five equal cells, with edges truncated to whole pixels and
            // then inset by 5% of the cell width. For a 972 px tile each cell is 194.4 px and the
            // inset is (int)9.72 = 9 px per side.
            float slotSize = bounds.width() / 5f;
            RectF slot;
            for (int i = 0; i < 5; i++) {
                RectF tileSlot = new RectF((int)(bounds.left + i * slotSize), bounds.top, (int)(bounds.left + i * slotSize + slotSize), bounds.bottom);
                tileSlot.inset((int) (slotSize * 0.05f), (int) (slotSize * 0.05f));

                switch (i) {
                    case 0: slot = leftSlot; break;
                    case 1: slot = operatorSlot; break;
                    case 2: slot = rightSlot; break;
                    case 3: slot = resultSlot; break;
                    case 4: slot = answerSlot; break;
                    // Not reached for i from 0 to 4; it keeps slot definitely assigned before the
                    // set call below.
                    default: continue;
                }
                slot.set(tileSlot);
            }

            // Chooses the hidden cell: 0 left, 1 operator, 2 right, 3 result (answerSlot).
            int selectedSlotIndex = RandomHelper.nextIntBelow(4);
            // operatorType is the hidden digit in each case except a hidden operator. The cases
            // below are written for 2 to 9, the digits on the keypad.
            int operatorType = RandomHelper.nextIntBelow(8) + 2;
            // Chooses the operation: 0 addition, 1 subtraction, 2 multiplication, 3 division.
            int operatorIndex = RandomHelper.nextIntBelow(4);

            int leftOperandValue = 0;
            int rightOperandValue = 0;
            int resultOperandValue = 0;
            switch (operatorIndex) {
                // addition
                case 0:
                    this.operator = "+";

                    switch (selectedSlotIndex) {
                        case 0:
                            this.selectedSlot = leftSlot;
                            rightOperandValue = RandomHelper.nextIntBelow(20) + 1;
                            // Example: operatorType 4 and right 7 give "? + 7 = 11" with answer 4.
                            resultOperandValue = operatorType + rightOperandValue;
                            leftOperandValue = operatorType;
                            break;
                        case 1:
                            this.selectedSlot = operatorSlot;
                            leftOperandValue = RandomHelper.nextIntBelow(20) + 1;
                            rightOperandValue = RandomHelper.nextIntBelow(20) + 1;
                            resultOperandValue = leftOperandValue + rightOperandValue;
                            break;
                        case 2:
                            this.selectedSlot = rightSlot;
                            leftOperandValue = RandomHelper.nextIntBelow(20) + 1;
                            // Example: left 5 and operatorType 3 give "5 + ? = 8".
                            resultOperandValue = leftOperandValue + operatorType;
                            rightOperandValue = operatorType;
                            break;
                        case 3:
                            this.selectedSlot = answerSlot;
                            // Splits the hidden sum into two parts. For example, operatorType 6
                            // with right 4 gives "2 + 4 = ?".
                            rightOperandValue = RandomHelper.nextIntBelow(operatorType) + 1;
                            leftOperandValue = operatorType - rightOperandValue;
                            resultOperandValue = operatorType;
                            break;
                    }
                    break;
                // substraction
                case 1:
                    this.operator = "-";

                    switch (selectedSlotIndex) {
                        case 0:
                            this.selectedSlot = leftSlot;
                            rightOperandValue = RandomHelper.nextIntBelow(20) + 1;
                            // The shown result may be zero or negative, e.g. operatorType 3 with
                            // right 7 gives "? - 7 = -4".
                            resultOperandValue = operatorType - rightOperandValue;
                            leftOperandValue = operatorType;
                            break;
                        case 1:
                            this.selectedSlot = operatorSlot;
                            leftOperandValue = RandomHelper.nextIntBelow(20) + 1;
                            rightOperandValue = RandomHelper.nextIntBelow(20) + 1;
                            // Both operands are shown, and the player picks the operator that
                            // turns them into this result.
                            resultOperandValue = leftOperandValue - rightOperandValue;
                            break;
                        case 2:
                            this.selectedSlot = rightSlot;
                            leftOperandValue = RandomHelper.nextIntBelow(20) + 1;
                            resultOperandValue = leftOperandValue - operatorType;
                            rightOperandValue = operatorType;
                            break;
                        case 3:
                            this.selectedSlot = answerSlot;
                            // Left is at least operatorType + 1, so right = left - operatorType is
                            // positive. For example, operatorType 4 and a multiplier draw of 6
                            // give "11 - 7 = ?" with answer 4.
                            leftOperandValue = RandomHelper.nextIntBelow(20) + 1 + operatorType;
                            rightOperandValue = leftOperandValue - operatorType;
                            resultOperandValue = operatorType;
                            break;
                    }
                    break;
                // multiply
                case 2:
                    this.operator = "x";

                    switch (selectedSlotIndex) {
                        case 0:
                            this.selectedSlot = leftSlot;
                            rightOperandValue = RandomHelper.nextIntBelow(20) + 1;
                            resultOperandValue = operatorType * rightOperandValue;
                            leftOperandValue = operatorType;
                            break;
                        case 1:
                            this.selectedSlot = operatorSlot;
                            leftOperandValue = RandomHelper.nextIntBelow(20) + 1;
                            rightOperandValue = RandomHelper.nextIntBelow(20) + 1;
                            resultOperandValue = leftOperandValue * rightOperandValue;
                            break;
                        case 2:
                            this.selectedSlot = rightSlot;
                            leftOperandValue = RandomHelper.nextIntBelow(20) + 1;
                            // Example: left 6 and operatorType 7 give "6 x ? = 42".
                            resultOperandValue = (leftOperandValue * operatorType);
                            rightOperandValue = operatorType;
                            break;
                        case 3:
                            this.selectedSlot = answerSlot;
                            // pick a factor pair whose product is the known value
                            switch (operatorType) {
                                // Each case sets left to a divisor of operatorType, so the product
                                // can be split exactly.
                                case 2:
                                    leftOperandValue = RandomHelper.nextBoolean() ? 2 : 1;
                                    break;
                                case 3:
                                    leftOperandValue = RandomHelper.nextBoolean() ? 3 : 1;
                                    break;
                                case 4:
                                    if (RandomHelper.nextBoolean()) {
                                        leftOperandValue = RandomHelper.nextBoolean() ? 1 : 2;
                                    } else {
                                        leftOperandValue = RandomHelper.nextBoolean() ? 4 : 2;
                                    }
                                    break;
                                case 5:
                                    leftOperandValue = RandomHelper.nextBoolean() ? 1 : 5;
                                    break;
                                case 6:
                                    if (RandomHelper.nextBoolean()) {
                                        leftOperandValue = RandomHelper.nextBoolean() ? 1 : 2;
                                    } else {
                                        leftOperandValue = RandomHelper.nextBoolean() ? 6 : 3;
                                    }
                                    break;
                                case 7:
                                    leftOperandValue = RandomHelper.nextBoolean() ? 1 : 7;
                                    break;
                                case 8:
                                    if (RandomHelper.nextBoolean()) {
                                        leftOperandValue = RandomHelper.nextBoolean() ? 1 : 2;
                                    } else {
                                        leftOperandValue = RandomHelper.nextBoolean() ? 8 : 4;
                                    }
                                    break;
                                case 9:
                                    if (RandomHelper.nextBoolean()) {
                                        leftOperandValue = RandomHelper.nextBoolean() ? 3 : 1;
                                    } else {
                                        leftOperandValue = RandomHelper.nextBoolean() ? 9 : 3;
                                    }
                                    break;
                            }
                            // Exact because left divides operatorType; for example, operatorType 8
                            // with left 2 gives "2 x 4 = ?".
                            rightOperandValue = operatorType / leftOperandValue;
                            resultOperandValue = operatorType;
                            break;
                    }
                    break;
                // divide
                case 3:
                    this.operator = "/";

                    switch (selectedSlotIndex) {
                        case 0:
                            this.selectedSlot = leftSlot;
                            switch (operatorType) {
                                // Each case sets right to a divisor of operatorType, so the hidden
                                // dividend divides evenly.
                                case 2:
                                    rightOperandValue = RandomHelper.nextBoolean() ? 1 : 2;
                                    break;
                                case 3:
                                    rightOperandValue = RandomHelper.nextBoolean() ? 1 : 3;
                                    break;
                                case 4:
                                    if (RandomHelper.nextBoolean()) {
                                        rightOperandValue = RandomHelper.nextBoolean() ? 1 : 4;
                                    } else {
                                        rightOperandValue  = RandomHelper.nextBoolean() ? 2 : 4;
                                    }
                                    break;
                                case 5:
                                    rightOperandValue = RandomHelper.nextBoolean() ? 1 : 5;
                                    break;
                                case 6:
                                    if (RandomHelper.nextBoolean()) {
                                        rightOperandValue = RandomHelper.nextBoolean() ? 1 : 2;
                                    } else {
                                        rightOperandValue = RandomHelper.nextBoolean() ? 3 : 6;
                                    }
                                    break;
                                case 7:
                                    rightOperandValue = RandomHelper.nextBoolean() ? 1 : 7;
                                    break;
                                case 8:
                                    if (RandomHelper.nextBoolean()) {
                                        rightOperandValue = RandomHelper.nextBoolean() ? 1 : 2;
                                    } else {
                                        rightOperandValue  = RandomHelper.nextBoolean() ? 4 : 8;
                                    }
                                    break;
                                case 9:
                                    if (RandomHelper.nextBoolean()) {
                                        rightOperandValue = RandomHelper.nextBoolean() ? 1 : 3;
                                    } else {
                                        rightOperandValue  = RandomHelper.nextBoolean() ? 3 : 9;
                                    }
                                    break;
                            }
                            leftOperandValue = operatorType;
                            // Example: operatorType 6 with right 3 gives "? / 3 = 2".
                            resultOperandValue = operatorType / rightOperandValue;
                            break;
                        case 1:
                            this.selectedSlot = operatorSlot;
                            rightOperandValue = RandomHelper.nextIntBelow(20) + 1;
                            // Left is a multiple of right, so the integer division is exact. For
                            // example, right 4 and multiplier 5 give "20 / 4 = 5".
                            leftOperandValue = (RandomHelper.nextIntBelow(20) + 1) * rightOperandValue;
                            resultOperandValue = (leftOperandValue / rightOperandValue);
                            break;
                        case 2:
                            this.selectedSlot = rightSlot;
                            // Example: multiplier 3 and operatorType 7 give "21 / ? = 3".
                            leftOperandValue = (RandomHelper.nextIntBelow(20) + 1) * operatorType;
                            resultOperandValue = (leftOperandValue / operatorType);
                            rightOperandValue = operatorType;
                            break;
                        case 3:
                            this.selectedSlot = answerSlot;
                            // Example: multiplier 5 and operatorType 3 give "15 / 5 = ?".
                            leftOperandValue = (RandomHelper.nextIntBelow(20) + 1) * operatorType;
                            rightOperandValue = leftOperandValue / operatorType;
                            resultOperandValue = operatorType;
                            break;
                    }
                    break;
            }

            // The answer is the operator symbol when that cell is hidden and the digit otherwise.
            // It must equal a key label exactly for checkAnswer to match.
            this.answer = selectedSlotIndex == 1 ? this.operator : String.valueOf(operatorType);
            this.leftValue = String.valueOf(leftOperandValue);
            this.rightValue = String.valueOf(rightOperandValue);
            this.resultValue = String.valueOf(resultOperandValue);
        }

        /**
         * Moves the tile and all five cells together, because the cells are separate rectangles
         * that are not derived from bounds.
         */
        public void offset(float dx, float dy) {
            bounds.offset(dx, dy);
            leftSlot.offset(dx, dy);
            operatorSlot.offset(dx, dy);
            rightSlot.offset(dx, dy);
            resultSlot.offset(dx, dy);
            answerSlot.offset(dx, dy);
        }

        void draw(Canvas canvas) {
            // Skips tiles wholly below or above the tiles area. A tile touching the edge still
            // draws, and the keypad panel covers the overlap.
            if (bounds.top >= limit.bottom || bounds.bottom <= limit.top) {
                return;
            }

            // States 0 and 1 use the plain images. State 2 switches the number cells to the
            // correct-tile image and the operator cell to the wrong-tile image.
            switch (this.state) {
                case 0:
                case 1:
                    tileImage = tileBitmap;
                    slotImage = normalTileBitmap;
                    activeTileImage = activeTileBitmap;
                    highlightImage = highlightTileBitmap;
                    break;
                default:
                    tileImage = correctTileBitmap;
                    slotImage = correctTileBitmap;
                    activeTileImage = wrongTileBitmap;
                    highlightImage = wrongTileBitmap;
                    break;
            }

            // Reset on each frame because the equals sign at the end leaves this paint white.
            textPaint.setColor(TEXT_COLOR);

            // In both branches the hidden cell draws userAnswer over the slot or highlight image,
            // while the other cells draw their equation values; the operator cell always uses the
            // active or highlight images.
            if (showAnswers) {
                String value;

                if (selectedSlot == leftSlot) {
                    canvas.drawBitmap(slotImage, null, leftSlot, null);
                    value = userAnswer;
                } else {
                    canvas.drawBitmap(tileImage, null, leftSlot, null);
                    value = leftValue;
                }

                // The baseline offset by half of ascent plus descent centres the glyphs vertically
                // in the cell.
                canvas.drawText(value,
                        leftSlot.centerX(),
                        leftSlot.centerY() - (textPaint.ascent() + textPaint.descent()) / 2,
                        textPaint);

                if (selectedSlot == operatorSlot) {
                    canvas.drawBitmap(highlightImage, null, operatorSlot, null);
                    value = userAnswer;
                } else {
                    canvas.drawBitmap(activeTileImage, null, operatorSlot, null);
                    value = operator;
                }

                canvas.drawText(value,
                        operatorSlot.centerX(),
                        operatorSlot.centerY() - (textPaint.ascent() + textPaint.descent()) / 2,
                        textPaint);

                if (selectedSlot == rightSlot) {
                    canvas.drawBitmap(slotImage, null, rightSlot, null);
                    value = userAnswer;
                } else {
                    canvas.drawBitmap(tileImage, null, rightSlot, null);
                    value = rightValue;
                }

                canvas.drawText(value,
                        rightSlot.centerX(),
                        rightSlot.centerY() - (textPaint.ascent() + textPaint.descent()) / 2,
                        textPaint);

                if (selectedSlot == answerSlot) {
                    canvas.drawBitmap(slotImage, null, answerSlot, null);
                    value = userAnswer;
                } else {
                    canvas.drawBitmap(tileImage, null, answerSlot, null);
                    value = resultValue;
                }

                canvas.drawText(value,
                        answerSlot.centerX(),
                        answerSlot.centerY() - (textPaint.ascent() + textPaint.descent()) / 2,
                        textPaint);
            } else {
                canvas.drawBitmap(selectedSlot != leftSlot ? tileImage : slotImage, null, leftSlot, null);
                canvas.drawBitmap(selectedSlot != operatorSlot ? activeTileImage : highlightImage, null, operatorSlot, null);
                canvas.drawBitmap(selectedSlot != rightSlot ? tileImage : slotImage, null, rightSlot, null);
                canvas.drawBitmap(selectedSlot != answerSlot ? tileImage : slotImage, null, answerSlot, null);

                canvas.drawText(selectedSlot != leftSlot ? leftValue : userAnswer,
                        leftSlot.centerX(),
                        leftSlot.centerY() - (textPaint.ascent() + textPaint.descent()) / 2,
                        textPaint);
                canvas.drawText(selectedSlot != operatorSlot ? operator : userAnswer,
                        operatorSlot.centerX(),
                        operatorSlot.centerY() - (textPaint.ascent() + textPaint.descent()) / 2,
                        textPaint);
                canvas.drawText(selectedSlot != rightSlot ? rightValue : userAnswer,
                        rightSlot.centerX(),
                        rightSlot.centerY() - (textPaint.ascent() + textPaint.descent()) / 2,
                        textPaint);
                canvas.drawText(selectedSlot != answerSlot ? resultValue : userAnswer,
                        answerSlot.centerX(),
                        answerSlot.centerY() - (textPaint.ascent() + textPaint.descent()) / 2,
                        textPaint);
            }

            // The equals sign sits in the fourth cell, drawn white with no cell image behind it.
            textPaint.setColor(Color.WHITE);
            canvas.drawText(equalsSign,
                    resultSlot.centerX(),
                    resultSlot.centerY() - (textPaint.ascent() + textPaint.descent()) / 2,
                    textPaint);
        }

        /**
         * Called once per tile by handleTap. The pressed label must equal answer as an exact
         * string: a match sets state 2 and notifies progressListener with a null view, and
         * anything else sets state 1.
         */
        void checkAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
            if (userAnswer.equals(this.answer)) {
                this.state = 2;
                if (progressListener != null) {
                    progressListener.onClick(null);
                }
            } else {
                this.state = 1;
            }
        }

        /**
         * handleTap sets this to false after each answer.
         */
        void setShowAnswers(boolean showAnswers) {
            this.showAnswers = showAnswers;
        }
    }
}
