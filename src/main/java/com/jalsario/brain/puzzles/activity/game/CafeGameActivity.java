package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.LinearLevelProgressionB;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.CafeGrid;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay the bill exactly with coins and notes. The bill is the sum of as many random pieces of
 * money as the controller's count, so it can always be paid; going over it fails.
 */
public class CafeGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Face values in cents of the coins and notes CafeGrid offers.
     */
    private static final int[] MONEY = {25, 50, 100, 200, 500, 1000, 2000, 5000, 10000};

    /**
     * One 60000 ms budget is shared by all rounds of a session; the timer starts on the first round
     * and runs on between rounds.
     */
    private int timeLimit = (int) DateUtils.MINUTE_IN_MILLIS;

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new CafeStartStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new LinearLevelProgressionB();
    }

    @Override
    protected void nextRound() {
        // Level 1 gives a bill of 2 pieces, level 15 of 12 pieces.
        int bill = 0;
        for (int i = 0; i < roundController.getCount(); i++) {
            bill += MONEY[RandomHelper.nextIntBelow(MONEY.length)];
        }
        CafeGrid game = new CafeGrid(this);
        game.setGoal(bill);
        game.setGridEventsListener(this);

        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        gameContainer.addView(game, 0, lp);
        gameView = game;

        if (roundController.getSteps() == startLevel) {
            timeLeft = timeLimit;
            setProgressMax(1, roundsCount);
        }
        gameSession.start();
    }

    @Override
    public void onProgress(int value) {
        // The exact sum is paid: the money is hidden so no further tap can overshoot.
        gameView.stopAnimations();
        gameView.disableCells();
        loadAds();
        advanceProgress();
        gameContainer.postDelayed(this::onRoundEnd, 1000);

        // On the session's last round the timer stops before the round-end callback runs.
        if (roundController.getSteps() + 1 >= startLevel + roundsCount) {
            stopTimer();
        }
    }

    @Override
    public void onFinished() {
        stopTimer();
        showIncorrectHint();
        gameView.stopAnimations();
        gameView.disableCells();
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                showFailDialog();
            }
        }, delay);
    }

    @Override
    protected void onTimeUp() {
        gameView.stopAnimations();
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

    private class CafeStartStep implements TimedStep {

        @Override
        public void perform() {
            // The money is shown, then the taps are wired and the bill and total are written.
            gameView.showCells();
            gameView.showSuccessCells();
            if (roundController.getSteps() == startLevel) {
                startTimer();
            }
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }
}
