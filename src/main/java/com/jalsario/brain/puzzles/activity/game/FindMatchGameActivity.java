/*
 * Runs a timed find-the-match game on a 5 x 7 board of ScorePair pieces, each pairing a colour
 * from game27_colors with an index from 0 to 6. matchGroups and targetItem keep the board between
 * rounds. The first round deals random pieces plus a second copy of the target. Each later round
 * clears the found target, picks a new one from the remaining pieces, and adds a second copy of it
 * plus two unused pieces in empty cells. One timer covers all rounds. On success, loadAds plays a
 * short tick animation whose end calls onRoundEnd.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.ThresholdGrowthI;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.GridView;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FindMatchGameActivity extends BaseTimeGameActivity implements GameListener {
    /**
     * Board rows: five lists of seven entries, where null means an empty cell. The field is kept
     * between rounds so the board grows instead of being dealt again.
     */
    private List<List<ScorePair>> matchGroups;
    /**
     * The piece placed twice on the board. When it is non-null together with matchGroups, fillGrid
     * takes the refill path.
     */
    private ScorePair targetItem;
    /**
     * Time granted per round; the whole budget is granted once, on the starting level.
     */
    private int timePerRound = 5000;

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new FindMatchResetStep());
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new ThresholdGrowthI();
    }

    @Override
    protected void nextRound() {
        // The last round's wrapper, with its hint and grid, leaves before the new one is added.
        gameContainer.removeAllViews();
        GridView gameGrid = new GridView(this);

        fillGrid(gameGrid, roundController.getSteps());

        gameGrid.setGridEventsListener(this);
        gameGrid.hideHint();

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);

        TextView hint = new TextView(this);
        hint.setText(R.string.find_match_hint_text);
        hint.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        hint.setTextColor(Color.parseColor("#5a3666"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        hint.setBackgroundResource(R.drawable.rectangle_back);
        hint.setTypeface(ResourcesCompat.getFont(this, R.font.carlito_bold));
        hint.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.elements_horizontal_margin);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.elements_horizontal_margin);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.elements_horizontal_margin);

        container.addView(hint, params);
        container.addView(gameGrid);

        FrameLayout.LayoutParams linParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        gameContainer.addView(container, linParams);

        gameView = gameGrid;

        if (roundController.getSteps() == startLevel) {
            // Time for all rounds at once: with startLevel 1 and roundsCount 10, timeLeft is 5000
            // * (1 + 10 - 1) = 50000.
            timeLeft = timePerRound * ((startLevel + roundsCount) - 1);
            startTimer();
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int progress) {
        loadAds();
        // No onRoundEnd here, because the overridden loadAds calls it when its animation ends.
        advanceProgress();
    }

    @Override
    protected void onTimeUp() {
    }

    @Override
    public void onFinished() {
        stopTimer();

        showIncorrectHint();

        gameView.disableCells();
        gameView.showSuccessCells();
        gameView.stopAnimations();

        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                if (gameView != null) {
                    gameContainer.removeAllViews();
                }

                // Clearing both fields makes the next fillGrid deal a fresh board through
                // fillGridFirstTime instead of refilling this one.
                matchGroups = null;
                targetItem = null;

                showFailDialog();
            }
        }, delay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    private void fillGrid(GridView gridView, int level) {
        if (targetItem != null && matchGroups != null) {
            refillGrid(gridView, level);
        } else {
            fillGridFirstTime(gridView, level);
        }
    }

    private void fillGridFirstTime(GridView gridView, int level) {
        int[] colorsArray = getResources().getIntArray(R.array.game27_colors);
        List<ScorePair> objects = new ArrayList<>();

        for (int color : colorsArray) {
            // Each colour is combined with indices 0 to 6, giving seven pieces per colour.
            for (int i = 0; i <= 6; i++) {
                ScorePair item = new ScorePair();
                item.setX(color);
                item.setY(i);
                objects.add(item);
            }
        }

        Collections.shuffle(objects);

        List<ScorePair> items;
        // level + 8 pieces are taken, so the pool must hold that many and level + 9 must stay
        // within 35. Level 1 takes 9 pieces.
        items = objects.subList(0, level + 10 - 2);

        int randPos = RandomHelper.nextIntBelow(items.size());
        targetItem = items.get(randPos);

        // The target is one of the dealt pieces; adding it again puts a second copy on the board.
        items.add(targetItem);

        // Slots up to 5 * 7 = 35 are filled with null as empty cells. Level 1 ends with 10 pieces
        // and 25 empty cells.
        while (items.size() < 5 * 7) {
            items.add(null);
        }

        // The shuffle scatters pieces and empty cells, then row i takes entries 7i to 7i + 6.
        Collections.shuffle(items);

        matchGroups = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            List<ScorePair> rowGroup = new ArrayList<>();
            for (int j = 0; j < 7; j++) {
                rowGroup.add(items.get(7 * i + j));
            }

            matchGroups.add(rowGroup);
        }

        gridView.setCells(matchGroups, targetItem);
    }

    private void refillGrid(GridView gridView, int level) {
        int[] colorsArray = getResources().getIntArray(R.array.game27_colors);
        // The full pool is rebuilt as a set, so board pieces can be removed from it, leaving the
        // candidates for the two new pieces.
        Set<ScorePair> objects = new HashSet<>();

        for (int color : colorsArray) {
            for (int i = 0; i <= 6; i++) {
                ScorePair item = new ScorePair();
                item.setX(color);
                item.setY(i);
                objects.add(item);
            }
        }

        List<ScorePair> items = new ArrayList<>();

        for (int i = 0; i < matchGroups.size(); i++) {
            for (int j = 0; j < matchGroups.get(i).size(); j++) {
                ScorePair cell = matchGroups.get(i).get(j);
                if (cell != null) {
                    // Both copies of the found target are cleared and kept out of items, so the
                    // new target comes from the other pieces. The old target stays in objects and
                    // can return as a new piece.
                    if (targetItem.equals(cell)) {
                        matchGroups.get(i).set(j, null);
                    } else {
                        items.add(cell);
                        objects.remove(cell);
                    }
                }
            }
        }

        // The new target is picked among the pieces still on the board, so at least one must
        // remain.
        int randPos = RandomHelper.nextIntBelow(items.size());
        targetItem = items.get(randPos);

        List<ScorePair> list = new ArrayList<>(objects);
        Collections.shuffle(list);
        items = list.subList(0, 2);

        Point coords;
        int newRow, newCol;
        // Random cells are tried until an empty one is hit, which needs a free cell. Each round
        // clears two target copies and adds three pieces, so the board holds one more piece than
        // before.
        do {
            newRow = RandomHelper.nextIntBelow(5);
            newCol = RandomHelper.nextIntBelow(7);
        } while (matchGroups.get(newRow).get(newCol) != null);

        // Point is used as a plain pair: x holds the row and y the column.
        coords = new Point(newRow, newCol);

        // The target already sits elsewhere on the board, so this placement makes it appear twice.
        matchGroups.get(coords.x).set(coords.y, targetItem);

        for (ScorePair item : items) {
            do {
                newRow = RandomHelper.nextIntBelow(5);
                newCol = RandomHelper.nextIntBelow(7);
            } while (matchGroups.get(newRow).get(newCol) != null);

            coords = new Point(newRow, newCol);

            matchGroups.get(coords.x).set(coords.y, item);
        }

        gridView.setCells(matchGroups, targetItem);
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected void loadAds() {
        // The tick is animated first, then the circle, then both fade out, each step taking 100
        // ms. The views are hidden and onRoundEnd is called only when the last step stops.
        mCorrectCircle.setBackgroundResource(R.drawable.circle_green_outline);
        mCorrectImage.setImageResource(R.drawable.ic_done_green);

        mCorrectImage.setAlpha(1f);
        mCorrectCircle.setAlpha(1f);
        AnimationBuilder builder = ViewAnimator.animate(mCorrectImage);
        builder.fadeIn();
        builder.duration(100L);
        builder.onStart(() -> {
            correctHint.setVisibility(View.VISIBLE);
            mCorrectImage.setVisibility(View.VISIBLE);
        });
        builder = builder.thenAnimate(mCorrectCircle);
        builder.fadeIn();
        builder.duration(100L);
        builder.onStart(() -> mCorrectCircle.setVisibility(View.VISIBLE));
        builder = builder.thenAnimate(mCorrectImage, mCorrectCircle);
        builder.fadeOut();
        builder.duration(100L);
        builder.onStop(() -> {
            correctHint.setVisibility(View.GONE);
            mCorrectImage.setVisibility(View.GONE);
            mCorrectCircle.setVisibility(View.GONE);
            onRoundEnd();
        });
        builder.start();
    }

    // Timed steps

    private class FindMatchResetStep implements TimedStep {

        @Override
        public void perform() {
            // Hides the hint and re-enables the cells directly on the calling thread.
            gameView.hideHint();
            gameView.enableCells();
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }

}
