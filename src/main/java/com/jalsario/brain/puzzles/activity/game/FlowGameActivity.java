/*
 * Runs flow puzzles loaded from LevelManager by step number. Each level is drawn in a new
 * FlowBoardView that appears 500 ms after it is added. animateHand loops a tutorial hand along a
 * Path, and PathListener is the callback shape for path and completion events. The hand animator
 * is kept in a field so that a new path cancels the previous loop and onDestroy can stop it.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.FlowBoardView;
import com.jalsario.brain.puzzles.model.flow.FlowJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class FlowGameActivity extends BaseGameActivity {
    private FlowJsonLevel flowLevel;

    private com.github.florent37.viewanimator.ViewAnimator handAnimator;

    /**
     * Returns at once when there is no tutorial hand view.
     */
    void animateHand(final Path handPath) {
        if (tutorialHand == null) {
            return;
        }

        // Shifts the given Path in place by minus half the hand width and plus the hand height, so
        // the caller's path object is changed.
        handPath.offset(
                -getResources().getDimension(R.dimen.hand_width) / 2f,
                getResources().getDimension(R.dimen.hand_height));

        tutorialHand.setVisibility(View.VISIBLE);
        if (handAnimator != null) {
            handAnimator.cancel();
        }
        final com.github.florent37.viewanimator.AnimationBuilder builder = com.github.florent37.viewanimator.ViewAnimator.animate(tutorialHand);
        builder.duration(2000L);
        // A count of -1 repeats without end, and mode 1 restarts each pass from the start, so the
        // hand retraces the path every 2000.
        builder.repeatCount(-1);
        builder.repeatMode(1);
        builder.interpolator(new AccelerateDecelerateInterpolator());
        builder.path(handPath);
        // Twelve alpha keyframes: the hand fades in at the start of each pass, stays opaque, and
        // fades out at the end.
        builder.alpha(new float[]{0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0f});
        handAnimator = builder.start();
    }

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected void nextRound() {
        flowLevel = LevelManager.getInstance().getFlowLevel(roundController.getSteps());
        // Tutorial should be shown on first game
        final boolean firstGame = flowLevel.getLevelNumber() == 1 && !isTutorialShown();
        // The board is added hidden. It is shown, given its level, and the sequencer started only
        // 500 ms later, so the session begins after the level is set.
        final FlowBoardView flowBoardView = new FlowBoardView(this);
        flowBoardView.setVisibility(View.INVISIBLE);
        gameContainer.addView(flowBoardView);

        gameView = flowBoardView;
        gameContainer.postDelayed(() -> {
            flowBoardView.setVisibility(View.VISIBLE);
            flowBoardView.setLevel(flowLevel, new FlowGameListener(this), firstGame, new FlowPathListener(this));
            gameSession.start();
        }, 500);
    }

    @Override
    protected void cancelRound() {
        super.cancelRound();

        // Re-enables the hint immediately after the base cancelRound.
        hintEnabled = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handAnimator != null) {
            handAnimator.cancel();
        }
        handAnimator = null;
    }

    public interface PathListener {
        void onPath(Path path);

        void onComplete();
    }
}
