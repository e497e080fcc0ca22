/*
 * Builds and drives a memory-game grid of toggle-button cells. buildGrid creates columns*rows
 * disabled cells and randomly tags successCells of them "Success", and the other methods show,
 * hide, enable, hint and animate cells by testing that tag. Taps go through two listeners:
 * TapListener counts success taps, disables the cell and reports its child index through
 * onProgress, while WrongTapListener reveals the missed success cells and reports onFinished. The
 * shared state is each button's tag and listener plus the counters successCells and
 * successCellsClicked. Setters for drawables and animation must run before buildGrid, and
 * buildGrid must run before showCells or stopAnimations.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ToggleButton;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.util.RandomHelper;
import com.jalsario.brain.puzzles.util.SoundManager;

import java.util.ArrayList;
import java.util.List;

public class MemoryGridLayout extends GridLayout implements GameGrid {

    /**
     * Child index of the cell added by pickSuccessCell; while it stays -1, TapListener does no
     * order check for cell type 0.
     */
    private int expectedSuccessIndex = -1;
    private boolean showAnimation;

    /**
     * Same buttons as the children. Because buildGrid adds rows inside each column,
     * cells[col][row] is child col*rows+row.
     */
    private View[][] cells;
    private int columns, rows, successCells, successCellsClicked = 0;
    private int sizePx;
    /**
     * 0 or 1 selects how TapListener marks a tapped success cell; any other value only counts and
     * reports the tap.
     */
    private int cellType;
    private TapListener tapListener = new TapListener();
    private WrongTapListener wrongTapListener = new WrongTapListener();
    private List<Drawable> drawables;
    private boolean useDrawables = false;
    private boolean eachDrawableOnlyOnce = false;
    private GameListener gridEventsListener;
    /**
     * Last angle given to rotateView; each child is turned by 360 minus this so the cells look
     * upright inside the turned grid.
     */
    private int rotation = 0;
    private int defaultCellBackground = R.drawable.drawable_memory_grid_cell_default;
    private int hintCellBackground = R.drawable.drawablememory_grid_cell_hint;
    private int successLastCellBackground = R.drawable.drawable_memory_grid_state_cell_success_last;
    private int wrongCellBackground = R.drawable.drawable_memory_grid_cell_wrong;

    public MemoryGridLayout(Context context, int column, int rows, int successCells, int sizeInPixels) {
        super(context);
        this.columns = column;
        this.rows = rows;
        this.successCells = successCells;
        this.sizePx = sizeInPixels;
        this.cellType = 0;
    }

    /**
     * The listener is optional; with none set, taps still update cells and counters but nothing is
     * reported.
     */
    private void notifyCellClicked(int position) {
        if (gridEventsListener != null) {
            this.gridEventsListener.onProgress(position);
        }
    }

    private void notifyGameFinished() {
        if (gridEventsListener != null) {
            this.gridEventsListener.onFinished();
        }
    }

    @Override
    public void showSuccessCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton childAt = (ToggleButton) getChildAt(i);
            // Detaching first keeps setChecked(true) below from firing TapListener as if the cell
            // had been tapped.
            childAt.setOnCheckedChangeListener(null);
            if(childAt.getTag()!=null && childAt.getTag().equals("Success")) {
                childAt.setChecked(true);
                childAt.setVisibility(VISIBLE);
            }
            //This is the case when the cell was success but clicked so we need to restore its tag
                       if(childAt.getTag()!=null && childAt.getTag().equals("ChangedBackgroud")){
                           childAt.setTag("Success");
                           childAt.setBackgroundResource(defaultCellBackground);
                           childAt.setChecked(true);
                           childAt.setVisibility(VISIBLE);
                       }
            // Every child, success or not, leaves with tapListener attached; enableCells is what
            // gives non-success cells wrongTapListener again.
            childAt.setOnCheckedChangeListener(tapListener);
        }
    }

    @Override
    public void setSuccessBackground(int background) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // Cells retagged ChangedBackgroud or SuccessClicked by a tap don't match and keep
            // their background.
            if (childAt.getTag()!=null && childAt.getTag().equals("Success")) {
                childAt.setBackgroundResource(background);
            }
        }
    }

    @Override
    public void rotateView(int angle, int duration, View view, final TickListener tickListener) {
        this.rotation = angle;
        AnimationBuilder animator = ViewAnimator.animate(view);
        animator.rotation(angle);
        animator.duration(duration);
        animator.onStop(() -> {
            // The animated view may be another view, so the grid's own rotation is set to the
            // final angle here. Example: angle 90 gives each child 270, a net 360 that looks
            // unrotated; with angle 0 the children keep the rotation they already had.
            setRotation(angle);
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                if (this.rotation != 0) {
                    childAt.setRotation(360 - this.rotation);
                }
            }
            // Called without a null check, so callers must pass a listener.
            tickListener.onTick();
        });
        animator.start();
    }

    @Override
    public void showCells() {
        SoundManager.playSound(SoundManager.SoundType.LEVELS_SLIDE);
        double totalMs = 400;
        int animationDuration = 300;
        // Start delays spread the fade over about 400 ms. Example, 4 columns and 4 rows: delay is
        // 400/16 = 25 ms, and the start delay is the child index times this, so the last cell
        // (index 15) starts at 375 ms and is fully shown at 675 ms.
        double delay = totalMs / (columns * columns * 1.0);

        for (int col = 0; col < columns; col++) {
            int colOffset = col * rows;
            for (int row = 0; row < rows; row++) {
                // cells is filled only by buildGrid, which must run first.
                AnimationBuilder animator = ViewAnimator.animate(cells[col][row]);
                animator.fadeIn();
                animator.duration(animationDuration);
                animator.startDelay((int) ((row + colOffset) * delay));
                animator.start();
            }
        }
    }

    @Override
    public void enableCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton childAt = (ToggleButton) getChildAt(i);
            childAt.setOnCheckedChangeListener(null);
            childAt.setEnabled(true);
            // enableCells restores the listener split made by buildGrid: success cells count taps,
            // and any other cell ends the game.
            childAt.setOnCheckedChangeListener(childAt.getTag() != null && childAt.getTag().equals("Success") ? tapListener : wrongTapListener);
        }
    }

    @Override
    public void showHint() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton childAt = (ToggleButton) getChildAt(i);
            if (childAt.getTag() != null) {
                // Only untapped success cells get the hint. After 3000 ms the same test runs again
                // and sets them back to the default background, so a cell tapped in between keeps
                // the background TapListener gave it.
                if (childAt.getTag().equals("Success") && !childAt.isChecked()) {
                    childAt.setVisibility(VISIBLE);
                    childAt.setBackgroundResource(hintCellBackground);
                }
            }
        }

        postDelayed(() -> {
            for (int i = 0; i < getChildCount(); i++) {
                ToggleButton childAt = (ToggleButton) getChildAt(i);
                if (childAt.getTag() != null) {
                    if (childAt.getTag().equals("Success") && !childAt.isChecked()) {
                        childAt.setVisibility(VISIBLE);
                        childAt.setBackgroundResource(defaultCellBackground);
                    }
                }
            }
        }, 3000);
    }

    @Override
    public int pickSuccessCell() {
        int index = -1;
        boolean success = false;
        // Retries random children until it finds an untagged one, so at least one child must be
        // untagged or the loop never ends.
        while (!success) {
            index = RandomHelper.nextIntBelow(getChildCount());
            ToggleButton childAt = (ToggleButton) getChildAt(index);
            if (childAt.getTag() == null) {
                childAt.setTag("Success");
                childAt.setBackgroundResource(defaultCellBackground);
                // The cell is not enabled here; if it was already enabled by enableCells, a tap on
                // it now counts as a success instead of ending the game.
                childAt.setOnCheckedChangeListener(tapListener);
                success = true;
            }
        }
            // Counting the picked cell here lets TapListener's finish check include it.
            ++successCells;
        expectedSuccessIndex = index;
        return index;
    }

    @Override
    public void stopAnimations() {
        double totalMs = 300;
        int animationDuration = 200;
        // Same stagger as showCells but shorter. Example, 4 by 4: delay is 300/16 = 18.75 ms, so
        // index 15 starts at (int)281.25 = 281 ms and fades for 200 ms.
        double delay = totalMs / (columns * columns * 1.0);

        for (int col = 0; col < columns; col++) {
            int colOffset = col * rows;
            for (int row = 0; row < rows; row++) {
                AnimationBuilder animator = ViewAnimator.animate(cells[col][row]);
                animator.fadeOut();
                animator.duration(animationDuration);
                animator.startDelay((int) ((row + colOffset) * delay));
                animator.start();
            }
        }
    }

    @Override
    public void enableSuccessCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton childAt = (ToggleButton) getChildAt(i);
            // Listeners are cleared on every child, so non-success cells stop reacting to taps and
            // keep whatever enabled state they had.
            childAt.setOnCheckedChangeListener(null);
            if (childAt.getTag() != null && childAt.getTag().equals("Success")) {
                childAt.setOnCheckedChangeListener(tapListener);
                childAt.setEnabled(true);
            }
        }
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return successCellsClicked;
    }

    @Override
    public int getSuccessCells() {
        return successCells;
    }

    @Override
    public void hideHint() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton childAt = ((ToggleButton) getChildAt(i));
            // The listener is removed so unchecking isn't taken as a tap, and it is not put back;
            // enableCells or enableSuccessCells must reattach one before cells can be played
            // again.
            childAt.setOnCheckedChangeListener(null);
            childAt.setChecked(false);
        }
    }

    @Override
    public void disableCells() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(false);
        }
    }

    @Override
    public void hideCells() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(INVISIBLE);
        }
    }

    @Override
    public void buildGrid() {
        setColumnCount(columns);
        setRowCount(rows);

        // Columns cells plus columns+1 gaps of a tenth of a cell fill sizePx. Example, sizePx 1000
        // and 4 columns: 1000/4.5 = 222.2, so each cell is 222 and the margin is (int)22.2/2 = 11
        // on each side.
        float cellSize = sizePx / (columns + ((columns + 1) * 0.1f));
        int cellSizeInt = (int) cellSize;
        int marginSizeInt = (int) (cellSize * 0.1f) / 2;

        // Whatever width is left over is split between both sides. In the same example, (1000 -
        // (888 + 88))/2 = 12. Only the column count is used, and the result is applied to all four
        // sides.
        int padding = (sizePx - (cellSizeInt * columns + (marginSizeInt * 2) * columns)) / 2;
        setPadding(padding, padding, padding, padding);

        cells = new View[columns][rows];

        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                LayoutParams layoutParams = new LayoutParams();
                layoutParams.columnSpec = spec(col);
                layoutParams.rowSpec = spec(row);
                layoutParams.height = cellSizeInt;
                layoutParams.width = cellSizeInt;
                layoutParams.setMargins(marginSizeInt, marginSizeInt, marginSizeInt, marginSizeInt);

                ToggleButton toggleButton = new ToggleButton(getContext());
                toggleButton.setText("");
                toggleButton.setTextOff("");
                toggleButton.setTextOn("");

                toggleButton.setHeight(cellSizeInt);
                toggleButton.setWidth(cellSizeInt);

                toggleButton.setSoundEffectsEnabled(false);
                // Every cell starts as a wrong cell: wrong background, wrongTapListener, disabled.
                // The success pass below replaces the tag, background and listener of the chosen
                // cells.
                toggleButton.setBackgroundResource(wrongCellBackground);
                toggleButton.setOnCheckedChangeListener(wrongTapListener);
                // setStateListAnimator exists only from API 21; clearing it removes the default
                // pressed-state animation from the buttons.
                if (Build.VERSION.SDK_INT >= 21) {
                    toggleButton.setStateListAnimator(null);
                }

                toggleButton.setEnabled(false);

                if (showAnimation) {
                    // Cells start transparent so showCells can fade them in; this needs
                    // setShowAnimation(true) before buildGrid.
                    toggleButton.setAlpha(0);
                }

                addView(toggleButton, layoutParams);
                cells[col][row] = toggleButton;
            }
        }

        int successCreated = 0;
        int drawablesGone = 0;
        // Ends only when successCells untagged children have been tagged, so successCells must not
        // exceed columns*rows.
        while (successCreated < successCells) {
            ToggleButton childAt = (ToggleButton) getChildAt(RandomHelper.nextIntBelow(getChildCount()));

            if (childAt.getTag() == null) {
                childAt.setTag("Success");

                if (useDrawables) {
                    // With one drawable, every success cell shares it. Otherwise drawables are
                    // used in list order, and once the list runs out the rest are picked at random
                    // unless each may be used only once. Example: three drawables and five cells
                    // give drawables 0, 1, 2, then two random ones.
                    if (drawables.size() == 1) {
                        childAt.setBackgroundDrawable(drawables.get(0));
                    } else if (eachDrawableOnlyOnce || drawablesGone < drawables.size()) {
                        childAt.setBackgroundDrawable(drawables.get(drawablesGone));
                        drawablesGone++;
                    } else {
                        childAt.setBackgroundDrawable(drawables.get(RandomHelper.nextIntBelow(drawables.size())));
                    }
                } else {
                    childAt.setBackgroundResource(defaultCellBackground);
                }

                childAt.setOnCheckedChangeListener(tapListener);
                successCreated++;
            }
        }
    }

    @Override
    public void setCellTypes(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> resIds) {
        List<Drawable> drawables = new ArrayList<>();
        for (Integer resId : resIds) {
            drawables.add(getContext().getResources().getDrawable(resId));
        }
        this.drawables = drawables;
        this.useDrawables = true;
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        this.drawables = drawables;
        this.useDrawables = true;
    }

    @Override
    public void setGridEventsListener(GameListener gameListener) {
        this.gridEventsListener = gameListener;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        this.eachDrawableOnlyOnce = useEachDrawableOnlyOnce;
    }

    /**
     * Attached only to success cells. It ignores isChecked, since the first tap disables the
     * button.
     */
    private class TapListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SoundManager.playSound(SoundManager.SoundType.TAP);
            // Disabling means the user can't toggle the cell back, so each success cell is counted
            // at most once per tap by the user.
            buttonView.setEnabled(false);
            successCellsClicked++;
            int indexOf = MemoryGridLayout.this.indexOfChild(buttonView);

            // When the count reaches successCells, the tapped cell gets the last-cell background;
            // for cell type 0 with an order check, the code below overwrites it.
            if (successCellsClicked >= successCells) {
                buttonView.setBackgroundResource(successLastCellBackground);
            }
            if (cellType == 0) {

                // With a cell picked by pickSuccessCell, cell type 0 also checks the order:
                // tapping another success cell marks it wrong and shows where the expected one
                // was.
                if (expectedSuccessIndex != -1) {
                    if (expectedSuccessIndex != indexOf) {
                        buttonView.setBackgroundResource(R.drawable.drawable_memory_grid_state_cell_wrong);
                        View wrongCellButton = getChildAt(expectedSuccessIndex);
                        wrongCellButton.setBackgroundResource(R.drawable.drawable_state_cell_unclicked);
                    } else {
                        buttonView.setBackgroundResource(successLastCellBackground);
                        // This tag keeps the cell out of "Success" loops until showSuccessCells puts
                        // it back.
                        buttonView.setTag("ChangedBackgroud");
                    }
                }
            } else if (cellType == 1) {
                // This tag takes the cell out of every "Success" test, so hints, showSuccessCells
                // and WrongTapListener skip it afterwards.
                buttonView.setTag("SuccessClicked");
            }

            // The index is the child index, which maps to cells[index / rows][index % rows].
            notifyCellClicked(indexOf);
        }
    }

    /**
     * A tap on any non-success cell ends the game at once.
     */
    private class WrongTapListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            for (int i = 0; i < getChildCount(); i++) {
                ToggleButton toggleButton = (ToggleButton) getChildAt(i);

                // Checked cells were already tapped, so only the success cells the player missed
                // are revealed.
                if (toggleButton.getTag() != null && toggleButton.getTag().equals("Success") && !toggleButton.isChecked()) {
                    toggleButton.setBackgroundResource(R.drawable.drawable_state_cell_unclicked);
                }
            }
            // Only the tapped cell is disabled here; the other cells keep their state.
            buttonView.setEnabled(false);
            notifyGameFinished();
        }
    }
}
