/*
 * Grid for a "which color has the most" round. setGameState stores a LevelConfig, rebuilds the
 * cell grid from its color groups, shows one button for each color present and makes the buttons
 * clickable. Taps arrive through the ButterKnife click bindings and go to onColorClicked, which
 * compares the tapped color with the config's top group. A right answer highlights that color's
 * cells and reports progress 0. A wrong one shows the correct button's animation and calls
 * onFinished. The buttons stay unclickable after any answer until setGameState is called again.
 * Most other GameGrid methods do nothing here.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.WhichMostGameActivity;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.game.WhichMostGameButton;
import com.jalsario.brain.puzzles.game.WhichMostGameCell;
import com.jalsario.brain.puzzles.util.DisplayUtils;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WhichMostGrid extends FrameLayout implements GameGrid {

    @BindView(R.id.which_most_cells_layout)
    LinearLayout mCellsLayout;

    @BindView(R.id.which_most_orange)
    WhichMostGameButton mOrangeButton;

    @BindView(R.id.which_most_violet)
    WhichMostGameButton mVioletButton;

    @BindView(R.id.which_most_blue)
    WhichMostGameButton mBlueButton;

    private GameListener gridEventsListener;
    /**
     * Config of the current round; it stays null until setGameState, and onColorClicked reads it.
     */
    private WhichMostGameActivity.LevelConfig gameState;
    /**
     * Every cell in row order, rebuilt by populateCells and scanned by highlightCells.
     */
    private List<WhichMostGameCell> cells;

    public WhichMostGrid(Context context) {
        super(context);
        bindViews();
    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        this.gridEventsListener = listener;
    }

    @Override
    public void buildGrid() {
        System.err.println("buildGrid");
    }

    @Override
    public void showSuccessCells() {

    }

    @Override
    public void showCells() {

    }

    @Override
    public void enableCells() {

    }

    @Override
    public void disableCells() {

    }

    @Override
    public void hideHint() {
        System.err.println("hideChallengeCells");
    }

    @Override
    public void showHint() {

    }

    @Override
    public void enableSuccessCells() {

    }

    @Override
    public void stopAnimations() {

    }

    @Override
    public void hideCells() {

    }

    @Override
    public void setCellTypes(int cellTypes) {

    }

    @Override
    public int pickSuccessCell() {
        return 0;
    }

    @Override
    public int getSuccessCells() {
        return 0;
    }

    @Override
    public void setSuccessBackground(int resId) {

    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {

    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {

    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {

    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {

    }

    @OnClick(R.id.which_most_orange)
    void onOrangeCountClick(WhichMostGameButton button) {
        onColorClicked(WhichMostGameActivity.GroupColor.ORANGE, button);
    }

    @OnClick(R.id.which_most_blue)
    void onBlueCountClick(WhichMostGameButton button) {
        onColorClicked(WhichMostGameActivity.GroupColor.BLUE, button);
    }

    @OnClick(R.id.which_most_violet)
    void onVioletCountClick(WhichMostGameButton button) {
        onColorClicked(WhichMostGameActivity.GroupColor.VIOLET, button);
    }

    private void onColorClicked(WhichMostGameActivity.GroupColor color, WhichMostGameButton button) {
        // Disabling first means only one answer per round reaches the listener.
        disableButtons();
        if (color == gameState.getTopGroup().getColor()) {
            button.showAnimation();
            highlightCells(color);
            notifyAnswer(0);
        } else {
            button.hideAnimation();
            WhichMostGameButton correctButton = getCorrectButton();
            // getCorrectButton returns null for colors outside the three buttons, so no animation
            // shows in that case.
            if (correctButton != null) {
                correctButton.showAnimation();
            }
            notifyGridFinished();
        }
    }

    private void notifyGridFinished() {
        if (gridEventsListener != null) {
            gridEventsListener.onFinished();
        }
    }

    private void notifyAnswer(int status) {
        if (gridEventsListener != null) {
            gridEventsListener.onProgress(status);
        }
    }

    private void highlightCells(WhichMostGameActivity.GroupColor selected) {
        // Cells hold CellState values, so the tapped color is converted to the matching state
        // before comparing.
        WhichMostGameCell.CellState state = WhichMostGameCell.CellState.fromActivityColor(selected);
        for (WhichMostGameCell cell : cells) {
            if (cell.getState() == state) {
                cell.animateHintIn();
            }
        }
    }

    private void bindViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_game32, this, true);
        ButterKnife.bind(this, rootView);
    }

    private void updateButtonVisibility() {
        // All three are hidden first, so a color missing from this round's groups stays hidden
        // even if an earlier round showed it.
        mOrangeButton.setVisibility(GONE);
        mVioletButton.setVisibility(GONE);
        mBlueButton.setVisibility(GONE);
        for (WhichMostGameActivity.ColorGroup group : gameState.getGroups()) {
            FrameLayout button;
            switch (group.getColor()) {
                case ORANGE:
                    button = mOrangeButton;
                    break;
                case VIOLET:
                    button = mVioletButton;
                    break;
                case BLUE:
                    button = mBlueButton;
                    break;
                default:
                    // Colors without a button are skipped, so they show nothing.
                    continue;
            }
            button.setVisibility(VISIBLE);
        }
    }

    private void populateCells() {
        // Replaced, not cleared, so highlightCells only ever sees this round's cells.
        cells = new ArrayList<>();

        mCellsLayout.removeAllViews();
        final int itemMargin = DisplayUtils.dpToPx(getContext(), 4);

        List<WhichMostGameCell.CellState> states = new ArrayList<>();
        for (WhichMostGameActivity.ColorGroup group : gameState.getGroups()) {
            for (int i = 0; i < group.getCount(); i++) {
                states.add(WhichMostGameCell.CellState.fromActivityColor(group.getColor()));
            }
        }

        // distractor colors get no more cells than the smallest color group
        int min = -1;
        for (WhichMostGameActivity.ColorGroup group : gameState.getGroups()) {
            // The min < 0 test lets the first group set min; with no groups it stays -1 and the
            // distractor loop adds nothing.
            if (group.getCount() < min || min < 0) {
                min = group.getCount();
            }
        }

        // Example: with grid size 4 and getItemCount 10, there are 16 - 10 = 6 free cells.
        int empty = gameState.getGridSize() * gameState.getGridSize() - gameState.getItemCount();
        int variant = gameState.getVariant();
        // Continuing the example, with groups of 5, 3 and 2, min is 2. Variant 2 adds 2 TEAL and
        // then 2 BROWN, leaving 2 free cells that are filled as EMPTY below. That makes 16 states
        // for 16 cells. Variant indexes from 2 upward also add EMPTY.
        for (int i = 0; i < variant && empty > 0; i++) {
            WhichMostGameCell.CellState state;
            switch (i) {
                case 0:
                    state = WhichMostGameCell.CellState.TEAL;
                    break;
                case 1:
                    state = WhichMostGameCell.CellState.BROWN;
                    break;
                default:
                    state = WhichMostGameCell.CellState.EMPTY;
            }

            for (int j = 0; j < min; j++) {
                if (empty > 0) {
                    states.add(state);
                    empty--;
                }
            }
        }

        if (empty > 0) {
            for (int i = 0; i < empty; i++) {
                states.add(WhichMostGameCell.CellState.EMPTY);
            }
        }

        // Shuffling scatters the group colors and distractors across the grid; states are then
        // handed out in row order.
        RandomHelper.shuffleList(states);

        Iterator<WhichMostGameCell.CellState> stateIterator = states.iterator();
        for (int i = 0; i < gameState.getGridSize(); i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < gameState.getGridSize(); j++) {
                WhichMostGameCell itemView = new WhichMostGameCell(getContext());
                // If there are fewer states than cells, the extra cells keep their default state;
                // if there are more, the extra states are never used.
                if (stateIterator.hasNext()) {
                    itemView.setState(stateIterator.next());
                }
                // A zero width with weight 1 splits each row evenly, and rows use a zero height
                // with weight 1 the same way, so all cells are equal in size.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
                layoutParams.weight = 1;
                row.addView(itemView, layoutParams);
                cells.add(itemView);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            row.setGravity(Gravity.CENTER);
            mCellsLayout.addView(row, params);
            mCellsLayout.invalidate();
        }
    }

    /**
     * Maps the top group's color to its button, the same mapping updateButtonVisibility uses.
     */
    private WhichMostGameButton getCorrectButton() {
        switch (gameState.getTopGroup().getColor()) {
            case ORANGE:
                return mOrangeButton;
            case VIOLET:
                return mVioletButton;
            case BLUE:
                return mBlueButton;
            default:
                return null;
        }
    }

    private void disableButtons() {
        mOrangeButton.setClickable(false);
        mVioletButton.setClickable(false);
        mBlueButton.setClickable(false);
    }

    /**
     * Clickability is restored only here, which undoes disableButtons from the previous answer.
     */
    public void setGameState(WhichMostGameActivity.LevelConfig gameState) {
        this.gameState = gameState;
        populateCells();
        updateButtonVisibility();
        mOrangeButton.setClickable(true);
        mVioletButton.setClickable(true);
        mBlueButton.setClickable(true);
    }
}
