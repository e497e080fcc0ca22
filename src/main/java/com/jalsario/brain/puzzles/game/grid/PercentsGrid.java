package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.brain.puzzles.R;

/**
 * Percents board: "part of whole" at the top and four quarter pies below it, choice k standing
 * for k * 25 % to (k + 1) * 25 %. The percent never falls on a quarter, so one pie holds it. A tap
 * on that pie reports onProgress with its index, a tap on another onFinished.
 */
public class PercentsGrid extends ChoiceGameView {

    private int part;
    private int whole;
    private int percent;
    private int answer;
    private String question = "";
    private int successCellsClicked;

    private final RectF[] choices = {new RectF(), new RectF(), new RectF(), new RectF()};
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PercentsGrid(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(ResourcesCompat.getFont(context, R.font.carlito_bold));
        labelPaint.set(textPaint);
        fillPaint.setColor(Color.rgb(243, 165, 0));
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected int choiceAt(float x, float y) {
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected boolean isRight(int i) {
        return i == answer;
    }

    @Override
    protected void onRightChoice(int i) {
        successCellsClicked++;
        super.onRightChoice(i);
    }

    public void setNumbers(int part, int whole, int percent) {
        this.part = part;
        this.whole = whole;
        this.percent = percent;
    }

    /**
     * Sets the question and the answer from the numbers: percents 1-24 fall in pie 0, 26-49 in
     * pie 1, 51-74 in pie 2 and 76-99 in pie 3.
     */
    public void render() {
        question = part + " / " + whole;
        answer = (percent - 1) / 25;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pies sit two by two in the lower 65 %, each a square in its quarter with its range
        // written under it.
        float side = Math.min(w / 2f, h * 0.3f) * 0.8f;
        for (int i = 0; i < choices.length; i++) {
            float cx = w * (i % 2 == 0 ? 0.25f : 0.75f);
            float cy = h * (i < 2 ? 0.5f : 0.8f);
            choices[i].set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
        }
        textPaint.setTextSize(h * 0.08f);
        labelPaint.setTextSize(h * 0.04f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(question, getWidth() / 2f, getHeight() * 0.12f, textPaint);
        canvas.drawText(answerShown ? percent + " %" : "? %", getWidth() / 2f, getHeight() * 0.24f, textPaint);

        for (int i = 0; i < choices.length; i++) {
            strokePaint.setStrokeWidth(4);
            strokePaint.setColor(Color.WHITE);
            canvas.drawArc(choices[i], -90, 90 * (i + 1), true, fillPaint);
            canvas.drawOval(choices[i], strokePaint);
            canvas.drawText(i * 25 + "-" + (i + 1) * 25 + " %", choices[i].centerX(), choices[i].bottom + labelPaint.getTextSize() * 1.2f, labelPaint);

            // The answer in green, a wrong pick in red.
            strokePaint.setStrokeWidth(10);
            if ((answerShown || chosen == i) && i == answer) {
                strokePaint.setColor(Color.rgb(67, 160, 71));
                canvas.drawOval(choices[i], strokePaint);
            } else if (chosen == i) {
                strokePaint.setColor(Color.rgb(229, 57, 53));
                canvas.drawOval(choices[i], strokePaint);
            }
        }
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return successCellsClicked;
    }

    @Override
    public int getSuccessCells() {
        return 1;
    }
}
