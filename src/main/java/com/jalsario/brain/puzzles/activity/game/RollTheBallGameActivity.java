/*
 * Runs the roll-the-ball puzzle. Each round loads a stored level by the controller's step and
 * builds the playable board, an invisible preview board and a restart button. The board reports
 * each move, which counts down the move allowance. When solved it reports a path, and the ball is
 * animated along it before the round ends. Taking a hint spends one hint and briefly fades in the
 * preview with a dim overlay while play is blocked. The interactive flag is cleared while the ball
 * rolls, so restart cannot rebuild the board mid-animation.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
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
import com.jalsario.brain.puzzles.game.grid.RollTheBallBoardView;
import com.jalsario.brain.puzzles.model.roll_the_ball.RollTheBallJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.util.SoundManager;

import java.util.ArrayList;
import java.util.List;

public class RollTheBallGameActivity extends BaseGameActivity {

    @BindView(R.id.ball)
    View ball;

    @BindView(R.id.dim)
    View dim;

    /**
     * Moves remaining; it may go below zero, but the label stops updating once it does.
     */
    private int movesLeft;

    @BindView(R.id.movesCount)
    TextView movesCount;

    /**
     * Multiplier on a level's move count, reset by getInitialScale at the start of each round.
     */
    private float scale = 1.6F;
    /**
     * False while the ball animation runs; restart clicks are ignored then.
     */
    boolean interactive = true;
    /**
     * Hidden copy of the board that cancelRound fades in as the hint.
     */
    private RollTheBallBoardView previewBoard;
    /**
     * Current restart button, kept so the next round can remove it before adding a new one.
     */
    private ImageView restartButton;

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_roll_the_ball_game;
    }

    private float getInitialScale() {
        return 1.6f;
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
        scale = getInitialScale();
        // The whole setup runs 500 ms later on the container's message queue.
        gameContainer.postDelayed(() -> {
            RollTheBallJsonLevel currentLevel = LevelManager.getInstance().getRollTheBallLevel(roundController.getSteps());
            // The allowance is truncated after scaling: 10 stored moves give 16, and 7 give 11
            // (11.2 rounded down).
            movesLeft = (int) (currentLevel.getMovesCount() * scale);
            movesCount.setText(String.valueOf(movesLeft));

            RollTheBallBoardView gridView = new RollTheBallBoardView(RollTheBallGameActivity.this);
            gameContainer.addView(gridView, gameContainer.getChildCount());

            gameView = gridView;
            // The tutorial is shown only for level number 1, and only until it has been shown
            // once.
            boolean showTutorial = currentLevel.getLevelNumber() == 1 && !isTutorialShown();
            gridView.setLevel(currentLevel, myMovesLeft -> {
                movesLeft--;
                if (movesLeft >= 0) {
                    movesCount.setText(String.valueOf(movesLeft));
                }
            }, (size, path) -> {
                // Sizes the ball view to the size the board reports.
                ViewGroup.LayoutParams params = ball.getLayoutParams();
                params.width = size;
                params.height = size;
                ball.setLayoutParams(params);

                // Shifting the path up and left by half the ball size makes the ball's center,
                // rather than its corner, follow the path.
                float center = -size / 2f;
                path.offset(center, center);

                com.github.florent37.viewanimator.AnimationBuilder ballAnimation = com.github.florent37.viewanimator.ViewAnimator.animate(ball);
                ballAnimation.interpolator(new AccelerateDecelerateInterpolator());
                ballAnimation.duration(3500L);
                ballAnimation.path(path);
                ballAnimation.onStart(() -> {
                    interactive = false;
                    hintEnabled = false;
                    ball.setVisibility(View.VISIBLE);
                    SoundManager.playSound(SoundManager.SoundType.ROLL_THE_BALL);
                });
                // After the 3.5 s roll plus another 500 ms, input is re-enabled, the round ends,
                // and the ball is hidden and moved back to 0, 0 for the next run.
                ballAnimation.onStop(() -> ball.postDelayed(() -> {
                    interactive = true;
                    onRoundEnd();
                    ball.setVisibility(View.INVISIBLE);
                    ball.setX(0);
                    ball.setY(0);
                }, 500));
                ballAnimation.start();
            }, scale, new RollTheBallLevelListener(this, currentLevel), false, showTutorial, new RollTheBallActivityListener(this));

            previewBoard = new RollTheBallBoardView(RollTheBallGameActivity.this);
            previewBoard.setAlpha(0);
            gameContainer.addView(previewBoard, gameContainer.getChildCount());

            // The preview gets no move or path callbacks and a scale of 0; it stays at alpha 0
            // until cancelRound shows it.
            previewBoard.setLevel(currentLevel, null, null, 0, new RollTheBallGameListener(this), true, false, null);

            ImageView restartView = new ImageView(this);
            restartView.setImageResource(R.drawable.restart_btn_selector);

            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rp.addRule(RelativeLayout.ALIGN_PARENT_END);
            rp.bottomMargin = App.getInstance().getResources().getDimensionPixelSize(R.dimen.undo_bottom_margin);
            rp.rightMargin = App.getInstance().getResources().getDimensionPixelSize(R.dimen.undo_right_margin);


            // Keeps at most one restart button on gameRoot.
            if (restartButton != null) {
                gameRoot.removeView(restartButton);
            }
            restartButton = restartView;
            gameRoot.addView(restartView, rp);
            restartView.setOnClickListener(v -> {
                // Restart clears the container and reinitialises rounds before running nextRound
                // again.
                if (interactive) {
                    gameContainer.removeAllViews();
                    initRounds();
                    nextRound();
                }
            });

            gameSession.start();
        }, 500);
    }

    /**
     * Spends one hint and shows the preview: a 0.5 s fade-in, a 3 s hold at full alpha and a 0.5 s
     * fade-out, 4 s in all. The board refuses play from the start of the fade-in until the
     * fade-out ends, when hints are enabled again.
     */
    @Override
    protected void cancelRound() {
        hintEnabled = false;
        LevelManager.getInstance().addHints(-1);

        com.github.florent37.viewanimator.AnimationBuilder showAnimation = com.github.florent37.viewanimator.ViewAnimator.animate(previewBoard, dim);
        showAnimation.duration(500L);
        showAnimation.fadeIn();
        showAnimation.onStart(() -> {
            hintEnabled = false;
            ((RollTheBallBoardView)gameView).setCanPlay(false);
        });
        com.github.florent37.viewanimator.AnimationBuilder holdAnimation = showAnimation.thenAnimate(previewBoard, dim);
        holdAnimation.duration(3000L);
        holdAnimation.alpha(new float[]{1.0F, 1.0F});
        com.github.florent37.viewanimator.AnimationBuilder hideAnimation = holdAnimation.thenAnimate(previewBoard, dim);
        hideAnimation.duration(500L);
        hideAnimation.fadeOut();
        hideAnimation.onStop(() -> {
            hintEnabled = true;
            ((RollTheBallBoardView)gameView).setCanPlay(true);
        });
        hideAnimation.start();
    }

    /**
     * Reports a ball move between two points and the end of the run.
     */
    public interface BallAnimationListener {
        void onPosition(float fromX, float fromY, float toX, float toY);

        void onFinished();
    }
}
