package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.RotatePuzzleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cars come down the track one at a time; tapping a turntable turns it, and each car must be led
 * to the parking place of its own colour. A car that meets a closed turntable or a wrong place
 * fails. The round is ElementsGameActivity's on a RotatePuzzleView, without the level hint; the
 * hint halves the speed for the rest of the round and comes back after 8 seconds.
 */
public class CarParkingGameActivity extends ElementsGameActivity {

    /**
     * Cars to park in each round.
     */
    private static final int CARS_COUNT = 10;

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        // Posted, so the view added in nextRound is attached before the turntables take taps.
        steps.add(new GridResetStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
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
}
