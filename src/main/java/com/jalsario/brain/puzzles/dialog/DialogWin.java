/*
 * Shows a non-cancelable win dialog with the level number, pops the icon, win text, level text and
 * next button in one after another, and plays the win sound. Taps on the next button go to the
 * caller's listener, and the dialog does not dismiss itself on that tap.
 */
package com.jalsario.brain.puzzles.dialog;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.SoundManager;

public class DialogWin extends BaseDialog {

    @BindView(R.id.levelText)
    TextView levelText;

    @BindView(R.id.winText)
    TextView winText;

    @BindView(R.id.playNextBtn)
    ImageView playNextBtn;

    @BindView(R.id.winImage)
    ImageView icon;

    public interface OnPlayNextListener {
        void onPlayNext();
    }

    public DialogWin(Context context, int level, OnPlayNextListener listener) {
        super(context);
        // Back press cannot close this dialog.
        setCancelable(false);

        // The views are already bound here because BaseDialog's constructor binds them before
        // returning.
        levelText.setText(App.getInstance().getResources().getString(R.string.level_pattern, level));
        playNextBtn.setOnClickListener(view -> listener.onPlayNext());

        // Staggered starts at 100, 300, 400 and 700 ms, each a 500 ms scale from 0 through 1.1
        // back to 1, so every view overshoots slightly before settling.
        playNextBtn.postDelayed(() -> animateScale(icon, 500, 0.0f, 1.1f, 1f), 100);
        playNextBtn.postDelayed(() -> animateScale(winText, 500, 0.0f, 1.1f, 1f), 300);
        playNextBtn.postDelayed(() -> animateScale(levelText, 500, 0.0f, 1.1f, 1f), 400);
        playNextBtn.postDelayed(() -> {
            animateScale(playNextBtn, 500, 0.0f, 1.1f, 1f);
            // Attach the press animation only after the button has appeared
            playNextBtn.postDelayed(() -> {
                // Runs at 700 + 500 = 1200 ms, when the button's own scale animation has ended.
                StateListAnimator animator = AnimatorInflater.loadStateListAnimator(context, R.animator.click_animator);
                playNextBtn.setStateListAnimator(animator);
            }, 500);
        }, 700);

        SoundManager.playSound(SoundManager.SoundType.WIN);
    }

    /**
     * Runs scaleX and scaleY in one AnimatorSet so both axes share the duration and keyframes.
     */
    private void animateScale(View view, long duration, float... floats) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", floats);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", floats);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.playTogether(anim1, anim2);
        set.start();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_win;
    }

    @Override
    protected boolean shouldDimBackground() {
        return false;
    }
}
