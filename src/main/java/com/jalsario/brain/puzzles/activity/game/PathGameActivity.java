/*
 * Runs an untimed path puzzle. Each round loads the PathJsonLevel for the current step count from
 * LevelManager into a new PathPuzzleView, adds it and starts the session that playRound built,
 * which holds only EnableHintStep. The round ends when the view's listener reports onFinished,
 * which calls onRoundEnd; the other two listener callbacks do nothing. Hint taps go through
 * onHintClick, which cancels the round and then updates the hint count.
 */
package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.PathPuzzleView;
import com.jalsario.brain.puzzles.model.path.PathJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class PathGameActivity extends BaseGameActivity {

    @Override
    protected void playRound() {
        List<TimedStep> sequence = new ArrayList<>();
        sequence.add(new EnableHintStep());
        gameSession = new StepSequencer(sequence);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        // The level index is the DefaultGameLogic step count, so the level shown follows the round
        // reached.
        int currentRound = roundController.getSteps();
        PathJsonLevel level = LevelManager.getInstance().getPathLevel(currentRound);
        PathPuzzleView gameView = new PathPuzzleView(this);
        // The view is added and stored in gameView before setLevel and gameSession.start, which
        // both act on this instance.
        gameContainer.addView(gameView);

        this.gameView = gameView;

        gameView.setLevel(level, new ViewportListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onRegionChanged(float fromX, float fromY, float toX, float toY) {
            }

            @Override
            public void onFinished() {
                PathGameActivity.this.onRoundEnd();
            }
        });

        gameSession.start();
    }

    @Override
    protected void cancelRound() {
        super.cancelRound();
        // Set after the base call, so the hint is enabled again whatever state super.cancelRound
        // leaves it in.
        hintEnabled = true;
    }

    /**
     * The tap does something only when getHints is above 0, the hint is enabled and the path view
     * is idle.
     */
    @Override
    void onHintClick() {
        if (LevelManager.getInstance().getHints() > 0 && hintEnabled) {
            PathPuzzleView pathView = (PathPuzzleView) gameView;
            if (pathView.isIdle()) {
                cancelRound();
                updateHintCount();
            }
        }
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
