/*
 * Runs a hexagon-figure puzzle round. nextRound loads the level for the controller's current step
 * count and gives each figure a color index. It then adds a new HexFigureGridView to
 * gameContainer, applies the layout once the view has been posted, and starts the one-step session
 * built in playRound. That session only enables the hint, and moves are reported through
 * HexGameListener.
 */
package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.HexFigureGridView;
import com.jalsario.brain.puzzles.model.hex.HexFigure;
import com.jalsario.brain.puzzles.model.hex.HexJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

public class HexGameActivity extends BaseGameActivity {

    private HexJsonLevel level;
    /**
     * Color indices cycled over the figures by list position; with six entries the seventh figure
     * (position 6) gets 6 % 6 = 0 again.
     */
    private int[] colors = new int[] {0, 1, 2, 3, 4, 5};

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        level = LevelManager.getInstance().getHexLevel(roundController.getSteps());

        // Each figure's color is its position in the figure list modulo the palette size.
        for (HexFigure figure : level.getFigures()) {
            figure.setColor(colors[level.getFigures().indexOf(figure) % colors.length]);
        }

        HexFigureGridView view = new HexFigureGridView(this);
        gameContainer.addView(view);
        gameView = view;

        // Listener and layout are set inside post, so they run on a later UI pass after the view
        // is attached, while gameSession.start() below runs at once, before the layout is applied.
        view.post(() -> {
            view.setGameListener(new HexGameListener(this));
            view.setLayout(level.getColumnCount(), level.getRowCount(), level.getFigures(), level.getBlocks());
        });
        gameSession.start();
    }

    @Override
    protected void cancelRound() {
        super.cancelRound();
        // hintEnabled is set back to true after the base cancel runs, whatever that left it at.
        hintEnabled = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }
}
