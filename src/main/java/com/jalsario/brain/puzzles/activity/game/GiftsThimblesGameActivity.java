/*
 * Runs a thimbles game on a ShuffleGridView built with 3 and the round's count and size. playRound
 * queues timed steps that call showCells, show the success cells, hide the hint, then enable the
 * grid before the hint button. onHintClick adds a guard so a hint cannot cancel the round while
 * the view is shuffling.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedCountdownProgression;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.ShuffleGridView;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class GiftsThimblesGameActivity extends BaseGameActivity implements GameListener {

    /**
     * Enables taps, with a delay of 1000 before the hint step.
     */
    protected class ShowGridStep implements TimedStep {

        @Override
        public void perform() {
            gameView.enableCells();
        }

        @Override
        public int getDelay() {
            return 1000;
        }
    }

    /**
     * Hides the hint, with a delay of 1000.
     */
    protected class HideGridStep implements TimedStep {

        @Override
        public void perform() {
            gameView.hideHint();
        }

        @Override
        public int getDelay() {
            return 1000;
        }
    }

    /**
     * Shows the success cells and holds for 2400, the longest step.
     */
    protected class ActivateStep implements TimedStep {

        @Override
        public void perform() {
            gameView.showSuccessCells();
        }

        @Override
        public int getDelay() {
            return 2400;
        }
    }

    /**
     * Calls showCells, with 1100 before the next step.
     */
    protected class ShuffleStep implements TimedStep {

        @Override
        public void perform() {
            gameView.showCells();
        }

        @Override
        public int getDelay() {
            return 1100;
        }
    }

    @Override
    protected void playRound() {
        // Steps run in this order: idle, showCells, show success cells, hide hint, enable grid,
        // enable hint.
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());

        steps.add(new ShuffleStep());
        steps.add(new ActivateStep());
        steps.add(new HideGridStep());
        steps.add(new ShowGridStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_gift_thimbles;
    }

    @Override
    protected GameLogic createRoundController() {
        return new TimedCountdownProgression();
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected void nextRound() {
        ShuffleGridView shuffleGridView = new ShuffleGridView(this,
                3,
                roundController.getCount(),
                roundController.getSize());
        gameView = shuffleGridView;
        gameContainer.addView(shuffleGridView);
        gameView.setGridEventsListener(this);

        gameView.buildGrid();

        // The progress range is set only on the first round, when the step counter equals
        // startLevel.
        if (roundController.getSteps() == startLevel) {
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int progress) {
        loadAds();
        advanceProgress();
        gameView.stopAnimations();
        // Cells are disabled before the delayed onRoundEnd, within the same call.
        gameView.disableCells();
        gameContainer.postDelayed(this::onRoundEnd, 500);
    }

    @Override
    public void onFinished() {
        showIncorrectHint();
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
    void onHintClick() {
        // The tap is acted on only if a hint is left, the hint is enabled and no shuffle is
        // running. Otherwise it is ignored. When it passes, cancelRound runs and then the hint
        // count display is refreshed.
        if (LevelManager.getInstance().getHints() > 0) {
            if (hintEnabled && !((ShuffleGridView) gameView).isShuffling()) {
                cancelRound();
                updateHintCount();
            }
        }
    }
}
