/*
 * Builds each rope round as a vertical column with a fixed-size preview board above a weighted
 * RopeGameView, plus an undo button pinned to the bottom end corner of gameRoot. The level comes
 * from LevelManager, keyed by the controller's step count. It is loaded into both views 500 ms
 * after they are added. The round's step sequence holds only the hint-enabling step, and nextRound
 * starts it after the views and undo button are in place.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.RopeBoardView;
import com.jalsario.brain.puzzles.game.grid.RopeGameView;
import com.jalsario.brain.puzzles.model.rope.RopeJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class RopeGameActivity extends BaseGameActivity {

    /**
     * The undo button added by the previous round. It lives on gameRoot rather than in the round's
     * column, so nextRound uses this reference to remove it before adding a new one. This keeps
     * one button on screen.
     */
    private View lastUndoButton;

    @Override
    protected void playRound() {
        // A one-step sequence: rope rounds need no reveal or timing steps before hints are
        // enabled.
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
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
        // levelHint may be null, hence the check before hiding it.
        if (levelHint != null) {
            levelHint.setVisibility(View.GONE);
        }

        LinearLayout vertical = new LinearLayout(this);
        vertical.setGravity(Gravity.CENTER);
        vertical.setOrientation(LinearLayout.VERTICAL);
        gameContainer.addView(vertical);

        final RopeBoardView previewBoard = new RopeBoardView(this);
        // The preview is a square whose side is the rope_preview_size dimension, independent of
        // screen size.
        vertical.addView(previewBoard, new LinearLayout.LayoutParams(
            App.getInstance().getResources().getDimensionPixelSize(R.dimen.rope_preview_size),
            App.getInstance().getResources().getDimensionPixelSize(R.dimen.rope_preview_size)));

        final RopeGameView ropeGameView = new RopeGameView(this);
        LinearLayout.LayoutParams ropeLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the playable view take the vertical space left over after the fixed-size
        // preview.
        ropeLayoutParams.weight = 1;
        vertical.addView(ropeGameView, ropeLayoutParams);
        gameView = ropeGameView;

        // The same RopeJsonLevel object feeds both the preview and the playable view. The preview
        // is re-laid out after receiving it so it draws at its new content.
        gameContainer.postDelayed(() -> {
            RopeJsonLevel jsonLevel = LevelManager.getInstance().getRopeLevel(roundController.getSteps());
            previewBoard.setLevel(jsonLevel);
            ropeGameView.loadLevel(jsonLevel, new RopeGameListener(this));
            previewBoard.requestLayout();
        }, 500);

        ImageView undoButton = new ImageView(this);
        undoButton.setImageResource(R.drawable.undo_btn_selector);
        RelativeLayout.LayoutParams undoLayoutParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        undoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        undoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        undoLayoutParams.bottomMargin = App.getInstance().getResources().getDimensionPixelSize(R.dimen.undo_bottom_margin);
        undoLayoutParams.rightMargin = App.getInstance().getResources().getDimensionPixelSize(R.dimen.undo_right_margin);
        if (lastUndoButton != null) {
            gameRoot.removeView(lastUndoButton);
        }
        gameRoot.addView(undoButton, undoLayoutParams);
        lastUndoButton = undoButton;

        // The lambda captures this round's ropeGameView, so a new button is needed per round to
        // target the new view.
        undoButton.setOnClickListener(v -> ropeGameView.undoMove());

        gameSession.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }
}
