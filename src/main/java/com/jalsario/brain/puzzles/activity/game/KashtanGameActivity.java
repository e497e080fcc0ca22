/*
 * Runs a timed moving-targets game. Each round adds a MovingTargetsView built from the current
 * step count. The session runs an idle step, then KashtanStep, which enables the cells and starts
 * the countdown, and then the hint step. Each onProgress call advances progress, stops the timer
 * and ends the round. onFinished shows the incorrect hint and, after delay ms, the fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.MovingTargetsView;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class KashtanGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Time for the whole run in ms; it is copied into timeLeft only in the startLevel round.
     */
    private int timeLimit = 60 * 1000;

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new KashtanStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        MovingTargetsView view = new MovingTargetsView(this, roundController.getSteps());
        view.setGridEventsListener(this);

        gameContainer.addView(view);
        gameView = view;

        // Time and progress bar are set up only on the first round; KashtanStep starts the countdown.
        if (roundController.getSteps() == startLevel) {
            timeLeft = timeLimit;
            setProgressMax(1, roundsCount);
        }
        gameSession.start();
    }

    @Override
    public void onProgress(int progress) {
        advanceProgress();
        // The timer stops on every success; the next round's KashtanStep starts it again.
        stopTimer();
        loadAds();
        onRoundEnd();
    }

    @Override
    protected void cancelRound() {
        // Unlike the base version, this does not call super: it spends one hint, shows it and
        // turns further hints off.
        LevelManager.getInstance().addHints(-1);
        gameView.showHint();
        hintEnabled = false;
    }

    @Override
    public void onFinished() {
        stopTimer();
        showIncorrectHint();
        gameView.disableCells();
        // The fail dialog waits delay ms and is skipped if the activity is finishing by then.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                showFailDialog();
            }
        }, delay);
    }

    @Override
    protected void onTimeUp() {
        gameView.disableCells();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    private class KashtanStep implements TimedStep {
        @Override
        public void perform() {
            // Enabling the cells is posted to run after pending view work, while the timer starts
            // at once.
            gameContainer.post(() -> gameView.enableCells());
            startTimer();
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }
}
