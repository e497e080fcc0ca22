package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Pyramids board: a stepped pyramid seen from above at the top (concentric squares, the bottom
 * tier outermost) and three pyramids seen from the side below it. The three share their tier
 * sizes (the weights, bottom tier first) and differ in the order of their tier colours; the one
 * at index variant is the pyramid seen from above. Tapping its side view reports onProgress with
 * its index, tapping another onFinished.
 */
public class PyramidsGridView extends ChoiceGameView {

    private List<List<Integer>> rows = new ArrayList<>();
    private List<Float> weights = new ArrayList<>();
    private int variant;

    private final RectF topArea = new RectF();
    private final RectF[] slots = {new RectF(), new RectF(), new RectF()};
    private final RectF rect = new RectF();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PyramidsGridView(Context context) {
        super(context);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected int choiceAt(float x, float y) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected boolean isRight(int i) {
        return i == variant;
    }

    /**
     * rows: the tier colours of the three pyramids, bottom tier first; weights: each tier's width
     * as a share of the bottom one; variant: the index of the pyramid seen from above.
     */
    public void setData(List<List<Integer>> rows, List<Float> weights, int variant) {
        this.rows = rows;
        this.weights = weights;
        this.variant = variant;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The top view takes the upper 45 %, the three side views share the rest side by side.
        topArea.set(0, 0, w, h * 0.45f);
        float slotWidth = w / 3f;
        for (int i = 0; i < slots.length; i++) {
            slots[i].set(i * slotWidth, h * 0.5f, (i + 1) * slotWidth, h * 0.9f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rows.isEmpty()) {
            return;
        }
        strokePaint.setColor(Color.DKGRAY);
        strokePaint.setStrokeWidth(2);

        // Top view: squares from the bottom tier inwards.
        float side = Math.min(topArea.width(), topArea.height()) * 0.9f;
        for (int i = 0; i < weights.size(); i++) {
            float half = side * weights.get(i) / 2f;
            rect.set(topArea.centerX() - half, topArea.centerY() - half, topArea.centerX() + half, topArea.centerY() + half);
            fillPaint.setColor(rows.get(variant).get(i));
            canvas.drawRect(rect, fillPaint);
            canvas.drawRect(rect, strokePaint);
        }

        // Side views: tiers stacked from the bottom of the slot up.
        for (int k = 0; k < slots.length; k++) {
            RectF slot = slots[k];
            float base = slot.width() * 0.85f;
            float tier = slot.height() * 0.9f / weights.size();
            for (int i = 0; i < weights.size(); i++) {
                float half = base * weights.get(i) / 2f;
                rect.set(slot.centerX() - half, slot.bottom - (i + 1) * tier, slot.centerX() + half, slot.bottom - i * tier);
                fillPaint.setColor(rows.get(k).get(i));
                canvas.drawRect(rect, fillPaint);
                canvas.drawRect(rect, strokePaint);
            }
        }

        // The answer in green, a wrong pick in red.
        strokePaint.setStrokeWidth(8);
        if (answerShown) {
            strokePaint.setColor(Color.rgb(67, 160, 71));
            canvas.drawRect(slots[variant], strokePaint);
        }
        if (chosen >= 0 && chosen != variant) {
            strokePaint.setColor(Color.rgb(229, 57, 53));
            canvas.drawRect(slots[chosen], strokePaint);
        }
    }
}
