package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.CorrectlyGrid;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each round shows one equation, either right or with a result off by 1 to 3, and the player says
 * whether it is correct.
 */
public class CorrectlyGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Sums up to round 5, sums and differences up to round 10, then products too. The sum and
     * difference operands grow with the round; products use 2 to 9.
     */
    private void fillGrid(CorrectlyGrid grid) {
        int round = roundController.getSteps();
        int operator = RandomHelper.nextIntBelow(round <= 5 ? 1 : round <= 10 ? 2 : 3);
        int max = operator == 2 ? 9 : 10 + round * 2;
        int a = randomInRange(2, max);
        int b = randomInRange(2, max);
        int result = operator == 0 ? a + b : operator == 1 ? a - b : a * b;

        boolean correct = RandomHelper.nextBoolean();
        if (!correct) {
            int deviation = randomInRange(1, 3);
            result += RandomHelper.nextBoolean() ? deviation : -deviation;
        }
        grid.setExpression(a + " " + "+-*".charAt(operator) + " " + b + " = " + result, correct);
    }

    private int randomInRange(int min, int max) {
        return RandomHelper.nextIntBelow(max - min + 1) + min;
    }

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new CorrectlyStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        // The grid is created on the first round and reused afterwards.
        CorrectlyGrid view = (CorrectlyGrid) gameView;
        if (view == null) {
            view = new CorrectlyGrid(this);
        }
        view.setGridEventsListener(this);
        view.hideHint();
        fillGrid(view);

        gameContainer.addView(view);
        gameView = view;

        // 5 s per round for the whole session, started on the first round.
        if (roundController.getSteps() == startLevel) {
            timeLeft = 5000L * roundsCount;
            startTimer();
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int progress) {
        loadAds();
        advanceProgress();
        onRoundEnd();
    }

    @Override
    public void onFinished() {
        stopTimer();
        showIncorrectHint();
        showFailDialog();
    }

    @Override
    protected void onTimeUp() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    private class CorrectlyStep implements TimedStep {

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
}
