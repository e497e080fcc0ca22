/*
 * Lays out a grid of toggle-button cells, secretly marks some of them as targets, and reports taps
 * on them to a GameListener. buildGrid sizes and adds every cell, starts them disabled, then tags
 * successCells random cells "Success" and gives those a different background and
 * SuccessCellListener. Untagged cells get WrongCellListener, which ends the game, while target
 * cells count clicks and report progress. The other grid methods walk all children to switch
 * listeners, enabled state, visibility and scale animations. Several of them detach a cell's
 * listener before calling setChecked, so that changing it from code is not taken as a tap.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ToggleButton;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

public class PuzzleGridView extends GridLayout implements GameGrid {

    /**
     * Selects the click behaviour in SuccessCellListener: 0 compares with lastSuccessIndex, 1
     * retags the cell, and any other value does neither.
     */
    private int cellType;
    private int rows;
    private int columns;
    /**
     * Target count: buildGrid tags this many cells, and pickSuccessCell raises it by one per call.
     */
    private int successCells;
    private int boardSize;
    private boolean showAnimation;
    private boolean drawableOnlyOnce;
    /**
     * Child index of the cell most recently tagged by pickSuccessCell, or -1 if it was never
     * called; only cellType 0 reads it.
     */
    private int lastSuccessIndex = -1;
    /**
     * Only ever incremented, once per SuccessCellListener callback.
     */
    private int clickedSuccessCells = 0;

    /**
     * Indexed [column][row]; holds the same ToggleButtons that buildGrid adds as children.
     */
    private View[][] cellViews;
    private List<Drawable> drawables;

    private GameListener gridEventsListener;
    private WrongCellListener wrongListener = new WrongCellListener();
    private SuccessCellListener successListener = new SuccessCellListener();

    private boolean useDrawables = false;
    private int rotation = 0;

    /**
     * Only stores the dimensions; no cell views exist until buildGrid runs.
     */
    public PuzzleGridView(Context context, int columns, int rows, int successCells, int boardSize, int cellRadius) {
        super(context);

        this.columns = columns;
        this.rows = rows;
        this.successCells = successCells;
        this.boardSize = boardSize;
        this.cellType = 0;
    }

    private void notifyCellClicked(int index) {
        if (gridEventsListener != null) {
            gridEventsListener.onProgress(index);
        }
    }

    private void notifyGameOver() {
        if (gridEventsListener != null) {
            gridEventsListener.onFinished();
        }
    }

    /**
     * The listener is detached first so that setChecked(true) does not count as a success click.
     * Cells that cellType 0 retagged "ChangedBackgroud" go back to "Success" with the default
     * background, and afterwards every cell, tagged or not, gets successListener.
     */
    @Override
    public void showSuccessCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton tb = (ToggleButton) getChildAt(i);
            tb.setOnCheckedChangeListener(null);
            if (tb.getTag() != null && tb.getTag().equals("Success")) {
                tb.setChecked(true);
                ViewAnimator.animate(tb).scale(0f, 1f).duration(200).start();
                tb.setVisibility(VISIBLE);
            }
            if (tb.getTag() != null && tb.getTag().equals("ChangedBackgroud")) {
                tb.setTag("Success");
                tb.setBackgroundResource(R.drawable.drawable_cell_default);
                tb.setChecked(true);
                ViewAnimator.animate(tb).scale(0f, 1f).duration(200).start();
                tb.setVisibility(VISIBLE);
            }
            tb.setOnCheckedChangeListener(successListener);
        }
    }

    @Override
    public void setSuccessBackground(int drawableId) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() == null) {
                continue;
            }
            if (child.getTag().equals("Success")) {
                child.setBackgroundResource(drawableId);
            }
        }
    }

    /**
     * The angle is stored in the rotation field and read only when the animation stops, so a
     * second call made before then changes what the first callback applies.
     */
    @Override
    public void rotateView(final int angle, int duration, final View view, final TickListener tickListener) {
        rotation = angle;
        ViewAnimator.animate(view).rotation(angle).duration(duration).onStop(new AnimationListener.Stop() {

            @Override
            public void onStop() {
                PuzzleGridView.this.setRotation(angle);
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (rotation != 0) {
                        // Parent angle plus 360 - angle makes a full turn, so cells keep their
                        // upright look. At angle 0 the cells are reset to no rotation.
                        // tickListener must not be null.
                        child.setRotation(360 - rotation);
                    } else {
                        child.setRotation(0);
                    }
                }
                tickListener.onTick();
            }
        }).start();
    }

    @Override
    public void showCells() {

    }

    /**
     * Cells tagged "ChangedBackgroud" or "SuccessClicked" fail the "Success" test and so get
     * wrongListener, just like untagged cells.
     */
    @Override
    public void enableCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton tb = (ToggleButton) getChildAt(i);
            tb.setOnCheckedChangeListener(null);
            tb.setEnabled(true);
            tb.setOnCheckedChangeListener(tb.getTag() == null || !tb.getTag().equals("Success") ? wrongListener : successListener);
        }
    }

    @Override
    public void showHint(){

    }

    /**
     * Draws random child indices until it hits an untagged cell, so it never returns once every
     * cell is tagged. With 16 cells and 3 already tagged, each draw succeeds with a chance of
     * 13/16. The new cell raises the target count and becomes lastSuccessIndex.
     */
    @Override
    public int pickSuccessCell() {
        int cellIndex = -1;
        boolean cellAdded = false;
        while (!cellAdded) {
            cellIndex = RandomHelper.nextIntBelow(getChildCount());
            ToggleButton child = (ToggleButton) getChildAt(cellIndex);
            if (child.getTag() == null) {
                child.setTag("Success");
                child.setBackgroundResource(R.drawable.drawable_cell_default);
                child.setOnCheckedChangeListener(successListener);
                cellAdded = true;
            }
        }
        successCells++;
        lastSuccessIndex = cellIndex;
        return cellIndex;
    }

    @Override
    public void stopAnimations() {
        // cellViews exists only after buildGrid.
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                ViewAnimator.animate(cellViews[i][j]).scale(1f, 0f).duration(200).start();
            }
        }
    }

    /**
     * Every cell loses its listener, but only "Success" cells get one back and are enabled. The
     * other cells keep whatever enabled state they had.
     */
    @Override
    public void enableSuccessCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton tb = (ToggleButton) getChildAt(i);
            tb.setOnCheckedChangeListener(null);
            if (tb.getTag() == null) {
                continue;
            }
            if (tb.getTag().equals("Success")) {
                tb.setOnCheckedChangeListener(successListener);
                tb.setEnabled(true);
            }
        }
    }

    /**
     * Current amount of successful cells clicked
     */
    @Override
    public int getCurrentSuccessCellsClicked() {
        return clickedSuccessCells;
    }

    /**
     * Get amount of successful cells total
     */
    @Override
    public int getSuccessCells() {
        return successCells;
    }

    /**
     * Listeners stay detached afterwards; enableCells or enableSuccessCells must reattach them
     * before taps are reported again.
     */
    @Override
    public void hideHint() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton tb = (ToggleButton) getChildAt(i);
            tb.setOnCheckedChangeListener(null);
            tb.setChecked(false);
            ViewAnimator.animate(tb).scale(1f, 0f).duration(200).start();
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

    /**
     * Cell size depends on columns and boardSize only, and rows reuses it, so the grid's height is
     * only as large as its width when rows equals columns.
     */
    @Override
    public void buildGrid() {
        setColumnCount(columns);
        setRowCount(rows);
        float ratio = 0.1f;

        // The cast covers only the product, so the halving is integer division. For boardSize 1000
        // and 4 columns, the divisor is 4 + 5 * 0.1 = 4.5, cellSize is 222, and cellGap is 22 / 2
        // = 11.
        int cellGap = (int) ((boardSize / (columns + (columns + 1) * ratio)) * ratio) / 2; // cells add half margins to the total
        int cellSize = (int) (boardSize / (columns + (columns + 1) * ratio));
        // Continuing that example, gapSize is (1000 - (888 + 88)) / 2 = 12, which is the padding
        // on each side.
        int gapSize = (boardSize - ((columns * cellSize) + columns * 2 * cellGap)) / 2;

        setPadding(gapSize, gapSize, gapSize, gapSize);

        // Children are added column by column, so a cell's child index is column * rows + row.
        // With 3 rows, column 1 and row 2 gives index 5, and that is the index SuccessCellListener
        // reports.
        cellViews = new View[columns][rows];
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                LayoutParams lp = new LayoutParams();
                lp.columnSpec = spec(i);
                lp.rowSpec = spec(j);
                lp.height = cellSize;
                lp.width = cellSize;
                lp.setMargins(cellGap, cellGap, cellGap, cellGap);


                ToggleButton tb = new ToggleButton(getContext());

                tb.setText("");
                tb.setTextOff("");
                tb.setTextOn("");
                tb.setHeight(cellSize);
                tb.setWidth(cellSize);
                tb.setSoundEffectsEnabled(false);
                tb.setBackgroundResource(R.drawable.drawable_cell_wrong);
                tb.setOnCheckedChangeListener(wrongListener);
                // Drops the default pressed-state animator, which exists only from API 21.
                if (Build.VERSION.SDK_INT >= 21) {
                    tb.setStateListAnimator(null);
                }
                // Every cell starts disabled until enableCells or enableSuccessCells runs.
                tb.setEnabled(false);

                // Starting at scale 0 lets later scale(0, 1) animations grow the cells into view.
                if (showAnimation) {
                    tb.setScaleX(0);
                    tb.setScaleY(0);
                }
                addView(tb, lp);
                cellViews[i][j] = tb;

            }
        }

        int successCellsCounter = 0;
        int drawableCounter = 0;
        // Retries random cells until enough untagged ones are tagged, so successCells must not
        // exceed the number of cells or this loop never ends.
        while (successCellsCounter < successCells) {
            ToggleButton child = (ToggleButton) getChildAt(RandomHelper.nextIntBelow(getChildCount()));
            if (child.getTag() == null) {
                child.setTag("Success");
                // With 3 drawables and 5 targets, the first three cells get drawables 0, 1 and 2
                // in order. The last two get the default background if drawableOnlyOnce is set,
                // and otherwise random drawables from the list. A list of one drawable is shared
                // by every target.
                if (useDrawables) {
                    if (drawables.size() == 1) {
                        child.setBackgroundDrawable(drawables.get(0));
                    } else if (drawableCounter < drawables.size()) {
                        child.setBackgroundDrawable(drawables.get(drawableCounter));
                        drawableCounter++;
                    } else if (drawableOnlyOnce) {
                        // No drawable is used twice, so cells past the list get the plain look.
                        child.setBackgroundResource(R.drawable.drawable_cell_default);
                    } else {
                        child.setBackgroundDrawable(drawables.get(RandomHelper.nextIntBelow(drawables.size())));
                    }
                } else {
                    child.setBackgroundResource(R.drawable.drawable_cell_default);
                }
                child.setOnCheckedChangeListener(successListener);
                successCellsCounter++;
            }
        }
    }

    /**
     * Read only inside SuccessCellListener.
     */
    @Override
    public void setCellTypes(int types) {
        cellType = types;
    }

    /**
     * Resolves every resource id to a Drawable right away; like setDrawablesToUse, it affects only
     * a later buildGrid.
     */
    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {
        List<Drawable> drawableList = new ArrayList<>();
        for (Integer drawableId : drawableIds) {
            drawableList.add(getContext().getResources().getDrawable(drawableId));
        }
        this.drawables = drawableList;
        useDrawables = true;
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        this.drawables = drawables;
        useDrawables = true;
    }

    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
    }

    /**
     * Read only in buildGrid, so it must be set before the grid is built.
     */
    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        this.drawableOnlyOnce = useEachDrawableOnlyOnce;
    }

    /**
     * Any check change on a cell holding this listener ends the game. Target cells not yet checked
     * get the unclicked background, and only the tapped cell is disabled before onFinished fires.
     */
    private class WrongCellListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            for (int i = 0; i < getChildCount(); i++) {
                ToggleButton tb = (ToggleButton) getChildAt(i);
                if (tb.getTag() == null) {
                    continue;
                }
                if (tb.getTag().equals("Success")) {
                    if (!tb.isChecked()) {
                        tb.setBackgroundResource(R.drawable.drawable_state_cell_unclicked);
                    }
                }
            }
            buttonView.setEnabled(false);
            notifyGameOver();
        }
    }

    /**
     * Unlike WrongCellListener, this marks every other "Success" cell as unclicked whether or not
     * it is checked.
     */
    public void setWrongCell(int index) {
        getChildAt(index).setBackgroundResource(R.drawable.drawable_state_cell_wrong);
        for (int i = 0; i < getChildCount(); i++) {
            if (i != index) {
                ToggleButton tb = (ToggleButton) getChildAt(i);
                if (tb.getTag() == null) {
                    continue;
                }
                if (tb.getTag().toString().equals("Success")) {
                    tb.setBackgroundResource(R.drawable.drawable_state_cell_unclicked);
                }
            }
        }
    }

    /**
     * Disabling the cell first stops a second toggle from counting twice. Once the count reaches
     * successCells, the cell gets the last-success background, but the cellType 0 branch may
     * replace it. For cellType 0, tapping the cell picked last retags it "ChangedBackgroud", while
     * tapping any other target marks it wrong and the picked cell unclicked. For cellType 1, the
     * "SuccessClicked" tag makes enableSuccessCells skip the cell later and enableCells give it
     * wrongListener.
     */
    private class SuccessCellListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            buttonView.setEnabled(false);
            clickedSuccessCells++;
            int cellIndex = indexOfChild(buttonView);
            if (clickedSuccessCells >= successCells) {
                buttonView.setBackgroundResource(R.drawable.drawable_state_cell_success_last);
            }

            if (cellType == 0) {
                if (lastSuccessIndex != -1) {
                    if (lastSuccessIndex == cellIndex) {
                        buttonView.setBackgroundResource(R.drawable.drawable_state_cell_success_last);
                        buttonView.setTag("ChangedBackgroud");
                    } else {
                        buttonView.setBackgroundResource(R.drawable.drawable_state_cell_wrong);
                        getChildAt(lastSuccessIndex).setBackgroundResource(R.drawable.drawable_state_cell_unclicked);
                    }
                }
            } else if (cellType == 1) {
                buttonView.setTag("SuccessClicked");
            }
            notifyCellClicked(cellIndex);
        }
    }
}
