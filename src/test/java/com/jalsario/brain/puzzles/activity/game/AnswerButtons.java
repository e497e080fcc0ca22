package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;

import java.util.function.Predicate;

/** The games whose grid shows a card at a time and asks, by its correct and incorrect buttons, whether it holds. */
final class AnswerButtons {

    private AnswerButtons() {
    }

    /** Waits for the buttons of an answerable card, then taps the right or the wrong one: holds tells the answer. */
    static <G extends View> void answer(BaseGameActivity activity, Class<G> grid, Predicate<G> holds, boolean right) {
        assertTrue(AppDriver.passTimeUntil(() -> button(activity, grid, R.id.correct).isShown()
                && button(activity, grid, R.id.correct).isEnabled(), 2000));
        AppDriver.touch(button(activity, grid, holds.test(AppDriver.find(activity.gameContainer, grid)) == right
                ? R.id.correct : R.id.incorrect));
    }

    static View button(BaseGameActivity activity, Class<? extends View> grid, int id) {
        return AppDriver.find(activity.gameContainer, grid).findViewById(id);
    }
}
