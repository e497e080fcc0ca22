/*
 * Builds a GridLayout of ToggleButton cells, some of them tagged "Success" as targets, and reports
 * taps to a GameListener. Checking a target calls onProgress with its child index, and checking a
 * non-target ends the round with onFinished. buildGrid must run first, since it creates the
 * buttons, cellViews and the toggleButtons list that the other methods read. A cell's role is kept
 * in its view tag ("Success", "ChangedBackgroud", "SuccessClicked" or none). Methods that change
 * the checked state in code detach the change listener first, so only real taps reach
 * CellCheckListener or CellUncheckListener.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ToggleButton;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class ToggleGridView extends GridLayout implements GameGrid {

    /**
     * This stays -1 until pickSuccessCell runs; while it is -1, CellCheckListener skips its
     * right-or-wrong comparison under cellType 0.
     */
    private int selectedSuccessIndex = -1;
    /**
     * This counts target taps and is compared against successCells to detect the last one.
     */
    private int currentSuccessCellsClicked = 0;
    /**
     * Selects the CellCheckListener branch: 0 compares against the last picked cell, and 1 only
     * retags the tapped cell.
     */
    private int cellType;

    private CellCheckListener cellCheckListener = new CellCheckListener();
    private CellUncheckListener cellUncheckListener = new CellUncheckListener();

    /**
     * Holds the same buttons as the layout's children, indexed [column][row], for the staggered
     * fade animations.
     */
    private View[][] cellViews;

    private int columns;
    private int rows;
    private int successCells;
    private int gridSize;
    /**
     * Set by setDrawableIdsToUse or setDrawablesToUse, and read only inside buildGrid, so those
     * setters must come before it.
     */
    private boolean useDrawables = false;
    private List<Drawable> drawables;
    private boolean drawableOnlyOnce = false;
    private int rotation = 0;

    private GameListener gridEventsListener;

    private List<ToggleButton> toggleButtons;

    public ToggleGridView(Context context, int columns, int rows, int successCells,
                          int gridSize) {
        super(context);
        this.columns = columns;
        this.rows = rows;
        this.successCells = successCells;
        // gridSize is the pixel side length that buildGrid divides among the columns; rows only
        // sets how many rows of cells are made.
        this.gridSize = gridSize;
        cellType = 0;
    }

    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        this.drawableOnlyOnce = useEachDrawableOnlyOnce;
    }

    @Override
    public void setCellTypes(int cellTypes) {
        cellType = cellTypes;
    }

    private void notifyCellClicked(int index) {
        if (gridEventsListener != null) {
            gridEventsListener.onProgress(index);
        }
    }

    private void notifyGridFinished() {
        if (gridEventsListener != null) {
            gridEventsListener.onFinished();
        }
    }

    @Override
    public void showSuccessCells() {
        for (int i = 0; i < getChildCount(); ++i) {
            ToggleButton cell = (ToggleButton) getChildAt(i);
            // The listener is detached before setChecked, so this programmatic check does not
            // count as a tap.
            cell.setOnCheckedChangeListener(null);
            if (cell.getTag() != null && cell.getTag().equals("Success")) {
                cell.setChecked(true);
                cell.setVisibility(View.VISIBLE);
            }

            // Cells already answered correctly under cellType 0 carry "ChangedBackgroud"; here
            // they become plain checked targets again.
            if (cell.getTag() != null && cell.getTag().equals("ChangedBackgroud")) {
                cell.setTag("Success");
                cell.setBackgroundResource(R.drawable.drawable_follow_the_path_default);
                cell.setChecked(true);
                cell.setVisibility(View.VISIBLE);
            }
            // Every cell, target or not, ends with cellCheckListener attached, so any later check
            // is counted as a target tap.
            cell.setOnCheckedChangeListener(cellCheckListener);
        }
    }

    @Override
    public void setSuccessBackground(int id) {
        for (int i = 0; i < getChildCount(); ++i) {
            View cell = getChildAt(i);
            if (cell.getTag() != null) {
                // Only untouched targets change; cells retagged after a tap keep their current
                // background.
                if (cell.getTag().equals("Success")) {
                    cell.setBackgroundResource(id);
                }
            }
        }
    }

    @Override
    public void rotateView(int angle, int duration, View view,
                                TickListener tickListener) {

        // The field is stored before the animation starts; the stop callback reads it when the
        // animation ends.
        rotation = angle;

        AnimationBuilder animator = ViewAnimator.animate(view);
        animator.rotation(angle);
        animator.duration(duration);
        animator.onStop(() -> {
            // The grid is rotated by angle and each child by 360 - angle, so each cell's net
            // rotation is a full turn. For example, 90 gives children 270. With angle 0 the
            // children are left alone.
            setRotation(angle);
            for (int i = 0; i < getChildCount(); ++i) {
                View v = getChildAt(i);
                if (rotation != 0) {
                    v.setRotation(360 - rotation);
                }
            }

            // Runs only after the animation stops, so tickListener must not be null.
            tickListener.onTick();
        });
        animator.start();

    }

    @Override
    public void showCells() {
        // The step is 400 / columns² ms, and each cell waits its column-major position times the
        // step. For a 4x4 grid the step is 25, so column 1, row 2 starts at (4 * 1 + 2) * 25 = 150
        // ms.
        double delay = 400 / (columns * columns * 1.0);
        for (int column = 0; column < columns; ++column) {
            for (int row = 0; row < rows; ++row) {
                final View cell = cellViews[column][row];
                AnimationBuilder animator = ViewAnimator.animate(cell);
                // Cells start at alpha 0 from buildGrid, so this fade is what makes them appear.
                animator.fadeIn();
                animator.duration(300L);
                animator.startDelay((int) ((rows * column + row) * delay));
                animator.start();
            }
        }
    }

    @Override
    public void enableCells() {
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            ToggleButton cell = (ToggleButton) getChildAt(i);
            cell.setOnCheckedChangeListener(null);
            cell.setEnabled(true);
            // Only cells still tagged "Success" get cellCheckListener; non-targets and retagged,
            // already tapped targets get cellUncheckListener.
            cell.setOnCheckedChangeListener(cell.getTag() != null && cell.getTag().equals("Success") ? cellCheckListener : cellUncheckListener);
        }
    }

    @Override
    public void showHint() {
        Typeface carlito = ResourcesCompat.getFont(getContext(), R.font.carlito_bold);

        // toggleButtons holds only cells added by pickSuccessCell, in pick order, so the number i
        // + 1 shows each target's place in the sequence. Only enabled cells get a number.
        for (int i = 0; i < toggleButtons.size(); i++) {
            ToggleButton toggleButton = toggleButtons.get(i);

            toggleButton.setBackgroundResource(R.drawable.drawable_follow_the_path_hint);
            toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            toggleButton.setTypeface(carlito);

            if (toggleButton.isEnabled()) {
                int n = i + 1;
                toggleButton.setText(String.valueOf(n));
                toggleButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.grid_wrong));
            }
        }

        // After 3000 ms every listed cell switches to drawable_circle_hidden and enabled ones lose
        // their number.
        postDelayed(() -> {
            for (int i = 0; i < toggleButtons.size(); i++) {
                ToggleButton toggleButton = toggleButtons.get(i);

                toggleButton.setBackgroundResource(R.drawable.drawable_circle_hidden);
                toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                toggleButton.setTypeface(carlito);

                if (toggleButton.isEnabled()) {
                    toggleButton.setText("");
                    toggleButton.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.blue_fill));
                }
            }
        }, 3000);
    }

    @Override
    public int pickSuccessCell() {
        int index = -1;
        boolean picked = false;

        // Random child indices are drawn until one has no tag. The chosen cell becomes a target
        // and is appended to toggleButtons for showHint.
        while (!picked) {
            index = RandomHelper.nextIntBelow(getChildCount());
            ToggleButton cell = (ToggleButton) getChildAt(index);
            if (cell.getTag() == null) {
                picked = true;
                cell.setTag("Success");
                cell.setBackgroundResource(R.drawable.drawable_follow_the_path_default);
                cell.setOnCheckedChangeListener(cellCheckListener);
                toggleButtons.add(cell);
            }
        }

        // successCells grows with each pick, so targets made by buildGrid and by later picks all
        // count toward the total. selectedSuccessIndex keeps only the latest pick.
        successCells++;
        selectedSuccessIndex = index;

        return index;
    }

    @Override
    public void stopAnimations() {
        // Same ordering as showCells with a shorter step: 300 / 16 = 18.75 for a 4x4 grid, so
        // column 1, row 2 gets 112 after truncation.
        double delay = 300 / (columns * columns * 1.0);
        for (int column = 0; column < columns; ++column) {
            for (int row = 0; row < rows; ++row) {
                final View cell = cellViews[column][row];
                AnimationBuilder animator = ViewAnimator.animate(cell);
                animator.fadeOut();
                animator.duration(200L);
                animator.startDelay((int) ((rows * column + row) * delay));
                animator.start();
            }
        }
    }

    @Override
    public void enableSuccessCells() {
        for (int i = 0; i < getChildCount(); ++i) {
            ToggleButton cell = (ToggleButton) getChildAt(i);
            // The listener is removed from every cell but put back only on targets. Non-targets,
            // even if still enabled, then report nothing.
            cell.setOnCheckedChangeListener(null);
            if (cell.getTag() != null) {
                if (cell.getTag().equals("Success")) {
                    cell.setOnCheckedChangeListener(cellCheckListener);
                    cell.setEnabled(true);
                }
            }
        }
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return currentSuccessCellsClicked;
    }

    @Override
    public int getSuccessCells() {
        return successCells;
    }

    @Override
    public void hideHint() {
        for (int i = 0; i < getChildCount(); ++i) {
            ToggleButton cell = (ToggleButton) getChildAt(i);
            // Cells are unchecked with their listeners detached, and the listeners stay detached.
            // enableCells or enableSuccessCells must follow for taps to count again.
            cell.setOnCheckedChangeListener(null);
            cell.setChecked(false);
        }
    }

    @Override
    public void disableCells() {
        for (int i = 0; i < getChildCount(); ++i) {
            final View cell = getChildAt(i);
            // Listeners are kept; a disabled button does not toggle on a tap, so nothing is
            // reported.
            cell.setEnabled(false);
        }
    }

    @Override
    public void hideCells() {
        for (int i = 0; i < getChildCount(); ++i) {
            View cell = getChildAt(i);
            // Only visibility changes; showSuccessCells makes the targets visible again.
            cell.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void buildGrid() {

        toggleButtons = new ArrayList<>();

        setColumnCount(columns);
        setRowCount(rows);

        final int gridSize = this.gridSize;

        final float cellSpacingPercent = 0.1f;
        // Example: gridSize 1000 with 4 columns gives 1000 / 4.5 = 222.2, so cellSizeInt is 222
        // and cellSpacing is 22.
        float cellSize = gridSize / (columns + (columns + 1) * cellSpacingPercent);
        int cellSpacing = (int) (cellSize * cellSpacingPercent);
        final int cellSizeInt = (int) cellSize;

        // Set top, left, right, down paddings the same
        // We are looking for symmetric view here
        final int spacesCount = columns * 2;
        // Each cell has a margin of cellSpacing / 2 on both sides, which gives columns * 2
        // half-gaps. In the example, 11 * 8 = 88, realGridSize = 888 + 88 = 976, and padding = 12,
        // so 24 + 976 fills 1000. The padding absorbs the integer truncation.
        int paddingsSum = cellSpacing / 2 * spacesCount;
        int realGridSize = columns * cellSizeInt + paddingsSum;
        int padding = (gridSize - realGridSize) / 2;
        setPadding(padding, padding, padding, padding);

        cellViews = new View[columns][rows];

        for (int column = 0; column < columns; ++column) {
            for (int row = 0; row < rows; ++row) {
                LayoutParams lp = new LayoutParams();

                lp.columnSpec = spec(column);
                lp.rowSpec = spec(row);
                // Cells are 1.4 times as tall as they are wide (310 in the example), while the
                // vertical padding reuses the horizontal value.
                lp.height = (int) (cellSizeInt * 1.4F);
                lp.width = cellSizeInt;
                lp.setMargins(cellSpacing / 2, cellSpacing / 2, cellSpacing / 2, cellSpacing / 2);

                ToggleButton toggleButton = new ToggleButton(getContext());
                toggleButton.setText("");
                toggleButton.setTextOff("");
                toggleButton.setTextOn("");
                toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                toggleButton.setHeight(cellSizeInt);
                toggleButton.setWidth(cellSizeInt);
                toggleButton.setSoundEffectsEnabled(false);
                toggleButton.setBackgroundResource(R.drawable.drawable_follow_the_path_wrong);
                // Every cell starts as a non-target with cellUncheckListener; the target loop
                // below switches the chosen cells to cellCheckListener.
                toggleButton.setOnCheckedChangeListener(cellUncheckListener);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    toggleButton.setStateListAnimator(null);
                }
                // Cells start disabled and transparent until enableCells and showCells.
                toggleButton.setEnabled(false);
                toggleButton.setAlpha(0.f);

                toggleButton.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL); // For text positioning
                // With top gravity, this top padding sets how far hint numbers sit below the top
                // edge.
                toggleButton.setPadding(0, cellSpacing, 0, 0);

                this.addView(toggleButton, lp);
                cellViews[column][row] = toggleButton;
            }
        }

        // Pick random cells as success cells and give them their background
        int initialRandomizedDrawables = 0;
        int added = 0;
        final int childCount = getChildCount();

        // A draw that lands on an already tagged cell is retried, so the loop ends only after
        // successCells distinct cells are tagged.
        while (added < successCells) {
            ToggleButton cell = (ToggleButton) getChildAt(RandomHelper.nextIntBelow(childCount));
            if (cell.getTag() == null) {
                cell.setTag("Success");
                // A single drawable is shared by all targets. Otherwise drawables are used in list
                // order until each has been used once, then chosen at random, or with
                // drawableOnlyOnce the plain background.
                if (useDrawables) {
                    if (drawables.size() == 1) {
                        Drawable drawable = drawables.get(0);
                        cell.setBackgroundDrawable(drawable);
                    } else if (initialRandomizedDrawables < drawables.size()) {
                        cell.setBackgroundDrawable(drawables.get(initialRandomizedDrawables));
                        initialRandomizedDrawables++;
                    } else if (drawableOnlyOnce) {
                        cell.setBackgroundResource(R.drawable.drawable_follow_the_path_default);
                    } else {
                        cell.setBackgroundDrawable(drawables.get(RandomHelper.nextIntBelow(drawables.size())));
                    }
                } else {
                    cell.setBackgroundResource(R.drawable.drawable_follow_the_path_default);
                }
                cell.setOnCheckedChangeListener(cellCheckListener);
                added++;
            }
        }
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableResIds) {
        // Each resource id is turned into a Drawable right away, in list order, which buildGrid
        // then uses.
        List<Drawable> drawables = new ArrayList<>(drawableResIds.size());
        for (Integer drawableResId : drawableResIds) {
            Drawable drawable = getContext().getResources().getDrawable(drawableResId);
            drawables.add(drawable);
        }
        this.drawables = drawables;
        useDrawables = true;
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        this.drawables = drawables;
        useDrawables = true;
    }

    public void setWrongCell(int index) {
        // The cell at the given child index gets one background, and every other cell still tagged
        // "Success" gets another.
        View cellSelected = getChildAt(index);
        cellSelected.setBackgroundResource(2131231252);

        for (int i = 0; i < getChildCount(); ++i) {
            if (i != index) {
                ToggleButton cell = (ToggleButton) getChildAt(i);

                if (cell.getTag() != null) {
                    if (cell.getTag().toString().equals("Success")) {
                        cell.setBackgroundResource(2131231251);
                    }
                }
            }
        }
    }

    private class CellCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The change is counted whether the button was checked or unchecked. Disabling it
            // stops a second toggle from counting again.
            buttonView.setEnabled(false);
            currentSuccessCellsClicked++;
            int index = indexOfChild(buttonView);

            // This marks the last needed target; under cellType 0 the background set below can
            // replace it.
            if (currentSuccessCellsClicked >= successCells) {
                buttonView.setBackgroundResource(2131231253);
            }

            if (cellType == 0) {
                if (selectedSuccessIndex != -1) { // A target cell has been picked
                    // A wrong pick marks both the tapped cell and the expected cell. A correct
                    // pick is retagged, so enableCells no longer treats it as a target and
                    // showSuccessCells restores it.
                    if (selectedSuccessIndex != index) { // Wrong
                        buttonView.setBackgroundResource(2131231252);
                        getChildAt(selectedSuccessIndex).setBackgroundResource(2131231251);
                    } else { // Correct
                        buttonView.setBackgroundResource(2131231253);
                        buttonView.setTag("ChangedBackgroud");
                    }
                }
            } else if (cellType == 1) {
                // The new tag drops the cell from every later check for "Success".
                buttonView.setTag("SuccessClicked");
            }

            // onProgress receives the child index in every branch, including a wrong pick under
            // cellType 0.
            notifyCellClicked(index);
        }
    }

    private class CellUncheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Targets not yet checked are given a background, so the ones the player missed stand
            // out. The tapped cell is then disabled and the round ends through onFinished, while
            // other cells keep their enabled state.
            for (int i = 0; i < getChildCount(); ++i) {
                ToggleButton cell = (ToggleButton) getChildAt(i);

                if (cell.getTag() != null) {
                    if (cell.getTag().equals("Success")) {
                        if (!cell.isChecked()) {
                            cell.setBackgroundResource(2131231251);
                        }
                    }
                }
            }
            buttonView.setEnabled(false);
            notifyGridFinished();
        }
    }
}
