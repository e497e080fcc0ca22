/*
 * Lays out a five-slot equation board and a three-by-two grid of answer buttons, then generates a
 * random integer puzzle and its six choices inside onDraw. The board is painted with the hidden
 * slot highlighted until a pick. onTouchEvent maps a press to a choice, sets the feedback state,
 * reports to the listener and locks the view. Locking also stops onDraw from regenerating the
 * puzzle. showHint turns the correct choice green, and getBitmapsToRecycle hands out the three
 * bitmaps decoded at construction.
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
import android.util.Pair;
import android.view.MotionEvent;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.RandomHelper;
import com.jalsario.brain.puzzles.game.GameListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Shows an expression of the form {@code a op b = c} with one number hidden
 * (the first operand, the second operand or the result). The player picks the
 * missing number from a grid of options shown below the board; the answer is
 * drawn green when correct and red otherwise.
 */
public class ExpressionChoiceView extends BaseGameView implements GameGrid {

    private int viewWidth;
    private int viewHeight;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF leftRect = new RectF();
    private RectF rightRect = new RectF();
    private RectF equalsRect = new RectF();
    private RectF operatorRect = new RectF();
    private RectF resultRect = new RectF();
    /**
     * Points to whichever of leftRect, rightRect or resultRect holds the hidden number; onDraw
     * compares it by identity.
     */
    private RectF selectedRect;
    private RectF boardRect;

    private Bitmap boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cat_expand_board);
    private Bitmap highlightBitmap = BitmapFactory.decodeResource(getResources(),
            R.drawable.cat_expand_cell_highlighted);
    private Bitmap optionBitmap = BitmapFactory.decodeResource(getResources(),
            R.drawable.math_pascal_board_button_option);

    private String leftText;
    private String rightText;
    private String operatorSymbol = "";
    private String resultText;

    /**
     * Set to the generated base as a string; options are compared with it by string equality.
     */
    private String correctAnswer = "";
    /**
     * Drawn in the hidden slot: empty until a pick, then the correct answer.
     */
    private String emptyText = "";

    private List<Pair<String, RectF>> options;
    private GameListener gridListener;
    /**
     * Set only by showHint; it makes the correct option draw in green.
     */
    private boolean answerEnabled;
    /**
     * Set after a pick; it blocks further touches and stops onDraw from rebuilding the layout and
     * puzzle on resize.
     */
    private boolean locked;

    /**
     * Also decides the colour of every equation text and whether the hidden slot is highlighted.
     */
    private int feedbackState; // 0 - none, 1 - wrong, 2 - right

    public ExpressionChoiceView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#44427b"));
        paint.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.carlito_bold));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.expand_elements_text_size));
    }

    @Override
    public void enableCells() {
        super.enableCells();
    }

    @Override
    public void showHint() {
        super.showHint();
        // Raises the flag that the option loop in onDraw checks, so the correct choice turns
        // green.
        answerEnabled = true;
        invalidate();
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(boardBitmap);
        bitmaps.add(highlightBitmap);
        bitmaps.add(optionBitmap);
        return bitmaps;
    }

    @Override
    public void disableCells() {
        super.disableCells();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if ((viewWidth != getWidth() || viewHeight != getHeight()) && !locked) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // The options occupy the lower half of the view, inset by 10% of its width and height
            // on each side.
            RectF container = new RectF(0, viewHeight * 0.5f, viewWidth, viewHeight);
            container.inset(container.width() * 0.1f, container.height() * 0.1f);
            options = new LinkedList<>();

            // The options are squares a third of the container wide, in 3 columns and 2 rows,
            // giving six; for a 1000-wide view the container is 800 wide and each cell about 267
            // before its 5% inset.
            float gap = container.width() / 3f;
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 2; j++) {
                    RectF rect = new RectF(container.left + i * gap, container.top + j * gap,
                            container.left + i * gap + gap, container.top + j * gap + gap);
                    rect.inset(rect.width() * 0.05f, rect.height() * 0.05f);
                    options.add(new Pair<String, RectF>("", rect));
                }
            }

            // calculate main rectangle
            boardRect = new RectF(viewWidth * 0.05f, 0, viewWidth * 0.95f, viewWidth * 0.9f / 2.8f);
            // The board is 0.9 of the view width wide and that width divided by 2.8 tall, centred
            // horizontally, with its centre at half of the view height minus the container height.
            boardRect.offsetTo(viewWidth / 2f - boardRect.width() / 2f, (viewHeight - container.height()) / 2f - boardRect.height() / 2f);
            RectF cellRect = new RectF(boardRect);
            cellRect.inset(cellRect.width() * 0.05f, 0);

            // Five equal square slots, each a fifth of the inner width, are centred vertically and
            // inset by 5%, in the order left, operator, right, equals, result.
            float space = cellRect.width() / 5f;
            for (int i = 0; i < 5; i++) {
                RectF rect = new RectF(cellRect.left + i * space,
                        cellRect.top + cellRect.height() / 2f - space / 2f,
                        cellRect.left + i * space + space,
                        cellRect.top + cellRect.height() / 2f + space / 2f);
                int margin = (int) (space * 0.05f);
                rect.inset(margin, margin);
                switch (i) {
                    case 0:
                        leftRect.set(rect);
                        break;
                    case 1:
                        operatorRect.set(rect);
                        break;
                    case 2:
                        rightRect.set(rect);
                        break;
                    case 3:
                        equalsRect.set(rect);
                        break;
                    case 4:
                        resultRect.set(rect);
                        break;
                }
            }

            // The puzzle is generated in this size-change branch. It is built on the first draw
            // and again on every resize before a pick, each time with a new answer.
            int holePlace = RandomHelper.nextIntBelow(3);

            // base (2..98) becomes the correct answer, except where a case below reassigns it
            // first.
            int base = 2 + RandomHelper.nextIntBelow(97);

            int type = RandomHelper.nextIntBelow(4);

            int a = 0;
            int b = 0;
            int c = 0;
            switch (type) {
                case 0:
                    // a + b = c
                    operatorSymbol = "+";
                    if (holePlace == 0) {
                        selectedRect = leftRect;
                        b = 1 + RandomHelper.nextIntBelow(97);
                        // Hidden left operand: a = base, so the answer is the left number.
                        c = base + b;
                        a = base;
                    } else if (holePlace == 1) {
                        selectedRect = rightRect;
                        a = 1 + RandomHelper.nextIntBelow(97);
                        c = a + base;
                        b = base;
                    } else if (holePlace == 2) {
                        selectedRect = resultRect;
                        // b is drawn from 1..base, so a = base - b ranges 0..base-1; e.g. base 10
                        // and b 4 give 6 + 4 = 10.
                        b = 1 + RandomHelper.nextIntBelow(base);
                        a = base - b;
                        c = base;
                    }
                    break;
                case 1:
                    // a - b = c
                    operatorSymbol = "-";
                    if (holePlace == 0) {
                        selectedRect = leftRect;
                        b = 1 + RandomHelper.nextIntBelow(97);
                        c = base - b;
                        a = base;
                    } else if (holePlace == 1) {
                        selectedRect = rightRect;
                        a = 1 + RandomHelper.nextIntBelow(97);
                        c = a - base;
                        b = base;
                    } else if (holePlace == 2) {
                        selectedRect = resultRect;
                        b = 1 + RandomHelper.nextIntBelow(97);
                        a = b + base;
                        c = base;
                    }
                    break;
                case 2:
                    // a x b = c
                    operatorSymbol = "x";
                    if (holePlace == 0) {
                        selectedRect = leftRect;
                        b = 1 + RandomHelper.nextIntBelow(97);
                        c = base * b;
                        a = base;
                    } else if (holePlace == 1) {
                        selectedRect = rightRect;
                        a = 1 + RandomHelper.nextIntBelow(97);
                        c = a * base;
                        b = base;
                    } else if (holePlace == 2) {
                        selectedRect = resultRect;
                        // Factors come from 1..15, and c is then copied into base, so this answer
                        // can reach 225.
                        a = 1 + RandomHelper.nextIntBelow(15);
                        b = 1 + RandomHelper.nextIntBelow(15);
                        c = a * b;
                        base = c;
                    }
                    break;
                case 3:
                    // a / b = c
                    operatorSymbol = "/";
                    if (holePlace == 0) {
                        selectedRect = leftRect;
                        b = 1 + RandomHelper.nextIntBelow(base);
                        c = base / b;
                        // base is rounded down to a multiple of b, so the division is exact: base
                        // 17 and b 5 give c 3 and a = base = 15.
                        base = c * b;
                        a = base;
                    } else if (holePlace == 1) {
                        selectedRect = rightRect;
                        // a is 1..15 times base, so a / base is exact and the hidden b equals
                        // base.
                        a = (1 + RandomHelper.nextIntBelow(15)) * base;
                        c = a / base;
                        b = base;
                    } else if (holePlace == 2) {
                        selectedRect = resultRect;
                        // base is redrawn and a is built as base times a factor of 1..15, so b = a
                        // / base is that factor and c = base exactly.
                        base = 2 + RandomHelper.nextIntBelow(97);
                        a = base * (1 + RandomHelper.nextIntBelow(15));
                        b = a / base;
                        c = base;
                    }
                    break;
            }

            correctAnswer = base + "";

            leftText = a + "";
            rightText = b + "";
            resultText = c + "";

            // fill the remaining options with distinct random numbers besides the correct one
            Set<String> variants = new HashSet<>();
            variants.add(correctAnswer);
            // Wrong labels come from 1..97, so the loop ends once six distinct strings exist; the
            // correct answer can lie outside that range, e.g. 98 or a product up to 225.
            while (variants.size() < options.size()) {
                String v = (1 + RandomHelper.nextIntBelow(97)) + "";
                variants.add(v);
            }
            // Each pass takes the front pair and appends it relabelled, so the loop needs exactly
            // as many variants as options and gives each cell one label, in the set's iteration
            // order.
            for (String variant : variants) {
                Pair<String, RectF> pair = options.remove(0);
                options.add(new Pair<>(variant, pair.second));
            }
            Collections.shuffle(options);
        }

        // draw board
        canvas.drawBitmap(boardBitmap, null, boardRect, null);

        // answered text is green if correct or red if incorrect, black otherwise
        if (feedbackState == 1) {
            // used by user and incorrect
            paint.setColor(Color.RED);
        } else if (feedbackState == 2) {
            // correct
            paint.setColor(Color.GREEN);
        } else {
            paint.setColor(Color.BLACK);
        }

        // The hidden slot is highlighted only before a pick.
        if (selectedRect == leftRect && feedbackState == 0) {
            canvas.drawBitmap(highlightBitmap, null, leftRect, null);
        }

        if (selectedRect == rightRect && feedbackState == 0) {
            canvas.drawBitmap(highlightBitmap, null, rightRect, null);
        }

        if (selectedRect == resultRect && feedbackState == 0) {
            canvas.drawBitmap(highlightBitmap, null, resultRect, null);
        }

        float originSize = paint.getTextSize();
        // Text is scaled by length: 4 or more characters use 0.6, 3 characters use 0.85, others
        // full size; the size is reset to originSize before the next slot.
        float ratio = leftText.length() > 3 ? 0.6f : (leftText.length() > 2 ? 0.85f : 1f);
        paint.setTextSize(originSize * ratio);
        canvas.drawText(selectedRect != leftRect ? leftText : emptyText, leftRect.centerX(), leftRect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);

        paint.setTextSize(originSize);
        ratio = rightText.length() > 3 ? 0.6f : (rightText.length() > 2 ? 0.85f : 1f);
        paint.setTextSize(originSize * ratio);
        canvas.drawText(selectedRect != rightRect ? rightText : emptyText, rightRect.centerX(), rightRect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);

        paint.setTextSize(originSize);
        ratio = resultText.length() > 3 ? 0.6f : (resultText.length() > 2 ? 0.85f : 1f);
        paint.setTextSize(originSize * ratio);
        canvas.drawText(selectedRect != resultRect ? resultText : emptyText, resultRect.centerX(), resultRect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);

        paint.setTextSize(originSize);
        // draw static parts
        canvas.drawText(selectedRect != operatorRect ? operatorSymbol : emptyText, operatorRect.centerX(), operatorRect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        canvas.drawText("=", equalsRect.centerX(), equalsRect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);

        // draw options
        for (Pair<String, RectF> pair : options) {
            canvas.drawBitmap(optionBitmap, null, pair.second, null);
            // Before the hint, or for other labels, options use the board text colour.
            if (answerEnabled && pair.first.equals(correctAnswer)) {
                paint.setColor(Color.GREEN);
            } else {
                paint.setColor(Color.parseColor("#44427b"));
            }
            canvas.drawText(pair.first, pair.second.centerX(), pair.second.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false once locked means the view no longer consumes any touch after a pick.
        if (locked) {
            return false;
        }
        // Other actions are consumed so the gesture keeps arriving, but only a down press is acted
        // on.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }

        Pair<String, RectF> option = null;
        // The first option containing the point wins; a press outside every option is consumed
        // with no effect.
        for (Pair<String, RectF> pair : options) {
            if (pair.second.contains(event.getX(), event.getY())) {
                option = pair;
                break;
            }
        }

        if (option != null) {
            if (option.first.equals(correctAnswer)) {
                feedbackState = 2; // correct
                gridListener.onProgress(0);
            } else {
                feedbackState = 1; // incorrect.
                gridListener.onFinished();
            }

            // Putting the answer into emptyText reveals it in the hidden slot, coloured by
            // feedbackState.
            emptyText = correctAnswer;
            locked = true;
            invalidate();
        }

        return true;
    }

    @Override
    public void setGridEventsListener(GameListener gridListener) {
        super.setGridEventsListener(gridListener);
        // A separate reference is kept because onTouchEvent calls this field directly.
        this.gridListener = gridListener;

    }
}
