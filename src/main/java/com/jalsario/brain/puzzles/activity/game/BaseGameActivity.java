/*
 * Runs one puzzle level made of several rounds. On start it reads the level number, game id, start
 * level and round count from the launching intent, may show an image tutorial, then builds a round
 * controller advanced to the start level and lets the subclass play. Subclasses supply the
 * controller, playRound and nextRound, and call onRoundEnd after each round; it moves on to the
 * next round, or shows the win dialog once enough steps are done. The flags roundEnded and
 * hintEnabled decide whether the fail dialog and the hint button still act. Win and fail choices
 * set adCallback and go through showAdThen before they navigate.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.AdsActivity;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.dialog.DialogSettings;
import com.jalsario.brain.puzzles.dialog.DialogShop;
import com.jalsario.brain.puzzles.dialog.DialogUnlockedGame;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.dialog.ImageTutorialDialog;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.GameGrid;
import com.jalsario.brain.puzzles.model.GameInfo;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.EventLogger;
import com.jalsario.brain.puzzles.util.GameLauncher;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.util.RandomHelper;
import com.jalsario.brain.puzzles.util.RateUsHelper;
import com.jalsario.brain.puzzles.util.RemoteConfigManager;

import java.util.List;

public abstract class BaseGameActivity extends AdsActivity {

    /**
     * Read from the "level_number" extra, default 1; showWinDialog uses it directly as the index
     * of the map level launched next.
     */
    protected int levelNumber;
    protected int gameId;
    /**
     * initRounds advances the controller startLevel - 1 times, and the level counts as won once
     * getSteps() reaches startLevel + roundsCount; for example, start 3 with 5 rounds means two
     * advances at setup and a win at 8 steps.
     */
    protected int startLevel;
    protected int roundsCount;
    protected GameLogic roundController;
    protected GameGrid gameView;
    protected StepSequencer gameSession;
    /**
     * Set only by EnableHintStep; cleared when a hint is used, when the level ends and in
     * onDestroy, so onHintClick does nothing in between.
     */
    protected boolean hintEnabled;
    /**
     * Once true, showFailDialog returns at once, so a level shows at most one fail dialog.
     */
    protected boolean roundEnded;
    protected DialogShop shopDialog;
    protected DialogSettings settingsDialog;

    @BindView(R.id.gameRoot)
    protected ViewGroup gameRoot;
    @BindView(R.id.gameContainer)
    protected ViewGroup gameContainer;
    @BindView(R.id.tutorialHand)
    protected ImageView tutorialHand;
    @BindView(R.id.defaultHint)
    protected TextView levelHint;

    @BindView(R.id.correctHint)
    View correctHint;

    @BindView(R.id.correctHintImageView)
    ImageView mCorrectImage;

    @BindView(R.id.correctHintCircle)
    ImageView mCorrectCircle;

    @BindView(R.id.hintBtn)
    ImageView hintBtn;

    @BindView(R.id.hintCountText)
    TextView hintCountText;

    @BindView(R.id.levelProgressBar)
    ProgressBar progressBar;

    @BindView(R.id.levelProgressText)
    TextView levelProgressText;

    private ImageTutorialDialog tutorialDialog;
    /**
     * Amount each advanceProgress call adds; set by setProgressMax.
     */
    private int progressStep;
    private DialogWin winDialog;
    private DialogFail failDialog;
    private ViewAnimator handAnimation;
    protected int delay = 1000;


    /**
     * onContinue runs the start callback passed to showTutorial; onExit leaves through
     * onBackPressed to the level menu.
     */
    public interface TutorialListener {
        void onContinue();

        void onExit();
    }

    /**
     * Plays the success feedback: icon fades in over 150 ms, then the circle over 150 ms, then
     * both fade out over 100 ms and all three views go GONE, about 400 ms in total. Does nothing
     * if any hint view is missing.
     */
    protected void loadAds() {
        if (mCorrectCircle == null || mCorrectImage == null || correctHint == null) {
            return;
        }
        mCorrectCircle.setBackgroundResource(R.drawable.base_success_icon_border);
        mCorrectImage.setImageResource(R.drawable.base_icon_success);
        mCorrectImage.setAlpha(1f);
        mCorrectCircle.setAlpha(1f);
        // show the hint icon, then its circle, then hide both again
        AnimationBuilder imageAnimation = ViewAnimator.animate(mCorrectImage);
        imageAnimation.fadeIn();
        imageAnimation.duration(150L);
        imageAnimation.onStart(() -> {
            correctHint.setVisibility(View.VISIBLE);
            mCorrectImage.setVisibility(View.VISIBLE);
        });
        AnimationBuilder circleAnimation = imageAnimation.thenAnimate(mCorrectCircle);
        circleAnimation.fadeIn();
        circleAnimation.duration(150L);
        circleAnimation.onStart(() -> mCorrectCircle.setVisibility(View.VISIBLE));
        AnimationBuilder hideAnimation = circleAnimation.thenAnimate(mCorrectImage, mCorrectCircle);
        hideAnimation.fadeOut();
        hideAnimation.duration(100L);
        hideAnimation.onStop(() -> {
            correctHint.setVisibility(View.GONE);
            mCorrectImage.setVisibility(View.GONE);
            mCorrectCircle.setVisibility(View.GONE);
        });
        hideAnimation.start();
    }

    /**
     * Same sequence as the success feedback but with error drawables and 225 ms per stage, about
     * 675 ms in total.
     */
    protected void showIncorrectHint() {
        if (mCorrectCircle == null || mCorrectImage == null || correctHint == null) {
            return;
        }
        mCorrectCircle.setBackgroundResource(R.drawable.base_ru_icon_border);
        mCorrectImage.setImageResource(R.drawable.base_icon_error);
        mCorrectImage.setAlpha(1f);
        mCorrectCircle.setAlpha(1f);
        // show the hint icon, then its circle, then hide both again
        AnimationBuilder imageAnimation = ViewAnimator.animate(mCorrectImage);
        imageAnimation.fadeIn();
        imageAnimation.duration(225L);
        imageAnimation.onStart(() -> {
            correctHint.setVisibility(View.VISIBLE);
            mCorrectImage.setVisibility(View.VISIBLE);
        });
        AnimationBuilder circleAnimation = imageAnimation.thenAnimate(mCorrectCircle);
        circleAnimation.fadeIn();
        circleAnimation.duration(225L);
        circleAnimation.onStart(() -> mCorrectCircle.setVisibility(View.VISIBLE));
        AnimationBuilder hideAnimation = circleAnimation.thenAnimate(mCorrectImage, mCorrectCircle);
        hideAnimation.fadeOut();
        hideAnimation.duration(225L);
        hideAnimation.onStop(() -> {
            correctHint.setVisibility(View.GONE);
            mCorrectImage.setVisibility(View.GONE);
            mCorrectCircle.setVisibility(View.GONE);
        });
        hideAnimation.start();
    }

    protected abstract void playRound();

    /**
     * Must run before playRound and nextRound, which rely on roundController; with startLevel 1
     * the loop never runs, with startLevel 4 it advances three times.
     */
    protected void initRounds() {
        roundController = createRoundController();
        roundController.reset();
        for (int i = 1; i < startLevel; i++) {
            roundController.advance();
        }
    }

    protected abstract GameLogic createRoundController();

    /**
     * Clearing handAnimation after cancel keeps onDestroy from cancelling it a second time.
     */
    protected void hideTutorialHand() {
        if (tutorialHand == null) {
            return;
        }
        tutorialHand.setVisibility(View.GONE);
        if (handAnimation != null) {
            handAnimation.cancel();
            handAnimation = null;
        }
    }

    /**
     * Adds progressStep to the current value, animated natively on API 24+ and by a 300 ms
     * ObjectAnimator on older versions; ProgressBar clamps the result to max, so step 25 from 90
     * with max 100 stops at 100.
     */
    protected void advanceProgress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progressBar.getProgress() + progressStep, true);
        } else {
            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progressBar.getProgress() + progressStep);
            animation.setDuration(300);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }


    /**
     * Key is "tutorial_shown" plus the game id, for example "tutorial_shown7"; returns false until
     * saveTutorialShown writes it.
     */
    protected boolean isTutorialShown() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("tutorial_shown" + gameId, false);
    }


    /**
     * Ends the level as lost and shows the fail dialog one second later. Hints are turned off at
     * once; the dialog is skipped if the activity is finishing or onDestroy has cleared
     * failDialog.
     */
    protected void showFailDialog() {
        if (roundEnded) {
            return;
        }
        roundEnded = true;
        hintEnabled = false;
        // Default follow-up of the ad step; each dialog button below replaces it with its own
        // navigation.
        adCallback = (view) -> {
            if (isFinishing()) {
                return;
            }
            onRoundEnd();
        };

        failDialog = new DialogFail(BaseGameActivity.this, levelNumber, new DialogFail.FailListener() {

            @Override
            public void onHomeClick() {
                adCallback = (view) -> {
                    if (isFinishing()) {
                        return;
                    }
                    GameLauncher.openLevelMenu(BaseGameActivity.this, true);
                };
                // The same navigation is set both as adCallback and as the showAdThen action, so
                // it runs whichever path AdsActivity takes.
                showAdThen(view -> GameLauncher.openLevelMenu(BaseGameActivity.this, true));
            }

            @Override
            public void onRestartClick() {
                // Restart relaunches this activity with its own intent and finishes the current
                // one, so the level starts again with the same extras.
                EventLogger.logEvent(EventLogger.AnalyticsEvent.LevelRestarted, new Pair<>("level", "" + levelNumber));
                adCallback = (view) -> {
                    if (isFinishing()) {
                        return;
                    }
                    startActivity(getIntent());
                    finish();

                };
                showAdThen(view -> {
                    startActivity(getIntent());
                    finish();

                });
            }
        });
        gameContainer.postDelayed(() -> {
            if (isFinishing() || failDialog == null) {
                return;
            }

            failDialog.show();
        }, 1000);

    }

    /**
     * Ends the level as won: marks the tutorial as seen for this game, turns off hints, records
     * the pass and builds the win dialog. The dialog's continue action goes to the next map level,
     * or to the level menu when no further level exists.
     */
    protected void showWinDialog() {
        if (!isTutorialShown()) {
            saveTutorialShown(true);
        }
        roundEnded = true;
        hintEnabled = false;
        LevelManager.getInstance().markGamePassed(gameId, levelNumber);
        adCallback = (view) -> {
            if (isFinishing()) {
                return;
            }
            List<MapLevel> levels = LevelManager.getInstance().getMapLevels();
            // With levelNumber 5 and 10 map levels this starts levels.get(5); with levelNumber 10
            // it opens the level menu.
            if (levelNumber < levels.size()) {
                GameLauncher.startGame(this, levels.get(levelNumber), true);
            } else {
                GameLauncher.openLevelMenu(this, true);
            }
        };
        winDialog = new DialogWin(this, levelNumber, () -> showAdThen((view) -> {
            List<MapLevel> levels = LevelManager.getInstance().getMapLevels();
            if (levels == null) {
                GameLauncher.openLevelMenu(this, true);
            }
            else if (levelNumber < levels.size() && RemoteConfigManager.getInstance().getLevelsVersion() == 4 && levels.get(levelNumber).getGameId() != gameId) {
                new DialogUnlockedGame(this, LevelManager.getInstance().getGame(levels.get(levelNumber).getGameId()), (view2) -> {
                    if (levelNumber < levels.size()) {
                        GameLauncher.startGame(this, levels.get(levelNumber), true);
                    } else {
                        GameLauncher.openLevelMenu(this, true);
                    }
                }).show();
            } else if (levelNumber < levels.size()) {
                GameLauncher.startGame(this, levels.get(levelNumber), true);
            } else {
                GameLauncher.openLevelMenu(this, true);
            }
        }));
        // The win dialog is not shown directly; it opens only through the callback given to the
        // rate-dialog check.
        RateUsHelper.checkRateDialog(this, view -> winDialog.show());
        EventLogger.logEvent(EventLogger.AnalyticsEvent.LevelFinished, new Pair<>("level", "" + levelNumber));
    }

    protected abstract void nextRound();

    /**
     * Called by subclasses after each round. The grid is captured before anything else so that the
     * same grid is removed later, even if gameView changes during the 200 ms delay.
     */
    protected void onRoundEnd() {
        GameGrid gridView = gameView;
        roundController.advance();

        // For example, with startLevel 1 and roundsCount 3 the win branch runs once getSteps()
        // reaches 4.
        if (roundController.getSteps() >= startLevel + roundsCount) {
            GameGrid finishedGrid = gameView;
            if (finishedGrid != null) {
                finishedGrid.disableCells();
                gameView.showSuccessCells();
                gameView.stopAnimations();
            }
            // The 200 ms pause gives the grid's closing animation time to start, and the dialog is
            // skipped if the screen is finishing. The finished grid leaves as the dialog opens.
            new Handler().postDelayed(() -> {
                if (isFinishing()) {
                    return;
                }
                if (gridView != null) {
                    gameContainer.removeView((View) gridView);
                }
                showWinDialog();
            }, 200);
        } else {
            if (gridView != null) {
                // The finished grid leaves the container before the next round starts.
                gameContainer.removeView((View) gridView);
            }
            nextRound();
        }
    }

    /**
     * Shows the hint count held by LevelManager; also called by refreshUi.
     */
    public void updateHintCount() {
        hintCountText.setText(String.valueOf(LevelManager.getInstance().getHints()));
    }

    /**
     * Shows the hint on the current grid, blocks further hints until hintEnabled is set again, and
     * takes one hint from the stored count. With no grid, nothing happens and no hint is spent.
     */
    protected void cancelRound() {
        GameGrid gridView = gameView;
        if (gridView != null) {
            gridView.showHint();
            hintEnabled = false;
            LevelManager.getInstance().addHints(-1);
        }
    }

    /**
     * Moves the tutorial hand from one point to another, without end, until hideTutorialHand or
     * onDestroy cancels it. Both ends are shifted up and left by the hand's width and height.
     */
    protected void showTutorialHand(float viewXFrom, float viewYFrom, float viewXTo, float viewYTo) {
        if (tutorialHand == null) {
            return;
        }

        Path path = new Path();
        float handWidth = getResources().getDimension(R.dimen.hand_width);
        float handHeight = getResources().getDimension(R.dimen.hand_height);
        path.moveTo(viewXFrom - handWidth, viewYFrom - handHeight);
        path.lineTo(viewXTo - handWidth, viewYTo - handHeight);

        tutorialHand.setVisibility(View.VISIBLE);
        // move the hand along the path over and over, fading it in and out
        AnimationBuilder handBuilder = ViewAnimator.animate(tutorialHand);
        handBuilder.duration(1200L);
        // -1 repeats without end; mode 1 is ValueAnimator.RESTART, so each pass starts again from
        // the first point.
        handBuilder.repeatCount(-1);
        handBuilder.repeatMode(1);
        handBuilder.interpolator(new AccelerateDecelerateInterpolator());
        handBuilder.path(path);
        // Alpha keyframes fade the hand in at the start of each 1200 ms pass, keep it opaque, and
        // fade it out at the end.
        handBuilder.alpha(new float[]{0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0f});
        handAnimation = handBuilder.start();
    }

    /**
     * Resets progress to 0 and shows the bar and its text; for example, step 25 with max 100 fills
     * the bar after four advanceProgress calls.
     */
    protected void setProgressMax(int step, int max) {
        progressStep = step;
        progressBar.setProgress(0);
        progressBar.setMax(max);
        progressBar.setVisibility(View.VISIBLE);
        levelProgressText.setVisibility(View.VISIBLE);
    }

    protected void saveTutorialShown(boolean tutorialShown) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        PreferenceManager.getDefaultSharedPreferences(App.getContext())
                .edit()
                .putBoolean("tutorial_shown" + gameId, tutorialShown)
                .apply();
    }

    /**
     * Shows the image tutorial only if this game's tutorial is not marked seen and its info has
     * images; otherwise the listener runs at once. In both cases the listener gets a null view.
     * The seen flag is set on a win, not here.
     */
    protected void showTutorial(View.OnClickListener listener) {
        if (!isTutorialShown()) {
            GameInfo info = LevelManager.getInstance().getGameInfo(gameId);
            if (!info.getImages().isEmpty()) {
                tutorialDialog = new ImageTutorialDialog(this, info, new TutorialListener() {

                    @Override
                    public void onContinue() {
                        listener.onClick(null);
                    }

                    @Override
                    public void onExit() {
                        onBackPressed();
                    }
                });
                tutorialDialog.show();

                return;
            }
        }
        listener.onClick(null);
    }

    /**
     * Animates to an absolute value instead of adding a step, with the same API-level split as
     * advanceProgress.
     */
    protected void animateProgressTo(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true);
        } else {
            ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), progress);
            animation.setDuration(300);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * Back always goes to the level menu instead of just closing the activity.
     */
    @Override
    public void onBackPressed() {
        GameLauncher.openLevelMenu(this, true);
    }


    @Override
    protected void onDestroy() {
        // Setting these first makes any later fail dialog or hint press a no-op while the activity
        // is torn down.
        roundEnded = true;
        hintEnabled = false;

        if (gameSession != null) {
            gameSession.stop();
        }

        // Open dialogs are dismissed so no window stays attached to the destroyed activity.
        if (tutorialDialog != null) {
            if (tutorialDialog.isShowing()) {
                tutorialDialog.dismiss();
            }
            tutorialDialog = null;
        }

        if (winDialog != null) {
            if (winDialog.isShowing()) {
                winDialog.dismiss();
            }
            winDialog = null;
        }

        if (failDialog != null) {
            if (failDialog.isShowing()) {
                failDialog.dismiss();
            }
            failDialog = null;
        }

        if (shopDialog != null) {
            if (shopDialog.isShowing()) {
                shopDialog.dismiss();
            }
            shopDialog = null;
        }

        if (settingsDialog != null) {
            if (settingsDialog.isShowing()) {
                settingsDialog.dismiss();
            }
            settingsDialog = null;
        }

        if (handAnimation != null) {
            handAnimation.cancel();
            handAnimation = null;
        }

        super.onDestroy();
    }

    /**
     * Three cases: hints left and enabled spends one; no hints left opens the shop; hints left but
     * disabled does nothing.
     */
    @OnClick(R.id.hintBtn)
    void onHintClick() {
        if (LevelManager.getInstance().getHints() > 0 && hintEnabled) {
            cancelRound();
            updateHintCount();
            EventLogger.logEvent(EventLogger.AnalyticsEvent.UseHint);
        } else if (LevelManager.getInstance().getHints() <= 0) {
            onShopClick();
        }
    }

    @OnClick(R.id.settingsBtn)
    void onSettingsClick() {
        settingsDialog = new DialogSettings(BaseGameActivity.this);
        settingsDialog.show();
    }

    @OnClick(R.id.shopBtn)
    void onShopClick() {
        shopDialog = new DialogShop(BaseGameActivity.this);
        shopDialog.show();
    }


    /**
     * Reads the level extras, with defaults 1, 0, 1 and 1. It then reseeds the random helper and
     * starts the rounds in order after the tutorial step: init, playRound, nextRound. The hint
     * count is shown at once, even while the tutorial is open.
     */
    @Override
    protected void onViewReady() {
        levelNumber = getIntent().getIntExtra("level_number", 1);
        gameId = getIntent().getIntExtra("game_id", 0);
        startLevel = getIntent().getIntExtra("start_level", 1);
        roundsCount = getIntent().getIntExtra("rounds_count", 1);
        EventLogger.logLevelStart(levelNumber);

        RandomHelper.reseed();
        showTutorial(view -> {
            initRounds();
            playRound();
            nextRound();
        });

        updateHintCount();
    }

    @Override
    public void refreshUi() {
        updateHintCount();
    }

    /**
     * Does nothing and reports an 800 ms delay.
     */
    protected static class IdleStep implements TimedStep {
        @Override
        public void perform() {
        }

        @Override
        public int getDelay() {
            return 800;
        }
    }

    /**
     * Marks the grid's success cells and reports a 1200 ms delay.
     */
    protected class ShowHandStep implements TimedStep {
        @Override
        public void perform() {
            gameView.showSuccessCells();
        }

        @Override
        public int getDelay() {
            return 1200;
        }
    }

    /**
     * Returns the grid to its normal cells and reports a 700 ms delay.
     */
    protected class HideHandStep implements TimedStep {
        @Override
        public void perform() {
            gameView.showCells();
        }

        @Override
        public int getDelay() {
            return 700;
        }
    }

    /**
     * Removes the hint and lets the grid take input again, with no delay.
     */
    protected class RestartRoundStep implements TimedStep {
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

    /**
     * Only this step sets hintEnabled back to true after a hint or a new round.
     */
    protected class EnableHintStep implements TimedStep {
        @Override
        public void perform() {
            hintEnabled = true;
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }

    /**
     * levelHint is bound as optional, so it may be null in layouts without it.
     */
    protected class LevelHintStep implements TimedStep {
        @Override
        public void perform() {
            if (levelHint != null) {
                levelHint.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }
}
