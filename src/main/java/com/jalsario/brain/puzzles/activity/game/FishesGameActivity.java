/*
 * Runs a timed direction game. Each round creates a new SlidingArrowsView with two different
 * random directions and a duration that shrinks as the step count rises. One session timer starts
 * on the first round and runs across all rounds. onProgress scores a round only when the view
 * reports a hint position, and moves on only while time remains. loadAds and showIncorrectHint are
 * overridden to play pond-themed right and wrong feedback by chaining fades on mCorrectImage and
 * mCorrectCircle.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.ThresholdGrowthJ;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.PaperPlanesGrid;
import com.jalsario.brain.puzzles.game.grid.SlidingArrowsView;

import java.util.ArrayList;
import java.util.List;

public class FishesGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Time per round used to size the session timer. It is static, so every instance and subclass
     * shares one value.
     */
    protected static int msPerStep = 1500;

    /**
     * Hides the hint and enables input in one step with delay 0. It is the first step queued in
     * playRound.
     */
    protected class HintStep implements TimedStep {

        @Override
        public void perform() {
            gameView.hideHint();
            gameView.enableCells();
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }

    /**
     * Here loadAds plays the correct-answer feedback: the image fades in, then the circle, then
     * both fade out, each for 100. The final callback hides correctHint and both views.
     */
    @Override
    protected void loadAds() {
        mCorrectCircle.setBackgroundResource(R.drawable.pond_correct_circle_background);
        mCorrectImage.setImageResource(R.drawable.pond_correct_hint);
        // Alpha is reset to 1 before the chain, so each run starts opaque whatever an earlier
        // fade-out left.
        mCorrectImage.setAlpha(1f);
        mCorrectCircle.setAlpha(1f);

        final com.github.florent37.viewanimator.AnimationBuilder buildCorrectIn = com.github.florent37.viewanimator.ViewAnimator.animate(mCorrectImage);
        buildCorrectIn.fadeIn();
        buildCorrectIn.duration(100L);
        buildCorrectIn.onStart(() -> {
            correctHint.setVisibility(View.VISIBLE);
            mCorrectImage.setVisibility(View.VISIBLE);
        });
        final com.github.florent37.viewanimator.AnimationBuilder buildCircleIn = buildCorrectIn.thenAnimate(mCorrectCircle);
        buildCircleIn.fadeIn();
        buildCircleIn.duration(100L);
        buildCircleIn.onStart(() -> mCorrectCircle.setVisibility(View.VISIBLE));
        final com.github.florent37.viewanimator.AnimationBuilder buildCorrectOut = buildCircleIn.thenAnimate(mCorrectImage, mCorrectCircle);
        buildCorrectOut.fadeOut();
        buildCorrectOut.duration(100L);
        buildCorrectOut.onStop(() -> {
            correctHint.setVisibility(View.GONE);
            mCorrectImage.setVisibility(View.GONE);
            mCorrectCircle.setVisibility(View.GONE);
        });
        buildCorrectOut.start();
    }

    /**
     * Uses the same three-stage chain as loadAds, but with the wrong-answer drawables and 300 per
     * stage. The wrong feedback therefore lasts 900 in all, against 300.
     */
    @Override
    protected void showIncorrectHint() {
        mCorrectCircle.setBackgroundResource(R.drawable.pond_wrong_x_background);
        mCorrectImage.setImageResource(R.drawable.pond_wrong_x);
        mCorrectImage.setAlpha(1f);
        mCorrectCircle.setAlpha(1f);

        final com.github.florent37.viewanimator.AnimationBuilder buildIncorrectIn = com.github.florent37.viewanimator.ViewAnimator.animate(mCorrectImage);
        buildIncorrectIn.fadeIn();
        buildIncorrectIn.duration(300L);
        buildIncorrectIn.onStart(() -> {
            correctHint.setVisibility(View.VISIBLE);
            mCorrectImage.setVisibility(View.VISIBLE);
        });
        final com.github.florent37.viewanimator.AnimationBuilder buildCircleIn = buildIncorrectIn.thenAnimate(mCorrectCircle);
        buildCircleIn.fadeIn();
        buildCircleIn.duration(300L);
        buildCircleIn.onStart(() -> mCorrectCircle.setVisibility(View.VISIBLE));
        final com.github.florent37.viewanimator.AnimationBuilder buildIncorrectOut = buildCircleIn.thenAnimate(mCorrectImage, mCorrectCircle);
        buildIncorrectOut.fadeOut();
        buildIncorrectOut.duration(300L);
        buildIncorrectOut.onStop(() -> {
            correctHint.setVisibility(View.GONE);
            mCorrectImage.setVisibility(View.GONE);
            mCorrectCircle.setVisibility(View.GONE);
        });
        buildIncorrectOut.start();
    }

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new HintStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    @Override
    protected GameLogic createRoundController() {
        return new ThresholdGrowthJ();
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();

        ImageView topDecoration = findViewById(R.id.topDecoration);
        ImageView bottomDecoration = findViewById(R.id.bottomDecoration);

        topDecoration.setImageResource(R.drawable.pond_algae);
        bottomDecoration.setImageResource(R.drawable.pond_algae_turned);
    }

    @Override
    protected void nextRound() {
        SlidingArrowsView slidingArrowsView = new SlidingArrowsView(this);
        slidingArrowsView.setGridEventsListener(this);

        PaperPlanesGrid.Direction cat = PaperPlanesGrid.Direction.randomDirection();
        PaperPlanesGrid.Direction fish;
        // The second direction is redrawn until it differs from the first, so cat and fish never
        // match.
        do {
            fish = PaperPlanesGrid.Direction.randomDirection();
        } while (cat.equals(fish));

        // The third argument falls by 500 per step from 10000 and has a floor of 3000. Step 1
        // gives 10000, step 5 gives 8000, and every step from 15 on gives 3000.
        slidingArrowsView.start(cat, fish, Math.max(10000 - (roundController.getSteps() - 1) * 500, 3000));
        slidingArrowsView.hideHint();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Index 0 places the view beneath the other children of gameContainer. It fills the
        // container and is centered in it.
        gameContainer.addView(slidingArrowsView, 0, lp);

        gameView = slidingArrowsView;

        // Runs on the first round only. The timer gets min(40000, (roundsCount + startLevel - 1) *
        // msPerStep) and starts once for the whole session. For example, 10 rounds from level 1
        // give 15000, while 10 rounds from level 20 give 43500, capped to 40000.
        if (roundController.getSteps() == startLevel) {
            timeLeft = Math.min(40000, (roundsCount + startLevel - 1) * msPerStep);
            startTimer();

            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int progress) {
        // The round adds progress, with the loadAds feedback, only when the view has a hint
        // position.
        if (((SlidingArrowsView) gameView).getHintPosition() != null) {
            loadAds();
            advanceProgress();
        }

        // The next round starts only while time remains. With timeLeft at 0, nothing follows from
        // here.
        if (timeLeft > 0) {
            onRoundEnd();
        }
    }

    @Override
    protected void onTimeUp() {
    }

    @Override
    public void onFinished() {
        showIncorrectHint();
        // The timer stops before the delayed fail dialog, so the clock does not run on behind the
        // feedback.
        stopTimer();
        gameView.disableCells();
        gameView.showSuccessCells();
        gameView.stopAnimations();
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                showFailDialog();
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // SlidingArrowsView keeps a static cache that outlives the activity. It is reset here,
        // alongside the timer.
        SlidingArrowsView.resetCache();

        stopTimer();
    }
}
