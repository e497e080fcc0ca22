/*
 * Runs a matching-pairs round on a MahjongGrid. setupBoard picks rows and columns from the level,
 * and createTileIds draws half as many distinct tile images as there are cells and adds each one
 * twice. The grid is created in a posted task that reads the container's size. The grid reports
 * back through GameListener: roundNumber 1 advances the progress bar and 2 opens the win dialog.
 * The step sequence places IdleAction, with its 6500 delay, before EnableHintStep.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.MahjongGrid;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.util.RemoteConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MahjongGameActivity extends BaseGameActivity implements GameListener {

    private int columns;
    private int rows;
    private int tileCount;

    /**
     * Returns 2 * numberOfTiles ids: distinct ids drawn at random from the 37 candidates, each
     * added twice, then shuffled. At level 1, 3 * 4 / 2 = 6 distinct ids give 12 tiles.
     */
    private List<Integer> createTileIds(int numberOfTiles) {
        Random ran = new Random(System.currentTimeMillis());
        List<Integer> listA = new ArrayList<>();

        listA.add(2131231069);
        listA.add(2131231080);
        listA.add(2131231091);
        listA.add(2131231100);
        listA.add(2131231101);
        listA.add(2131231102);
        listA.add(2131231103);
        listA.add(2131231104);
        listA.add(2131231105);
        listA.add(2131231070);
        listA.add(2131231071);
        listA.add(2131231072);
        listA.add(2131231073);
        listA.add(2131231074);
        listA.add(2131231075);
        listA.add(2131231076);
        listA.add(2131231077);
        listA.add(2131231078);
        listA.add(2131231079);
        listA.add(2131231081);
        listA.add(2131231082);
        listA.add(2131231083);
        listA.add(2131231084);
        listA.add(2131231085);
        listA.add(2131231086);
        listA.add(2131231087);
        listA.add(2131231088);
        listA.add(2131231089);
        listA.add(2131231090);
        listA.add(2131231092);
        listA.add(2131231093);
        listA.add(2131231094);
        listA.add(2131231095);
        listA.add(2131231096);
        listA.add(2131231097);
        listA.add(2131231098);
        listA.add(2131231099);

        List<Integer> listB = new ArrayList<>();

        while (listB.size() < numberOfTiles) {
            int randomId = listA.get(ran.nextInt(listA.size()));
            listB.add(randomId);
            // The Integer cast selects remove(Object), so the id itself is removed rather than the
            // element at that index, which keeps the draws distinct.
            listA.remove((Integer) randomId);
        }

        // ArrayList.addAll copies its argument to an array first, so adding the list to itself
        // doubles it and each id appears exactly twice.
        listB.addAll(listB);

        Collections.shuffle(listB);

        return listB;
    }

    /**
     * Board size grows with the level, from 3x4 at level 1 up to 7x8 from level 7 on. tileCount is
     * rows * columns, reduced to 97 percent and truncated when the remote levels version is 4; 56
     * * 0.97 = 54.32 gives 54.
     */
    private void setupBoard(int level) {
        switch (level) {
            case 1:
                rows = 3;
                columns = 4;
                tileCount = rows * columns;
                break;
            case 2:
                rows = 4;
                columns = 4;
                tileCount = rows * columns;
                break;
            case 3:
                rows = 4;
                columns = 5;
                tileCount = rows * columns;
                break;
            case 4:
                rows = 5;
                columns = 6;
                tileCount = rows * columns;
                break;
            case 5:
                rows = 6;
                columns = 6;
                tileCount = rows * columns;
                break;
            case 6:
                rows = 6;
                columns = 7;
                tileCount = rows * columns;
                break;
            default:
                rows = 7;
                columns = 8;
                tileCount = rows * columns;
                break;
        }

        if (RemoteConfigManager.getInstance().getLevelsVersion() == 4) {
            tileCount = (int) (tileCount * 0.97f);
        }
    }


    @Override
    protected void playRound() {
        List<TimedStep> sequence = new ArrayList<>();
        sequence.add(new IdleAction());
        sequence.add(new EnableHintStep());

        gameSession = new StepSequencer(sequence);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        if (levelHint != null) {
            levelHint.setVisibility(View.GONE);
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        setupBoard(roundController.getSteps());

        if (roundController.getSteps() == startLevel) {
            // Progress max is the number of pairs, so the 12 cells at level 1 give 6.
            setProgressMax(1, rows * columns / 2);
        }

        // The grid is built from the container's queue, by which point the container has been laid
        // out, so its width and height can be passed to MahjongGrid. gameSession starts only after
        // the grid is attached.
        gameContainer.post(() -> {
            gameView = new MahjongGrid(this, rows, columns, gameContainer.getWidth(),
                    gameContainer.getHeight(), createTileIds((rows * columns) / 2));
            gameView.buildGrid();
            gameView.setGridEventsListener(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            gameContainer.addView((View) gameView, params);
            gameSession.start();
        });
    }

    @Override
    protected void cancelRound() {
        // A hint is shown and charged only when a grid exists.
        if (gameView != null) {
            gameView.showHint();
            LevelManager.getInstance().addHints(-1);
        }
    }

    @Override
    public void onProgress(int roundNumber) {
        // Other roundNumber values are ignored; the win dialog waits 200 ms and is skipped if the
        // activity is finishing.
        if (roundNumber == 2) {
            new Handler().postDelayed(() -> {
                if (!isFinishing()) {
                    showWinDialog();
                }
            }, 200);
        } else if (roundNumber == 1) {
            advanceProgress();
        }
    }

    @Override
    public void onFinished() {
        showIncorrectHint();
        gameView.disableCells();
        gameView.showSuccessCells();
        gameView.stopAnimations();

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
     * Does nothing when performed; its 6500 delay sits ahead of EnableHintStep in playRound's
     * sequence.
     */
    protected static class IdleAction implements TimedStep {

        @Override
        public void perform() {
        }

        @Override
        public int getDelay() {
            return 6500;
        }
    }
}
