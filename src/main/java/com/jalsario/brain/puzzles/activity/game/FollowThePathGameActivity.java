/*
 * Runs a memory path game. playRound shows cells one at a time and records each pick in
 * pickedCells, then hides them so the player can repeat the order on a ToggleGridView. The number
 * of steps depends on the round's count, so nextRound stops any running sequencer and rebuilds it
 * with playRound before starting. onProgress checks taps against pickedCells by click count and
 * shows the fail dialog on a mismatch.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.CappedStepProgression;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.ToggleGridView;

import java.util.ArrayList;
import java.util.List;

public class FollowThePathGameActivity extends BaseGameActivity implements GameListener {
    /**
     * Cells in the order they were shown. The list is cleared at the start of nextRound so that
     * entry i matches tap i+1.
     */
    private List<Integer> pickedCells = new ArrayList<>();

    /**
     * Does nothing itself; its delay of 500 is a pause before the first cell is shown.
     */
    private class WaitStep implements TimedStep {

        @Override
        public void perform() {
        }

        @Override
        public int getDelay() {
            return 500;
        }
    }

    /**
     * Sets the success cells to the hidden circle drawable, hides the hint and enables those cells
     * for tapping.
     */
    private class ResetCellsStep implements TimedStep {

        @Override
        public void perform() {
            gameView.setSuccessBackground(R.drawable.drawable_circle_hidden);
            gameView.hideHint();
            gameView.enableSuccessCells();
        }

        @Override
        public int getDelay() {
            return 500;
        }
    }

    /**
     * Picks the next success cell, records it and shows the success cells, with a delay of 800
     * between picks.
     */
    private class RecordCellStep implements TimedStep {

        @Override
        public void perform() {
            int cell = gameView.pickSuccessCell();
            pickedCells.add(cell);
            gameView.showSuccessCells();
        }

        @Override
        public int getDelay() {
            return 800;
        }
    }

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new HideHandStep());
        // Wait some time
        steps.add(new WaitStep());
        // Adds one recording step per cell. A count of 4 gives idle, hand, wait, four picks, reset
        // and hint: nine steps.
        for (int i = 0; i < roundController.getCount(); i++) {
            steps.add(new RecordCellStep());
        }
        // Reset cells
        steps.add(new ResetCellsStep());
        // Enable hint
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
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
    protected GameLogic createRoundController() {
        return new CappedStepProgression();
    }

    @Override
    protected void nextRound() {
        pickedCells.clear();

        final Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int boardSize = Math.min(size.x, size.y);

        // Uses the same proportional scaling as the other grid games: a 3x3 grid on a 1080 short
        // side gets 648.
        if (roundController.getSize() < 5) {
            boardSize = (int) ((boardSize / 5.0) * roundController.getSize());
        }

        // Spaces above and below the grid keep it centered vertically
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);

        // levelHint can be null, so it is set only when present.
        if (levelHint != null) {
            levelHint.setLines(2);
            levelHint.setText(R.string.follow_the_path_hint_text);
            levelHint.setVisibility(View.VISIBLE);
        }

        // Both spaces take weight 1 and split the leftover height equally, which keeps the grid in
        // the vertical middle.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridParams.gravity = Gravity.CENTER;

        gameView = new ToggleGridView(this, roundController.getSize(), roundController.getSize(), 0, boardSize);
        gameView.setCellTypes(1);
        container.addView(new Space(this), params);
        container.addView((View) gameView, gridParams);
        container.addView(new Space(this), params);


        gameContainer.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gameView.setGridEventsListener(this);
        gameView.buildGrid();

        // Stops the previous round's sequencer before playRound replaces it.
        if (gameSession != null) {
            gameSession.stop();
        }

        if (roundController.getSteps() == startLevel) {
            setProgressMax(1, roundsCount);
        }

        playRound();

        gameSession.start();
    }

    @Override
    protected void cancelRound() {
        // The hint is re-enabled 3000 ms after the base cancelRound.
        super.cancelRound();

        gameContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                hintEnabled = true;
            }
        }, 3000);
    }

    @Override
    public void onProgress(int position) {
        // The click count is treated as 1-based. After the first tap it is 1 and is compared with
        // pickedCells.get(0). Each tap before the last must match the recorded order.
        if (gameView.getCurrentSuccessCellsClicked() < gameView.getSuccessCells()) {
            int cellInRow = pickedCells.get(gameView.getCurrentSuccessCellsClicked() - 1);
            if (cellInRow != position) {
                // On a mismatch the fail dialog opens, the tapped cell is marked wrong and the
                // grid is disabled.
                showFailDialog();
                ((ToggleGridView) gameView).setWrongCell(position);
                gameView.disableCells();
            }
        } else {
            // Once the click count reaches the success-cell total, the round is scored and
            // onRoundEnd runs 500 ms later.
            advanceProgress();
            gameView.stopAnimations();
            gameContainer.postDelayed(this::onRoundEnd, 500);
            gameView.disableCells();
        }
    }


    /**
     * Empty, because failure is handled inside onProgress.
     */
    @Override
    public void onFinished() {
    }
}
