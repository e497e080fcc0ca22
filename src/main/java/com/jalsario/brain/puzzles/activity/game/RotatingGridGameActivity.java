/*
 * Runs a round on a square RotatingGrid. The step sequence is idle, hide hand, show hand, rotate,
 * start, then enable hint. The rotate step draws the grid into a bitmap, shows that snapshot in
 * place of the hidden grid, and asks the grid to animate it by a random angle. When
 * rotationListener ticks, the real grid is shown again and the snapshot is removed. onProgress
 * ends the round once the success-cell clicks reach the grid's success count. onFinished reveals
 * the success cells and opens the fail dialog after the inherited delay.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.StepTableProgression;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.RotatingGrid;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

public class RotatingGridGameActivity extends BaseGameActivity implements GameListener {

    /**
     * Snapshot of the grid shown while it rotates. It is kept in a field so the next rotation can
     * recycle its bitmap and the tick listener can remove it from the container.
     */
    private ImageView snapshotView;
    private int rotationAngle;

    /**
     * Quarter, half and three-quarter turns in both directions. The rotation lasts abs(angle) * 25
     * ms, so 90 gives 2250 ms and -270 gives 6750 ms.
     */
    private int[] rotationAngles = new int[]{90, -180, 270, -90, 180, -270};

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new HideHandStep());
        steps.add(new ShowHandStep());
        steps.add(new RotatingGridRotateStep());
        steps.add(new RotatingGridStartStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new StepTableProgression();
    }

    @Override
    protected void nextRound() {
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        // The grid is square and sized from the shorter screen side so it fits in either
        // orientation.
        int scale = Math.min(screenWidth, screenHeight);

        // Grids under 5 cells across shrink in proportion. For example, a 1080 px side with size 3
        // gives (int)(1080 / 5.0 * 3) = 648 px, while sizes 5 and up use the full 1080.
        if (roundController.getSize() < 5) {
            scale = (int) (scale / 5.0 * roundController.getSize());
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        gameView = new RotatingGrid(this, roundController.getSize(), roundController.getSize(), roundController.getCount(), scale, scale);
        ((RotatingGrid) gameView).setShowAnimation(true);
        setCellBackgrounds((RotatingGrid) gameView);
        gameContainer.addView((View)gameView, layoutParams);
        gameView.setGridEventsListener(this);
        gameView.buildGrid();

        // Only the first round sets the progress maximum; later rounds keep advancing the same
        // bar.
        if (roundController.getSteps() == startLevel) {
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    /**
     * Sets the default, success and wrong cell backgrounds of the round's grid.
     */
    protected void setCellBackgrounds(RotatingGrid grid) {
        grid.setBackgrounds(R.drawable.drawable_cell_rotating_grid_default,
                R.drawable.drawable_state_cell_rotating_grid_success_last,
                R.drawable.drawable_cell_rotating_grid_wrong);
    }

    @Override
    public void onProgress(int lastSector) {
        // Clicks short of the success count do nothing. Reaching or passing it advances progress,
        // freezes the grid, and ends the round 500 ms later.
        if (gameView.getCurrentSuccessCellsClicked() >= gameView.getSuccessCells()){
            loadAds();
            advanceProgress();
            gameView.stopAnimations();
            gameView.disableCells();
            gameContainer.postDelayed(this::onRoundEnd, 500);
        }

    }

    @Override
    protected void cancelRound() {
        super.cancelRound();
        // The hint flag is re-enabled 3000 ms after the base cancel rather than immediately.
        gameContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                hintEnabled = true;
            }
        }, 3000);
    }

    @Override
    public void onFinished() {
        showIncorrectHint();
        gameView.disableCells();
        gameView.showSuccessCells();
        gameView.stopAnimations();

        // isFinishing is checked so the dialog is not opened on an activity that is closing during
        // the delay.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                showFailDialog();
            }
        }, delay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    /**
     * Final reveal step: hides the hint and lets the player tap cells, with no delay of its own.
     */
    private class RotatingGridStartStep implements TimedStep {

        @Override
        public void perform() {
            gameView.hideHint();
            gameView.enableCells();
        }

        @Override
        public int getDelay() {
            return 0;
        }

    }

    private class RotatingGridRotateStep implements TimedStep {

        @Override
        public void perform() {
            // Bitmap.createBitmap rejects a zero or negative width or height. If the grid is not
            // laid out yet, this round skips the rotation and leaves the cells as they are.
            if (((View)gameView).getWidth() <= 0 || ((View)gameView).getHeight() <= 0) {
                return;
            }

            gameView.hideHint();
            gameView.disableCells();
            // The previous round's snapshot bitmap is recycled before the field is replaced, so
            // only the current snapshot's pixels are held.
            if (snapshotView != null && snapshotView.getDrawable() != null) {
                ((BitmapDrawable) snapshotView.getDrawable()).getBitmap().recycle();
            }
            snapshotView = new ImageView(RotatingGridGameActivity.this);
            // Reusing the grid's layout params places the snapshot exactly over the grid inside
            // the container.
            snapshotView.setLayoutParams(((View)gameView).getLayoutParams());

            // An ARGB_8888 bitmap the size of the grid receives its current drawing, so the
            // snapshot looks identical to the grid at this moment.
            Bitmap iconBitmap = Bitmap.createBitmap(((View)gameView).getWidth(), ((View)gameView).getHeight(), Bitmap.Config.ARGB_8888);
            Canvas taskCanvas = new Canvas(iconBitmap);
            ((View)gameView).draw(taskCanvas);
            snapshotView.setImageBitmap(iconBitmap);

            gameContainer.addView(snapshotView);

            ((View)gameView).setVisibility(View.INVISIBLE);

            // Picks one of the six angles. The choice is stored in rotationAngle so the duration
            // on the next line is derived from the same value.
            rotationAngle = rotationAngles[RandomHelper.nextIntBelow(6)];

            gameView.rotateView(rotationAngle, Math.abs(rotationAngle) * 25, snapshotView, rotationListener);
        }

        @Override
        public int getDelay() {
            return 2000;
        }

    }

    /**
     * Invoked through rotateView when the rotation reports a tick. It restores the hidden grid and
     * removes the snapshot added by the rotate step.
     */
    private TickListener rotationListener = new TickListener() {
        @Override
        public void onTick() {
            ((View)gameView).setVisibility(View.VISIBLE);
            gameContainer.removeView(snapshotView);
        }
    };
}
