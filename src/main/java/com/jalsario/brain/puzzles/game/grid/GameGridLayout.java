/*
 * Runs one round of a grid puzzle on a GridLayout of ToggleButton cells: buildGrid sizes and adds
 * the cells, then tags the cells listed in cellPositions with drawable indexes. A cell's tag
 * carries its state: null for a plain cell, "Success" for a cell marked by pickSuccessCell, or a
 * numeric string that indexes drawables. The show, hide and enable methods attach either
 * CellTapListener, which counts taps and reports progress, or SelectionListener, which reveals the
 * selected item and reports the round finished. Drawables must be set before buildGrid, which
 * reads drawables.size(), and buildGrid must run before showCells or stopAnimations, which walk
 * the cells array.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ToggleButton;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.util.RandomHelper;
import com.jalsario.brain.puzzles.util.SoundManager;

import java.util.ArrayList;
import java.util.List;

public class GameGridLayout extends GridLayout implements GameGrid {
    /**
     * Indexed [column][row]; filled in the same column-major order as the children, so cells[i][j]
     * is child i * rows + j.
     */
    private View[][] cells;
    private GameListener gameListener;

    /**
     * Compared as a string against cell tags and also used as an index into drawables by
     * SelectionListener.
     */
    private int selectedItem;
    private int rows;
    private int columns;
    /**
     * Starts as the number of cellPositions entries that buildGrid tags; pickSuccessCell adds one
     * per call.
     */
    private int successCells;
    private int gridSize;
    /**
     * Pairs of (column, row); buildGrid turns each into the child index first * rows + second.
     */
    private List<Pair<Integer, Integer>> cellPositions;
    private List<Drawable> drawables;

    private CellTapListener tapListener = new CellTapListener();

    private SelectionListener selectionListener = new SelectionListener();

    private boolean eachDrawableOnlyOnce = false;

    private int rotationAngle = 0;

    /**
     * Raised once per handled tap by CellTapListener and read back through
     * getCurrentSuccessCellsClicked.
     */
    private int successCellsClicked = 0;

    public GameGridLayout(Context context, int columns, int rows, int successCells,
                          List<Pair<Integer, Integer>> cellPositions, int gridSize, int cellType) {
        super(context);
        this.cellPositions = cellPositions;
        this.columns = columns;
        this.rows = rows;
        this.successCells = successCells;
        this.gridSize = gridSize;
    }

    /**
     * Passes the tapped cell's child index to onProgress; without a listener the tap is only
     * counted.
     */
    private void notifyCellTapped(int itemId) {
        if (gameListener != null) {
            gameListener.onProgress(itemId);
        }
    }

    private void notifyRoundComplete() {
        if (gameListener != null) {
            gameListener.onFinished();
        }
    }

    @Override
    public void showSuccessCells() {
        for (int i = 0; i < getChildCount(); i++) {
            // The listener is cleared while the cell is changed and then set again, so afterwards
            // every cell reports taps to tapListener.
            final ToggleButton cell = (ToggleButton) getChildAt(i);
            cell.setOnCheckedChangeListener(null);
            // Only numeric tags reach parseInt; null and "Success" cells keep their current
            // background.
            if (cell.getTag() != null && !cell.getTag().equals("Success")) {
                cell.setBackgroundDrawable(drawables.get(Integer.parseInt(cell.getTag().toString())));
                cell.setVisibility(VISIBLE);
            }
            cell.setOnCheckedChangeListener(tapListener);
        }
    }

    @Override
    public void setSuccessBackground(int resourceId) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() != null && child.getTag().equals("Success")) {
                child.setBackgroundResource(resourceId);
            }
        }
    }

    @Override
    public void rotateView(final int angle, int duration, View view, final TickListener tickListener) {
        // Kept in a field so the stop callback can counter-rotate the children after the animation
        // ends.
        rotationAngle = angle;
        AnimationBuilder builder = ViewAnimator.animate(view);
        builder.rotation(angle);
        builder.duration(duration);
        builder.onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                GameGridLayout.this.setRotation(angle);
                for (int i = 0; i < GameGridLayout.this.getChildCount(); i++) {
                    View child = GameGridLayout.this.getChildAt(i);
                    // With angle 90 each child gets 270, and 90 + 270 = 360 cancels the grid's
                    // turn; an angle of 0 leaves the children's rotation unchanged.
                    if (rotationAngle != 0) {
                        child.setRotation(360 - rotationAngle);
                    }
                }
                tickListener.onTick();
            }
        });
        builder.start();
    }

    @Override
    public void showCells() {
        // The fade-ins are spread over about 400 ms: on a 4 by 4 grid the step is 25 ms, so cell i
        // = 1, j = 2 (position 6) starts at 150 ms.
        final double delay = 400.0 / (columns * rows * 1.0);
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                AnimationBuilder builder = ViewAnimator.animate(cells[i][j]);
                builder.fadeIn();
                builder.duration(300L);
                builder.startDelay((int) (delay * (i * rows + j)));
                builder.start();
            }
        }
    }

    @Override
    public void enableCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton child = (ToggleButton) getChildAt(i);
            child.setOnCheckedChangeListener(null);
            child.setEnabled(true);
            // The cell holding the selected item counts as a tap; tapping any other cell goes to
            // SelectionListener and ends the round.
            child.setOnCheckedChangeListener(child.getTag() != null && child.getTag().equals("" + selectedItem) ? tapListener : selectionListener);
        }
    }

    @Override
    public void showHint() {
        // Looks up the cell tagged with the selected index and gives it the hint background.
        ToggleButton button = (ToggleButton) findViewWithTag("" + selectedItem);
        button.setBackgroundResource(R.drawable.drawable_state_circle_hint_default);
    }

    @Override
    public int pickSuccessCell() {
        // Draws random child indexes until it hits an untagged cell, so at least one untagged cell
        // must exist for the loop to end.
        boolean markedSuccess = false;
        int randNum = -1;
        while (!markedSuccess) {
            randNum = RandomHelper.nextIntBelow(getChildCount());
            ToggleButton button = (ToggleButton) getChildAt(randNum);
            if (button.getTag() == null) {
                button.setTag("Success");
                button.setBackgroundResource(R.drawable.drawable_state_circle_empty);
                button.setOnCheckedChangeListener(tapListener);
                markedSuccess = true;
            }
        }
        // Returns the child index of the newly marked cell.
        successCells++;
        return randNum;
    }

    @Override
    public void stopAnimations() {
        // Same stagger as showCells but over 300 ms with 200 ms fades: on a 4 by 4 grid position 6
        // starts at 112 ms.
        final double delay = 300.0 / (columns * rows * 1.0);
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                AnimationBuilder builder = ViewAnimator.animate(cells[i][j]);
                builder.fadeOut();
                builder.duration(200L);
                builder.startDelay((int) (delay * (i * rows + j)));
                builder.start();
            }
        }
    }


    @Override
    public void enableSuccessCells() {
        for (int i = 0; i < getChildCount(); i++) {
            final ToggleButton cell = (ToggleButton) getChildAt(i);
            // Every cell loses its listener; only "Success" cells get tapListener back and are
            // enabled, and the rest keep their enabled state.
            cell.setOnCheckedChangeListener(null);
            if (cell.getTag() != null && cell.getTag().equals("Success")) {
                cell.setOnCheckedChangeListener(tapListener);
                cell.setEnabled(true);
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
            final ToggleButton cell = (ToggleButton) getChildAt(i);
            // The listener goes first because setChecked(false) below would otherwise fire tap or
            // selection handling; the cells stay without listeners until another method sets them.
            cell.setOnCheckedChangeListener(null);
            // The selected-item cell goes back to the empty circle and all others to the
            // wrong-circle background.
            cell.setBackgroundResource(cell.getTag() != null && cell.getTag().equals("" + selectedItem) ? R.drawable.drawable_state_circle_empty : R.drawable.drawable_circle_wrong);
            cell.setChecked(false);
        }
    }

    @Override
    public void disableCells() {
        for (int i = 0; i < getChildCount(); i++) {
            final View cell = getChildAt(i);
            cell.setEnabled(false);
        }
    }

    @Override
    public void hideCells() {
        for (int i = 0; i < getChildCount(); i++) {
            final View cell = getChildAt(i);
            cell.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void buildGrid() {
        setColumnCount(columns);
        setRowCount(rows);

        // Gaps are a tenth of a cell, and sizing uses the column count only.
        final float cellSizePercentage = 0.1f;
        // With gridSize 1000 and 4 columns: 1000 / (4 + 5 * 0.1) = 222.2, and gridPadding = (int)
        // 22.2 / 2 = 11.
        float cellDimension = gridSize / (columns + (columns + 1) * cellSizePercentage);
        int gridPadding = (int) (cellSizePercentage * cellDimension) / 2;
        // Centers the cells inside the grid
        int missingPadding = (gridSize - (columns * (int) cellDimension + columns * 2 * gridPadding)) / 2;
        setPadding(missingPadding, missingPadding, missingPadding, missingPadding);

        cells = new View[columns][rows];
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(i);
                params.rowSpec = GridLayout.spec(j);
                params.height = (int) cellDimension;
                params.width = (int) cellDimension;
                params.setMargins(gridPadding, gridPadding, gridPadding, gridPadding);
                final ToggleButton toggleButton = new ToggleButton(getContext());
                toggleButton.setText("");
                toggleButton.setTextOff("");
                toggleButton.setTextOn("");
                toggleButton.setHeight((int) cellDimension);
                toggleButton.setWidth((int) cellDimension);
                toggleButton.setSoundEffectsEnabled(false);
                toggleButton.setBackgroundResource(R.drawable.drawable_circle_wrong);
                toggleButton.setOnCheckedChangeListener(null);
                // Button state list animators exist only from API 21, and clearing one removes the
                // default press elevation effect.
                if (Build.VERSION.SDK_INT >= 21) {
                    toggleButton.setStateListAnimator(null);
                }
                toggleButton.setEnabled(false);
                // Cells start fully transparent and disabled; showCells fades them in and
                // enableCells turns them on.
                toggleButton.setAlpha(0);
                addView(toggleButton, params);
                cells[i][j] = toggleButton;
            }
        }

        // Counts the drawable indexes given out so far, so each tagged cell gets the next drawable
        // in list order.
        int currentDrawablesIndex = 0;
        for (int i = 0; i < successCells; i++) {
            ToggleButton btn = (ToggleButton) getChildAt(cellPositions.get(i).first * rows + cellPositions.get(i).second);
            // A position that is listed twice is skipped the second time and does not use up a
            // drawable index.
            if (btn.getTag() == null) {
                // With a single drawable the background is set directly and no tag is given, so
                // the cell stays untagged.
                if (drawables.size() == 1) {
                    btn.setBackgroundDrawable(drawables.get(0));
                } else {
                    // A tag is given while the index is below drawables.size(), or in every case
                    // when eachDrawableOnlyOnce is set: with 3 drawables, 5 positions and the flag
                    // off, the tags are "0", "1" and "2" and two cells stay untagged.
                    if (( eachDrawableOnlyOnce || currentDrawablesIndex < drawables.size())) {
                        btn.setTag("" + currentDrawablesIndex);
                        currentDrawablesIndex++;
                    }
                }
            }
        }
    }

    @Override
    public void setCellTypes(int cellTypes) {
        
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIdsToUse) {
        // Resolves the resource ids in order, so tag "n" shows the nth id, and replaces any
        // earlier list.
        List<Drawable> drawables = new ArrayList<>();
        for (Integer i : drawableIdsToUse) {
            drawables.add(getContext().getResources().getDrawable(i));
        }
        this.drawables = drawables;
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        this.drawables = drawables;
    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        gameListener = listener;
    }

    public void setSelectedItem(int index) {
        this.selectedItem = index;
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        this.eachDrawableOnlyOnce = useEachDrawableOnlyOnce;
    }


    /**
     * Handles a tap on a cell that is not the selected item: it shows the selected item's drawable
     * on its cell, finishes the round, and locks the tapped cell as checked.
     */
    private class SelectionListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            for (int i = 0; i < getChildCount(); i++) {
                final ToggleButton cell = (ToggleButton) getChildAt(i);
                if (cell.getTag() != null && cell.getTag().equals("" + selectedItem)) {
                    cell.setBackgroundDrawable(drawables.get(selectedItem));
                }
            }
            notifyRoundComplete();

            // The cell is disabled before it is set checked, so no further taps reach it.
            compoundButton.setEnabled(false);
            compoundButton.setChecked(true);
        }
    }

    /**
     * Handles a counted tap: a tap sound, a one-time disable so a cell is counted once, and the
     * cell's drawable shown if its tag is numeric.
     */
    private class CellTapListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            SoundManager.playSound(SoundManager.SoundType.TAP);

            compoundButton.setEnabled(false);
            successCellsClicked++;
            int itemId = indexOfChild(compoundButton);
            // "Success" cells keep the background set by pickSuccessCell; numeric tags pick the
            // drawable at that index.
            if (!compoundButton.getTag().equals("Success")) {
                compoundButton.setBackgroundDrawable(drawables.get(Integer.parseInt(compoundButton.getTag().toString())));
            }
            notifyCellTapped(itemId);
        }
    }
}
