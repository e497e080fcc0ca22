/*
 * Runs an untimed tangram game. Each round adds a TangramGrid and, 500 ms later, gives it the
 * LevelManager tangram level for the current step count, along with a listener built around this
 * activity. The only step enables hints, and cancelling a round turns hints back on.
 */
package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.TangramGrid;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class TangramGameActivity extends BaseGameActivity {

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        TangramGrid gameView = new TangramGrid(this);
        gameContainer.addView(gameView);

        // The level is applied 500 ms after the view is added to the container, while gameView and
        // the session are set right away.
        gameView.postDelayed(() -> {
            gameView.setLevel(LevelManager.getInstance().getTangramLevel(roundController.getSteps()), new TangramGameListener(this));
        }, 500);

        this.gameView = gameView;

        gameSession.start();
    }

    @Override
    protected void cancelRound() {
        // Turns hints back on after the base cancel, so the hint button can be used again in the
        // next round.
        super.cancelRound();
        hintEnabled = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

}
