/*
 * Square cell view that inflates its own layout, binds three image layers with ButterKnife and
 * shows a color chosen by CellState. setState tints the foreground with the state's color and the
 * back image with a darker shade of it, hiding both for EMPTY; each constructor starts the cell as
 * EMPTY. The hint layer is shown separately by animateHintIn with a fade.
 */
package com.jalsario.brain.puzzles.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.WhichMostGameActivity;
import com.jalsario.brain.puzzles.util.ShadowRenderer;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

public class WhichMostGameCell extends FrameLayout {

    @BindView(R.id.which_most_game_cell)
    ImageView mImage;

    @BindView(R.id.which_most_game_cell_foreground)
    ImageView mImageForeground;

    @BindView(R.id.which_most_game_cell_hint)
    ImageView mImageHint;

    private CellState state;

    public WhichMostGameCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    public WhichMostGameCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public WhichMostGameCell(Context context) {
        super(context);
        initView(null);
    }

    private void initView(AttributeSet attrs) {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout;
        // the fields must be bound before setState below uses them.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(getLayout(), this, true));
        state = CellState.EMPTY;
        setState(state);
    }

    private int getLayout() {
        return R.layout.item_game_cell_which_most;
    }

    public void animateHintIn() {
        // Alpha is set to zero before the view becomes visible, so the fade starts from
        // transparent instead of flashing at full opacity.
        mImageHint.setAlpha(0);
        mImageHint.setVisibility(VISIBLE);
        AnimationBuilder animator = ViewAnimator.animate(mImageHint);
        animator.fadeIn();
        animator.duration(300L);
        animator.start();
    }

    public void setState(CellState state) {
        this.state = state;
        int color = androidx.core.content.ContextCompat.getColor(getContext(), state.getColorRes());
        mImageForeground.setColorFilter(color);
        mImage.setColorFilter(ShadowRenderer.darkenColor(color));
        // INVISIBLE, not GONE, keeps the layers' layout space, so an EMPTY cell keeps its size.
        int visibility = state == CellState.EMPTY ? INVISIBLE : VISIBLE;
        mImageForeground.setVisibility(visibility);
        mImage.setVisibility(visibility);
    }

    public CellState getState() {
        return state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(size, size);

        // Forces a square from the smaller measured side; 200 wide by 150 high becomes 150 by 150.
        int measuredWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

    public enum CellState {
        EMPTY(R.color.which_most_transparent_end),
        VIOLET(R.color.which_most_violet),
        ORANGE(R.color.which_most_orange),
        BLUE(R.color.which_most_blue),
        TEAL(R.color.which_most_teal),
        BROWN(R.color.which_most_brown);

        /**
         * Only VIOLET, ORANGE and BLUE are mapped; every other group color falls through to EMPTY,
         * so TEAL and BROWN never come from here.
         */
        public static CellState fromActivityColor(WhichMostGameActivity.GroupColor color) {
            switch (color) {
                case VIOLET:
                    return CellState.VIOLET;
                case ORANGE:
                    return CellState.ORANGE;
                case BLUE:
                    return CellState.BLUE;
            }
            return CellState.EMPTY;
        }

        private final int colorRes;

        CellState(int colorRes) {
            this.colorRes = colorRes;
        }

        public int getColorRes() {
            return colorRes;
        }
    }
}
