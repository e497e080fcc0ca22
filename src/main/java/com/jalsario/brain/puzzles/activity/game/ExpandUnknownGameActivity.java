/*
 * Runs a timed expression-choice round. nextRound stacks a styled hint label and an
 * ExpressionChoiceView in gameContainer and starts the three-step sequence from playRound. On the
 * starting level only, it also starts a 60_000 timer and sets the progress range. Success advances
 * progress and ends the round 500 ms later. Failure stops the timer, disables the cells and shows
 * the fail dialog after delay. Using a hint spends one from LevelManager, reveals it on the grid
 * and sets hintEnabled to false.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.ExpressionChoiceView;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class ExpandUnknownGameActivity extends BaseTimeGameActivity implements GameListener {
    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new GridResetStep());
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        ExpressionChoiceView gameGrid = new ExpressionChoiceView(this);
        gameGrid.setGridEventsListener(this);

        // One padding value serves as both the label's inner padding and its top margin.
        int pad = getResources().getDimensionPixelSize(R.dimen.padding_8dp);
        TextView hintText = new TextView(this);
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        hintText.setTypeface(ResourcesCompat.getFont(this, R.font.carlito_bold));
        hintText.setBackgroundResource(R.drawable.time_rectangle);
        hintText.setGravity(Gravity.CENTER);
        hintText.setPadding(pad, pad, pad, pad);
        hintText.setText(R.string.expand_unknown_level_hint);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = pad;

        gameContainer.addView(hintText, params);
        // The hint is added before the grid, so within the frame the grid is drawn over it
        // wherever they overlap.
        gameContainer.addView(gameGrid);
        gameView = gameGrid;

        // The timer and progress range are set only when the step count equals startLevel, so
        // later rounds keep counting down from the time left.
        if (roundController.getSteps() == startLevel) {
            timeLeft = 60_000;
            startTimer();
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    protected void cancelRound() {
        // Does not call super.cancelRound. It deducts one hint, shows it on the grid and blocks
        // further hint use.
        LevelManager.getInstance().addHints(-1);

        gameView.showHint();

        hintEnabled = false;
    }

    @Override
    public void onProgress(int progress) {
        loadAds();

        advanceProgress();
        gameContainer.postDelayed(this::onRoundEnd, 500);
    }

    @Override
    protected void onTimeUp() {
    }

    @Override
    public void onFinished() {
        // The timer is stopped before the fail feedback, so the remaining time is frozen while the
        // dialog is pending.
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

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    private class GridResetStep implements TimedStep {

        @Override
        public void perform() {
            // Re-enables the grid's cells through gameContainer's queue; the step reports a delay
            // of 0.
            gameContainer.post(() -> gameView.enableCells());
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }


}
