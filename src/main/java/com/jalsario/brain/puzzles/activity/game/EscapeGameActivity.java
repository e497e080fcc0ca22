/*
 * Sets up an escape puzzle whose level comes from LevelManager by the current step count.
 * nextRound defers all setup to gameContainer's queue, shows the move budget and builds an
 * EscapeGridView with listeners tied to this activity. It also places a reset button in gameRoot.
 * A reset tap clears the container and rebuilds through initRounds and nextRound, and each rebuild
 * removes the old button before adding a new one.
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
import com.jalsario.brain.puzzles.game.grid.EscapeGridView;
import com.jalsario.brain.puzzles.model.escape.EscapeJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class EscapeGameActivity extends BaseGameActivity {

    @BindView(R.id.movesCount)
    TextView movesCount;

    int moveLimit;
    private int movesTotal;
    private ImageView resetButton;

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
        // Everything runs inside post, so setup happens on a later UI-thread pass rather than
        // during this call. gameSession.start sits in the same block, so the steps start only
        // after the grid exists.
        gameContainer.post(() -> {
            final float scale = getMoveScale();
            EscapeJsonLevel level = LevelManager.getInstance().getEscapeLevel(roundController.getSteps());
            // The move budget is the level's turns times the scale. getMoveScale returns 1, so 14
            // turns give 14 moves; a fractional product would be cut down by the int cast.
            movesTotal = (int) (level.getTurns() * scale);
            updateMovesText(movesTotal);
            // The grid is handed a non-playable flag while the tutorial is shown.
            final boolean playable = !isTutorialShown();
            // Show main part of game
            EscapeGridView gameGrid = new EscapeGridView(this);
            gameContainer.addView(gameGrid);
            gameView = gameGrid;
            gameGrid.startLevel(level, scale, playable,
                    new EscapeGridListener(this, level),
                    new EscapeActivityListener(this));
            gameGrid.requestLayout();

            // Show 'Reset' button
            if (resetButton != null) {
                // The previous round's button is dropped first, so only one reset button sits in
                // gameRoot.
                gameRoot.removeView(resetButton);
            }
            ImageView btnReset = new ImageView(this);
            resetButton = btnReset;
            btnReset.setImageResource(R.drawable.restart_btn_selector);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
            rlp.bottomMargin = App.getInstance().getResources().getDimensionPixelSize(R.dimen.undo_bottom_margin);
            rlp.rightMargin = App.getInstance().getResources().getDimensionPixelSize(R.dimen.undo_right_margin);
            gameRoot.addView(btnReset, rlp);
            btnReset.setOnClickListener(v -> {
                // Taps are ignored while the grid reports it is not playable. Otherwise the whole
                // round is rebuilt, including a fresh button.
                if (gameGrid.isPlayable()) {
                    gameContainer.removeAllViews();
                    initRounds();
                    nextRound();
                }
            });

            gameSession.start();
        });
    }

    /**
     * Shows movesLeft as plain digits in movesCount, which must already be bound by the view
     * binding.
     */
    final void updateMovesText(int movesLeft) {
        movesCount.setText(String.valueOf(movesLeft));
    }

    final float getMoveScale() {
        return 1.f;
    }

    @Override
    protected void cancelRound() {
        super.cancelRound();

        // After super.cancelRound the hint is made available again straight away, with no delay.
        hintEnabled = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_escape;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    /**
     * Callback contract for moves on the grid: start and end coordinates as floats, plus a reset
     * notification.
     */
    public interface GridMoveListener {
        void onMove(float startX, float startY, float endX, float endY);

        void onReset();
    }


}
