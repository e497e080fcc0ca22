/*
 * Runs a memory-grid round in which a square grid is sized from the display and reports clicks
 * back through GameListener. playRound stores a six-step StepSequencer in gameSession, and
 * nextRound builds the grid and then starts that sequence. onProgress ends the round once every
 * success cell has been clicked, delaying onRoundEnd by 500 ms. onFinished reveals the success
 * cells and opens the fail dialog after delay.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.grid.MemoryGridLayout;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.SquareRatioGrowthD;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;

import java.util.ArrayList;
import java.util.List;

public class MemoryGridGameActivity extends BaseGameActivity implements GameListener {

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new HideHandStep());
        steps.add(new ShowHandStep());
        steps.add(new LevelHintStep());
        steps.add(new RestartRoundStep());
        steps.add(new EnableHintStep());
        // nextRound later starts the sequencer stored here.
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        // Supplies getSize, getCount and getSteps, which set the grid dimensions, the value passed
        // as the grid's count, and the first-round check.
        return new SquareRatioGrowthD();
    }

    @Override
    protected void nextRound() {
        if (levelHint != null) {
            levelHint.setText(R.string.memory_grid_hint);
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The shorter side lets the square grid fit in either orientation.
        int smallestSide = Math.min(size.x, size.y);

        int localSize = smallestSide;

        // grids smaller than 5 cells get a proportionally smaller view
        if (roundController.getSize() < 5) {
            // Dividing by 5d keeps the fraction, so smallestSide 1000 with size 3 gives (1000 / 5)
            // * 3 = 600 px instead of the full 1000.
            localSize = (int) ((smallestSide / 5d) * roundController.getSize());
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(localSize, localSize);
        lp.gravity = Gravity.CENTER;

        // Rows and columns both use getSize, so the grid is square like its layout params.
        gameView = new MemoryGridLayout(this, roundController.getSize(), roundController.getSize(), roundController.getCount(), localSize);
        ((MemoryGridLayout) gameView).setShowAnimation(true);

        // Index 0 makes the grid the container's first child, so later children are drawn above
        // it.
        gameContainer.addView((View) gameView, 0, lp);
        gameView.setGridEventsListener(this);
        // The progress maximum is set only on the first round, when the level equals startLevel.
        if (roundController.getSteps() == startLevel) {
            setProgressMax(1, roundsCount);
        }
        gameView.buildGrid();

        gameSession.start();
    }

    @Override
    protected void cancelRound() {
        super.cancelRound();
        // hintEnabled is set back to true 3000 ms after the cancel, through the container's
        // message queue.
        gameContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                hintEnabled = true;
            }
        }, 3000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    public void onProgress(int progress) {
        // The progress argument is ignored. The round ends only when the clicked success cells
        // reach the grid's success count.
        if (gameView.getCurrentSuccessCellsClicked() >= gameView.getSuccessCells()) {
            loadAds();
            advanceProgress();
            gameView.disableCells();
            gameView.stopAnimations();
            gameContainer.postDelayed(this::onRoundEnd, 500);
        }
    }

    @Override
    public void onFinished() {
        showIncorrectHint();
        gameView.stopAnimations();
        gameView.showSuccessCells();
        gameView.disableCells();
        // The isFinishing check skips the dialog if the activity started closing during the delay.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                showFailDialog();
            }
        }, delay);
    }
}
