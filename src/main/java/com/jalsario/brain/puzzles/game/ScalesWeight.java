/*
 * Shows a weight image with a number on it as one compound view. Construction inflates the item
 * layout into this FrameLayout and binds the image and text. It then picks a WeightSize from an
 * XML attribute (BIG when built from code) and styles the text and enabled state through
 * applyWeight. setWeightAmount keeps the number and shows it.
 */
package com.jalsario.brain.puzzles.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.StyleableAttrs;

public class ScalesWeight extends FrameLayout {

    /**
     * Set only during construction; a later applyWeight call does not change it.
     */
    private WeightSize weight;
    @BindView(R.id.weight_image)
    ImageView mImage;
    @BindView(R.id.weight_text)
    TextView mText;
    private int weightAmount;

    public ScalesWeight(Context context) {
        super(context);
        readAttributes(null);
    }

    public ScalesWeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ScalesWeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        View view = inflater.inflate(getLayout(), this, true);
        // Inflating with attachToRoot true returns this layout. Binding must come before
        // applyWeight, which uses mText and mImage.
        ButterKnife.bind(this, view);
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StyleableAttrs.ScalesWeight, 0, 0);
            try {
                // Attribute index 0 is read as an integer, 0 when absent. A value of 0 or any
                // unknown value gives BIG, and 1 gives SMALL; BIG_GRAY is reached only by calling
                // applyWeight directly.
                weight = WeightSize.fromInt(a.getInteger(0, 0));
            } finally {
                a.recycle();
            }
        } else {
            weight = WeightSize.BIG;
        }
        applyWeight(weight);
    }

    private int getLayout() {
        return R.layout.item_scales_weight;
    }

    public void applyWeight(WeightSize weightSize) {
        switch (weightSize) {
            // BIG leaves both enabled states as they are, so after BIG_GRAY the view and image
            // stay disabled.
            case BIG:
                mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                mText.setTextColor(ContextCompat.getColor(getContext(), R.color.weight_text));
                break;
            case BIG_GRAY:
                mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                mText.setTextColor(ContextCompat.getColor(getContext(), R.color.weight_gray_text));
                mImage.setEnabled(false);
                setEnabled(false);
                break;
            // Only SMALL re-enables the image; none of the cases re-enables the layout itself.
            case SMALL:
                mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mText.setTextColor(ContextCompat.getColor(getContext(), R.color.weight_text));
                mImage.setEnabled(true);
                break;
        }
    }

    /**
     * TextView.getTextSize returns pixels while setTextSize below takes sp, so passing this value
     * back scales it by the density once more.
     */
    public float getTextSize() {
        return mText.getTextSize();
    }

    public int getWeightAmount() {
        return weightAmount;
    }

    public void setTextSize(float textSize) {
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Shown as a plain decimal, e.g. 12 becomes "12".
     */
    public void setWeightAmount(int amount) {
        weightAmount = amount;
        mText.setText(String.valueOf(amount));
    }

    public enum WeightSize {
        BIG,
        BIG_GRAY,
        SMALL;

        public static WeightSize fromInt(int intVal) {
            switch (intVal) {
                case 0:
                    return BIG;
                case 1:
                    return SMALL;
            }
            return BIG;
        }
    }
}
