/*
 * Builds a grid of ToggleButton cells inside a GridLayout, marks a random set of them as targets
 * with a String tag, and reports the player's taps to a GameListener. buildGrid must run first. It
 * creates the cells, fills the cells array that showCells and stopAnimations walk, and tags
 * successCells random children. The tag decides which of the two shared listeners a cell gets. A
 * tap on a tagged cell counts toward successCellsClicked and calls onProgress. A tap on an
 * untagged cell ends the round through onFinished. pickSuccessCell adds one more target and
 * records its index for the cellType 0 check.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.ToggleButton;

import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

public class RotatingGrid extends GridLayout implements GameGrid {
    /**
     * These tags are compared with equals. A null tag marks a plain cell that is not a target.
     */
    private static final String SUCCESS = "Success";
    private static final String CHANGED = "ChangedBackgroud";
    private static final String CLICKED = "SuccessClicked";

    private List<Drawable> drawables;
    private boolean useDrawables = false;
    private boolean drawableOnlyOnce = false;
    private int cellType;
    /**
     * Holds the last angle passed to rotateView, which the onStop callback reads to counter-rotate
     * the children.
     */
    private int rotation = 0;

    private int size;
    private int columns;
    private int rows;
    /**
     * buildGrid tags this many cells and pickSuccessCell raises it by one; CellClickListener
     * compares successCellsClicked against it.
     */
    private int successCells;
    /**
     * Indexed [column][row] and filled by buildGrid, so showCells and stopAnimations need
     * buildGrid to have run.
     */
    private View[][] cells;

    private GameListener eventsListener;

    private int defaultBackground = R.drawable.drawable_cell_rotating_grid_default;
    private int hintBackground = R.drawable.drawable_cell_rotating_grid_hint;
    private int successBackground = R.drawable.drawable_state_cell_rotating_grid_success_last;
    private int wrongBackground = R.drawable.drawable_cell_rotating_grid_wrong;
    /**
     * Stays -1 until pickSuccessCell records a cell index.
     */
    private int lastChangedIndex = -1;
    /**
     * Read only inside buildGrid, so setShowAnimation has to be called before building.
     */
    private boolean showAnimation;

    private int successCellsClicked = 0;
    private CellClickListener successClickListener;
    private ResetClickListener resetClickListener;

    public RotatingGrid(Context context, int columns, int rows, int successCells, int size, int cellType) {
        super(context);
        // One instance of each listener is shared by all cells, and each listener finds the tapped
        // cell through its buttonView argument.
        successClickListener = new CellClickListener();
        resetClickListener = new ResetClickListener();
        this.columns = columns;
        this.rows = rows;
        this.successCells = successCells;
        this.size = size;
        this.cellType = cellType;
    }

    private void onCellClicked(int index) {
        if (eventsListener != null) {
            eventsListener.onProgress(index);
        }
    }

    private void onGridComplete() {
        if (eventsListener != null) {
            eventsListener.onFinished();
        }
    }

    @Override
    public void showSuccessCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton cell = (ToggleButton) getChildAt(i);
            // The listener is detached first so that the setChecked calls below are not counted as
            // taps, and attached again at the end of each pass.
            cell.setOnCheckedChangeListener(null);
            if (cell.getTag() != null && cell.getTag().equals(SUCCESS)) {
                cell.setChecked(true);
                cell.setVisibility(View.VISIBLE);
            }

            // A CHANGED cell, which is the picked cell after a correct cellType 0 tap, goes back
            // to SUCCESS here so later calls treat it as an ordinary target.
            if (cell.getTag() != null && cell.getTag().equals(CHANGED)) {
                cell.setTag(SUCCESS);
                cell.setBackgroundResource(defaultBackground);
                cell.setChecked(true);
                cell.setVisibility(View.VISIBLE);
            }
            cell.setOnCheckedChangeListener(successClickListener);
        }
    }

    @Override
    public void setSuccessBackground(int backgroundId) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Only SUCCESS tags match, so CHANGED and CLICKED cells keep their current background.
            if (view.getTag() != null && view.getTag().equals(SUCCESS)) {
                view.setBackgroundResource(backgroundId);
            }
        }
    }

    public void setBackgrounds(int defaultBackground, int successBackground, int wrongBackground) {
        this.defaultBackground = defaultBackground;
        this.successBackground = successBackground;
        this.wrongBackground = wrongBackground;
    }

    @Override
    public void rotateView(final int angle, final int duration, View view, final TickListener tickListener) {
        // This is stored before the animation starts, so a second call made before the first
        // animation stops changes what the first onStop uses.
        rotation = angle;
        ViewAnimator.animate(view)
            .rotation(angle)
            .duration(duration)
            .onStop(() -> {
                // The grid takes the angle and each child gets 360 minus it. For example, at angle
                // 90 a child is set to 270, so 90 + 270 cancels out and cells look upright. At
                // angle 0 the children keep their earlier rotation.
                setRotation(angle);
                for (int i = 0; i < getChildCount(); i++) {
                    View childView = getChildAt(i);
                    if (rotation != 0) {
                        childView.setRotation(360 - rotation);
                    }
                }
                tickListener.onTick();
            })
            .start();
    }

    @Override
    public void showCells() {
        // The delay step spreads the fade-ins over about 400 ms. With a 4x4 grid the step is 25,
        // so cell (3,3), index 15, starts at 375 ms. The step uses columns squared, so with 2
        // columns and 4 rows it is 100 and the last cell starts at 700 ms.
        double time = 400.0d / (columns*columns*1.0d);
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                ViewAnimator.animate(cells[i][j])
                    .fadeIn()
                    .duration(300)
                    .startDelay((int)((i*rows + j) * time))
                    .start();
            }
        }
    }

    @Override
    public void enableCells() {
        // Tagged cells get the success listener and all others get the reset listener, so after
        // this call any tap on a non-target ends the round.
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton cell = (ToggleButton) getChildAt(i);
            cell.setOnCheckedChangeListener(null);
            cell.setEnabled(true);
            if (cell.getTag() != null && cell.getTag().equals(SUCCESS)) {
                cell.setOnCheckedChangeListener(successClickListener);
            } else {
                cell.setOnCheckedChangeListener(resetClickListener);
            }
        }
    }

    @Override
    public void showHint() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton cell = (ToggleButton) getChildAt(i);
            // Checked targets have already been found, so only unchecked ones get the hint
            // background.
            if (cell.getTag() != null && cell.getTag().equals(SUCCESS) && !cell.isChecked()) {
                cell.setVisibility(VISIBLE);
                cell.setBackgroundResource(hintBackground);
            }
        }

        // After 3000 ms the targets that are still unchecked go back to the default background.
        // Cells tapped in the meantime keep whatever background their tap gave them.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getChildCount(); i++) {
                    ToggleButton cell = (ToggleButton) getChildAt(i);
                    if (cell.getTag() != null && cell.getTag().equals(SUCCESS) && !cell.isChecked()) {
                        cell.setVisibility(VISIBLE);
                        cell.setBackgroundResource(defaultBackground);
                    }
                }
            }
        }, 3000);
    }

    @Override
    public int pickSuccessCell() {
        boolean doMoreCells = true;
        int randomIndex = -1;

        // Draws random children until it finds one with no tag, so at least one untagged cell must
        // exist or the loop keeps drawing.
        while (doMoreCells) {
            randomIndex = RandomHelper.nextIntBelow(getChildCount());
            ToggleButton cell = (ToggleButton) getChildAt(randomIndex);
            if (cell.getTag() == null) {
                cell.setTag(SUCCESS);
                cell.setBackgroundResource(defaultBackground);
                cell.setOnCheckedChangeListener(successClickListener);
                doMoreCells = false;
            }
        }
        successCells++;
        lastChangedIndex = randomIndex;
        return randomIndex;
    }

    @Override
    public void stopAnimations() {
        // Uses the same staggering as showCells with a 300 ms base. For a 4x4 grid the step is
        // 18.75, so index 15 starts fading out at about 281 ms.
        double time = 300.0d / (columns*columns*1.0d);
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                ViewAnimator.animate(cells[i][j])
                    .fadeOut()
                    .duration(200)
                    .startDelay((int)((i*rows + j) * time))
                    .start();
            }
        }
    }

    @Override
    public void enableSuccessCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton cell = (ToggleButton) getChildAt(i);
            // Every listener is removed, but only SUCCESS cells get one back and are enabled. The
            // other cells keep their enabled state and have no listener.
            cell.setOnCheckedChangeListener(null);
            if (cell.getTag() != null && cell.getTag().equals(SUCCESS)) {
                cell.setOnCheckedChangeListener(successClickListener);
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

    /**
     * This leaves every cell without a listener until enableCells, enableSuccessCells or
     * showSuccessCells attaches one again.
     */
    @Override
    public void hideHint() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton cell = (ToggleButton) getChildAt(i);
            cell.setOnCheckedChangeListener(null);
            cell.setChecked(false);
        }
    }

    @Override
    public void disableCells() {
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            cell.setEnabled(false);
        }
    }

    @Override
    public void hideCells() {
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            cell.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void buildGrid() {
        setColumnCount(columns);
        setRowCount(rows);

        // Each cell takes weight 1, and each of the columns + 1 gaps takes 0.1. For size 1000 and
        // 4 columns: fullWeight 4.5, cellSize 222, margin 11, padding 12. Check: 4*222 + 4*2*11 +
        // 2*12 = 1000.
        float fullWeight = columns + 0.1f * ((float)columns + 1);
        float oneEmptyCellWeight = size / fullWeight;
        int cellSize = (int)oneEmptyCellWeight;
        float oneCellMargin = (0.1f*oneEmptyCellWeight)/2;
        int marginSize = (int)oneCellMargin;

        // The subtraction and the halving are done in int arithmetic, so an odd leftover pixel is
        // dropped before the value becomes a float.
        float paddingSize = (size - (columns*cellSize + columns*2*marginSize))/2;
        int padding = (int)paddingSize;
        setPadding(padding, padding, padding, padding);
        cells = new View[columns][rows];

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                // Children are added column by column, so child index equals i*rows + j, the same
                // order that sets the showCells and stopAnimations delays.
                lp.columnSpec = GridLayout.spec(i);
                lp.rowSpec = GridLayout.spec(j);
                lp.height = cellSize;
                lp.width = cellSize;
                lp.setMargins(marginSize, marginSize, marginSize, marginSize);

                ToggleButton cell = new ToggleButton(getContext());
                // Empty texts keep the toggle from drawing an on or off label when it is checked.
                cell.setText("");
                cell.setTextOff("");
                cell.setTextOn("");

                cell.setHeight(cellSize);
                cell.setWidth(cellSize);
                cell.setSoundEffectsEnabled(false);
                // Every cell starts as a non-target with the wrong background and the reset
                // listener. The tagging loop below overrides both for targets.
                cell.setBackgroundResource(wrongBackground);
                cell.setOnCheckedChangeListener(resetClickListener);

                // setStateListAnimator exists only from API 21, and removing it stops the press
                // elevation animation on the cells.
                if (Build.VERSION.SDK_INT >= 21) {
                    cell.setStateListAnimator(null);
                }

                // Cells stay disabled until enableCells or enableSuccessCells turns them on.
                cell.setEnabled(false);
                // Cells start fully transparent so that showCells can reveal them. Otherwise they are
                // shown at once.
                if (showAnimation) {
                    cell.setAlpha(0.0f);
                }

                addView(cell, lp);
                cells[i][j] = cell;
            }
        }

        int i = 0;
        int drawableIndex = 0;
        // Repeats random draws until successCells distinct children are tagged, so successCells
        // must not exceed columns*rows.
        while (i < successCells) {
            ToggleButton cell = (ToggleButton) getChildAt(RandomHelper.nextIntBelow(getChildCount()));
            if (cell.getTag() == null) {
                cell.setTag(SUCCESS);
                if (useDrawables) {
                    // A single drawable is reused for every target.
                    if (drawables.size() == 1) {
                        cell.setBackgroundDrawable(drawables.get(0));
                    } else {
                        // Drawables are taken in list order while unused entries remain. After
                        // that, each cell gets a random one, or with drawableOnlyOnce the plain
                        // background.
                        if (drawableIndex < drawables.size()) {
                            cell.setBackgroundDrawable(drawables.get(drawableIndex));
                            drawableIndex++;
                        } else if (drawableOnlyOnce) {
                            cell.setBackgroundResource(defaultBackground);
                        } else {
                            cell.setBackgroundDrawable(drawables.get(RandomHelper.nextIntBelow(drawables.size())));
                        }
                    }
                } else {
                    cell.setBackgroundResource(defaultBackground);
                }
                cell.setOnCheckedChangeListener(successClickListener);
                i++;
            }
        }
    }

    @Override
    public void setCellTypes(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {
        List<Drawable> drawables = new ArrayList<>();
        for (Integer id : drawableIds) {
            // Each id is resolved to a Drawable at once, so an unknown id throws
            // Resources.NotFoundException here rather than during buildGrid.
            drawables.add(getContext().getResources().getDrawable(id));
        }
        this.drawables = drawables;
        // Only buildGrid reads the drawables, so this must be called before it to have any effect.
        useDrawables = true;
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        this.drawables = drawables;
        useDrawables = true;
    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        eventsListener = listener;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        drawableOnlyOnce = useEachDrawableOnlyOnce;
    }

    /**
     * Listener
     */

    private class CellClickListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Disabling the cell means it can be counted only once.
            buttonView.setEnabled(false);
            successCellsClicked++;
            int clickedIndex = indexOfChild(buttonView);

            // For example, with successCells at 5, the fifth counted tap gets successBackground,
            // and so does every tap after it.
            if (successCellsClicked >= successCells) {
                buttonView.setBackgroundResource(successBackground);
            }

            // This branch applies only after pickSuccessCell has recorded an index. A correct click
            // on that cell tags it CHANGED for showSuccessCells.
            if (cellType == 0) {
                if (lastChangedIndex != -1) {
                    // On a wrong pick the tapped cell and the picked cell each receive a fixed
                    // background. On the right pick the cell gets successBackground.
                    if (lastChangedIndex != clickedIndex) {
                        // drawable resource ids
                        buttonView.setBackgroundResource(2131231282);
                        getChildAt(lastChangedIndex).setBackgroundResource(2131231258);
                    } else {
                        buttonView.setBackgroundResource(successBackground);
                        buttonView.setTag(CHANGED);
                    }
                }
            }

            else if (cellType == 1) {
                // The CLICKED tag stops showHint and showSuccessCells from treating this cell
                // as a success cell.
                buttonView.setTag(CLICKED);
            }

            // onProgress receives the child index of the tapped cell, which is not its
            // [column][row] position.
            onCellClicked(clickedIndex);
        }
    }

    private class ResetClickListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A tap on any cell holding this listener reveals every target that is still unchecked
            // and still tagged SUCCESS. Checked, CHANGED and CLICKED cells keep their backgrounds.
            for (int i = 0; i < getChildCount(); i++) {
                ToggleButton cell = (ToggleButton) getChildAt(i);
                if (cell.getTag() != null && cell.getTag().equals(SUCCESS) && !cell.isChecked()) {
                    // drawable resource id
                    cell.setBackgroundResource(2131231258);
                }
            }
            buttonView.setEnabled(false);
            // This fires onFinished on the first tap that reaches a cell with this listener. The
            // loop above does not count found targets first.
            onGridComplete();
        }
    }
}
