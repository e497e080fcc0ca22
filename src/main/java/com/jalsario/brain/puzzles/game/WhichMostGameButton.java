/*
 * Shows a colored selector image as a compound button and can swap it for a hint image with a
 * short fade. Construction inflates the item layout, binds the button and hint images, and picks a
 * ButtonColor from an XML attribute, whose drawable becomes the button image. showAnimation and
 * hideAnimation each set a different hint image, then fade the button out while the hint fades in.
 */
package com.jalsario.brain.puzzles.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.StyleableAttrs;

public class WhichMostGameButton extends FrameLayout {

    private ButtonColor color;
    @BindView(R.id.which_most_button)
    ImageView mButtonImage;
    @BindView(R.id.which_most_button_hint)
    ImageView mHintImage;

    public WhichMostGameButton(Context context) {
        super(context);
        readAttributes(null);
    }

    public WhichMostGameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public WhichMostGameButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Binding must precede setImageResource, which uses mButtonImage.
     */
    private void readAttributes(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        View view = inflater.inflate(getLayout(), this, true);
        ButterKnife.bind(this, view);
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                StyleableAttrs.WhichMostGameButton,
                0, 0);
            try {
                // Attribute index 0 is read as an integer, 0 when absent: 1 is VIOLET, 2 is
                // ORANGE, 3 is BLUE, and 0 or anything else is VIOLET. So an XML button without
                // the attribute is violet, while one built from code with no attributes is blue.
                color = ButtonColor.fromInt(a.getInteger(0, 0));
            } finally {
                a.recycle();
            }
        } else {
            color = ButtonColor.BLUE;
        }
        mButtonImage.setImageResource(color.getDrawableRes());
    }

    private int getLayout() {
        return R.layout.item_button_which_most;
    }

    public void showAnimation() {
        // Both images are made fully transparent before the fades are set up.
        mButtonImage.setAlpha(0);
        mHintImage.setAlpha(0);
        // hint drawable resource
        mHintImage.setImageResource(2131232204);

        com.github.florent37.viewanimator.AnimationBuilder buttonAnimation = com.github.florent37.viewanimator.ViewAnimator.animate(mButtonImage);
        buttonAnimation.fadeOut();
        buttonAnimation.duration(200L);
        // andAnimate chains the hint onto the button's builder, so the single start call launches
        // both fades.
        com.github.florent37.viewanimator.AnimationBuilder hintAnimation = buttonAnimation.andAnimate(mHintImage);
        hintAnimation.fadeIn();
        hintAnimation.duration(200L);
        hintAnimation.start();
    }

    /**
     * Same steps as showAnimation, but with another hint image and 150 ms fades instead of 200 ms.
     */
    public void hideAnimation() {
        mButtonImage.setAlpha(0);
        mHintImage.setAlpha(0);
        // hint drawable resource
        mHintImage.setImageResource(2131232211);

        com.github.florent37.viewanimator.AnimationBuilder buttonAnimation = com.github.florent37.viewanimator.ViewAnimator.animate(mButtonImage);
        buttonAnimation.fadeOut();
        buttonAnimation.duration(150L);
        com.github.florent37.viewanimator.AnimationBuilder hintAnimation = buttonAnimation.andAnimate(mHintImage);
        hintAnimation.fadeIn();
        hintAnimation.duration(150L);
        hintAnimation.start();
    }

    /**
     * Each color carries the drawable selector shown on the button.
     */
    public enum ButtonColor {
        VIOLET(R.drawable.which_most_violet_selector),
        ORANGE(R.drawable.which_most_orange_selector),
        BLUE(R.drawable.which_most_blue_selector);

        private final int drawableRes;

        ButtonColor(int drawableResource) {
            drawableRes = drawableResource;
        }

        public static ButtonColor fromInt(int colorInt) {
            switch (colorInt) {
                case 1:
                    return VIOLET;
                case 2:
                    return ORANGE;
                case 3:
                    return BLUE;
            }
            return VIOLET;
        }

        public int getDrawableRes() {
            return drawableRes;
        }
    }
}
