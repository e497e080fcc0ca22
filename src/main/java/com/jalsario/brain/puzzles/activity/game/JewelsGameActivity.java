/*
 * Runs a match-three jewels level on a JewelsGrid bound from the layout. nextRound loads the level
 * for the current step count, installs a GridListener, and initScore resets the point target, move
 * count and star cap. Each move spends one from movesLeft. Each score event updates pointsLeft,
 * the stars earned (one per 10 points, capped at maxStars), a floating popup and the progress bar.
 * checkGameOver ends the level through finalizeStars once the target is met, or shows the fail
 * dialog when moves run out first, and finished keeps the level from ending twice.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.JewelsGrid;
import com.jalsario.brain.puzzles.model.jewels.JewelsJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class JewelsGameActivity extends BaseGameActivity {

    @BindView(R.id.gameRoot)
    ConstraintLayout root;

    @BindView(R.id.gameView)
    JewelsGrid gameView;

    @BindView(R.id.movesCount)
    TextView movesLabel;

    @BindView(R.id.pointsRoot)
    ViewGroup pointsRoot;

    @BindView(R.id.pointsCount)
    TextView pointsCount;

    @BindView(R.id.scoreView)
    TextView scoreView;

    private JewelsJsonLevel level;
    private int earnedStars;
    private int maxStars;
    private int pointsLeft;
    private int movesLeft;
    /**
     * Set when finalizeStars ends a level; it blocks a second onRoundEnd for that level and makes
     * the next nextRound restart the grid.
     */
    private boolean finished;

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
        if (finished) {
            gameView.restartLevel();
            finished = false;
        }
        // Points the base class's gameView at the bound grid, since this class's own field hides
        // it.
        super.gameView = gameView;

        level = LevelManager.getInstance().getJewelsLevel(roundController.getSteps());

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screens less than 1.34 times as tall as they are wide get extra side padding; e.g.
        // 1080x1350 gives 1.25.
        if ((float) dm.heightPixels / dm.widthPixels < 1.34) {
            int padding = getResources()
                    .getDimensionPixelSize(R.dimen.jewels_game_view_horizontal_padding_square);

            gameView.setPadding(padding, 0, padding, 0);
        }

        gameView.setGameListener(new GridListener() {
            @Override
            public void onReset() {

            }

            @Override
            public void onMove(int score) {
                // Each move costs one. At 0, movesLeft is clamped and checkGameOver is told moves
                // ran out, which fails the level unless the target was already met.
                movesLeft--;

                boolean noMovesLeft = false;
                if (movesLeft <= 0) {
                    noMovesLeft = true;
                    movesLeft = 0;
                }

                checkGameOver(noMovesLeft);

                movesLabel.setText(String.valueOf(movesLeft));
            }

            @Override
            public void onScore(int score, int juiceRemaining, float posX, float posY) {
                // score is the running total: with a 100-point target and score 40, pointsLeft
                // becomes 60. Once it reaches 0 it is no longer updated.
                if (pointsLeft > 0) {
                    pointsLeft = level.getPoints() - score;

                    if (pointsLeft <= 0) {
                        pointsLeft = 0;
                    }
                }

                // When score would exceed the cap, it is cut to maxStars*10, so the popup shows
                // only the gain up to the cap: maxStars 12, earnedStars 10 and score 150 give a
                // popup of 120 - 100 = 20 and earnedStars 12.
                float stars = score / 10.0f;

                if (stars > maxStars) {
                    score = maxStars * 10;
                }

                showScorePopup(score - (earnedStars * 10), posX, posY);

                earnedStars = (int) (score / 10.0f);

                if (earnedStars > maxStars) {
                    earnedStars = maxStars;
                }

                animateProgressTo(level.getPoints() - pointsLeft);

                pointsCount.setText((level.getPoints() - pointsLeft) + "/" + level.getPoints());
            }

            @Override
            public void onStuck() {
                // Being stuck with moves left is handled like running out of moves; with none
                // left, onMove has already called checkGameOver.
                if (movesLeft > 0) {
                    checkGameOver(true);
                }
            }

            @Override
            public void onLevelEnd() {

            }
        });

        gameView.setLevelJson(level);

        initScore();

        gameSession.start();
    }

    /**
     * Must run after level is set. maxStars is 125% of one star per 10 target points: a 100-point
     * target gives 10, then int(12.5) = 12. A level with no point target keeps pointsLeft and
     * maxStars at 0 and leaves pointsRoot's visibility unchanged.
     */
    private void initScore() {
        earnedStars = 0;
        maxStars = 0;
        pointsLeft = 0;

        if (level.getPoints() > 0) {
            pointsRoot.setVisibility(View.VISIBLE);
            pointsLeft = level.getPoints();
            maxStars += level.getPoints() / 10;
        }

        maxStars = (int) (maxStars * 1.25f);
        movesLeft = level.getMoves();

        pointsCount.setText((level.getPoints() - pointsLeft) + "/" + level.getPoints());
        movesLabel.setText(String.valueOf(movesLeft));

        setProgressMax(1, level.getPoints());
    }

    private void showScorePopup(int score, float posX, float posY) {
        // A gain of 0 shows no popup, which is the case once the star cap is reached.
        if (score == 0) {
            return;
        }

        scoreView.setText(String.valueOf(score));
        scoreView.setTranslationX(posX);
        scoreView.setTranslationY(posY);

        AnimationBuilder animator = ViewAnimator.animate(scoreView);
        animator.duration(600L);
        animator.interpolator(new AccelerateInterpolator());
        animator.onStart(() -> scoreView.setAlpha(1.0f));
        // Moves the popup from one text height above the touch point to two heights above while it
        // fades out over 600 ms.
        animator.translationY(posY - scoreView.getHeight(), posY - (scoreView.getHeight() * 2));
        animator.fadeOut();
        animator.start();

    }

    private void endWithoutMoves() {
        // earnedStars is set to -1, below any count a finished level can reach, before the fail
        // dialog shows.
        earnedStars = -1;
        showFailDialog();
    }

    private void checkGameOver(boolean noMoves) {
        boolean gameOver = false;

        // The level counts as won when it has no point target or pointsLeft has reached 0, so with
        // no target any move ends it; only otherwise can noMoves lead to a loss.
        if (level.getPoints() > 0 && pointsLeft > 0) {
            gameOver = false;
        } else {
            gameOver = true;
        }

        if (gameOver) {
            gameView.setGameOver(true);
            finalizeStars();
        } else if (noMoves) {
            gameView.setGameOver(true);
            endWithoutMoves();
        }
    }

    private void finalizeStars() {
        // never award less than 65% of the maximum stars
        if (earnedStars < maxStars * 0.65f) {
            // The 0.01 is added before the int cast; e.g. maxStars 12 gives 7.8 + 0.01, stored as
            // 7.
            earnedStars = (int) (maxStars * 0.65f + 0.01f);
        }

        if (!finished) {
            finished = true;
            onRoundEnd();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jewels_game;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    /**
     * Callbacks the JewelsGrid reports to; in this activity only onMove, onScore and onStuck do
     * any work.
     */
    public interface GridListener {

        void onReset();

        void onMove(int score);

        void onScore(int score, int juiceRemaining, float posX, float posY);

        void onStuck();

        void onLevelEnd();

    }


}
