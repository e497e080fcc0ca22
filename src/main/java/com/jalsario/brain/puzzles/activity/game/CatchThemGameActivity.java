package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.SquareRatioGrowthB;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.RotatingGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * The green cells light up for a moment and go dark; the player catches them all by tapping them.
 * A tap on any other cell fails.
 */
public class CatchThemGameActivity extends BaseGameActivity implements GameListener {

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
        return new SquareRatioGrowthB();
    }

    @Override
    protected void nextRound() {
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int scale = Math.min(screenSize.x, screenSize.y);

        // Grids smaller than 5 shrink in proportion.
        if (roundController.getSize() < 5) {
            scale = (int) (scale / 5.0 * roundController.getSize());
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        gameView = new RotatingGrid(this, roundController.getSize(), roundController.getSize(), roundController.getCount(), scale, scale);
        ((RotatingGrid) gameView).setShowAnimation(true);
        ((RotatingGrid) gameView).setBackgrounds(R.drawable.drawable_cell_catch_them_default_green,
                R.drawable.drawable_state_cell_catch_them_success,
                R.drawable.drawable_catch_them_cell_wrong);
        gameContainer.addView((View) gameView, layoutParams);
        gameView.setGridEventsListener(this);
        gameView.buildGrid();

        if (roundController.getSteps() == startLevel) {
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int index) {
        // The round ends once every green cell is caught.
        if (gameView.getCurrentSuccessCellsClicked() >= gameView.getSuccessCells()) {
            loadAds();
            advanceProgress();
            gameView.stopAnimations();
            gameView.disableCells();
            gameContainer.postDelayed(this::onRoundEnd, 500);
        }
    }

    @Override
    protected void cancelRound() {
        super.cancelRound();
        gameContainer.postDelayed(() -> hintEnabled = true, 3000);
    }

    @Override
    public void onFinished() {
        showIncorrectHint();
        gameView.disableCells();
        gameView.showSuccessCells();
        gameView.stopAnimations();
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
