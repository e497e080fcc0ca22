/*
 * Runs a timed paper-planes puzzle in which each round gets a freshly built PaperPlanesGrid.
 * nextRound configures the grid with a game type and two directions, adds it to gameContainer and
 * starts the step list that playRound built. The grid reports back through GameListener.
 * onProgress flashes the correct-answer animation and advances progress when the grid has a hint
 * position, then ends the round while time remains; onFinished handles a wrong answer. onRoundEnd
 * advances roundController and either builds the next round or, once stepCount is reached, opens
 * the win dialog. currentStepIndex is shared by nextRound, showTutorialStep and onProgress.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.ThresholdGrowthM;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.PaperPlanesGrid;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Timed game in which every round builds a new PaperPlanesGrid. When startLevel is 1, the rounds follow
 * a fixed tutorial script taken from the three arrays below instead of random content.
 */
public class PaperPlanesGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Only ever set to true, in nextRound when startLevel is 1. It makes nextRound read the
     * scripted arrays and freeze the timer, and makes onRoundEnd clear the tutorial views.
     */
    private boolean tutorialMode;

    /**
     * Bound by PaperPlanesGameActivity_ViewBinding. showTutorialStep positions it and
     * playTutorialAnimation rotates and animates it.
     */
    @BindView(R.id.tutorial_hand)
    ImageView tutorialHand;

    @BindView(R.id.tutorial_text)
    TextView tutorialText;

    @BindView(R.id.tutorial_arrow)
    ImageView tutorialArrow;

    /**
     * Index into the three tutorial arrays, incremented by onProgress on every reported move.
     * nextRound clamps it to the last entry, so the script repeats its final round rather than
     * running past the arrays.
     */
    private int currentStepIndex;
    /**
     * Round number at which the session ends. In tutorial mode it is startLevel + the tutorial
     * length; otherwise it is startLevel + roundsCount.
     */
    private int stepCount;
    /**
     * Stays null until the first nextRound call with more than 15 steps, which picks LEFT or RIGHT
     * at random. That value is then passed to every later grid.
     */
    private PaperPlanesGrid.Direction initialSide;

    /**
     * The three arrays are parallel: entry i of each together describes tutorial round i. All hold
     * eight entries and must stay the same length, because nextRound indexes them all with one
     * index that is clamped against gameTypes.length.
     */
    private PaperPlanesGrid.GameType[] gameTypes;
    private PaperPlanesGrid.Direction[] orientationSides;
    private PaperPlanesGrid.Direction[] movingSides;

    /**
     * Fills the tutorial script once per activity instance; nothing reassigns the arrays
     * afterwards.
     */
    public PaperPlanesGameActivity() {

        gameTypes = new PaperPlanesGrid.GameType[]{
                PaperPlanesGrid.GameType.TYPE_ORIENTATION,
                PaperPlanesGrid.GameType.TYPE_ORIENTATION,
                PaperPlanesGrid.GameType.TYPE_MOVING,
                PaperPlanesGrid.GameType.TYPE_MOVING,
                PaperPlanesGrid.GameType.TYPE_ORIENTATION,
                PaperPlanesGrid.GameType.TYPE_MOVING,
                PaperPlanesGrid.GameType.TYPE_ORIENTATION,
                PaperPlanesGrid.GameType.TYPE_MOVING
        };

        orientationSides = new PaperPlanesGrid.Direction[]{
                PaperPlanesGrid.Direction.RIGHT,
                PaperPlanesGrid.Direction.UP,
                PaperPlanesGrid.Direction.RIGHT,
                PaperPlanesGrid.Direction.DOWN,
                PaperPlanesGrid.Direction.DOWN,
                PaperPlanesGrid.Direction.UP,
                PaperPlanesGrid.Direction.UP,
                PaperPlanesGrid.Direction.LEFT
        };

        movingSides = new PaperPlanesGrid.Direction[]{
                PaperPlanesGrid.Direction.RIGHT,
                PaperPlanesGrid.Direction.RIGHT,
                PaperPlanesGrid.Direction.RIGHT,
                PaperPlanesGrid.Direction.RIGHT,
                PaperPlanesGrid.Direction.LEFT,
                PaperPlanesGrid.Direction.DOWN,
                PaperPlanesGrid.Direction.DOWN,
                PaperPlanesGrid.Direction.UP
        };
    }

    /**
     * Shows the guidance for the current tutorial round. The text is chosen by currentStepIndex:
     * 0, 1, 4 and 6 get slide2, and 2, 3, 5 and 7 get slide3. These match the orientation and
     * moving entries of gameTypes. Any other index leaves the text as it was. The hand and arrow
     * are placed at fractions of the screen size, according to the direction that matters for this
     * game type.
     */
    private void showTutorialStep(PaperPlanesGrid.GameType gameType, PaperPlanesGrid.Direction movingSide, PaperPlanesGrid.Direction orientationSide) {
        // The hand is hidden first and made visible again by playTutorialAnimation, so it stays
        // hidden only if no direction case matches.
        tutorialHand.setVisibility(View.GONE);
        switch (currentStepIndex) {
            case 0:
            case 1:
            case 4:
            case 6:
                tutorialText.setVisibility(View.VISIBLE);
                tutorialText.setText(getString(R.string.tutorial_game15_slide2));
                break;
            case 2:
            case 3:
            case 5:
            case 7:
                tutorialText.setVisibility(View.VISIBLE);
                tutorialText.setText(getString(R.string.tutorial_game15_slide3));
                break;
        }

        // Positions come from the full display size in pixels. For example, on a 1080x1920 screen
        // a LEFT step puts the hand at x 162, y 960 and the arrow at x 180, y 920.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int bWidth = metrics.widthPixels;
        int bHeight = metrics.heightPixels;

        // Moving rounds point toward movingSide and other rounds toward orientationSide. Both
        // branches use identical placements per direction; UP and DOWN share one position and
        // differ only in the animation code.
        if (gameType == PaperPlanesGrid.GameType.TYPE_MOVING) {
            switch (movingSide) {
                case LEFT:
                    tutorialHand.setX(bWidth * 0.15f);
                    tutorialHand.setY(bHeight / 2);
                    tutorialArrow.setX(bWidth / 6);
                    tutorialArrow.setY(bHeight / 2 - 40);
                    playTutorialAnimation(1);
                    break;
                case RIGHT:
                    tutorialHand.setX(bWidth / 5);
                    tutorialHand.setY(bHeight / 2);
                    tutorialArrow.setX(bWidth / 5);
                    tutorialArrow.setY(bHeight / 2 - 40);
                    playTutorialAnimation(0);
                    break;
                case UP:
                    tutorialHand.setX(bWidth / 2);
                    tutorialHand.setY(bHeight / 3);
                    tutorialArrow.setX(bWidth / 7);
                    tutorialArrow.setY(bHeight / 2 + 40);
                    playTutorialAnimation(2);
                    break;
                case DOWN:
                    tutorialHand.setX(bWidth / 2);
                    tutorialHand.setY(bHeight / 3);
                    tutorialArrow.setX(bWidth / 7);
                    tutorialArrow.setY(bHeight / 2 + 40);
                    playTutorialAnimation(3);
                    break;
            }
        } else {
            switch (orientationSide) {
                case LEFT:
                    tutorialHand.setX(bWidth * 0.15f);
                    tutorialHand.setY(bHeight / 2);
                    tutorialArrow.setX(bWidth / 6);
                    tutorialArrow.setY(bHeight / 2 - 40);
                    playTutorialAnimation(1);
                    break;
                case RIGHT:
                    tutorialHand.setX(bWidth / 5);
                    tutorialHand.setY(bHeight / 2);
                    tutorialArrow.setX(bWidth / 5);
                    tutorialArrow.setY(bHeight / 2 - 40);
                    playTutorialAnimation(0);
                    break;
                case UP:
                    tutorialHand.setX(bWidth / 2);
                    tutorialHand.setY(bHeight / 3);
                    tutorialArrow.setX(bWidth / 7);
                    tutorialArrow.setY(bHeight / 2 + 40);
                    playTutorialAnimation(2);
                    break;
                case DOWN:
                    tutorialHand.setX(bWidth / 2);
                    tutorialHand.setY(bHeight / 3);
                    tutorialArrow.setX(bWidth / 7);
                    tutorialArrow.setY(bHeight / 2 + 40);
                    playTutorialAnimation(3);
                    break;
            }
        }
    }

    /**
     * Maps a code to a slide animation and rotations: 0 is right, 1 left, 2 up and 3 down. The
     * arrow is rotated 0, 180, -90 or 90 degrees, and the hand is tilted -45 degrees only for
     * vertical slides. Any running hand animation is cancelled first so that a new step does not
     * stack on the old one.
     */
    private void playTutorialAnimation(int direction) {
        tutorialHand.setVisibility(View.VISIBLE);
        tutorialArrow.setVisibility(View.VISIBLE);
        // Stays null for codes outside 0 to 3; the check before startAnimation then leaves both
        // views visible but still.
        Animation anim = null;
        if (tutorialHand.getAnimation() != null) {
            tutorialHand.getAnimation().cancel();
            tutorialHand.clearAnimation();
        }
        switch (direction) {
            case 0:
                anim = AnimationUtils.loadAnimation(this, R.anim.hand_slide_right);
                tutorialHand.setRotation(0f);
                tutorialArrow.setRotation(0f);
                break;
            case 1:
                anim = AnimationUtils.loadAnimation(this, R.anim.hand_slide_left);
                tutorialHand.setRotation(0f);
                tutorialArrow.setRotation(180f);
                break;
            case 2:
                anim = AnimationUtils.loadAnimation(this, R.anim.hand_slide_up);
                tutorialHand.setRotation(-45f);
                tutorialArrow.setRotation(-90f);
                break;
            case 3:
                anim = AnimationUtils.loadAnimation(this, R.anim.hand_slide_bottom);
                tutorialHand.setRotation(-45f);
                tutorialArrow.setRotation(90f);
                break;
        }

        if (anim != null) {
            tutorialHand.startAnimation(anim);
        }
    }

    /**
     * Plays the correct-answer flash, which onProgress calls. It sets the hint drawables, makes
     * both views opaque and chains three 100 ms steps: the image fades in, the circle fades in,
     * then both fade out. correctHint is shown at the first start, and all three views are hidden
     * when the fade-out stops.
     */
    @Override
    protected void loadAds() {
        mCorrectCircle.setBackgroundResource(2131231513);
        mCorrectImage.setImageResource(2131231512);
        mCorrectImage.setAlpha(1.0f);
        mCorrectCircle.setAlpha(1.0f);

        com.github.florent37.viewanimator.AnimationBuilder imageBuilder = com.github.florent37.viewanimator.ViewAnimator.animate(mCorrectImage);
        imageBuilder.fadeIn();
        imageBuilder.duration(100L);
        imageBuilder.onStart(() -> {
            correctHint.setVisibility(View.VISIBLE);
            mCorrectImage.setVisibility(View.VISIBLE);
        });
        // thenAnimate queues each step after the previous one, so the whole flash takes about 300
        // ms.
        com.github.florent37.viewanimator.AnimationBuilder circleBuilder = imageBuilder.thenAnimate(mCorrectCircle);
        circleBuilder.fadeIn();
        circleBuilder.duration(100L);
        circleBuilder.onStart(() -> mCorrectCircle.setVisibility(View.VISIBLE));
        com.github.florent37.viewanimator.AnimationBuilder fadeOutBuilder = circleBuilder.thenAnimate(mCorrectImage, mCorrectCircle);
        fadeOutBuilder.fadeOut();
        fadeOutBuilder.duration(100L);
        fadeOutBuilder.onStop(() -> {
            correctHint.setVisibility(View.GONE);
            mCorrectImage.setVisibility(View.GONE);
            mCorrectCircle.setVisibility(View.GONE);
        });
        fadeOutBuilder.start();
    }

    /**
     * Wrong-answer flash, called from onFinished. It uses the same chain as the correct flash but
     * with different drawables and 300 ms steps, so it lasts about 900 ms.
     */
    @Override
    protected void showIncorrectHint() {
        mCorrectCircle.setBackgroundResource(2131231515);
        mCorrectImage.setImageResource(2131231514);
        mCorrectImage.setAlpha(1.0f);
        mCorrectCircle.setAlpha(1.0f);

        com.github.florent37.viewanimator.AnimationBuilder imageBuilder = com.github.florent37.viewanimator.ViewAnimator.animate(mCorrectImage);
        imageBuilder.fadeIn();
        imageBuilder.duration(300L);
        imageBuilder.onStart(() -> {
            correctHint.setVisibility(View.VISIBLE);
            mCorrectImage.setVisibility(View.VISIBLE);
        });
        com.github.florent37.viewanimator.AnimationBuilder circleBuilder = imageBuilder.thenAnimate(mCorrectCircle);
        circleBuilder.fadeIn();
        circleBuilder.duration(300L);
        circleBuilder.onStart(() -> mCorrectCircle.setVisibility(View.VISIBLE));
        com.github.florent37.viewanimator.AnimationBuilder fadeOutBuilder = circleBuilder.thenAnimate(mCorrectImage, mCorrectCircle);
        fadeOutBuilder.fadeOut();
        fadeOutBuilder.duration(300L);
        fadeOutBuilder.onStop(() -> {
            correctHint.setVisibility(View.GONE);
            mCorrectImage.setVisibility(View.GONE);
            mCorrectCircle.setVisibility(View.GONE);
        });
        fadeOutBuilder.start();
    }

    /**
     * Builds the per-round step list: GridResetStep, then EnableHintStep. nextRound calls
     * gameSession.start for every grid, so this must have run before the first nextRound.
     */
    @Override
    protected void playRound() {
        List<TimedStep> sequence = new ArrayList<>();
        sequence.add(new GridResetStep());
        sequence.add(new EnableHintStep());

        gameSession = new StepSequencer(sequence);
    }

    /**
     * The getSteps count of this controller drives the expert flag, the initialSide choice, the
     * first-round timer start and the end-of-session check.
     */
    @Override
    protected GameLogic createRoundController() {
        return new ThresholdGrowthM();
    }

    @Override
    protected void nextRound() {
        if (startLevel == 1) {
            tutorialMode = true;
        }
        PaperPlanesGrid gameView = new PaperPlanesGrid(this);
        gameView.setGridEventsListener(this);
        // A grid becomes expert once the step count passes 10; for example, step 11 is expert and
        // step 10 is not.
        boolean expert = roundController.getSteps() > 10 ? true : false;

        // The null check makes this random choice happen only once per activity.
        if (roundController.getSteps() > 15 && initialSide == null) {
            initialSide = RandomHelper.nextBoolean() ? PaperPlanesGrid.Direction.LEFT : PaperPlanesGrid.Direction.RIGHT;
        }
        PaperPlanesGrid.Direction initialDirection = this.initialSide;

        PaperPlanesGrid.GameType gameType;
        PaperPlanesGrid.Direction orientationSide;
        PaperPlanesGrid.Direction movingSide;

        if (tutorialMode) {
            // Keeps the index inside the eight-entry script once the player has made more moves
            // than it holds.
            if (currentStepIndex >= gameTypes.length) {
                currentStepIndex = gameTypes.length - 1;
            }
            // Recomputed every round. With startLevel 1 it is 1 + 8 = 9, and onRoundEnd compares
            // the controller's steps against it.
            stepCount = startLevel + gameTypes.length;
            gameType = gameTypes[currentStepIndex];
            orientationSide = orientationSides[currentStepIndex];
            movingSide = movingSides[currentStepIndex];
        } else {
            stepCount = startLevel + roundsCount;
            // Type and both directions are drawn independently, so a round's moving and
            // orientation sides can coincide.
            gameType = PaperPlanesGrid.GameType.random();
            orientationSide = PaperPlanesGrid.Direction.random();
            movingSide = PaperPlanesGrid.Direction.random();
        }

        // setup must come before buildBoard so the board is built from these values.
        gameView.setup(gameType, orientationSide, movingSide, initialDirection, expert);
        gameView.buildBoard();

        // The grid is added and stored in gameView before gameSession.start, because GridResetStep
        // works through the gameView field.
        gameContainer.addView(gameView);
        this.gameView = gameView;

        // Runs only on the first round. That round sets a 30 s budget for the whole session and
        // starts the timer; later rounds keep the time already running.
        if (roundController.getSteps() == startLevel) {
            timeLeft = 30000;
            startTimer();
            setProgressMax(1, roundsCount);
        }

        gameSession.start();

        // Tutorial rounds stop the timer and set a very large round time. onProgress only ends a
        // round while timeLeft is above 0.
        if (tutorialMode) {
            // Reads currentStepIndex, which already points at the scripted round chosen above.
            showTutorialStep(gameType, movingSide, orientationSide);
            stopTimer();
            timeLeft = 999999;
        }
    }

    /**
     * Once the round reaches stepCount, the tutorial views are cleared and the finished grid is
     * removed as the win dialog opens 200 ms later. Otherwise the finished grid is removed and the
     * next round is built at once.
     */
    @Override
    protected void onRoundEnd() {
        // The controller is advanced before the comparison, so the round that has just finished
        // counts toward stepCount.
        roundController.advance();

        if (roundController.getSteps() >= stepCount) {
            gameView.disableCells();
            gameView.showSuccessCells();
            gameView.stopAnimations();
            // Handler() posts on the calling thread's looper. The isFinishing check skips all view
            // work if the activity is closing during the 200 ms wait.
            new Handler().postDelayed(() -> {
                if (!isFinishing()) {
                    // The finished grid leaves as the dialog opens.
                    gameContainer.removeView((View) gameView);
                    if (tutorialMode) {
                        if (tutorialHand.getAnimation() != null) {
                            tutorialHand.getAnimation().cancel();
                            tutorialHand.clearAnimation();
                        }
                        tutorialArrow.setVisibility(View.GONE);
                        tutorialHand.setVisibility(View.GONE);
                        tutorialText.setVisibility(View.GONE);
                    }
                    showWinDialog();
                }
            }, 200);
        } else {
            // Removes the finished grid before nextRound adds a new one, so only one grid sits in
            // the container.
            if (gameView != null) {
                gameContainer.removeView((View) gameView);
            }
            nextRound();
        }
    }

    /**
     * Called by the grid for each move. The counter grows on every call, tutorial or not, and the
     * tutorial views are hidden once it equals stepCount. The correct flash and progress step
     * happen only when the grid has a hint position.
     */
    @Override
    public void onProgress(int choice) {
        ++this.currentStepIndex;
        if (this.currentStepIndex == this.stepCount) {
            if (tutorialHand.getAnimation() != null) {
                tutorialHand.getAnimation().cancel();
                tutorialHand.clearAnimation();
            }
            tutorialHand.setVisibility(View.GONE);
            tutorialText.setVisibility(View.GONE);
            tutorialArrow.setVisibility(View.GONE);
        }
        PaperPlanesGrid gameView = (PaperPlanesGrid) this.gameView;
        if (gameView.getHintPosition() != null) {
            loadAds();
            advanceProgress();
        }
        // Tutorial rounds keep timeLeft at 999999, so they always reach onRoundEnd here.
        if (timeLeft > 0) {
            onRoundEnd();
        }
    }

    /**
     * Reveals the answer and freezes the grid; no dialog is opened from here.
     */
    @Override
    protected void onTimeUp() {
        PaperPlanesGrid gameView = (PaperPlanesGrid) this.gameView;
        gameView.showAnswer();
        this.gameView.disableCells();
        this.gameView.showSuccessCells();
        this.gameView.stopAnimations();
    }

    /**
     * Called on a wrong answer. With startLevel 1, the guidance for the current grid's type and
     * directions is shown again without text and no fail dialog opens. Otherwise the answer is
     * revealed, the grid is frozen and the fail dialog appears immediately.
     */
    @Override
    public void onFinished() {
        stopTimer();
        showIncorrectHint();

        if (startLevel == 1) {
            PaperPlanesGrid gameView = (PaperPlanesGrid) this.gameView;
            showTutorialStep(gameView.getGameType(), gameView.getMovingSide(), gameView.getOrientationSide());
            tutorialText.setVisibility(View.GONE);
        } else {
            PaperPlanesGrid gameView = (PaperPlanesGrid) this.gameView;
            gameView.showAnswer();
            this.gameView.disableCells();
            this.gameView.showSuccessCells();
            this.gameView.stopAnimations();
            showFailDialog();
        }
    }

    /**
     * First step of each round: with zero delay it hides the previous hint and re-enables the
     * cells of the grid that has just been added.
     */
    private class GridResetStep implements TimedStep {

        @Override
        public void perform() {
            gameView.hideHint();
            gameView.enableCells();
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper_planes_game;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }
}
