/*
 * Draws a picture-equation puzzle. Each row shows figures, one per value and repeated per
 * multiplier, joined by operators and followed by "=" and the row's computed total. Below the last
 * row it asks for the value of that row's last figure. setGameParams must run first: it stores the
 * rows and binds each distinct value to a randomly chosen figure bitmap. onDraw lays out cell
 * rectangles whenever the view size changes and paints from them. checkAnswer compares a number
 * passed in from outside and reports to the listener given through setGridEventsListener.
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
import android.util.SparseArray;
import android.view.MotionEvent;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EquationView extends BaseGameView {
    private RectF boardRect;
    private float spacing;
    private float cellWidth;
    private float rowHeight;
    private int viewWidth;
    private int viewHeight;
    /**
     * Per row, the figure, operator, "=" and total cells in left-to-right order; list i belongs to
     * equations.get(i).
     */
    private List<List<RectF>> cellRects;
    /**
     * Three square cells one row below the last row, holding the queried figure, "=" and "??".
     */
    private List<RectF> resultRects;
    private List<EquationRow> equations;
    /**
     * Maps each distinct value to its figure bitmap; filled by setGameParams and read by onDraw.
     */
    private SparseArray<Bitmap> figureBitmapMap;
    /**
     * Pool of the five figure bitmaps; setGameParams shuffles it and removes one bitmap per
     * distinct value.
     */
    private List<Bitmap> figureBitmaps;
    private Paint textPaint;
    private Paint strokePaint;
    private GameListener gridListener;
    private boolean inputEnabled;

    public EquationView(Context context) {
        super(context);

        initPaints();
    }

    /**
     * Text is centred horizontally, so every drawText call passes a cell's centre as x.
     */
    private void initPaints() {
        figureBitmaps = new ArrayList<>();
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.math_equation_ball));
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.math_equation_book));
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.math_equation_camera));
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.math_equation_headphones));
        figureBitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.math_equation_trophy));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.carlito_bold));
        textPaint.setTextAlign(Paint.Align.CENTER);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(Color.WHITE);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing can be laid out or drawn until setGameParams has supplied the rows.
        if (equations == null) {
            return;
        }

        // Layout is rebuilt only on a size change; the cached sizes start at zero, so the first
        // draw with a real size also builds it.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            boardRect = new RectF(viewWidth * 0.05f, viewHeight * 0.05f, viewWidth * 0.95f, viewHeight * 0.95f);

            int maxColumn = 0;
            for (EquationRow equation : equations) {
                if (equation.values.size() > maxColumn) {
                    maxColumn = equation.values.size();
                }
            }
            // maxColumn is the widest row's figure count plus one total cell, and it sizes the
            // cells of every row.
            maxColumn += 1; // add a result cell

            spacing = boardRect.width() * 0.1f;
            textPaint.setTextSize(spacing);
            // Example: a 1000 by 1000 view with 3 values per row gives a 900-wide board, spacing
            // and text size 90, maxColumn 4, cellWidth (900 - 3*90)/4 = 157.5 and rowHeight about
            // 92.6.
            cellWidth = (Math.min(boardRect.width(), boardRect.height()) - (maxColumn - 1) * spacing) / maxColumn;
            rowHeight = cellWidth / 1.7f;
            // The board moves up half a row, leaving room for the query row drawn below the last
            // equation.
            boardRect.offset(0, -rowHeight / 2f);

            // Each row takes its height plus a gap of a third of a row; this total centres the
            // block of rows vertically.
            float equationHeight = equations.size() * rowHeight + equations.size() * rowHeight / 3f;
            cellRects = new ArrayList<>();
            for (EquationRow equation : equations) {
                List<RectF> rects = new ArrayList<>();
                cellRects.add(rects);

                // A row with n values needs n figure cells plus the total, with an operator or "="
                // gap between neighbours: 2(n+1)-1 cells, e.g. 7 for n = 3.
                int cellCount = equation.values.size() + 1;
                cellCount = cellCount * 2;
                cellCount -= 1;
                // Cells are built right to left from the board's right edge, and each is inserted
                // at index 0, so the finished list reads left to right and rows of different
                // lengths align on the right.
                float startX = boardRect.right - cellWidth;
                float startY = boardRect.top + boardRect.height() / 2f - equationHeight / 2f + equations.indexOf(equation) * rowHeight + equations.indexOf(equation) * rowHeight / 3f;

                boolean isSpace = false;
                while (cellCount > 0) {
                    if (isSpace) {
                        // Gap cells are squares of side spacing, centred vertically in the row.
                        rects.add(0, new RectF(startX, startY + rowHeight / 2f - spacing / 2f, startX + spacing, startY + rowHeight / 2f - spacing / 2f + spacing));
                        startX -= cellWidth;
                        isSpace = false;
                    } else {
                        rects.add(0, new RectF(startX, startY, startX + cellWidth, startY + rowHeight));
                        startX -= spacing;
                        isSpace = true;
                    }

                    cellCount--;
                }
            }

            resultRects = new ArrayList<>();
            // The last three cells of the final row (its last figure, its "=" gap and its total)
            // are copied, squared to their own height around their centres and moved down one row
            // plus gap.
            List<RectF> list = cellRects.get(cellRects.size() - 1);
            for (int i = 0; i < 3; i++) {
                RectF rect = new RectF(list.get(list.size() - 3 + i));
                rect = new RectF(rect.left + rect.width() / 2f - rect.height() / 2f, rect.top, rect.left + rect.width() / 2f + rect.height() / 2f, rect.top + rect.height());
                rect.offset(0, rowHeight + rowHeight / 3f);
                resultRects.add(rect);
            }
        }

        for (EquationRow equation : equations) {
            List<RectF> rects = cellRects.get(equations.indexOf(equation));

            // The running total starts at the first value times its multiplier; the PLUS case adds
            // each later value times its multiplier, and the total is printed once all values are
            // drawn.
            int result = equation.values.get(0) * equation.multipliers.get(0);
            int index = 0;
            for (int i = 0; i < (equation.values.size() + 1) * 2 - 1; i++) {
                RectF rect = rects.get(i);
                // A square of the cell's height, centred in the cell, where a single figure goes.
                RectF originRect = new RectF(rect.left + rect.width() / 2f - rect.height() / 2f, rect.top, rect.left + rect.width() / 2f + rect.height() / 2f, rect.top + rect.height());
                if (index < equation.values.size()) {
                    if (i % 2 == 0) {
                        if (equation.multipliers.get(index) == 1) {
                            canvas.drawBitmap(figureBitmapMap.get(equation.values.get(index)), null, originRect, null);
                        } else {
                            int multiplier = equation.multipliers.get(index);
                            // With multiplier m, copies start a quarter of the cell width divided
                            // by m from the left and step half the width divided by m; for m = 2
                            // in a 160-wide cell they start 20 in and sit 40 apart.
                            originRect.offsetTo(rect.left + rect.width() / 4f / multiplier, rect.top);
                            for (int j = 0; j < multiplier; j++) {
                                canvas.drawBitmap(figureBitmapMap.get(equation.values.get(index)), null, originRect, null);
                                originRect.offset(rect.width() / 2f / multiplier, 0);
                            }
                        }
                        index++;
                    } else {
                        // The operator between figures index-1 and index; index was already
                        // advanced past the figure on its left.
                        switch (equation.operators.get(index - 1)) {
                            case PLUS:
                                canvas.drawText("+", rect.centerX(), rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
                                result += equation.values.get(index) * equation.multipliers.get(index);
                                break;
                        }
                    }
                } else {
                    // Past the last value, the even position is the total cell and the odd one is
                    // the "=" gap.
                    if (i % 2 == 0) {
                        canvas.drawText(result + "", rect.centerX(), rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
                    } else {
                        canvas.drawText("=", rect.centerX(), rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
                    }
                }
            }
        }

        // The query row shows the final row's last figure, so it matches the value checkAnswer
        // expects.
        EquationRow equation = equations.get(equations.size() - 1);
        canvas.drawBitmap(figureBitmapMap.get(equation.values.get(equation.values.size() - 1)), null, resultRects.get(0), null);
        canvas.drawText("=", resultRects.get(1).centerX(), resultRects.get(1).centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        canvas.drawText("??", resultRects.get(2).centerX(), resultRects.get(2).centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down presses are consumed only while input is enabled; no touch changes the puzzle.
        return inputEnabled && event.getAction() == MotionEvent.ACTION_DOWN;
    }

    public void setGameParams(List<EquationRow> equations) {
        this.equations = equations;
        figureBitmapMap = new SparseArray<>();
        // Values are gathered in a set, so a value repeated across rows shares one figure.
        Set<Integer> ints = new HashSet<>();
        for (EquationRow equation : equations) {
            ints.addAll(equation.values);
        }
        Collections.shuffle(figureBitmaps);
        // Later calls draw from what earlier calls left in figureBitmaps, and they throw once the
        // distinct values outnumber it.
        if (figureBitmaps.size() < ints.size()) {
            throw new UnsupportedOperationException("Numbers count more than figures count");
        }
        for (Integer number : ints) {
            figureBitmapMap.put(number, figureBitmaps.remove(0));
        }
        invalidate();
    }

    @Override
    public void setGridEventsListener(GameListener gameListener) {
        this.gridListener = gameListener;
        invalidate();
    }

    // The expected answer is the value of the last figure in the last row.
    public void checkAnswer(int answer) {
        // A match reports onProgress(0) and anything else reports onFinished; setGameParams and a
        // listener must both be set first.
        int result = equations.get(equations.size() - 1).values.get(equations.get(equations.size() - 1).values.size() - 1);
        if (result == answer) {
            gridListener.onProgress(0);
        } else {
            gridListener.onFinished();
        }
    }

    @Override
    public void enableCells() {
        // inputEnabled only gates onTouchEvent; drawing does not depend on it.
        inputEnabled = true;
        invalidate();
    }

    @Override
    public void disableCells() {
        inputEnabled = false;
        invalidate();
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        // A fresh empty list, so none of the figure bitmaps are handed over for recycling.
        return new ArrayList<>();
    }

    public enum Operator {
        PLUS, MINUS, MULTIPLY, DIVIDE
    }

    /**
     * One row: values and multipliers pair by index, and operators sit between consecutive values,
     * so onDraw reads one fewer operator than values.
     */
    public static class EquationRow {
        List<Integer> values;
        List<Integer> multipliers;
        List<Operator> operators;

        public EquationRow(List<Integer> values, List<Integer> multipliers, List<Operator> operators) {
            this.values = values;
            this.multipliers = multipliers;
            this.operators = operators;
        }
    }
}
