/*
 * Adds a countdown timer and a hint-paid time freeze to game screens built on BaseGameActivity.
 * startTimer posts a runnable on tickHandler that, every 20 ms, subtracts the wall-clock time
 * since the previous tick from timeLeft and mirrors it on the progress bar. When timeLeft reaches
 * zero it calls the subclass's onTimeUp and then shows the fail dialog. cancelRound spends one
 * hint and calls startFreeze, which halts the ticks and runs a separate 100 ms countdown on
 * freezeHandler. When that countdown ends, resumeFromFreeze reposts the same tickRunnable, so it
 * relies on startTimer having created it. The shared paused flag, set by lifecycle and dialog
 * callbacks, stops both countdowns from using up time.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class BaseTimeGameActivity extends BaseGameActivity {

    @BindView(R.id.timer)
    ProgressBar timer;
    @BindView(R.id.timerFreeze)
    ImageView timerFreeze;
    @BindView(R.id.freezeTime)
    TextView freezeTimer;

    /**
     * Freeze length in ms, recomputed on each startTimer call as 15% of the time left at that
     * moment.
     */
    protected long freezeDuration;
    /**
     * Remaining round time in ms; subclasses must set it before calling startTimer, which sizes
     * the bar from it.
     */
    protected long timeLeft;
    protected boolean paused;
    private Handler tickHandler = new Handler();
    private final Handler freezeHandler = new Handler();
    private Runnable tickRunnable;
    /**
     * Wall-clock time of the previous tick; it is reset after every tick and on resume, so time
     * spent paused or frozen is never charged.
     */
    private long lastTickTime;

    @Override
    protected void showFailDialog() {
        stopTimer();
        super.showFailDialog();
    }

    @Override
    protected void showWinDialog() {
        stopTimer();
        super.showWinDialog();
    }

    @Override
    protected void onRoundEnd() {
        super.onRoundEnd();

        // The timer stops only after the last round, once steps reach startLevel + roundsCount;
        // earlier rounds keep the same clock running across rounds.
        if (roundController.getSteps() >= startLevel + roundsCount) {
            stopTimer();
        }
    }

    @Override
    protected void cancelRound() {
        LevelManager.getInstance().addHints(-1);
        startFreeze();
    }

    protected void startTimer() {
        // Example: 60000 ms left gives a 9000 ms freeze, which shows as 00:09.
        freezeDuration = (long) (timeLeft * 0.15f);
        // The bar's maximum is the time left when the timer starts, so the bar starts full and
        // drains to empty.
        timer.setMax((int) timeLeft);
        timer.setProgress((int) timeLeft);

        lastTickTime = System.currentTimeMillis();

        tickRunnable = new Runnable() {
            @Override
            public void run() {
                long timeElapsed ;
                // A paused tick charges nothing, and because lastTickTime is still reset at the
                // end, the paused span is not subtracted on a later tick either.
                if(paused){
                    timeElapsed = 0;
                } else {
                    timeElapsed = System.currentTimeMillis() - lastTickTime;
                }
                if (timeElapsed > 0) {
                    timeLeft -= timeElapsed;
                    if (timeLeft <= 0) {
                        timer.setVisibility(View.INVISIBLE);
                        // The isFinishing check keeps a tick that lands while the activity is
                        // closing from opening the fail dialog.
                        if (!isFinishing()) {
                            onTimeUp();
                            showFailDialog();
                        }
                    } else {
                        runOnUiThread(() -> timer.setProgress((int) timeLeft));
                        tickHandler.postDelayed(this, 20);
                    }
                } else {
                    // With no elapsed time (paused, or the same millisecond) the tick only
                    // reschedules itself.
                    tickHandler.postDelayed(this, 20);
                }
                lastTickTime = System.currentTimeMillis();

            }
        };
        tickHandler.post(tickRunnable);
    }

    protected void stopTimer() {
        if (tickRunnable != null) {
            tickHandler.removeCallbacks(tickRunnable);
            tickRunnable = null;
        }
    }

    protected abstract void onTimeUp();

    protected void startFreeze() {
        hintEnabled = false;
        // Only the pending tick is removed; tickRunnable itself is kept so resumeFromFreeze can
        // repost it.
        tickHandler.removeCallbacks(tickRunnable);

        float max = timer.getMax();
        float progress = timer.getProgress();
        float freezeSize = timerFreeze.getWidth() * 0.8f;
        float timerAbsWidth = timer.getWidth() * 1f;

        // place the freeze icon at the current end of the progress bar
        float x = (timerAbsWidth / max) * progress - freezeSize;
        // Example: a 1000 px bar with max 60000 and progress 30000, plus a 100 px icon (freezeSize
        // 80), gives x = 500 - 80 = 420; near an empty bar x would go negative and is clamped to
        // the left edge.
        if (x < 0) {
            x = 0;
        }

        timerFreeze.setX(x);

        // The UTC time zone makes a duration in ms format as plain minutes and seconds, with no
        // offset from the device's time zone.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A one-element array lets the anonymous runnable change the remaining freeze time between
        // its runs.
        final long[] freezeTimeLeft = {freezeDuration};
        // The freeze uses its own Handler, so stopTimer, which only touches tickHandler, does not
        // cancel the freeze countdown.
        freezeHandler.post(new Runnable() {

            @Override
            public void run() {
                if(!paused){
                    // The freeze countdown moves only while the game is not paused, just like the
                    // main timer.
                    freezeTimeLeft[0] -= 100;
                }

                if (freezeTimeLeft[0] > 0) {
                    freezeTimer.setText(dateFormat.format(new Date(freezeTimeLeft[0])));
                    freezeHandler.postDelayed(this, 100);
                } else {
                    freezeTimer.setText("00:00");
                    freezeHandler.removeCallbacks(this);

                    // After a 200 ms pause the timer resumes, but not if the activity is finishing
                    // or the round has already ended.
                    freezeHandler.postDelayed(() -> {
                        if (!isFinishing() && !roundEnded) {
                            resumeFromFreeze();
                        }
                    }, 200);
                }
            }
        });
        // keep the countdown label inside the bar near its right end
        if (max * 0.8f < progress) {
            // Example: with max 60000, a progress of 50000 is above 48000, so the label goes left
            // of the icon; at 30000 it goes to the icon's right.
            freezeTimer.setX(x - freezeTimer.getWidth() * 0.8f);
        } else {
            freezeTimer.setX(x + timerFreeze.getWidth() * 0.6f);
        }

        // The icon and label fade in from their current alpha over 500 ms.
        AnimationBuilder fade = ViewAnimator.animate(timerFreeze, freezeTimer);
        fade.alpha(timerFreeze.getAlpha(), 1);
        fade.duration(500);
        fade.start();

    }

    protected void resumeFromFreeze() {
        tickHandler.post(tickRunnable);
        // lastTickTime is reset before the posted tick runs, so that tick does not charge the
        // freeze time.
        lastTickTime = System.currentTimeMillis();
        hintEnabled = true;

        AnimationBuilder fade = ViewAnimator.animate(timerFreeze, freezeTimer);
        fade.alpha(timerFreeze.getAlpha(), 0);
        fade.duration(500);
        fade.start();

    }

    @Override
    protected void onDestroy() {
        stopTimer();
        // This removes every pending freeze post, including a delayed resumeFromFreeze.
        freezeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    void onSettingsClick() {
        super.onSettingsClick();
        paused = true;
        // The listener is attached after the base handler runs, and dismissing the dialog lets
        // both countdowns continue.
        settingsDialog.setOnDismissListener(di -> paused = false);
    }

    @Override
    void onShopClick() {
        super.onShopClick();
        paused = true;
        shopDialog.setOnDismissListener(di -> paused = false);
    }
}
