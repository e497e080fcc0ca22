/*
 * Runs a timed card game in which each round shows a card state with one of four colors and a win
 * flag, chosen at random from the previous state. A single TrafficLightsGrid is reused across
 * rounds and gets both the old and the new state for each round. A success from the grid adds
 * progress; ticks keep starting rounds while time is left. At the start level, a timed task fires
 * one unscored tick and discards the top card. The finished flag stops both further rounds and a
 * second failure.
 */
package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.ThresholdGrowthH;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.TrafficLightsGrid;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class TrafficLightsActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * The state shown in the round in progress: null before the first round, then replaced in each
     * nextRound.
     */
    private ScorePair currentState;
    /**
     * Set by the first onFinished. Later onFinished and nextRound calls then return at once.
     */
    private boolean finished;

    /**
     * The first round gets a random color and win true. After that a coin flip decides: on true,
     * the same object is returned with win set to true, so the color stays; on false, a new state
     * gets the first shuffled color that differs from the previous one, with win false. For
     * example, with a previous color of 2 and a shuffled list of [2, 0, 3, 1], it skips 2 and
     * picks 0.
     */
    private ScorePair nextState(ScorePair prevState, int round) {
        boolean randomOk = RandomHelper.nextBoolean();

        // getColorCount returns 4 for every level, so the round number has no effect on the
        // colors.
        int colorCount = getColorCount(round);

        if (prevState == null) {
            prevState = new ScorePair();

            prevState.setY(createColorList(colorCount).get(0));
            prevState.setWin(true);
        } else {
            if (randomOk) {
                prevState.setWin(true);
            } else {
                ScorePair newState = new ScorePair();

                for (Integer color : createColorList(colorCount)) {
                    // get next color
                    if (color != prevState.getY()) {
                        newState.setY(color);

                        break;
                    }
                }
                newState.setWin(false);

                return newState;
            }
        }

        return prevState;
    }

    /**
     * Only a success adds progress. A new round starts only while timeLeft is above zero.
     */
    private void onTick(boolean success) {
        if (success) {
            loadAds();
            advanceProgress();
        }

        if (timeLeft > 0) {
            onRoundEnd();
        }
    }

    private int getColorCount(int level) {
        return 4;
    }

    /**
     * Returns the color ids 0 to colorCount - 1 in random order.
     */
    private List<Integer> createColorList(int colorCount) {
        List<Integer> list = new ArrayList<>();

        for (int i = 0; i < colorCount; i++) {
            list.add(i);
        }
        RandomHelper.shuffleList(list);

        return list;
    }

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new TrafficLightsResetAction());
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new ThresholdGrowthH();
    }

    @Override
    protected void nextRound() {
        // Once the game has failed, no new round is set up.
        if (finished) {
            return;
        }

        // Reuses the grid from the previous round when there is one, so its cards carry over. Only
        // the first round creates a new one.
        TrafficLightsGrid gameView = (TrafficLightsGrid) this.gameView;
        if (gameView == null) {
            gameView = new TrafficLightsGrid(this);
        }
        gameView.setGridEventsListener(this);
        gameView.hideHint();

        ScorePair currentState = nextState(this.currentState, roundController.getSteps());
        // setCards gets the previous state (null on the first round) before the field is replaced.
        // When nextState keeps the old object, both arguments are the same object.
        gameView.setCards(this.currentState, currentState, getColorCount(roundController.getSteps()));
        this.currentState = currentState;

        gameContainer.addView(gameView);
        this.gameView = gameView;

        if (roundController.getSteps() == startLevel) {
            // The first round sets a fixed 30000 total, starts the timer and moves progress on
            // once right away.
            timeLeft = 30 * 1000;

            startTimer();
            setProgressMax(1, roundsCount);
            advanceProgress();
        }

        // Only at the start level: 800 ms later an unscored tick starts the next round and the top
        // card is discarded, on the main thread.
        if (roundController.getSteps() == startLevel) {
            gameSession.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        onTick(false);

                        ((TrafficLightsGrid) TrafficLightsActivity.this.gameView).discardTopCard();
                    });
                }
            }, 800);
        }

        gameSession.start();
    }

    /**
     * A success reported by the grid counts as a scored tick.
     */
    @Override
    public void onProgress(int item) {
        onTick(true);
    }

    @Override
    protected void onTimeUp() {
    }

    @Override
    public void onFinished() {
        // Guards against a second failure showing the dialog again.
        if (finished) {
            return;
        }
        finished = true;

        stopTimer();
        showIncorrectHint();

        showFailDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    /**
     * The first step of each round: hides the hint and enables the cells, with no delay.
     */
    private class TrafficLightsResetAction implements TimedStep {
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
