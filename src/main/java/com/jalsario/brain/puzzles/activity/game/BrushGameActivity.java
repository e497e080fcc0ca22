/*
 * Brush puzzle screen with a move counter and a restart button. nextRound posts its work to
 * gameContainer, where it loads the level for the current step, sets the move budget and adds a
 * BrushGameView. The same posted work replaces the restart button in gameRoot. The restart button
 * clears the board and rebuilds the rounds through initRounds and then nextRound. BrushListener
 * declares the paint, reset, move and win callbacks.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.BrushGameView;
import com.jalsario.brain.puzzles.model.brush.BrushJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class BrushGameActivity extends BaseGameActivity {

    @BindView(R.id.movesCount)
    TextView movesCount;

    int movesMade;
    int totalMoves;

    private ImageView restartButton;

    /**
     * The scale is always 1, so the move budget equals the level's step count minus one.
     */
    final float getMovesScale() {
        return 1f;
    }

    final void setMovesCount(int amount) {
        movesCount.setText(String.valueOf(amount));
    }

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

        gameContainer.post(() -> {
            BrushJsonLevel level = LevelManager.getInstance().getBrushLevel(roundController.getSteps());
            // Example: a level with 8 steps gives a budget of 7 moves.
            totalMoves = (int) ((level.getSteps().size() - 1) * getMovesScale());
            setMovesCount(totalMoves);
            BrushGameView gameBoardView = new BrushGameView(BrushGameActivity.this);

            gameContainer.addView(gameBoardView);
            gameView = gameBoardView;

            gameBoardView.setLevel(level, getMovesScale(), false, new BrushActivityListener(this, level));

            ImageView button = new ImageView(this);
            button.setImageResource(R.drawable.restart_btn_selector);


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.bottomMargin = App.getContext().getResources().getDimensionPixelSize(R.dimen.undo_bottom_margin);
            params.rightMargin = App.getContext().getResources().getDimensionPixelSize(R.dimen.undo_right_margin);

            // The old button is removed first, so only one restart button stays after several
            // rounds or restarts.
            if (restartButton != null) {
                gameRoot.removeView(restartButton);
            }
            restartButton = button;
            gameRoot.addView(button, params);
            // restart the level from scratch
            button.setOnClickListener(v -> {
                // Clicks are ignored while the board has input disabled.
                if (gameBoardView.isInputEnabled()) {
                    gameContainer.removeAllViews();
                    // initRounds runs before nextRound, so the round state is reset before the
                    // board is rebuilt.
                    initRounds();
                    nextRound();
                }
            });
            gameSession.start();
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_brush;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    public interface BrushListener {

        void onPaintChanged(boolean painted);

        void onReset();

        void onMoveMade();

        void onWin();
    }

}
