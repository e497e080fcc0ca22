/*
 * Draws one level bubble on the level map and runs its animations. bind places even and odd levels
 * on opposite sides and picks a text size by digit count. It then styles the bubble as passed,
 * current (equal to maxOpenLevel, with an endless pulse), new, or closed, checked in that order.
 * LevelsAdapter calls startAppearAnimation on window attach and cancelAnimations on detach. The
 * pulse started in bind keeps running until cancelAnimations is called.
 */
package com.jalsario.brain.puzzles.adapter.view_holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.model.MapLevel;

public class LevelViewHolder extends RecyclerView.ViewHolder {

    /**
     * The four sizes are read once, at class load, through App.getContext(), so the application
     * context must exist before this class is first used; they are pixel sizes stored as floats.
     */
    private static final float smallTextSize = App.getContext().getResources().getDimensionPixelSize(R.dimen.level_number_text_size_1);
    private static final float mediumTextSize = App.getContext().getResources().getDimensionPixelSize(R.dimen.level_number_text_size_2);
    private static final float largeTextSize = App.getContext().getResources().getDimensionPixelSize(R.dimen.level_number_text_size_3);
    private static final float newTextSize = App.getContext().getResources().getDimensionPixelSize(R.dimen.level_number_new_text_size);

    @BindView(R.id.levelNumberView)
    public TextView levelNumberView;

    /**
     * Holds the level from the most recent bind.
     */
    public MapLevel level;

    /**
     * Screen width in pixels, read once per holder and used for the side offset in bind.
     */
    private final int screenWidth;

    private AnimatorSet popAnimatorSet;
    private AnimatorSet pulseAnimatorSet;

    public LevelViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        screenWidth = App.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public void startAppearAnimation() {
        // Scales from 40% up past full size to 110% and settles at 100%, which gives an overshoot
        // pop over 300 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(levelNumberView, "scaleX", 0.4f, 1.1f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(levelNumberView, "scaleY", 0.4f, 1.1f, 1.0f);
        popAnimatorSet = new AnimatorSet();
        popAnimatorSet.playTogether(scaleX, scaleY);
        popAnimatorSet.setDuration(300);
        popAnimatorSet.start();
    }

    /**
     * Each set is nulled after it is cancelled, so a repeat call does nothing and the next attach
     * or bind starts fresh.
     */
    public void cancelAnimations() {
        if (popAnimatorSet != null) {
            popAnimatorSet.cancel();
            popAnimatorSet = null;
        }
        if (pulseAnimatorSet != null) {
            pulseAnimatorSet.cancel();
            pulseAnimatorSet = null;
        }
    }

    public void bind(MapLevel level, int maxOpenLevel) {
        this.level = level;

        // Even and odd levels are shifted to opposite sides
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) levelNumberView.getLayoutParams();
        // The offset is 18% of screen width; on a 1080 px wide screen that is 194 px. It is
        // applied as a left margin for even levels and a right margin for odd ones, and the other
        // margin is reset to 0.
        if (level.getLevelNumber() % 2 == 0) {
            params.leftMargin = (int) (screenWidth * 0.18f);
            params.rightMargin = 0;
        } else {
            params.leftMargin = 0;
            params.rightMargin = (int) (screenWidth * 0.18f);
        }
        levelNumberView.setLayoutParams(params);

        float textSize;
        // Thresholds follow digit count: level 7 gets the small size, 42 the medium size and 120
        // the large size.
        if (level.getLevelNumber() >= 100) {
            textSize = largeTextSize;
        } else if (level.getLevelNumber() >= 10) {
            textSize = mediumTextSize;
        } else {
            textSize = smallTextSize;
        }

        // Passed is checked first, so a passed level never pulses or shows "new", even if it
        // equals maxOpenLevel.
        if (level.isPassed()) {
            levelNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            levelNumberView.setBackgroundResource(R.drawable.level_background_open);
            levelNumberView.setTextColor(Color.WHITE);
        } else if (level.getLevelNumber() == maxOpenLevel) {
            levelNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The current level keeps its number but uses the new background if it is also flagged
            // new.
            if (level.isNew()) {
                levelNumberView.setBackgroundResource(R.drawable.level_background_new);
            } else {
                levelNumberView.setBackgroundResource(R.drawable.level_background_current);
            }
            levelNumberView.setTextColor(Color.WHITE);
            levelNumberView.setText(String.valueOf(level.getLevelNumber()));

            // Endless pulse on the current level
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(levelNumberView, "scaleX", 1.0f, 1.1f, 1.0f);
            // INFINITE with REVERSE keeps the 1.0 to 1.1 to 1.0 pulse going until cancelAnimations
            // cancels the set.
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleX.setRepeatMode(ObjectAnimator.REVERSE);
            scaleX.setDuration(1000);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(levelNumberView, "scaleY", 1.0f, 1.1f, 1.0f);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            scaleY.setRepeatMode(ObjectAnimator.REVERSE);
            scaleY.setDuration(1000);
            pulseAnimatorSet = new AnimatorSet();
            pulseAnimatorSet.playTogether(scaleX, scaleY);
            pulseAnimatorSet.start();
            // Returns early because the number text was already set above.
            return;
        } else if (level.isNew()) {
            // A new level that is neither passed nor current shows the word "new" at its own text
            // size instead of its number, which is why this branch returns before the final
            // setText.
            levelNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
            levelNumberView.setBackgroundResource(R.drawable.level_background_new);
            levelNumberView.setTextColor(Color.WHITE);
            levelNumberView.setText("new");
            return;
        } else {
            levelNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            levelNumberView.setBackgroundResource(R.drawable.level_background_closed);
            // Closed levels keep their number but are drawn in a fixed ARGB color.
            levelNumberView.setTextColor(Color.parseColor("#99ff8b96"));
        }
        // Reached only by the passed and closed branches.
        levelNumberView.setText(String.valueOf(level.getLevelNumber()));
    }
}
