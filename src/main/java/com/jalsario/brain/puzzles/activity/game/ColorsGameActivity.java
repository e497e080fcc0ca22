package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.ThresholdGrowthC;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.ColorsGrid;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Each round shows a figure whose colour either repeats the previous figure's colour or differs
 * from it. The shape is no guide: it changes when the colour stays and stays when the colour
 * changes.
 */
public class ColorsGameActivity extends BaseTimeGameActivity implements GameListener {

    private ScorePair previousState;

    /**
     * X is the colour and Y the shape code (0 to 6). The controller's count gives the colours in
     * play, at most 4.
     */
    private ScorePair nextState(ScorePair previousState) {
        List<Integer> colors = getColors(Math.min(roundController.getCount(), 4));
        List<Integer> shapes = shuffledIndices(7);

        ScorePair newState = new ScorePair(colors.get(0), shapes.get(0));
        if (previousState == null) {
            newState.setWin(true);
        } else if (RandomHelper.nextBoolean()) {
            newState.setX(previousState.getX());
            newState.setY(firstOther(shapes, previousState.getY()));
            newState.setWin(true);
        } else {
            newState.setX(firstOther(colors, previousState.getX()));
            newState.setY(previousState.getY());
            newState.setWin(false);
        }
        return newState;
    }

    private int firstOther(List<Integer> values, int value) {
        for (int v : values) {
            if (v != value) {
                return v;
            }
        }
        return value;
    }

    private void afterMove(boolean isCorrect) {
        if (isCorrect) {
            loadAds();
            advanceProgress();
        }

        onRoundEnd();
    }

    /**
     * count must not exceed the array length.
     */
    private List<Integer> getColors(int count) {
        List<Integer> colors = new ArrayList<>();
        for (int k : getResources().getIntArray(R.array.game10_colors)) {
            colors.add(k);
        }

        RandomHelper.shuffleList(colors);

        return colors.subList(0, count);
    }

    private List<Integer> shuffledIndices(int count) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            indices.add(i);
        }

        RandomHelper.shuffleList(indices);

        return indices;
    }

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new ColorsStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new ThresholdGrowthC();
    }

    @Override
    protected void nextRound() {
        ColorsGrid view = (ColorsGrid) gameView;

        if (view == null) {
            view = new ColorsGrid(this);
        }

        view.setGridEventsListener(this);
        view.hideHint();
        ScorePair newState = nextState(previousState);

        view.showStates(previousState, newState);
        previousState = newState;

        gameContainer.addView(view);
        gameView = view;

        // The 30 s timer and the progress bar start only on the first round. That round has
        // nothing to compare against: it ends by itself after 800 ms and the next card is shown.
        if (roundController.getSteps() == startLevel) {
            timeLeft = 30000;
            startTimer();

            setProgressMax(1, roundsCount);
            advanceProgress();

            gameSession.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        afterMove(false);
                        ((ColorsGrid) gameView).revealAnswer();
                    });
                }
            }, 800);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int progress) {
        afterMove(true);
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

    private class ColorsStep implements TimedStep {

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
