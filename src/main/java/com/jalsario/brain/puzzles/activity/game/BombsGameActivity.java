/*
 * Untimed toggle-grid screen whose grid size and count for each round come from
 * WideBoardProgression. nextRound sizes a square board from the screen, builds a ToggleButtonGrid
 * with it and starts a five-step sequence that includes the tutorial-hand steps. Solving a grid
 * stops the animations, disables the cells and ends the round after 500 ms. onFinished shows the
 * success cells, stops the animations halfway through delay and then opens the fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.difficulty.WideBoardProgression;
import com.jalsario.brain.puzzles.game.grid.ToggleButtonGrid;

import java.util.ArrayList;
import java.util.List;

public class BombsGameActivity extends BaseGameActivity implements GameListener {

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new HideHandStep());
        steps.add(new ShowHandStep());
        steps.add(new RestartRoundStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new WideBoardProgression();
    }

    @Override
    protected void nextRound() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        int height = size.y;

        // The shorter side is used so the square board fits in either orientation.
        int boardSize = Math.min(width, height);

        // grids smaller than 5 cells take a proportional part of the screen
        if(roundController.getSize() < 5){
            // Example: a 1080 px side with grid size 3 gives 1080 / 5 * 3 = 648 px.
            boardSize = (int)((double)boardSize/5.0 * roundController.getSize());
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(boardSize, boardSize);
        params.gravity = Gravity.CENTER;

        ToggleButtonGrid game = new ToggleButtonGrid(this, roundController.getSize(), roundController.getSize(),
                roundController.getCount(), boardSize);

        gameView = game;
        // Index 0 puts the grid first among gameContainer's children, so the views added later
        // draw above it.
        gameContainer.addView(game, 0, params);
        gameView.setGridEventsListener(this);
        gameView.buildGrid();
        // The progress maximum is set only on the first round.
        if (roundController.getSteps() == startLevel) {
            setProgressMax(1, roundsCount);
        }
        gameSession.start();
    }

    @Override
    protected void cancelRound() {
        super.cancelRound();
        // Hints come back three seconds after a cancel.
        gameContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                hintEnabled = true;
            }
        }, 3000);
    }

    @Override
    public void onProgress(int gridNumber) {
        loadAds();
        advanceProgress();
        gameView.stopAnimations();
        gameView.disableCells();
        gameContainer.postDelayed(this::onRoundEnd, 500);
    }

    @Override
    public void onFinished() {
        showIncorrectHint();
        gameView.disableCells();
        gameView.showSuccessCells();
        // The animations stop at half of delay, before the fail dialog appears at the full delay.
        new Handler().postDelayed(() -> gameView.stopAnimations(), delay / 2);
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
}
