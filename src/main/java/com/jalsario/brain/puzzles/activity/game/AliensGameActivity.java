/*
 * Runs a timed aliens game in which each round puts a new AliensGrid in the game container and
 * starts a step sequence built in playRound. The time budget is set only when the round controller
 * is at the start level. Each progress callback plays a correct-answer animation that adds an
 * alien, advances the controller, shows the planets at step 6 and shows the win dialog once the
 * last round is passed; onFinished stops the timer and shows the fail dialog. On level 11 a
 * tutorial hand leads from the alien to the planet of its colour for up to three moves, and then
 * the tutorial is saved as shown.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.GridLevel;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.SquareRatioGrowthA;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.AliensGrid;

import java.util.ArrayList;
import java.util.List;

public class AliensGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Together with timePerAlien it sets the time for a level: with roundsCount 20, timeLeft =
     * 10000 + 20 * 300 = 16000.
     */
    private static int baseTime = 10000;

    private int timePerAlien = 300;

    /**
     * targetLocation is measured again for each hand, alienLocation only once, and alienMoves
     * counts the tutorial hands shown.
     */
    private int[] targetLocation;
    private int[] alienLocation;
    private int alienMoves;

    @Override
    protected GameLogic createRoundController() {
        return new SquareRatioGrowthA();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected void nextRound() {
        AliensGrid gameView = new AliensGrid(this);
        gameView.setGridEventsListener(this);

        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // Index 0 places the grid below the container's other children.
        gameContainer.addView(gameView, 0, lp);

        this.gameView = gameView;

        // The time is reset only on the first round, so later rounds keep the time left over.
        if (roundController.getSteps() == startLevel) {
            timeLeft = baseTime + roundsCount * timePerAlien;
        }

        // gameSession is the StepSequencer that playRound builds.
        gameSession.start();

        // Level 11 guides the player with a tutorial hand until it has been shown
        if (levelNumber == 11 && !isTutorialShown()) {
            // postDelayed counts in milliseconds, so the first hand appears two seconds after the
            // round starts.
            gameContainer.postDelayed(this::moveAlienToPlanet, 2000);
        }
    }

    @Override
    protected void playRound() {
        // The sequencer gets the steps in this order; AliensStageListener starts the timer with no
        // delay of its own.
        List<TimedStep> steps = new ArrayList<>();

        steps.add(new IdleStep());
        steps.add(new ShowHandStep());
        steps.add(new AliensStageListener());
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    public void onProgress(int correctCount) {
        // Each correct answer hides the hand, plays the correct animation that adds an alien,
        // advances progress, and then checks the round.
        hideTutorialHand();
        loadAds();
        advanceProgress();
        checkLevelProgress();

        // Trace: the delayed first hand sets alienMoves to 1, the first and second correct answers
        // show hands 2 and 3, and on the third alienMoves is 3, so the tutorial is saved as shown.
        if (alienMoves < 3 && levelNumber == 11 && !isTutorialShown()) {
            moveAlienToPlanet();
        } else if (alienMoves == 3) {
            saveTutorialShown(true);
        }
    }

    private void checkLevelProgress() {
        roundController.advance();

        // With startLevel 1 and roundsCount 10, the win dialog shows once getSteps() returns 11 or
        // more; at step 6 the planets appear instead.
        if (roundController.getSteps() == 6) {
            ((AliensGrid) gameView).showPlanets();
        } else if (roundController.getSteps() > (startLevel + roundsCount - 1)) {
            showWinDialog();
        }
    }

    private void moveAlienToPlanet() {
        // The count rises even when no matching planet is found and no hand is shown.
        alienMoves++;

        if (gameView != null) {
            AliensGrid aliensGrid = (AliensGrid) gameView;
            AliensGrid.AlienColor alienColor = aliensGrid.getCurrentAlienColor();
            List<ImageView> planets = aliensGrid.getPlanets();
            ImageView alien = aliensGrid.getAlien();
            ImageView planet = null;
            for (ImageView p_planet : planets) {
                // A planet matches when the grid in its GridLevel tag equals the alien's current
                // colour.
                if (((GridLevel) p_planet.getTag()).getGrid() == alienColor) {
                    planet = p_planet;
                    break;
                }
            }

            if (planet != null) {
                // The start point is the alien's centre, taken from its position in the window
                // once and reused for every later hand.
                if (alienLocation == null) {
                    alienLocation = new int[2];
                    alien.getLocationInWindow(alienLocation);
                    // Example: an alien at window position (100, 200) that is 80 wide and 60 high
                    // gives a start point of (140, 230).
                    alienLocation[0] = (int) (alienLocation[0] + alien.getWidth() / 2.0f);
                    alienLocation[1] = (int) (alienLocation[1] + alien.getHeight() / 2.0f);
                }
                targetLocation = new int[2];
                planet.getLocationInWindow(targetLocation);

                // The hand ends at the planet's centre, worked out from its window position and
                // size in the same way.
                showTutorialHand(alienLocation[0],
                        alienLocation[1],
                        targetLocation[0] + planet.getWidth() / 2.0f,
                        targetLocation[1] + planet.getHeight() / 2.0f);
            }
        }
    }

    @Override
    protected void onTimeUp() {

    }

    @Override
    protected void loadAds() {
        // Nothing plays unless all three views exist; the green circle fades in over 100 ms,
        // adding an alien as it starts, then fades out and is set to GONE.
        if (mCorrectCircle != null && mCorrectImage != null && correctHint != null) {
            mCorrectCircle.setBackgroundResource(R.drawable.background_circle);
            mCorrectImage.setImageResource(R.drawable.ic_ad_aliens_add);
            mCorrectCircle.setVisibility(View.VISIBLE);
            mCorrectImage.setAlpha(1.0f);
            mCorrectCircle.setAlpha(1.0f);
            com.github.florent37.viewanimator.AnimationBuilder appearingBuilder = com.github.florent37.viewanimator.ViewAnimator.animate(mCorrectImage);
            appearingBuilder.fadeIn();
            appearingBuilder.duration(100L);
            appearingBuilder.onStart(() -> {
                correctHint.setVisibility(View.VISIBLE);
                mCorrectImage.setVisibility(View.VISIBLE);
                ((AliensGrid) gameView).addAlien();
            });
            com.github.florent37.viewanimator.AnimationBuilder disappearingBuilder = appearingBuilder.thenAnimate(mCorrectImage, mCorrectCircle);
            disappearingBuilder.fadeOut();
            disappearingBuilder.duration(100L);
            disappearingBuilder.onStop(() -> {
                correctHint.setVisibility(View.GONE);
                mCorrectImage.setVisibility(View.GONE);
                mCorrectCircle.setVisibility(View.GONE);
            });
            disappearingBuilder.start();
        }
    }

    @Override
    protected void showIncorrectHint() {
        // Same sequence as loadAds but with the red circle and the wrong icon, and it also adds an
        // alien when it starts.
        if (mCorrectCircle != null && mCorrectImage != null && correctHint != null) {
            mCorrectCircle.setBackgroundResource(R.drawable.background_circle_red);
            mCorrectImage.setImageResource(R.drawable.ic_ad_aliens_wrong);
            mCorrectCircle.setVisibility(View.VISIBLE);
            mCorrectImage.setAlpha(1.0f);
            mCorrectCircle.setAlpha(1.0f);
            com.github.florent37.viewanimator.AnimationBuilder appearingBuilder = com.github.florent37.viewanimator.ViewAnimator.animate(mCorrectImage);
            appearingBuilder.fadeIn();
            appearingBuilder.duration(100L);
            appearingBuilder.onStart(() -> {
                correctHint.setVisibility(View.VISIBLE);
                mCorrectImage.setVisibility(View.VISIBLE);
                ((AliensGrid) gameView).addAlien();
            });
            com.github.florent37.viewanimator.AnimationBuilder disappearingBuilder = appearingBuilder.thenAnimate(mCorrectImage, mCorrectCircle);
            disappearingBuilder.fadeOut();
            disappearingBuilder.duration(100L);
            disappearingBuilder.onStop(() -> {
                correctHint.setVisibility(View.GONE);
                mCorrectImage.setVisibility(View.GONE);
                mCorrectCircle.setVisibility(View.GONE);
            });
            disappearingBuilder.start();
        }
    }

    @Override
    public void onFinished() {
        hideTutorialHand();
        stopTimer();
        showIncorrectHint();
        // Posting with no delay shows the fail dialog after the current message is handled, and
        // the isFinishing check skips it if the activity is closing by then.
        new Handler().postDelayed(() -> {
            if (!AliensGameActivity.this.isFinishing()) {
                showFailDialog();
            }
        }, 0);
    }

    /**
     * The step that starts the timer and sets the progress maximum to roundsCount, with no delay.
     */
    protected class AliensStageListener implements TimedStep {

        @Override
        public void perform() {
            startTimer();
            AliensGameActivity.this.setProgressMax(1, AliensGameActivity.this.roundsCount);
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }
}
