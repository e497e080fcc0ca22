/*
 * Runs the pipe-rotation puzzle: each round loads a level for the current step, builds a
 * PipesGridView sized to the container, and shows how many moves remain out of the level's
 * allowance. The grid reports back through the GameCallbacks methods: moves, running out of moves,
 * solving, and attaching its field container. On level 1, until finished once, a two-step tutorial
 * overlay covers the field and only lets taps through on one highlighted cell at a time. The three
 * tutorial views are found by their string tags, so the step switch, the back press and the
 * completion check can remove them, and tutorialAnimator is cancelled on each of those paths and
 * on destroy.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import butterknife.BindView;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.util.IconRegistry;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.game.grid.PipesGridView;
import com.jalsario.brain.puzzles.game.TutorialOverlayView;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.model.pipes.GameCell;
import com.jalsario.brain.puzzles.model.pipes.PipesJsonLevel;
import com.jalsario.brain.puzzles.model.pipes.TutorialCircle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PipesGameActivity extends BaseGameActivity implements PipesGridView.GameCallbacks {

    @BindView(R.id.movesCount)
    TextView movesCount;

    /**
     * Move allowance copied from the level in nextRound; the counter shows turns minus moveCount.
     */
    private int turns;
    /**
     * Moves made in this round, reset to 0 in nextRound and bumped by onMoveMade.
     */
    private int moveCount;
    protected PipesGridView gameField;
    protected PipesJsonLevel level;
    /**
     * Icon table from IconRegistry, passed unchanged to each new PipesGridView.
     */
    protected Map<String, Integer> iconMap;
    /**
     * Held so that every path that removes the overlay (next step, back press, destroy) can call
     * cancel() on it.
     */
    private ViewAnimator tutorialAnimator;

    /**
     * First tutorial step: highlights cell (clickX, clickY) and, once the right tap is made there,
     * moves on to the cell (nextStepClickX, nextStepClickY). The work is posted to gameField so it
     * runs after the views just added have had a chance to lay out, because the position math
     * reads real cell widths and heights.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showTutorial(int clickX, int clickY, int nextStepClickX, int nextStepClickY) {
        gameField.post(() -> {
            List<TutorialCircle> points = new ArrayList<>();

            View gameFieldContainer = gameContainer.findViewById(R.id.game_field_container);
            int[] location = new int[2];
            gameFieldContainer.getLocationInWindow(location);

            GameCell gameCell = gameField.getCell(clickX, clickY);
            // Circle centre X is the container's window X plus whole cells to the left plus half a
            // cell, e.g. container at 20, cell width 100, cell x 2: 20 + 200 + 50 = 270.
            final float targetCircleX = location[0] + gameCell.getCellImage().getWidth() * gameCell.getX() +
                    gameCell.getCellImage().getWidth() / 2f;

            // Circle centre Y uses no window offset: half a cell, plus (y - 1) cell heights, plus
            // 20% of a cell; with height 100 and y 6 that is 50 + 500 + 20 = 570.
            final float targetCircleY = (gameCell.getCellImage().getHeight() / 2f) + (gameCell.getY() - 1) *
                    gameCell.getCellImage().getHeight() + gameCell.getCellImage().getHeight() * 0.2f;

            TutorialCircle wrongPoint = new TutorialCircle(
                    targetCircleX,
                    targetCircleY,
                    getResources().getDimensionPixelSize(R.dimen.tutorial_circle));
            points.add(wrongPoint);

            View tutorialBg = new TutorialOverlayView(this, points);
            tutorialBg.setTag("tutorial_view_tag");

            // The listener decides which touches reach the game field underneath: only those
            // inside the circle's square are left unconsumed, everything else is swallowed.
            tutorialBg.setOnTouchListener((v, event) -> {
                // Bounding square of the circle, from centre minus radius to centre plus radius on
                // both axes, so taps near its corners count as hits too.
                Rect targetPoint = new Rect((int) (wrongPoint.getX() - wrongPoint.getRadius()), (int) (wrongPoint.getY() -
                        wrongPoint.getRadius()), (int) (wrongPoint.getX() + wrongPoint.getRadius()), (int) (wrongPoint.getY() +
                        wrongPoint.getRadius()));

                if (targetPoint.contains((int) event.getX(), (int) event.getY())) {
                    for (GameCell correctGameCell : level.getCorrectList()) {
                        if (gameCell.getX() == correctGameCell.getX() && gameCell.getY() == correctGameCell.getY()) {
                            // The step advances when the highlighted cell is of the direct type,
                            // whatever its angle, or when its angle plus 90 equals the solution
                            // angle, that is, when one more quarter turn reaches the solution. The
                            // check runs before the tap reaches the grid.
                            if (gameCell.getCellType() == GameCell.CELL_TYPE_DIRECT || gameCell.getAngle() + 90 == correctGameCell.getAngle()) {
                                showTutorialStep(nextStepClickX, nextStepClickY);
                            }
                            // Returning false leaves the touch unconsumed, so the grid still
                            // receives this tap even when the step does not advance.
                            return false;
                        }
                    }
                }

                // Touches outside the circle, or on a cell with no solution entry, are consumed
                // here and never reach the grid.
                return true;
            });

            ImageView handImageView = createHandView(this);
            handImageView.setTag("tutorial_hand_tag");
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);


            TextView tutorialText = new TextView(this);
            tutorialText.setGravity(Gravity.CENTER);
            tutorialText.setText(R.string.tutorial_label);
            tutorialText.setTextColor(Color.WHITE);
            tutorialText.setAllCaps(true);
            tutorialText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            tutorialText.setTag("tutorial_text_tag");

            FrameLayout.LayoutParams layoutParamsText = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsText.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParamsText.topMargin = getResources().getDimensionPixelSize(R.dimen.tutorial_label_toop_margin);
            tutorialText.setLayoutParams(layoutParamsText);

            // Order matters: the overlay goes above the game field, and the hand and label above
            // the overlay, so both stay visible over the dimmed area.
            gameContainer.addView(tutorialBg);
            gameContainer.addView(handImageView, layoutParams);
            gameContainer.addView(tutorialText);

            AnimationBuilder builder = ViewAnimator.animate(handImageView);
            builder.interpolator(new AccelerateDecelerateInterpolator());
            builder.duration(1500L);
            builder.fadeIn();
            // The hand slides from 300 px left and 100 px below the circle centre to 200 px left
            // and level with it, fading in over 1.5 s.
            builder.translationX(wrongPoint.getX() - 300f, wrongPoint.getX() - 200f);
            builder.translationY(wrongPoint.getY() + 100f, wrongPoint.getY());
            // A repeat count of -1 keeps the hand looping until tutorialAnimator is cancelled.
            builder.repeatCount(-1);
            builder.repeatMode(1);
            tutorialAnimator = builder.start();
        });
    }

    /**
     * Builds the pointing-hand image with no size of its own; callers supply layout params and a
     * tag.
     */
    public static ImageView createHandView(Context context) {
        ImageView handImageView = new ImageView(context);
        handImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        handImageView.setImageResource(R.drawable.tutorial_hand);
        return handImageView;
    }


    /**
     * Second tutorial step: replaces the first overlay with one centred on (clickX, clickY) in the
     * same way. When the right tap is made there, it removes the overlay and stores a preference
     * so the tutorial is not shown again for this level.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showTutorialStep(int clickX, int clickY) {
        // The old overlay, hand and label are removed, and its animator is cancelled, before new
        // views reuse the same tags; otherwise findViewWithTag could return the stale ones.
        if (gameContainer.findViewWithTag("tutorial_view_tag") != null) {
            gameContainer.removeView(gameContainer.findViewWithTag("tutorial_view_tag"));
            gameContainer.removeView(gameContainer.findViewWithTag("tutorial_hand_tag"));
            gameContainer.removeView(gameContainer.findViewWithTag("tutorial_text_tag"));
            if (tutorialAnimator != null) {
                tutorialAnimator.cancel();
            }
        }

        gameField.post(() -> {
            List<TutorialCircle> points = new ArrayList<>();

            View gameFieldContainer = gameContainer.findViewById(R.id.game_field_container);
            int[] location = new int[2];
            gameFieldContainer.getLocationInWindow(location);

            GameCell gameCell = gameField.getCell(clickX, clickY);
            final float targetCircleX = location[0] + gameCell.getCellImage().getWidth() * gameCell.getX() +
                    gameCell.getCellImage().getWidth() / 2f;

            final float targetCircleY = (gameCell.getCellImage().getHeight() / 2f) + (gameCell.getY() - 1) *
                    gameCell.getCellImage().getHeight() + gameCell.getCellImage().getHeight() * 0.2f;

            TutorialCircle wrongPoint = new TutorialCircle(
                    targetCircleX,
                    targetCircleY,
                    getResources().getDimensionPixelSize(R.dimen.tutorial_circle));
            points.add(wrongPoint);

            View tutorialBg = new TutorialOverlayView(this, points);
            tutorialBg.setTag("tutorial_view_tag");

            tutorialBg.setOnTouchListener((v, event) -> {
                Rect targetPoint = new Rect((int) (wrongPoint.getX() - wrongPoint.getRadius()), (int) (wrongPoint.getY()
                        - wrongPoint.getRadius()), (int) (wrongPoint.getX() + wrongPoint.getRadius()), (int) (wrongPoint.getY() +
                        wrongPoint.getRadius()));

                if (targetPoint.contains((int) event.getX(), (int) event.getY())) {
                    for (GameCell correctGameCell : level.getCorrectList()) {
                        if (gameCell.getX() == correctGameCell.getX() && gameCell.getY() == correctGameCell.getY()) {
                            // The expected angle after one quarter turn wraps at 360, e.g. 270 +
                            // 90 gives 0 rather than 360, so it can match a solution angle stored
                            // as 0.
                            int correctAngle = 0;
                            if (gameCell.getAngle() + 90 == 360) {
                                correctAngle = 0;
                            } else {
                                correctAngle = gameCell.getAngle() + 90;
                            }

                            if (correctAngle == correctGameCell.getAngle()) {
                                if (gameContainer.findViewWithTag("tutorial_view_tag") != null) {
                                    gameContainer.removeView(gameContainer.findViewWithTag("tutorial_view_tag"));
                                    gameContainer.removeView(gameContainer.findViewWithTag("tutorial_hand_tag"));
                                    gameContainer.removeView(gameContainer.findViewWithTag("tutorial_text_tag"));
                                    if (tutorialAnimator != null) {
                                        tutorialAnimator.cancel();
                                    }
                                }
                                // Setting the per-level key to false is what ends the tutorial for
                                // good, because showTutorialIfNeeded reads the same key with a
                                // default of true.
                                PreferenceManager.getDefaultSharedPreferences(this).edit().
                                        putBoolean("show_interactive_tutorial_key" + level.getLevelNumber(), false).apply();

                            }

                            // As in the first step, a tap on the highlighted cell passes through
                            // to the grid whether or not it completes the tutorial.
                            return false;
                        }
                    }
                }

                return true;
            });

            ImageView handImageView = createHandView(this);
            handImageView.setTag("tutorial_hand_tag");
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);


            TextView tutorialText = new TextView(this);
            tutorialText.setGravity(Gravity.CENTER);
            tutorialText.setText(R.string.tutorial_label);
            tutorialText.setTextColor(Color.WHITE);
            tutorialText.setAllCaps(true);
            tutorialText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            tutorialText.setTag("tutorial_text_tag");

            FrameLayout.LayoutParams layoutParamsText = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsText.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParamsText.topMargin = getResources().getDimensionPixelSize(R.dimen.tutorial_label_toop_margin);
            tutorialText.setLayoutParams(layoutParamsText);

            gameContainer.addView(tutorialBg);
            gameContainer.addView(handImageView, layoutParams);
            gameContainer.addView(tutorialText);

            AnimationBuilder builder = ViewAnimator.animate(handImageView);
            builder.interpolator(new AccelerateDecelerateInterpolator());
            builder.duration(1500L);
            builder.fadeIn();
            builder.translationX(wrongPoint.getX() - 300f, wrongPoint.getX() - 200f);
            builder.translationY(wrongPoint.getY() + 100f, wrongPoint.getY());
            builder.repeatCount(-1);
            builder.repeatMode(1);
            tutorialAnimator = builder.start();
        });
    }

    /**
     * Shows the tutorial only when the level's preference key is still unset or true, and only on
     * level 1. Level 1 starts at cell (2, 6) and then moves to (2, 3).
     */
    private void showTutorialIfNeeded() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (defaultSharedPreferences.getBoolean("show_interactive_tutorial_key" + level.getLevelNumber(), true)) {
            if (level.getLevelNumber() == 1) {
                showTutorial(2, 6, 2, 3);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_pipes;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    /**
     * The round sequence has just one step, which turns hints on, and it runs when nextRound
     * starts gameSession.
     */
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

    /**
     * Loads the level for the current step and resets the move counter. Building the field waits
     * for a post to gameContainer, because attachGameField sizes the grid from
     * gameContainer.getHeight(), which is 0 before the container is laid out.
     */
    @Override
    protected void nextRound() {
        level = LevelManager.getInstance().getPipesLevel(roundController.getSteps());
        iconMap = IconRegistry.getIconMap();

        moveCount = 0;
        turns = level.getTurns();

        gameContainer.post(() -> {
            onBeforeStart();
            attachGameField();
            updateMovesCount();
            gameSession.start();
        });
    }

    /**
     * The grid gets the container's height but the full display width from the window's metrics.
     */
    private PipesGridView createGameField(final int availableHeight) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int availableWidth = displayMetrics.widthPixels;
        return new PipesGridView(this, this, level, iconMap, availableHeight, availableWidth);
    }

    /**
     * Shows moves left, e.g. turns 12 and moveCount 5 shows "7".
     */
    private void updateMovesCount() {
        movesCount.setText(String.valueOf(turns - moveCount));
    }

    /**
     * After the base cancel, the solution is shown for 3 s, then the cells are reset and hints are
     * re-enabled.
     */
    @Override
    public void cancelRound() {
        super.cancelRound();

        // show solution for 3 sec
        gameField.showCorrectCells();
        new Handler().postDelayed(() -> {
            gameField.resetCorrectCells();
            hintEnabled = true;
        }, 3000);
    }

    /**
     * Hints are turned off at once; after 2.2 s the whole container, grid and any tutorial views,
     * is cleared before onRoundEnd.
     */
    @Override
    public void onPuzzleSolved() {
        hintEnabled = false;
        gameContainer.postDelayed(() -> {
            gameContainer.removeAllViews();
            onRoundEnd();
        }, 2200);
    }

    /**
     * showTutorial looks up game_field_container inside gameContainer, so the tutorial check must
     * run after this addView.
     */
    @Override
    public void addGameField(ViewGroup gameFieldContainer, ViewGroup.LayoutParams layoutParams) {
        gameContainer.addView(gameFieldContainer, layoutParams);
        showTutorialIfNeeded();
    }

    /**
     * gameView is pointed at the new grid so the shared game code acts on this round's field.
     */
    protected void attachGameField() {
        gameField = createGameField(gameContainer.getHeight());
        gameField.buildField();
        gameContainer.addView(gameField);
        gameView = gameField;
    }

    protected void onBeforeStart() {

    }

    /**
     * Each reported move lowers the displayed remaining count by one.
     */
    @Override
    public void onMoveMade() {
        moveCount++;
        updateMovesCount();
    }

    /**
     * Marks the counter as -1 and opens the fail dialog; the displayed count is not refreshed
     * here.
     */
    @Override
    public void onOutOfMoves() {
        moveCount = -1;
        showFailDialog();
    }

    /**
     * Hints stay off from the moment solving starts.
     */
    @Override
    public void onSolvingStarted() {
        hintEnabled = false;
    }

    /**
     * While a tutorial overlay is showing, Back only dismisses it. The preference is not written,
     * so the tutorial returns the next time level 1's field is attached.
     */
    @Override
    public void onBackPressed() {
        if (gameContainer.findViewWithTag("tutorial_view_tag") != null) {
            gameContainer.removeView(gameContainer.findViewWithTag("tutorial_view_tag"));
            gameContainer.removeView(gameContainer.findViewWithTag("tutorial_hand_tag"));
            gameContainer.removeView(gameContainer.findViewWithTag("tutorial_text_tag"));
            if (tutorialAnimator != null) {
                tutorialAnimator.cancel();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stops the endless hand animation before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (tutorialAnimator != null) {
            tutorialAnimator.cancel();
        }

        super.onDestroy();
    }
}
