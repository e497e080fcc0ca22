/*
 * Runs a matchstick puzzle round. nextRound loads a MatchJsonLevel and sets the goal text from the
 * first non-zero add, remove or replace count. It then adds a MatchGridView, loads the level into
 * it 300 ms later and starts the step sequence. A self-reposting hintChecker on hintHandler makes
 * the hint button pulse once the player has restarted at least 3 times and 10 seconds have passed
 * in the current attempt. Restart rebuilds the round, cancelRound shows the grid's answer, and
 * onDestroy stops both the pulse and the checker.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.MatchGridView;
import com.jalsario.brain.puzzles.model.match.MatchJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class MatchGameActivity extends BaseGameActivity {

    /**
     * Start of the 10000 ms wait; reset on every nextRound and, while restartCount is under 3, on
     * every check.
     */
    long lastCheckTime = System.currentTimeMillis();
    private MatchJsonLevel level;
    private Handler hintHandler = new Handler();
    /**
     * Polls every 1000 ms. It starts the pulse only when restartCount is at least 3 and more than
     * 10000 ms have passed since lastCheckTime. Passes with fewer than 3 restarts refresh
     * lastCheckTime. Polling stops once the pulse starts.
     */
    private Runnable hintChecker = new Runnable() {

        @Override
        public void run() {
            if (restartCount >= 3 && System.currentTimeMillis() - lastCheckTime > 10000) {
                startHintPulse();

                hintHandler.removeCallbacks(this);
            } else {
                if (restartCount < 3) lastCheckTime = System.currentTimeMillis();
                hintHandler.postDelayed(this, 1000);
            }
        }
    };

    private com.github.florent37.viewanimator.ViewAnimator hintPulse;
    /**
     * Incremented in onRestartClick and never reset in this class, so once it reaches 3 every
     * later attempt can trigger the pulse.
     */
    private int restartCount;
    @BindView(R.id.goalText)
    TextView goalText;
    @BindView(R.id.hintText)
    TextView hintText;
    @BindView(R.id.restartBtn)
    ImageView restartBtn;
    @BindView(R.id.hintBtn)
    View hintBtn;

    private void startHintPulse() {
        // Any running pulse is cancelled first, so hintPulse holds only one animator.
        stopHintPulse();

        com.github.florent37.viewanimator.AnimationBuilder animatorBuilder =
                com.github.florent37.viewanimator.ViewAnimator.animate(hintBtn);
        animatorBuilder.duration(1000L);
        animatorBuilder.pulse();
        animatorBuilder.repeatCount(ValueAnimator.INFINITE);
        animatorBuilder.repeatMode(ValueAnimator.RESTART);
        hintPulse = animatorBuilder.start();
    }

    private void stopHintPulse() {
        if (hintPulse != null) {
            hintPulse.cancel();
            hintPulse = null;
        }
    }

    @Override
    protected void playRound() {
        List<TimedStep> sequence = new ArrayList<>();
        sequence.add(new BaseGameActivity.EnableHintStep());

        gameSession = new StepSequencer(sequence);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        // Drops any pending hintChecker before posting a new one, so restarts don't stack several
        // checkers.
        hintHandler.removeCallbacksAndMessages(null);
        lastCheckTime = System.currentTimeMillis();
        hintHandler.post(hintChecker);

        level = LevelManager.getInstance().getMatchLevel(roundController.getSteps());

        hintText.setVisibility(View.INVISIBLE);
        restartBtn.setVisibility(View.VISIBLE);

        // Only the first non-zero count sets the goal, and if all three are 0 goalText keeps its
        // previous text. An addMatch of 2 gives the add_match string followed by the plural form
        // for 2.
        if (level.getAddMatch() != 0) {
            goalText.setText(String.format("%s %s", this.getString(R.string.add_match),
                    getResources().getQuantityString(R.plurals.plurals_matches,
                            level.getAddMatch(),
                            level.getAddMatch())));
        } else if (level.getRemoveMatch() != 0) {
            goalText.setText(String.format("%s %s", this.getString(R.string.remove_match),
                    getResources().getQuantityString(R.plurals.plurals_matches,
                            level.getRemoveMatch(),
                            level.getRemoveMatch())));
        } else if (level.getReplaceMatch() != 0) {
            goalText.setText(String.format("%s %s", this.getString(R.string.replace_match),
                    getResources().getQuantityString(R.plurals.plurals_matches,
                            level.getReplaceMatch(),
                            level.getReplaceMatch())));
        }

        // The tutorial runs only for level number 1, and only if it has not been shown yet.
        boolean tutorial = level.getLevelNumber() == 1
                && !isTutorialShown();

        MatchGridView match = new MatchGridView(this);

        gameContainer.addView(match);
        // gameView is assigned now so cancelRound can cast it, even though the level is loaded
        // into it 300 ms later.
        gameView = match;
        gameContainer.postDelayed(() -> {
            match.loadLevel(level, new MatchGameListener(this), tutorial, new MatchActivityListener(this));

            gameSession.start();
        }, 300);
    }

    @Override
    protected void cancelRound() {
        // The base behaviour runs first; then the pulse is stopped and the written answer is
        // shown.
        super.cancelRound();

        stopHintPulse();

        // show hint
        String hint = ((MatchGridView) gameView).getAnswer();

        hintText.setText(String.valueOf(hint));
        hintText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        stopHintPulse();

        // Removing all callbacks stops hintChecker, which otherwise reposts itself every second.
        hintHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @OnClick(R.id.restartBtn)
    void onRestartClick() {
        // Old views are removed before nextRound adds a new MatchGridView. restartCount rises
        // after nextRound has posted hintChecker, but the checker runs later and sees the new
        // count, so after the third restart the button pulses about 10 seconds into the next
        // attempt.
        gameContainer.removeAllViews();
        nextRound();
        restartCount++;

        stopHintPulse();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_match_game;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    /**
     * Callback pair: a drag segment given by start and end coordinates, and a completion signal.
     */
    public interface MoveListener {

        void onDrag(float startX, float startY, float endX, float endY);

        void onDone();

    }
}
