/*
 * Runs a counting round. A square grid of cells is built with a target count of marked cells, and
 * a step sequence reveals and resets the grid. It then opens a dialog offering four consecutive
 * numbers. nextRound builds the grid, stores targetCount and starts the sequence built in
 * playRound. The dialog is created once and reused, with setCellCount refreshing its labels each
 * round. All four buttons share buttonListener, which compares the tapped label with targetCount:
 * a match closes the dialog and ends the round, and a miss marks the right option and leads to the
 * fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.CappedSquareRatioGrowth;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.PuzzleGridView;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountAllGameActivity extends BaseGameActivity implements GameListener {

    /**
     * Number of marked cells this round, taken from roundController in nextRound and used both for
     * the grid and as the correct answer.
     */
    private int targetCount;
    /**
     * Null until the first dialog step runs; after that the same instance is reused for every
     * round.
     */
    private CellsCountDialog cellsDialog;

    @Override
    protected void playRound() {
        // The order of the list is the order the sequencer runs them, so the dialog step must stay
        // after the reveal and reset steps for the question to follow the display.
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());

        steps.add(new HideHandStep());
        steps.add(new RevealStep());
        steps.add(new ResetStep());

        steps.add(new CellsDialogStep());
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new CappedSquareRatioGrowth();
    }

    @Override
    protected void nextRound() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Uses the shorter screen side so the square grid fits in either orientation. Grids of
        // size 5 or more take the full side, and smaller grids take size/5 of it: on a 1080x1920
        // display a size 3 grid gets (1080/5.0)*3 = 648 px.
        int minSize = Math.min(size.x, size.y);
        int containerSize = minSize;
        if (roundController.getSize() < 5) {
            containerSize = (int) ((minSize / 5.) * roundController.getSize());
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerSize, containerSize);
        layoutParams.gravity = Gravity.CENTER;
        targetCount = roundController.getCount();
        PuzzleGridView colorGridView = new PuzzleGridView(this, roundController.getSize(), roundController.getSize(), targetCount, containerSize, containerSize);
        colorGridView.setShowAnimation(true);
        // Index 0 puts the grid beneath any views already in the container.
        gameContainer.addView(colorGridView, 0, layoutParams);
        gameView = colorGridView;
        colorGridView.setGridEventsListener(this);

        // One icon per started group of ten targets, that is the ceiling of targetCount/10: 23
        // gives 2 plus 1 = 3 icons, 20 gives exactly 2, and 0 gives none.
        int count = targetCount / 10;
        if (targetCount % 10 > 0) {
            count++;
        }

        List<Integer> iconResIds = LevelManager.getInstance().getIconResIds();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Icons are drawn independently, so the same icon may be picked more than once.
            ids.add(iconResIds.get(RandomHelper.nextIntBelow(iconResIds.size())));
        }
        gameView.setDrawableIdsToUse(ids);
        gameView.buildGrid();
        gameView.hideHint();

        // Only the first round (step equal to startLevel) sets the progress maximum.
        if (roundController.getSteps() == startLevel) {
            setProgressMax(1, roundsCount);
        }
        gameSession.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected void cancelRound() {
        // After the base cancellation, this only marks the correct buttons of a showing dialog;
        // the dialog itself stays open.
        super.cancelRound();
        dismissCellsDialog();
    }

    private void dismissCellsDialog() {
        if (cellsDialog != null && cellsDialog.isShowing()) {
            cellsDialog.highlightCorrectButtons();
        }
    }

    private View.OnClickListener buttonListener = view -> {
        // Every view this listener is attached to is one of the four TextView buttons, so the cast
        // holds.
        TextView btn = (TextView) view;
        // Correct answer: all buttons are made unclickable first so a second tap cannot run either
        // branch again, and then shrink over 200 ms.
        if (btn.getText().equals(Integer.toString(targetCount))) {
            cellsDialog.button1.setClickable(false);
            cellsDialog.button2.setClickable(false);
            cellsDialog.button3.setClickable(false);
            cellsDialog.button4.setClickable(false);
            ViewAnimator
                    .animate(cellsDialog.button1)
                    .scale(1f, 0f)
                    .duration(200L)
                    .start();
            ViewAnimator
                    .animate(cellsDialog.button2)
                    .scale(1f, 0f)
                    .duration(200L)
                    .start();
            ViewAnimator
                    .animate(cellsDialog.button3)
                    .scale(1f, 0f)
                    .duration(200L)
                    .start();
            ViewAnimator
                    .animate(cellsDialog.button4)
                    .scale(1f, 0f)
                    .duration(200L)
                    .start();
            // Runs once the 200 ms shrink is done: closes the dialog, locks the grid, advances
            // progress and ends the round 500 ms later.
            cellsDialog.button1.postDelayed(() -> {
                // Skips the view work if the activity is closing by the time the delayed task
                // runs.
                if (!isFinishing()) {
                    cellsDialog.dismiss();
                    gameView.disableCells();
                    gameContainer.postDelayed(this::onRoundEnd, 500);
                    gameView.stopAnimations();
                    advanceProgress();
                }
            }, 200L);

        } else {
            // Wrong answer: the marked cells are shown again and every button whose label equals
            // targetCount gets the hint background.
            gameView.stopAnimations();
            gameView.showSuccessCells();

            if (cellsDialog.button1.getText().equals(Integer.toString(targetCount))) {
                cellsDialog.button1.setBackgroundResource(R.drawable.button_count_all_hint);
            }

            if (cellsDialog.button2.getText().equals(Integer.toString(targetCount))) {
                cellsDialog.button2.setBackgroundResource(R.drawable.button_count_all_hint);
            }

            if (cellsDialog.button3.getText().equals(Integer.toString(targetCount))) {
                cellsDialog.button3.setBackgroundResource(R.drawable.button_count_all_hint);
            }

            if (cellsDialog.button4.getText().equals(Integer.toString(targetCount))) {
                cellsDialog.button4.setBackgroundResource(R.drawable.button_count_all_hint);
            }

            // Disabled right away so no further answer can be given during the 2-second fail
            // sequence.
            cellsDialog.button1.setClickable(false);
            cellsDialog.button2.setClickable(false);
            cellsDialog.button3.setClickable(false);
            cellsDialog.button4.setClickable(false);

            // Timeline: ViewAnimator calls at 1800 ms, dialog closes at 2000 ms, fail dialog after a
            // further `delay`.
            new Handler().postDelayed(() -> {
                if (!isFinishing()) {
                    cellsDialog.dismiss();
                    gameView.stopAnimations();
                    gameView.showSuccessCells();
                    new Handler().postDelayed(() -> {
                        if (!isFinishing()) {
                            if (cellsDialog != null) {
                                cellsDialog.dismiss();
                            }
                            showIncorrectHint();
                            showFailDialog();
                        }
                    }, delay);
                    // The grid is locked immediately, while the fail dialog still waits for
                    // `delay`.
                    gameView.disableCells();
                }
            }, 2000);

            cellsDialog.button1.postDelayed(() -> {
                // A finishing activity returns early, leaving the buttons unanimated.
                if (isFinishing()) {
                    return;
                }
                ViewAnimator
                        .animate(cellsDialog.button1)
                        .scale(1f, 0f)
                        .duration(200L)
                        .start();
                ViewAnimator
                        .animate(cellsDialog.button2)
                        .scale(1f, 0f)
                        .duration(200L)
                        .start();
                ViewAnimator
                        .animate(cellsDialog.button3)
                        .scale(1f, 0f)
                        .duration(200L)
                        .start();
                ViewAnimator
                        .animate(cellsDialog.button4)
                        .scale(1f, 0f)
                        .duration(200L)
                        .start();
            }, 1800L);
        }
    };

    @Override
    public void onProgress(int max) {
        if (gameView.getCurrentSuccessCellsClicked() >= gameView.getSuccessCells()) {
            loadAds();
            gameView.disableCells();
            gameView.stopAnimations();
            gameContainer.postDelayed(this::onRoundEnd, 500);
        }
    }

    @Override
    public void onFinished() {
        showIncorrectHint();
        gameView.stopAnimations();
        gameView.showSuccessCells();
        gameView.disableCells();
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                showFailDialog();
            }
        }, delay);
    }

    /**
     * Creates the dialog on first use, then sets the labels before show so the show animation runs
     * on this round's numbers; it has no delay of its own.
     */
    private class CellsDialogStep implements TimedStep {
        @Override
        public void perform() {
            if (!isFinishing()) {
                if (cellsDialog == null) {
                    // Taps on the dialog's hint view are routed to onHintClick.
                    cellsDialog = new CellsCountDialog(CountAllGameActivity.this, view -> onHintClick());
                }
                cellsDialog.setCellCount(targetCount);
                cellsDialog.show();
            }
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }

    /**
     * Shows the marked cells and reports a 2500 ms delay to the sequencer.
     */
    private class RevealStep implements TimedStep {
        @Override
        public void perform() {
            gameView.hideHint();
            gameView.showSuccessCells();
        }

        @Override
        public int getDelay() {
            return 2500;
        }
    }

    /**
     * Locks the grid and hides the hint again 200 ms later, matching its 200 ms delay.
     */
    private class ResetStep implements TimedStep {
        @Override
        public void perform() {
            gameView.disableCells();
            gameContainer.postDelayed(() -> gameView.hideHint(), 200);
        }

        @Override
        public int getDelay() {
            return 200;
        }
    }

    /**
     * Inner, non-static class, so it reads the activity's buttonListener and getString directly.
     * It is not cancelable, so the back key cannot close it.
     */
    class CellsCountDialog extends Dialog {

        /**
         * Correct answer for the current labels, used by highlightCorrectButtons.
         */
        private int cellCount;

        @BindView(R.id.button_dialog_game5_cell_count_1)
        TextView button1;
        @BindView(R.id.button_dialog_game5_cell_count_2)
        TextView button2;
        @BindView(R.id.button_dialog_game5_cell_count_3)
        TextView button3;
        @BindView(R.id.button_dialog_game5_cell_count_4)
        TextView button4;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.hint_view)
        View mHintView;

        CellsCountDialog(Context context, View.OnClickListener listener) {
            super(context, R.style.AppTheme);
            setCancelable(false);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The feature must be requested before setContentView, as Android rejects
            // requestFeature once content has been added.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_game5);
            // Binding must follow setContentView, since the lookups search the content just set.
            ButterKnife.bind(this, this);

            button1.setOnClickListener(buttonListener);
            button2.setOnClickListener(buttonListener);
            button3.setOnClickListener(buttonListener);
            button4.setOnClickListener(buttonListener);

            title.setText(String.format("%s ", getString(R.string.game5_dialog_text)));

            // Each show grows the buttons from 0 to full size in 200 ms, which also undoes the
            // shrink left by the previous round on this reused dialog.
            setOnShowListener(dialogInterface -> {
                ViewAnimator
                        .animate(button1)
                        .scale(0f, 1f)
                        .duration(200L)
                        .start();
                ViewAnimator
                        .animate(button2)
                        .scale(0f, 1f)
                        .duration(200L)
                        .start();
                ViewAnimator
                        .animate(button3)
                        .scale(0f, 1f)
                        .duration(200L)
                        .start();
                ViewAnimator
                        .animate(button4)
                        .scale(0f, 1f)
                        .duration(200L)
                        .start();
            });

            // The outer listener receives null rather than the tapped view.
            mHintView.setOnClickListener(v -> listener.onClick(null));
        }

        /**
         * Parses each label back to an int. Several buttons may be marked if several labels match,
         * and none is marked when no label equals cellCount.
         */
        public void highlightCorrectButtons() {
            if (Integer.parseInt(button1.getText().toString()) == cellCount) {
                button1.setBackgroundResource(R.drawable.button_count_all_hint);
            }

            if (Integer.parseInt(button2.getText().toString()) == cellCount) {
                button2.setBackgroundResource(R.drawable.button_count_all_hint);
            }

            if (Integer.parseInt(button3.getText().toString()) == cellCount) {
                button3.setBackgroundResource(R.drawable.button_count_all_hint);
            }

            if (Integer.parseInt(button4.getText().toString()) == cellCount) {
                button4.setBackgroundResource(R.drawable.button_count_all_hint);
            }
        }

        void setCellCount(int count) {
            cellCount = count;
            // For 1 to 3 cells the correct answer is placed so that the options start at 1, which
            // keeps every option positive. Larger counts use a random slot from 0 to 3.
            int winPos;
            if (count <= 3) {
                winPos = count - 1;
            } else {
                winPos = RandomHelper.nextIntBelow(4);
            }

            // Options are consecutive numbers with the correct one at winPos
            int[] num = new int[4];

            for (int i = 0; i < num.length; i++) {
                if (i == winPos) {
                    num[i] = cellCount;
                } else {
                    // Each slot holds cellCount shifted by its distance from winPos. For example,
                    // count 7 with winPos 2 gives 5, 6, 7, 8, and count 2 gives winPos 1 and 1, 2,
                    // 3, 4. A count of 0 gives winPos -1 and labels 1 to 4, none of them correct.
                    num[i] = i - winPos + cellCount;
                }
            }

            button1.setText(String.format(Locale.getDefault(), "%d", num[0]));
            button2.setText(String.format(Locale.getDefault(), "%d", num[1]));
            button3.setText(String.format(Locale.getDefault(), "%d", num[2]));
            button4.setText(String.format(Locale.getDefault(), "%d", num[3]));

            // Clickability and background are reset because the previous round on this reused
            // dialog left them disabled or highlighted.
            button1.setClickable(true);
            button2.setClickable(true);
            button3.setClickable(true);
            button4.setClickable(true);

            button1.setBackgroundResource(R.drawable.button_count_all);
            button2.setBackgroundResource(R.drawable.button_count_all);
            button3.setBackgroundResource(R.drawable.button_count_all);
            button4.setBackgroundResource(R.drawable.button_count_all);

        }
    }

}
