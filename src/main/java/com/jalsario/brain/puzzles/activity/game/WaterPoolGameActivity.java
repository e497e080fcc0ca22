/*
 * Runs an untimed percentage game over the figures of a water pool level loaded for the current
 * step. nextRound builds a WaterPoolPercentView with a listener and plays an animated round intro.
 * The intro's last stage starts the view's round and enables hints. Each completed figure either
 * plays the intro again for the next figure or, after the last one, ends the round and records the
 * tutorial as shown. Progress moves on once per figure, and a failure reported by the view shows
 * the fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.WaterPoolPercentView;
import com.jalsario.brain.puzzles.model.water_pool.WaterPoolJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WaterPoolGameActivity extends BaseGameActivity {

    @BindView(R.id.roundRoot)
    ViewGroup roundRoot;
    @BindView(R.id.roundText)
    TextView roundText;
    @BindView(R.id.percentsResult)
    TextView textResult;
    @BindView(R.id.hintText)
    TextView hintText;

    /**
     * The same object as gameView, kept with its concrete type so the water pool calls can reach
     * it.
     */
    WaterPoolPercentView percentView;
    /**
     * Taken from the level's figures array length on each nextRound, and compared with
     * completedCount to decide when the round ends.
     */
    private int figureCount;
    private int completedCount;

    /**
     * Draws the tutorial hand from the left edge to 67% of the width, at the vertical middle of
     * the progress rect. With left 100 and width 300, it goes from x 100 to x 301. No hand is
     * drawn when the view reports no rect.
     */
    private void drawProgressLine() {
        RectF progressRect = percentView.getProgressRect();

        percentView.showHint();

        if (progressRect != null) {
            showTutorialHand(progressRect.left, progressRect.top + progressRect.height() / 2,
                    progressRect.left + progressRect.width() * 0.67f, progressRect.top + progressRect.height() / 2);
        }
    }

    /**
     * Chains three animations. First the root fades in over 1000 ms, then the round text scales
     * from 0 to 1 in 500 ms and pulses for 100 ms, then the root fades out after a 500 ms pause.
     * Only once that final fade ends does the view's round start and hints become available.
     */
    private void animateRoundIntro() {
        roundText.setText(String.format(Locale.getDefault(), getString(R.string.percents_round_pattern), percentView.getRound()));
        textResult.setAlpha(0f);

        com.github.florent37.viewanimator.AnimationBuilder animAlphaRoot = com.github.florent37.viewanimator.ViewAnimator.animate(roundRoot);
        animAlphaRoot.duration(1000L);
        // Four alpha keyframes over 1000 ms keep the root transparent for most of the fade-in and
        // bring it to full alpha only at the end.
        animAlphaRoot.alpha(new float[]{0f, 0f, 0f, 1f});
        animAlphaRoot.onStart(() -> roundRoot.setVisibility(View.VISIBLE));
        animAlphaRoot.onStop(() -> {
            com.github.florent37.viewanimator.AnimationBuilder animAlphaText = com.github.florent37.viewanimator.ViewAnimator.animate(roundText);
            animAlphaText.interpolator(new AccelerateInterpolator());
            animAlphaText.duration(500L);
            animAlphaText.scale(0f, 1f);
            com.github.florent37.viewanimator.AnimationBuilder animTextNext = animAlphaText.thenAnimate(roundText);
            animTextNext.pulse();
            animTextNext.duration(100L);
            animTextNext.onStop(() -> {
                com.github.florent37.viewanimator.AnimationBuilder animHideRoot = com.github.florent37.viewanimator.ViewAnimator.animate(roundRoot);
                animHideRoot.startDelay(500L);
                animHideRoot.duration(500L);
                animHideRoot.fadeOut();
                animHideRoot.onStop(() -> {
                    // Resets the scale and alpha, so the next intro again starts from hidden and
                    // zero size.
                    roundText.setScaleX(0f);
                    roundText.setScaleY(0f);
                    roundRoot.setAlpha(0f);

                    percentView.startRound();
                    hintEnabled = true;
                    // The tutorial hand appears 500 ms after the round starts, and only until the
                    // tutorial has been marked as shown.
                    if (!isTutorialShown()) {
                        percentView.postDelayed(this::drawProgressLine, 500);
                    }

                    if (hintText != null) {
                        percentView.postDelayed(() -> hintText.setVisibility(View.VISIBLE), 2000);
                    }
                });
                animHideRoot.start();
            });
            animTextNext.start();
        });
        animAlphaRoot.start();
    }

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        if (hintText != null) {
            hintText.setVisibility(View.INVISIBLE);
        }

        WaterPoolJsonLevel waterPoolJsonLevel = LevelManager.getInstance().getWaterPoolLevel(roundController.getSteps());
        figureCount = waterPoolJsonLevel.getFigures().length;
        // Both counters reset for each level, so figure counting starts at zero for each new
        // level.
        completedCount = 0;

        WaterPoolPercentView gameView = new WaterPoolPercentView(this);
        gameContainer.addView(gameView);
        this.gameView = gameView;
        this.percentView = gameView;

        // The last argument is true only while the tutorial has not yet been shown.
        gameView.setup(waterPoolJsonLevel, new WaterPoolListener() {
            @Override
            public void onFail() {
                showFailDialog();
                hideTutorialHand();
            }

            @Override
            public void onFigureComplete() {
                // If figures remain, the view is reset and the intro plays again. After the last
                // one, the round ends and the tutorial is marked as shown. Progress moves on in
                // both cases, after the branch.
                completedCount++;

                percentView.reset();
                hideTutorialHand();

                if (completedCount < figureCount) {
                    if (hintText != null) {
                        hintText.setVisibility(View.INVISIBLE);
                    }

                    animateRoundIntro();
                } else {
                    onRoundEnd();
                    saveTutorialShown(true);
                }

                advanceProgress();
            }

            @Override
            public void onInteraction() {
                if (!isTutorialShown()) {
                    hideTutorialHand();
                }
            }

            @Override
            public void onShowResult() {
                // Shows the view's correct percent as a whole number followed by a percent sign,
                // fading it in over 500 ms.
                textResult.setText(String.format(Locale.getDefault(), "%d%%", percentView.getCorrectPercent()));
                com.github.florent37.viewanimator.AnimationBuilder animAlphaText = com.github.florent37.viewanimator.ViewAnimator.animate(textResult);
                animAlphaText.duration(500L);
                animAlphaText.fadeIn();
                animAlphaText.start();
            }
        }, !isTutorialShown());

        // On the first level, the progress maximum is the figure count, so each completed figure
        // fills one part.
        if (roundController.getSteps() == startLevel) {
            setProgressMax(1, figureCount);
        }

        animateRoundIntro();

        gameSession.start();
    }

    /**
     * A hint is used only when the player has some left, hints are enabled and the view's
     * animation is done. The round is then cancelled and the hint count refreshed.
     */
    @Override
    void onHintClick() {
        if (LevelManager.getInstance().getHints() > 0) {
            if (hintEnabled && percentView.isAnimationDone()) {
                cancelRound();
                updateHintCount();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_water_pool_game;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    /**
     * Callbacks the WaterPoolPercentView receives through setup and calls back into this activity.
     */
    public interface WaterPoolListener {
        void onFail();

        void onFigureComplete();

        void onInteraction();

        void onShowResult();
    }
}
