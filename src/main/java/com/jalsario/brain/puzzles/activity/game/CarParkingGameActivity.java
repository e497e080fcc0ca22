package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.RotatePuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cars come down the track one at a time; tapping a turntable turns it, and each car must be led
 * to the parking place of its own colour. A car that meets a closed turntable or a wrong place
 * fails.
 */
public class CarParkingGameActivity extends BaseGameActivity implements GameListener {

    /**
     * Cars to park in each round.
     */
    private static final int CARS_COUNT = 10;

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new ParkingStartStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        // The cars move faster with each level.
        RotatePuzzleView gameGrid = new RotatePuzzleView(this, CARS_COUNT, roundController.getSteps());
        gameGrid.setGridEventsListener(this);
        // Each parked car advances the progress; onProgress only ends the round.
        gameGrid.setProgressListener(view -> advanceProgress());
        gameContainer.addView(gameGrid);
        gameView = gameGrid;

        if (roundController.getSteps() == startLevel) {
            setProgressMax(1, CARS_COUNT * roundsCount);
        }

        gameSession.start();
    }

    @Override
    protected void cancelRound() {
        super.cancelRound();
        // The hint halves the speed for the rest of the round; it comes back after 8 seconds.
        gameContainer.postDelayed(() -> hintEnabled = true, 8000);
    }

    @Override
    public void onProgress(int progress) {
        loadAds();
        gameContainer.postDelayed(this::onRoundEnd, 500);
    }

    @Override
    public void onFinished() {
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
        return R.layout.activity_game_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    private class ParkingStartStep implements TimedStep {

        @Override
        public void perform() {
            // Posted, so the view added in nextRound is attached before the turntables take taps.
            gameContainer.post(() -> gameView.enableCells());
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }
}
