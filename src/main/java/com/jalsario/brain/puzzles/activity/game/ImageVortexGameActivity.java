/*
 * Runs a timed picture-finding game. Each round builds a square VortexGrid of getSize() cells per
 * side showing getCount() icons, drawn without repeats from the level manager's icon list, and the
 * player must tap the tile whose background equals currentDrawable. pendingIds and drawables
 * persist across rounds, so icons drawn earlier stay in use and only new ones are added. The
 * startLevel round sets the total time and skips the session, and the next round's end step starts
 * the timer and progress bar. A correct tap advances progress and ends the round after 800 ms, and
 * a wrong tap shows the fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.LinearBoardProgression;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.VortexGrid;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class ImageVortexGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * The icon to find: the last one added to drawables, so it changes only in rounds that need
     * more icons than any earlier round.
     */
    private Drawable currentDrawable;

    private List<Drawable> drawables = new ArrayList<>();
    /**
     * Icon resource ids not yet drawn; each id is removed once loaded, so no icon enters drawables
     * twice.
     */
    private List<Integer> pendingIds;

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new VortexStartStep());
        steps.add(new EnableHintStep());
        steps.add(new VortexRoundEndStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new LinearBoardProgression();
    }

    @Override
    protected void nextRound() {
        int neededIconCount = roundController.getCount();

        VortexGrid grid = new VortexGrid(this,
                roundController.getSize(),
                roundController.getSize(),
                neededIconCount,
                App.getInstance().getResources().getDisplayMetrics().widthPixels);
        gameContainer.addView(grid);
        gameView = grid;
        grid.setGridEventsListener(this);

        // Tops drawables up to getCount() icons, each time picking a random remaining id; e.g.
        // going from 4 to 6 icons draws two new ones, and the second becomes currentDrawable.
        while (neededIconCount > drawables.size()) {
            if (!pendingIds.isEmpty()) {
                int idIndex = RandomHelper.nextIntBelow(pendingIds.size());
                currentDrawable = getResources().getDrawable(pendingIds.get(idIndex));
                pendingIds.remove(idIndex);

                drawables.add(currentDrawable);
            }
        }

        gameView.setDrawablesToUse(drawables);
        gameView.setUseEachDrawableOnlyOnce(true);
        gameView.buildGrid();

        // The startLevel round plays itself: success shows after 1500 ms, and the round ends 300
        // ms later without input. timeLeft is 7000 ms per round; for example, startLevel 1 with
        // roundsCount 5 gives 35000.
        if (roundController.getSteps() == startLevel) {
            timeLeft = 7000 * (startLevel + roundsCount - 1);
            gameView.hideHint();
            gameView.disableCells();
            gameView.showCells();
            ((VortexGrid) gameView).revealAll();
            gameView.enableCells();
            // The task runs off the UI thread, so its view work is sent back through
            // runOnUiThread.
            gameSession.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        gameView.showSuccessCells();
                        gameContainer.postDelayed(() -> onRoundEnd(), 300);
                    });
                }
            }, 1500);
        } else {
            gameSession.start();
        }
    }

    @Override
    public void onProgress(int index) {
        // The reported index is used as a child position in the grid view, and a hit is decided by
        // comparing that child's background with currentDrawable.
        View view = ((ViewGroup) gameView).getChildAt(index);
        Drawable d = view.getBackground();
        if (d.equals(currentDrawable)) {
            loadAds();
            advanceProgress();
            // The round ends 800 ms later through the session's scheduler; the tile is marked and
            // success cells are shown straight away, before that delay passes.
            gameSession.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        onRoundEnd();
                    });
                }
            }, 800);
            ((VortexGrid) gameView).markTile(index, currentDrawable, true);
            gameView.showSuccessCells();
        } else {
            showFailDialog();
            showIncorrectHint();
            ((VortexGrid) gameView).markTile(index, currentDrawable, false);
        }
    }

    @Override
    protected void onTimeUp() {
        gameView.disableCells();
        gameView.showCells();
    }

    @Override
    public void onFinished() {
        stopTimer();
        showFailDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both lists are filled before super.onCreate, so they exist before any base-class setup
        // runs.
        pendingIds = new ArrayList<>(LevelManager.getInstance().getIconResIds());
        drawables = new ArrayList<>();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    /**
     * First session step: hides the hint, with 800 as its delay for StepSequencer.
     */
    private class VortexStartStep implements TimedStep {

        @Override
        public void perform() {
            gameView.hideHint();
        }

        @Override
        public int getDelay() {
            return 800;
        }
    }

    /**
     * Last session step: reveals and enables every cell. In the round after startLevel it also
     * starts the countdown set in the startLevel round and sets up the progress bar, because the
     * startLevel round never starts the session and so never reaches this step.
     */
    private class VortexRoundEndStep implements TimedStep {

        @Override
        public void perform() {
            gameView.hideHint();
            gameView.showCells();
            ((VortexGrid) gameView).revealAll();
            gameView.enableSuccessCells();
            gameView.enableCells();

            if (roundController.getSteps() == startLevel + 1) {
                startTimer();
                setProgressMax(1, roundsCount);
                advanceProgress();
            }
        }

        @Override
        public int getDelay() {
            return 800;
        }
    }
}
