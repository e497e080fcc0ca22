/*
 * Non-cancelable dialog shown when a level is failed. On construction it plays the fail sound,
 * fills in the level number, and forwards the home and replay buttons to a FailListener. After a
 * short delay it pops the fail icon in with a scale animation. The constructor uses the bound
 * views right after super(context), so they must already be bound by the time it returns.
 */
package com.jalsario.brain.puzzles.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.SoundManager;

public class DialogFail extends BaseDialog {

    @BindView(R.id.levelText)
    TextView levelText;
    @BindView(R.id.failHomeBtn)
    ImageView homeBtn;
    @BindView(R.id.failReplayBtn)
    ImageView restartBtn;
    @BindView(R.id.failedImage)
    ImageView icon;

    public DialogFail(Context context, int level, FailListener listener) {
        super(context);
        // Back presses and outside taps cannot close it, so the user must choose home or replay.
        setCancelable(false);

        SoundManager.playSound(SoundManager.SoundType.FAIL);

        levelText.setText(App.getInstance().getResources().getString(R.string.level_pattern, level));

        homeBtn.setOnClickListener(view -> listener.onHomeClick());
        restartBtn.setOnClickListener(view -> listener.onRestartClick());

        // Waits 300 ms and then runs a 500 ms scale from 0 up to 1.1 and back to 1, which gives an
        // overshoot pop.
        icon.postDelayed(() -> animateScale(icon, 500, 0f, 1.1f, 1f), 300);
    }

    /**
     * Both scale axes use the same keyframe values f and play together, so the view grows
     * uniformly.
     */
    private void animateScale(View view, long duration, float... f) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.playTogether(scaleX, scaleY);
        set.start();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_fail;
    }

    @Override
    protected boolean shouldDimBackground() {
        return false;
    }

    public interface FailListener {
        void onHomeClick();

        void onRestartClick();
    }
}
