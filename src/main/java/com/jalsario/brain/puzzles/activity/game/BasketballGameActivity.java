/*
 * Timed basketball screen in which each round is a BasketballView whose basket goal and speed grow
 * with the round's step. After the Idle step, the step sequence enables the cells and starts the
 * shared timer. Time left carries over between rounds and is reset to one minute only on the first
 * round. Reaching the goal stops the clock and ends the round after a second. onFinished, or the
 * timer running out, disables the cells and leads to the fail dialog. A hint here shows the answer
 * on the board instead of freezing time.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;
import android.text.format.DateUtils;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.BasketballView;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

public class BasketballGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * One minute, that is 60000 ms, given once at the first round.
     */
    private int timeLimit = (int) DateUtils.MINUTE_IN_MILLIS;

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new NextRoundStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        // The bound always simplifies to 6, and the base is 21 + (steps - 1) * 6; for example,
        // step 3 gives 33 plus the random part.
        int basketsNeeded = RandomHelper.nextIntBelow(roundController.getSteps() * 6 - (roundController.getSteps() - 1) * 6) + 20 + 1
                + (roundController.getSteps() - 1) * 6;
        // Each step removes 5% from 2000; step 4 gives about 1600.
        int speed = (int) ((1 - roundController.getSteps() * 0.05f) * 2000);
        BasketballView game = new BasketballView(this);
        game.setGoal(basketsNeeded, speed);
        game.setGridEventsListener(this);
        game.setHintUsedListener(view -> hintEnabled = true);
        gameContainer.addView(game);
        gameView = game;
        // Only the first round resets the time and the progress maximum, so later rounds use
        // whatever time is left.
        if (roundController.getSteps() == startLevel) {
            timeLeft = timeLimit;
            setProgressMax(1, roundsCount);
        }
        gameSession.start();
    }

    @Override
    protected void cancelRound() {
        // Replaces the freeze: a hint is spent only when a board exists, and hintEnabled comes
        // back through the hint-used listener set in nextRound.
        if (gameView != null) {
            gameView.showHint();
            LevelManager.getInstance().addHints(-1);
            hintEnabled = false;
        }
    }

    @Override
    public void onProgress(int gridNumber) {
        advanceProgress();
        stopTimer();
        loadAds();
        // A one-second pause comes before the round ends.
        gameContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRoundEnd();
            }
        }, 1000);
    }

    @Override
    protected void onTimeUp() {
        // After this the base timer shows the fail dialog.
        gameView.disableCells();
    }

    @Override
    public void onFinished() {
        stopTimer();
        showIncorrectHint();
        gameView.disableCells();
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                showFailDialog();
            }
        }, delay);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    private class NextRoundStep implements TimedStep {

        @Override
        public void perform() {
            // enableCells is posted, so it runs on a later main-loop pass, after the view added in
            // nextRound.
            gameContainer.post(() -> gameView.enableCells());
            startTimer();
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }
}
