/*
 * Runs geometry puzzles. Each round, a GeometryGrid gets the level parameters for the current
 * step, and a short step sequence enables it. A hint costs one from LevelManager and shows the
 * level's hint text in a dialog rather than ending the round. A correct result schedules
 * onRoundEnd after 500 ms; failure shows the incorrect hint and later the fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.GeometryGrid;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class GeometryGameActivity extends BaseGameActivity implements GameListener {
    private class FocusGridStep implements TimedStep {

        @Override
        public void perform() {
            // enableCells is posted to gameContainer's queue, so it runs on a later main-thread
            // message rather than inside the step call.
            gameContainer.post(() -> gameView.enableCells());
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new FocusGridStep());
        // Enable hint
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected void nextRound() {
        final GeometryGrid geometryGrid = new GeometryGrid(this);
        geometryGrid.setGridEventsListener(this);
        geometryGrid.setGameParams(LevelManager.getInstance().getGeometryLevel(roundController.getSteps()));
        gameContainer.addView(geometryGrid);

        gameView = geometryGrid;

        gameSession.start();
    }

    @Override
    protected void cancelRound() {
        // Does nothing before the first grid exists, so no hint is spent.
        if (gameView == null) {
            return;
        }

        final LevelManager levelManager = LevelManager.getInstance();
        // Costs one hint. The hint stays disabled until the dialog is dismissed.
        levelManager.addHints(-1);
        hintEnabled = false;

        final com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this);
        builder.setMessage(levelManager.getGeometryLevel(roundController.getSteps()).getHint1ResId());
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            hintEnabled = true;
        });
        // Covers dismissals other than the OK button, such as back or a tap outside, so the hint
        // is re-enabled on every way out.
        builder.setOnDismissListener(dialog -> hintEnabled = true);
        builder.show();
    }

    @Override
    public void onProgress(int position) {
        // Only loadAds and the delayed onRoundEnd run here; progress is not advanced in this
        // method.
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
}
