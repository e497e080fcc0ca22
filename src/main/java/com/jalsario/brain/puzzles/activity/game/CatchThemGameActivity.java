package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.SquareRatioGrowthB;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.RotatingGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * The green cells light up for a moment and go dark; the player catches them all by tapping them.
 * A tap on any other cell fails. The round is RotatingGridGameActivity's without the rotation, on
 * green cells and its own difficulty.
 */
public class CatchThemGameActivity extends RotatingGridGameActivity {

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new IdleStep());
        steps.add(new HideHandStep());
        steps.add(new ShowHandStep());
        steps.add(new RestartRoundStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new SquareRatioGrowthB();
    }

    @Override
    protected void setCellBackgrounds(RotatingGrid grid) {
        grid.setBackgrounds(R.drawable.drawable_cell_catch_them_default_green,
                R.drawable.drawable_state_cell_catch_them_success,
                R.drawable.drawable_catch_them_cell_wrong);
    }
}
