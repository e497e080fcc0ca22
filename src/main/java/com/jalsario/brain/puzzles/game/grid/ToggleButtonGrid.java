/*
 * Builds a grid of ToggleButtons for a path puzzle. buildGrid lays the buttons out, picks a random
 * stepped path between opposite edges, and tags successCells cells off that path "Success", giving
 * them wrongCellBackground and wrongListener. Buttons start disabled and transparent; showCells
 * fades them in, and enableCells enables them and checks both path ends. Tapping an ordinary cell
 * disables it and reports onProgress whenever FloodFill.isReachable links the ends given the
 * disabled cells, while a "Success" cell calls onFinished. showSuccessCells, showHint and hideHint
 * swap listeners and backgrounds to reveal the tagged cells.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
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
import com.jalsario.brain.puzzles.util.FloodFill;
import com.jalsario.brain.puzzles.util.RandomHelper;
import com.jalsario.brain.puzzles.util.SoundManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class ToggleButtonGrid extends GridLayout implements GameGrid {
    /**
     * Indexed [column][row]; the same buttons are the layout's children, added column by column,
     * so child index = col * rows + row.
     */
    private View[][] cells;
    /**
     * Child index of an earlier tap, -1 for none; TapCellListener compares each new tap with it.
     */
    private int firstClickedIndex = -1;
    /**
     * Raised for every checked change that tapListener receives.
     */
    private int successCellsClicked = 0;
    private GameListener gridEventsListener;
    private TapCellListener tapListener = new TapCellListener();

    private int defaultCellBackground = R.drawable.drawable_bombs_grid_cell_default;
    private int wrongCellBackground = R.drawable.drawable_bombs_cell_wrong;
    private int columns;
    private int rows;
    private int successCells;
    private int gridSize;
    /**
     * 0 selects the firstClickedIndex comparison in TapCellListener; 1 tags the tapped button
     * "SuccessClicked".
     */
    private int clickMode;
    /**
     * Cells in order from one end to the other; the first and last entries are the ends that
     * enableCells checks and canConnectEnds tests.
     */
    private List<Point> path;

    private WrongCellListener wrongListener = new WrongCellListener();

    public ToggleButtonGrid(Context context, int columns, int rows, int successCells, int gridSize) {
        super(context);
        this.columns = columns;
        this.rows = rows;
        this.successCells = successCells;
        this.gridSize = gridSize;
        this.clickMode = 0;
    }

    @Override
    public void buildGrid() {
        setColumnCount(columns);
        setRowCount(rows);

        final int padding;
        final int margin;
        final int width;
        // gridSize is split into columns cells and columns + 1 gaps of a tenth of a cell. For
        // gridSize 1000 and 5 columns: cellSize 1000 / 5.6 ≈ 178.57, width 178, margin (int)
        // 17.857 / 2 = 8, padding (1000 - (890 + 80)) / 2 = 15.
        final float cellSize = gridSize / (columns + (columns + 1) * 0.1f);
        width = (int) cellSize;
        margin = (int) (cellSize * 0.1f) / 2;
        padding = (gridSize - (columns * width + columns * 2 * margin)) / 2;

        setPadding(padding, padding, padding, padding);

        cells = new View[columns][rows];

        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(col);
                params.rowSpec = GridLayout.spec(row);
                params.height = width;
                params.width = width;
                params.setMargins(margin, margin, margin, margin);
                ToggleButton button = new ToggleButton(getContext());
                button.setText("");
                button.setTextOff("");
                button.setTextOn("");
                button.setHeight(width);
                button.setWidth(width);
                button.setSoundEffectsEnabled(false);
                button.setBackgroundResource(defaultCellBackground);
                button.setOnCheckedChangeListener(tapListener);
                // setStateListAnimator exists only from Lollipop on; passing null removes any
                // state-driven animation from the button.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    button.setStateListAnimator(null);
                }
                // Every button starts disabled and fully transparent; enableCells is what enables
                // them.
                button.setEnabled(false);
                button.setAlpha(0);
                addView(button, params);
                cells[col][row] = button;
            }
        }

        // build a stepped path between the two end cells, switching axis after each step
        path = new ArrayList<>();
        int x1, x2, y1, y2;
        boolean prefXAxis;

        // x2 = columns - 1 and y2 = rows - 1 index their own axis, so the path stays inside cells.
        if (RandomHelper.nextBoolean()) {
            y1 = RandomHelper.nextIntBelow(rows);
            y2 = RandomHelper.nextIntBelow(rows);
            x2 = columns - 1;
            x1 = 0;
            prefXAxis = true;
        } else {
            x1 = RandomHelper.nextIntBelow(columns);
            x2 = RandomHelper.nextIntBelow(columns);
            y2 = rows - 1;
            y1 = 0;
            prefXAxis = false;
        }

        // Axes alternate after each step, and y is stepped whenever x already matches. With 3
        // columns, y1 0 and y2 2 the path is (0,0), (1,0), (1,1), (2,1), then (2,2).
        while (x1 != x2 || y1 != y2) {
            path.add(new Point(x1, y1));
            if (x1 == x2 || !prefXAxis) {
                if (y1 > y2) {
                    y1--;
                } else {
                    y1++;
                }
                prefXAxis = true;
            } else {
                if (x1 > x2) {
                    x1--;
                } else {
                    x1++;
                }
                prefXAxis = false;
            }
        }
        // The loop stops on reaching the end without adding it, so the end point is appended here.
        path.add(new Point(x2, y2));

        // place the success cells on random free cells off the path
        int x;
        int y;
        int i = 0;
        // Random cells are drawn until successCells distinct ones are tagged; a cell on the path
        // or already tagged is drawn again, so successCells must not exceed the cells off the path
        // or the loop never ends.
        while (i < successCells) {
            x = RandomHelper.nextIntBelow(columns);
            y = RandomHelper.nextIntBelow(rows);

            boolean notAlreadyOnPath = true;
            for (Point point : path) {
                if (point.x == x && point.y == y) {
                    notAlreadyOnPath = false;
                    break;
                }
            }

            if (notAlreadyOnPath) {
                ToggleButton toggleButton = (ToggleButton) cells[x][y];
                if (toggleButton.getTag() == null) {
                    toggleButton.setTag("Success");
                    toggleButton.setBackgroundResource(wrongCellBackground);
                    // From here a checked change on this button goes to wrongListener instead of
                    // tapListener.
                    toggleButton.setOnCheckedChangeListener(wrongListener);
                    i++;
                }
            }
        }
    }

    /**
     * Disabled buttons count as blocked; they include tapped cells, since both listeners disable
     * the button they handle.
     */
    private boolean canConnectEnds() {
        Point a = path.get(0);
        Point b = path.get(path.size() - 1);

       List<Point> blocked = new ArrayList<>();
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (!cells[x][y].isEnabled()) {
                    blocked.add(new Point(x, y));
                }
            }
        }

        // With nothing blocked this returns false, so no onProgress is sent.
        if (blocked.isEmpty()) {
            return false;
        }

        return FloodFill.isReachable(a, b, blocked);
    }

    @Override
    public void setCellTypes(int cellTypes) {

    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {

    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {

    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        this.gridEventsListener = listener;
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {

    }

    @Override
    public void showSuccessCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton toggleButton = (ToggleButton) getChildAt(i);
            // Detached first so setChecked here runs no game logic; wrongListener is then attached
            // to every button, not only tagged ones.
            toggleButton.setOnCheckedChangeListener(null);
            if (toggleButton.getTag() != null && toggleButton.getTag().equals("Success")) {
                toggleButton.setChecked(true);
                toggleButton.setVisibility(View.VISIBLE);
            }

            // A cell that took the same-index branch in TapCellListener is turned back into a
            // Success cell for display.
            if (toggleButton.getTag() != null && toggleButton.getTag().equals("ChangedBackground")) {
                toggleButton.setTag("Success");
                toggleButton.setBackgroundResource(wrongCellBackground);
                toggleButton.setChecked(true);
                toggleButton.setVisibility(View.VISIBLE);
            }
            toggleButton.setOnCheckedChangeListener(wrongListener);
        }
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {

    }

    @Override
    public void showCells() {
        // Each cell is passed its order index times 400 / columns². A 5×5 grid gives 0, 16, 32 …
        // 384. cells is read as [x][y] here.
        double duration = 400d / (columns * columns * 1d);
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                int toBeDone = rows * x + y;
                AnimationBuilder animator = ViewAnimator.animate(cells[x][y]);
                animator.fadeIn();
                animator.duration(300L);
                animator.startDelay((int) (toBeDone * duration));
                animator.start();
            }
        }
    }

    @Override
    public void enableCells() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton button = (ToggleButton) getChildAt(i);
            // Removed before enabling and reattached by tag: Success cells get wrongListener, the
            // rest tapListener.
            button.setOnCheckedChangeListener(null);
            button.setEnabled(true);
            if (button.getTag() != null && button.getTag().equals("Success")) {
                button.setOnCheckedChangeListener(wrongListener);
            } else {
                button.setOnCheckedChangeListener(tapListener);
            }
        }
        ((CompoundButton) cells[path.get(0).x][path.get(0).y]).setChecked(true);
        ((CompoundButton) cells[path.get(path.size() - 1).x][path.get(path.size() - 1).y]).setChecked(true);
        // The two setChecked calls above ran tapListener on both ends, which played the tap sound
        // and disabled them; both ends then get the start drawable.
        cells[path.get(0).x][path.get(0).y].setBackgroundResource(R.drawable.drawable_bombs_grid_cell_default_start);
        cells[path.get(path.size() - 1).x][path.get(path.size() - 1).y].setBackgroundResource(R.drawable.drawable_bombs_grid_cell_default_start);
    }

    @Override
    public void showHint() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton button = (ToggleButton) getChildAt(i);
            // Only Success cells the user has not checked are highlighted, for 3000 ms.
            if (button.getTag() != null && button.getTag().equals("Success") && !button.isChecked()) {
                button.setVisibility(View.VISIBLE);
                button.setBackgroundResource(R.drawable.drawable_cell_bombs_hint);
            }
        }

        // After 3 s those still unchecked get drawable_bombs_grid_cell_default, not the
        // wrongCellBackground set in buildGrid.
        postDelayed(() -> {
            for (int i = 0; i < getChildCount(); i++) {
                ToggleButton button = (ToggleButton) getChildAt(i);
                if (button.getTag() != null && button.getTag().equals("Success") && !button.isChecked()) {
                    button.setVisibility(View.VISIBLE);
                    button.setBackgroundResource(R.drawable.drawable_bombs_grid_cell_default);
                }
            }
        }, 3000L);
    }

    @Override
    public int pickSuccessCell() {
        return 0;
    }

    @Override
    public void stopAnimations() {
        // Same ordering as showCells with 300 / columns². A 5×5 grid gives steps of 12, the last
        // at 288.
        double duration = 300d / (columns * columns * 1d);
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                int toBeDone = rows * x + y;
                AnimationBuilder animator = ViewAnimator.animate(cells[x][y]);
                animator.fadeOut();
                animator.duration(200L);
                animator.startDelay((int) (toBeDone * duration));
                animator.start();
            }
        }
    }

    @Override
    public void enableSuccessCells() {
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
     * Listeners are removed and not reattached, so unchecking fires nothing. Until showSuccessCells or
     * enableCells runs, taps change no game state.
     */
    @Override
    public void hideHint() {
        for (int i = 0; i < getChildCount(); i++) {
            ToggleButton button = (ToggleButton) getChildAt(i);
            button.setOnCheckedChangeListener(null);
            button.setChecked(false);
        }
    }

    @Override
    public void hideCells() {
    }

    @Override
    public void disableCells() {
        // Only the enabled state changes; listeners stay attached.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.setEnabled(false);
        }
    }

    @Override
    public void setSuccessBackground(int resId) {

    }

    private class WrongCellListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            buttonView.setBackgroundResource(R.drawable.drawable_bombs_grid_state_cell_wrong);
            buttonView.setEnabled(false);
            if (gridEventsListener != null) {
                gridEventsListener.onFinished();
            }
        }
    }

    private class TapCellListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SoundManager.playSound(SoundManager.SoundType.TAP);
            // Disabling at once keeps a second toggle out and makes this cell blocked for
            // canConnectEnds below.
            buttonView.setEnabled(false);

            // Counts every checked change this listener receives, including the two ends checked
            // in enableCells.
            successCellsClicked++;

            if (clickMode == 0) {
                // A tap matching the stored child index marks success; any other index marks both
                // cells wrong.
                if (firstClickedIndex != -1) {
                    if (firstClickedIndex != indexOfChild(buttonView)) {
                        buttonView.setBackgroundResource(R.drawable.drawable_bombs_grid_state_cell_wrong);
                        getChildAt(firstClickedIndex).setBackgroundResource(R.drawable.drawable_bombs_grid_state_cell_wrong);
                    } else {
                        buttonView.setBackgroundResource(R.drawable.drawable_bombs_grid_state_cell_success_last);
                        buttonView.setTag("ChangedBackground");
                    }
                }
            } else if (clickMode == 1) {
                buttonView.setTag("SuccessClicked");
            }
            if (gridEventsListener != null) {
                // onProgress gets the child index, col * rows + row, so column 2, row 1 of a 5-row
                // grid gives 11, and is sent only while canConnectEnds is true.
                if (canConnectEnds()) {
                    gridEventsListener.onProgress(indexOfChild(buttonView));
                }
            }
        }
    }
}
