/*
 * Runs a find-the-picture round on a square grid. nextRound sizes the board from the screen,
 * builds a GameGridLayout from a shuffled icon list and a fixed cell order, and picks one icon as
 * the target. playRound queues timed steps that show the success cells, hide the hint, then enable
 * the grid and display the target in correctItem. Grid results arrive through GameListener:
 * onProgress advances and schedules onRoundEnd, and onFinished shows failure feedback and then the
 * fail dialog. pairPositions and drawableIds are built on first use and reused by every later
 * round.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Point;
import android.os.Handler;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.PairedGrowth;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.GameGridLayout;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

public class FindThePictureGameActivity extends BaseGameActivity implements GameListener {
    /**
     * Shows the picture the player must find. nextRound hides it, and RevealCorrectStep fills it
     * with correctPictureId and shows it.
     */
    @BindView(R.id.correctItem)
    ImageView correctItem;

    private int correctPictureId;
    /**
     * Icon ids in shuffled order. Each round uses a prefix of this one list, so all rounds of a
     * session draw from the same order.
     */
    private List<Integer> drawableIds;
    /**
     * Cell order over a 10x10 grid from createPairPositions. It is built once and passed to every
     * GameGridLayout.
     */
    private List<Pair<Integer, Integer>> pairPositions;

    /**
     * First grid step after the hand is hidden. It calls showSuccessCells and reports a delay of
     * 2400, the longest in the sequence.
     */
    private class ResetGridStep implements TimedStep {

        @Override
        public void perform() {
            gameView.showSuccessCells();
        }

        @Override
        public int getDelay() {
            return 2400;
        }
    }

    /**
     * Calls hideHint, with a delay of 800 before the reveal step.
     */
    private class PauseGridStep implements TimedStep {

        @Override
        public void perform() {
            gameView.hideHint();
        }

        @Override
        public int getDelay() {
            return 800;
        }
    }

    /**
     * Enables input in the same step that shows the target image. It reports a delay of 0, so the
     * hint step follows at once.
     */
    private class RevealCorrectStep implements TimedStep {

        @Override
        public void perform() {
            gameView.enableCells();
            correctItem.setVisibility(View.VISIBLE);
            correctItem.setImageResource(correctPictureId);
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }

    /**
     * Fills a new list before shuffling, so the list held by LevelManager keeps its order.
     */
    private List<Integer> createShuffledIds() {
        List<Integer> shuffled = new ArrayList<>();
        shuffled.addAll(LevelManager.getInstance().getIconResIds());
        RandomHelper.shuffleList(shuffled);
        return shuffled;
    }

    /**
     * Lists every cell of a 10x10 grid as (row, col) pairs so that, for any k from 2 to 10, the
     * first k*k entries are exactly the top-left k x k square. It starts with the 2x2 block,
     * shuffled. Then, for each r from 2 to 9, it appends the L-shaped ring that grows the square
     * from r to r+1, shuffled only within that ring. For r = 2 the ring is
     * (2,0),(0,2),(2,1),(1,2),(2,2), which is 2r+1 = 5 cells. The rings add 96 cells to the first
     * 4, for 100 in all.
     */
    private static List<Pair<Integer, Integer>> createPairPositions() {
        List<Pair<Integer, Integer>> pairPositions = new ArrayList<>();
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                pairPositions.add(new Pair<>(row, col));
            }
        }

        RandomHelper.shuffleList(pairPositions);

        for (int row = 2; row < 10; row++) {
            final List<Pair<Integer, Integer>> pairs = new ArrayList<>();
            for (int col = 0; col <= row; col++) {
                pairs.add(new Pair<>(row, col));
                // The diagonal cell (r, r) is added once; every other column adds both (r, col)
                // and its mirror (col, r).
                if (row != col) {
                    pairs.add(new Pair<>(col, row));
                }
            }
            RandomHelper.shuffleList(pairs);

            pairPositions.addAll(pairs);
        }

        return pairPositions;
    }

    @Override
    protected void playRound() {
        // Steps run in this order: idle, hide the hand, show success cells, hide the hint, reveal
        // the target and enable input, enable the hint button. The sequencer is only built here;
        // nextRound starts it.
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new HideHandStep());
        steps.add(new ResetGridStep());
        steps.add(new PauseGridStep());
        steps.add(new RevealCorrectStep());
        // Enable hint
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_find_the_picture;
    }

    @Override
    protected GameLogic createRoundController() {
        return new PairedGrowth();
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected void nextRound() {
        final Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The board side starts as the shorter screen dimension.
        int boardSize = Math.min(size.x, size.y);

        // Grids smaller than 5 get a proportional share of that side. On a 1080 px short side, a
        // 3x3 grid gets (1080 / 5.0) * 3 = 648 px.
        if (roundController.getSize() < 5) {
            boardSize = (int) ((boardSize / 5.0) * roundController.getSize());
        }
        // A 5x5 grid is shrunk to 87%, and the compound assignment truncates, so 1080 becomes 939.
        // Larger grids keep the full side.
        if (roundController.getSize() == 5) {
            boardSize *= 0.87;
        }

        if (pairPositions == null) {
            pairPositions = createPairPositions();
        }

        gameView = new GameGridLayout(this, roundController.getSize(), roundController.getSize(), roundController.getCount(), pairPositions, boardSize, boardSize);
        gameContainer.addView((View) gameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        gameView.setGridEventsListener(this);

        if (drawableIds == null) {
            drawableIds = createShuffledIds();
        }

        final List<Integer> round;
        // If the round needs more icons than exist, all icons are copied into a new list and
        // round.size() is smaller than getCount(). Otherwise round is a subList view over the
        // first getCount() ids of drawableIds.
        if (roundController.getCount() > drawableIds.size()) {
            round = new ArrayList<>();
            round.addAll(drawableIds);
        } else {
            round = drawableIds.subList(0, roundController.getCount());
        }

        gameView.setDrawableIdsToUse(round);
        gameView.buildGrid();
        // The target index is drawn over round.size() rather than getCount(), so it stays inside
        // the list in the short case.
        final int correctPosition = RandomHelper.nextIntBelow(round.size());
        correctPictureId = round.get(correctPosition);
        ((GameGridLayout) gameView).setSelectedItem(correctPosition);

        // The progress range is set only on the first round of the session, when the step counter
        // equals startLevel.
        if (roundController.getSteps() == startLevel) {
            setProgressMax(1, roundsCount);
        }

        gameSession.start();

        // The target is hidden after the sequencer starts; RevealCorrectStep shows it again.
        correctItem.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgress(int progress) {
        // On a match, progress advances right away and onRoundEnd runs 500 ms later. Cells are
        // disabled in the same call, before the posted onRoundEnd can run.
        loadAds();
        advanceProgress();
        gameView.stopAnimations();
        gameContainer.postDelayed(this::onRoundEnd, 500);
        gameView.disableCells();
    }

    @Override
    public void onFinished() {
        // On a wrong pick, the grid is disabled and its success cells are revealed, and the fail
        // dialog follows after delay.
        showIncorrectHint();
        gameView.disableCells();
        gameView.showSuccessCells();
        gameView.stopAnimations();
        new Handler().postDelayed(() -> {
            // Skipped if the activity is finishing, since the posted callback can fire after the
            // user has left.
            if (!isFinishing()) {
                gameView.disableCells();
                showFailDialog();
            }
        }, delay);
    }
}
