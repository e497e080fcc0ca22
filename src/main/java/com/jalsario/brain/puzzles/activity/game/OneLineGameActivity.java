/*
 * Runs one-line puzzle rounds from stored levels: nextRound fetches the level for the current step
 * from LevelManager and builds a OneLineGameView whose viewport listener ends the round when the
 * puzzle is finished. It also adds an undo button to gameRoot, replacing the previous round's.
 * Taps on undo and on hint are ignored while the view is animating. A hint tap with hints left
 * cancels the round and updates the count.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.OneLineGameView;
import com.jalsario.brain.puzzles.model.one_line.OneLineJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class OneLineGameActivity extends BaseGameActivity {

    private OneLineJsonLevel level;
    /**
     * Kept so the next round can remove the old undo button before adding a new one, which stops
     * buttons piling up.
     */
    private ImageView undoButton;

    @Override
    protected void playRound() {
        // The only step enables the hint. Play itself needs no start step.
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
        level = LevelManager.getInstance().getOneLineLevel(roundController.getSteps());
        OneLineGameView oneLineGameView = new OneLineGameView(this);
        gameContainer.addView(oneLineGameView);

        // Of the listener callbacks only onFinished acts; onStarted and onRegionChanged are empty
        // in both listeners.
        oneLineGameView.setLevel(level, new ViewportListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onRegionChanged(float fromX, float fromY, float toX, float toY) {

            }

            @Override
            public void onFinished() {
                // The hint is disabled first, so onHintClick does nothing until cancelRound sets
                // it back to true.
                hintEnabled = false;
                onRoundEnd();
            }
        }, false, new GestureListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onRegionChanged(float startX, float startY, float endX, float endY) {
            }
        });

        gameView = oneLineGameView;

        ImageView undoBtn = new ImageView(this);
        undoBtn.setImageResource(R.drawable.undo_btn_selector);
        RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        btnLp.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        // Both margins come from dimension resources, already converted to pixels.
        int bottomOffset = App.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.undo_bottom_margin);
        int rightOffset = App.getInstance().getResources()
                .getDimensionPixelSize(R.dimen.undo_right_margin);
        btnLp.bottomMargin = bottomOffset;
        btnLp.rightMargin = rightOffset;
        if (undoButton != null) {
            gameRoot.removeView(undoButton);
        }
        undoButton = undoBtn;
        gameRoot.addView(undoBtn, btnLp);

        undoBtn.setOnClickListener(v -> {
            // Undo is skipped while the view is animating.
            if (!((OneLineGameView) gameView).isAnimating()) {
                oneLineGameView.undoLastLine();
            }
        });

        gameSession.start();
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
    protected void cancelRound() {
        super.cancelRound();
        // Unlike the memory grid's 3000 ms delay, the hint is re-enabled right after the cancel.
        hintEnabled = true;
    }

    @Override
    void onHintClick() {
        // All three must hold: hints left, hint enabled, and no animation running.
        if (LevelManager.getInstance().getHints() > 0 && hintEnabled
                && !((OneLineGameView) gameView).isAnimating()) {
            cancelRound();
            updateHintCount();
        }
    }

    /**
     * Callback type for the last argument of setLevel. Both methods are empty in the
     * implementation above.
     */
    public interface GestureListener {
        void onStarted();

        void onRegionChanged(float startX, float startY, float endX, float endY);
    }
}
