/*
 * Builds a grid of ToggleButton cells and marks a random set of them "Success" through their tags.
 * Tapping a success cell counts it and reports onProgress with its child index. Tapping any other
 * cell marks the unpressed success cells and reports onFinished. buildGrid must run first: it
 * creates the disabled cells and picks the success ones. enableCells or enableSuccessCells then
 * turn them on. The tag string ("Success", "SuccessClicked", "ChangedBackgroud" or null) is the
 * shared state, and each method uses it to choose which listener a cell gets. pickSuccessCell adds
 * one more success cell and records it as the last one, which showHint and the type-0 click
 * handling use.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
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
import com.jalsario.brain.puzzles.util.RandomHelper;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class CellGridLayout extends GridLayout implements GameGrid {

    /**
     * One listener instance of each kind is shared by every cell; a cell's tag decides which one
     * it holds.
     */
    private SuccessCellClickListener successClickListener = new SuccessCellClickListener();
    private WrongCellClickListener wrongClickListener = new WrongCellClickListener();
    /**
     * Set by setDrawablesToUse or setDrawableIdsToUse and read only when useDrawables is true, so
     * it must be set before buildGrid.
     */
    private List<Drawable> drawables;

    private int columns;
    /**
     * 0 and 1 select extra tagging and background rules in SuccessCellClickListener; other values
     * only count taps.
     */
    private int cellType;
    private int rows;
    /**
     * The completion threshold for taps; pickSuccessCell raises it by one for each cell it adds.
     */
    private int successCells;
    private int clickedSuccessCount;
    /**
     * -1 until pickSuccessCell runs; afterwards it holds the child index of the cell added most
     * recently.
     */
    private int lastSuccessIndex = -1;
    /**
     * Holds the whole width passed to the constructor, not one cell; buildGrid derives the real
     * cell size from it.
     */
    private int cellSize;
    private boolean useDrawables = false;
    private boolean drawOnlyOnce = false;
    private int rotation = 0;

    private GameListener gridEventsListener;

    private class WrongCellClickListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // A wrong tap ends the round by marking every cell still tagged "Success" and
            // unchecked, so the missed cells show. Cells retagged "SuccessClicked" or
            // "ChangedBackgroud" are skipped.
            for (int i = 0; i < getChildCount(); i++) {
                ToggleButton childView = (ToggleButton) getChildAt(i);
                if ((childView.getTag() != null) && childView.getTag().equals("Success") && !childView.isChecked()) {
                    childView.setBackgroundResource(R.drawable.drawable_state_cell_unclicked);
                }
            }
            // Only the tapped cell is disabled here.
            button.setEnabled(false);
            notifyCompleted();
        }
    }

    private class SuccessCellClickListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Disabling the cell first stops a second tap on it from counting again.
            button.setEnabled(false);
            clickedSuccessCount++;
            int position = indexOfChild(button);

            // Marks the final required tap; for type 0 the block below may replace this
            // background.
            if (clickedSuccessCount >= successCells) {
                button.setBackgroundResource(R.drawable.drawable_state_cell_clicked);
            }

            // With a picked last cell, tapping a different success cell gives it the "clicked
            // last" look and resets the last cell to unclicked. Tapping the last cell itself gives
            // it the clicked look.
            if (cellType == 0) {
                if (lastSuccessIndex != -1 ) {
                    if (lastSuccessIndex != position) {
                        button.setBackgroundResource(R.drawable.drawable_state_cell_clicked_last);
                        getChildAt(lastSuccessIndex).setBackgroundResource(R.drawable.drawable_state_cell_unclicked);
                    } else {
                        button.setBackgroundResource(R.drawable.drawable_state_cell_clicked);
                        // The new tag keeps this cell out of "Success" loops until
                        // showSuccessCells restores it.
                        button.setTag("ChangedBackgroud");
                    }
                }
            } else if (cellType == 1) {
                // After this retag, enableCells treats the cell like any non-success cell.
                button.setTag("SuccessClicked");
            }
            // Child order is column-major from buildGrid, so index = column * rows + row; with 4
            // rows, column 2 row 1 reports 9.
            notifyCellClicked(position);
        }
    }

    public CellGridLayout(Context context, int columns, int rows, int successCells, int viewWidth) {
        super(context);
        this.columns = columns;
        this.rows = rows;
        this.successCells = successCells;
        this.cellSize = viewWidth;
        // Cell type defaults to 0 until setCellTypes changes it.
        this.cellType = 0;
    }

    @Override
    public void buildGrid() {
        setColumnCount(columns);
        setRowCount(rows);

        // Fits columns cells plus columns + 1 gaps of a tenth of a cell into the width. For 1000
        // px and 4 columns: 1000 / 4.5 = 222.2, so cells are 222 px and gaps 22 px.
        float cellSizeExact = (float) this.cellSize / (columns + (columns + 1) * 0.1F);
        int cellSize = (int) cellSizeExact;
        int gapWidth = (int) (cellSizeExact * 0.1F);
        // Splits the width the truncated sizes leave unused: (1000 - (4*222 + 8*11)) / 2 = 12 px.
        // Rows play no part, so the padding comes only from the width.
        int paddingLeftRight = ((int)((float) this.cellSize - (columns * cellSize + (columns * 2) * (gapWidth / 2))) / 2);

        setPadding(paddingLeftRight, paddingLeftRight, paddingLeftRight, paddingLeftRight);

        // Columns form the outer loop, so children are added column by column and indexOfChild
        // follows that order.
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                GridLayout.LayoutParams gridParam = new GridLayout.LayoutParams();
                gridParam.columnSpec = GridLayout.spec(i);
                gridParam.rowSpec = GridLayout.spec(j);

                gridParam.height = cellSize;
                gridParam.width  = cellSize;
                // Half a gap on every side gives a full gap between neighbouring cells.
                gridParam.setMargins(gapWidth / 2, gapWidth / 2, gapWidth / 2, gapWidth / 2);

                ToggleButton cell = new ToggleButton(getContext());

                cell.setText("");
                cell.setTextOff("");
                cell.setTextOn("");

                cell.setHeight(cellSize);
                cell.setWidth(cellSize);
                cell.setSoundEffectsEnabled(false);

                // default setting , all cells will be the same
                cell.setBackgroundResource(R.drawable.drawable_whos_new_cell_wrong);
                // Every cell starts as a wrong cell; the selection loop below swaps the listener
                // on the chosen ones.
                cell.setOnCheckedChangeListener(wrongClickListener);

                // Removing the state list animator drops the default press elevation animation
                // that buttons get on Lollipop and later.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cell.setStateListAnimator(null);
                }

                // making cell disable , it will enable when grid has built completely
                cell.setEnabled(false);
                addView(cell, gridParam);
            }
        }

        int drawablesUsed = 0;
        int successCellsFound = 0;

        // Picks random children and accepts only untagged ones, so successCells must not exceed
        // columns * rows or this loop never ends.
        while (successCellsFound < successCells) {
            ToggleButton view = (ToggleButton) getChildAt(RandomHelper.nextIntBelow(getChildCount()));

            // setting button success if not assigned yet
            if (view.getTag() == null) {
                successCellsFound++;
                view.setTag("Success");
                if (useDrawables) {
                    // A single drawable goes on every success cell. Otherwise drawables are used
                    // in order; once all are used, the rest are random picks unless drawOnlyOnce
                    // is set. With 3 drawables and 5 cells that gives 0, 1, 2, then two random
                    // ones. With drawOnlyOnce set, the list needs at least successCells entries.
                    if (drawables.size() == 1) {
                        view.setBackgroundDrawable(drawables.get(0));
                    } else {
                        if (!drawOnlyOnce && drawablesUsed >= drawables.size()) {
                            view.setBackgroundDrawable(
                                    drawables.get(RandomHelper.nextIntBelow(drawables.size())));
                        } else {
                            view.setBackgroundDrawable(drawables.get(drawablesUsed++));
                        }
                    }
                } else {
                    view.setBackgroundResource(R.drawable.drawable_whos_new_cell_default);
                }

                view.setOnCheckedChangeListener(successClickListener);
            }
        }

    }

    @Override
    public void disableCells() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(false);
        }
    }

    @Override
    public void showSuccessCells() {
        for (int i = 0; i < getChildCount(); i++) {

            ToggleButton childView = (ToggleButton) getChildAt(i);
            // The listener is cleared before setChecked so the programmatic check does not run the
            // click logic.
            childView.setOnCheckedChangeListener(null);

            if (childView.getTag() != null && childView.getTag().equals("Success")) {
                // Only unpressed success cells grow in from zero scale, so cells the player
                // already tapped do not pop again.
                if (!childView.isChecked()) {
                    AnimationBuilder animator = ViewAnimator.animate(childView);
                    animator.scale(0.0F, 1.0F);
                    animator.duration(200L);
                    animator.start();
                }
                childView.setChecked(true);
                childView.setVisibility(VISIBLE);
            }

            // Cells retagged when the last cell was tapped go back to "Success" here.
            if (childView.getTag() != null && childView.getTag().equals("ChangedBackgroud")) {
                childView.setTag("Success");
                childView.setChecked(true);
                childView.setVisibility(VISIBLE);
            }

            // Every cell, success or not, leaves this loop holding the success listener.
            childView.setOnCheckedChangeListener(successClickListener);
        }
    }

    @Override
    public void showCells() {

    }

    @Override
    public void rotateView(int angle, int duration, View view, final TickListener tickListener) {
        // Stored in a field that the stop callback reads, so a newer call changes the value an
        // earlier animation applies.
        rotation = angle;
        AnimationBuilder animator = ViewAnimator.animate(view);
        animator.rotation(angle);
        animator.duration(duration);
        animator.onStop(() -> {
            setRotation(angle);
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (rotation != 0) {
                    // Each child is counter-rotated so its content keeps its original orientation:
                    // an angle of 90 gives children 270. At 0 the children are left untouched.
                    v.setRotation(360 - rotation);
                }
            }
            tickListener.onTick();
        });
        animator.start();
    }

    @Override
    public void setSuccessBackground(int resourceId) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getTag() != null && childView.getTag().equals("Success")) {
                childView.setBackgroundResource(resourceId);
            }
        }
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        this.drawables = drawables;
        this.useDrawables = true;
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return clickedSuccessCount;
    }

    @Override
    public int getSuccessCells() {
        return successCells;
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        this.drawOnlyOnce = useEachDrawableOnlyOnce;
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {
        List<Drawable> allDrawables = new ArrayList<>();
        for (Integer i : drawableIds) {
            // Drawables are resolved at call time, so this must run before buildGrid to have any
            // effect.
            allDrawables.add(getContext().getResources().getDrawable(i));
        }
        this.drawables = allDrawables;
        this.useDrawables = true;
    }

    @Override
    public void hideCells() {
        for (int i = 0; i < getChildCount(); i++) {
            // INVISIBLE keeps each cell's space in the layout, so the grid does not collapse.
            getChildAt(i).setVisibility(INVISIBLE);
        }
    }

    @Override
    public void stopAnimations() {

    }

    @Override
    public void enableCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton childView = (ToggleButton) getChildAt(i);

            // Every cell is enabled. Only "Success" tags get the success listener; all other tags,
            // including "SuccessClicked" and "ChangedBackgroud", get the wrong-cell listener.
            childView.setOnCheckedChangeListener(null);
            childView.setEnabled(true);
            if (childView.getTag() != null && childView.getTag().equals("Success")) {
                childView.setOnCheckedChangeListener(successClickListener);
            } else {
                childView.setOnCheckedChangeListener(wrongClickListener);
            }
        }
    }

    @Override
    public void enableSuccessCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton childView = (ToggleButton) getChildAt(i);
            // Non-success cells lose their listener but keep whatever enabled state they had.
            childView.setOnCheckedChangeListener(null);
            if (childView.getTag() != null && childView.getTag().equals("Success")) {
                childView.setOnCheckedChangeListener(successClickListener);
                childView.setEnabled(true);
            }
        }
    }

    @Override
    public void setCellTypes(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public void hideHint() {

        for (int i = 0; i < getChildCount(); i++) {

            final ToggleButton childView = (ToggleButton) getChildAt(i);
            // The listener is cleared so unchecking does not fire click logic, and it is not
            // reattached here. Until enableCells, enableSuccessCells or showSuccessCells runs, the
            // cell has no listener.
            childView.setOnCheckedChangeListener(null);
            childView.setChecked(false);

            if (childView.getTag() != null && childView.getTag().equals("Success")) {
                AnimationBuilder animator = ViewAnimator.animate(childView);
                animator.scale(1.0F, 0.0F);
                animator.duration(200L);
                // After shrinking to nothing, the cell gets the default background and scale 1 so
                // it can be shown again at full size.
                animator.onStop(() -> {
                    childView.setBackgroundResource(R.drawable.drawable_whos_new_cell_default);
                    childView.setScaleX(1);
                    childView.setScaleY(1);
                });
                animator.start();
            }
        }
    }

    @Override
    public void showHint() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton childToggle = (ToggleButton) getChildAt(i);

            if (childToggle.getTag() != null && childToggle.getTag().equals("Success")) {
                int currentIndex = indexOfChild(childToggle);
                // Only the cell from the latest pickSuccessCell is highlighted; with
                // lastSuccessIndex at -1 nothing changes.
                if (lastSuccessIndex == currentIndex) {
                    childToggle.setBackgroundResource(R.drawable.drawable_state_cell_last);
                    AnimationBuilder animator = ViewAnimator.animate(childToggle);
                    animator.scale(0.0F, 1.0F);
                    animator.duration(200L);
                    animator.start();
                }
            }
        }
    }

    @Override
    public int pickSuccessCell() {
        boolean cellNotFound = true;
        int index = -1;
        // Retries random children until an untagged one turns up, so at least one untagged cell
        // must remain or this never returns.
        while (cellNotFound) {
            index = RandomHelper.nextIntBelow(getChildCount());
            ToggleButton cell = (ToggleButton) getChildAt(index);

            // setting random cell success if its not assigned yet
            if (cell.getTag() == null) {
                cellNotFound = false;
                cell.setTag("Success");
                cell.setBackgroundResource(R.drawable.drawable_whos_new_cell_default);
                cell.setOnCheckedChangeListener(successClickListener);
            }

        }
        // Raising the count keeps the completion threshold in SuccessCellClickListener in step
        // with the new cell.
        successCells = successCells + 1;
        lastSuccessIndex = index;
        return index;
    }

    private void notifyCellClicked(int index) {
        // With no listener set, click and finish events are dropped.
        if (gridEventsListener != null) {
            gridEventsListener.onProgress(index);
        }
    }

    private void notifyCompleted() {
        if (gridEventsListener != null) {
            gridEventsListener.onFinished();
        }
    }

    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
    }
}
