/*
 * Plays the like-previous game (map game 12), where each card is judged as repeating the card
 * before it or not. setUp starts the app and skips the game's tutorial. answer waits until the
 * correct button takes clicks, then compares the top card's element with the grid's stored
 * previous state to pick a button. The right choice in rounds 2 and 3 wins the level, and a single
 * wrong choice fails it.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.grid.LikePreviousGrid;
import com.wenchao.cardstack.CardStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LikePreviousGameActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("tutorial_shown12", true).commit();
    }

    /** Waits until the buttons take an answer, and returns the one that says whether the top card repeats the one before. */
    private static View answer(LikePreviousGameActivity activity, boolean right) {
        View correct = activity.findViewById(R.id.correct);
        // The correct button must be enabled, have a listener and be visible within 3 s before an
        // answer is picked.
        assertTrue(AppDriver.passTimeUntil(() -> correct.isEnabled() && correct.hasOnClickListeners()
                && correct.getVisibility() == View.VISIBLE, 3000));
        AppDriver.passTime(400);
        CardStack stack = AppDriver.find(activity.gameContainer, CardStack.class);
        // The last child of the CardStack is taken as the top card, and its figure view holds the
        // card's element.
        View top = stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.figureView);
        boolean same = LevelRun.read(top, "element").equals(LevelRun.read(AppDriver.find(activity.gameContainer, LikePreviousGrid.class), "previousState"));
        // With right set, matching cards pick the correct button and differing cards pick
        // incorrect. With right false the choice is inverted, so the answer is always wrong.
        return activity.findViewById(same == right ? R.id.correct : R.id.incorrect);
    }

    @Test
    public void judgingEachFigureAgainstThePreviousWinsTheLevel() throws Exception {
        LikePreviousGameActivity activity = AppDriver.openLevel(12);
        // The first card has nothing before it and passes by itself; the next two are judged.
        for (int round = 2; round <= 3; round++)
            answer(activity, true).performClick();
        LevelRun.assertPassed(activity);
    }

    @Test
    public void aWrongJudgementFails() throws Exception {
        LikePreviousGameActivity activity = AppDriver.openLevel(12);
        // A deliberately wrong answer on the first judged card must bring up the fail dialog.
        answer(activity, false).performClick();
        LevelRun.assertFailed();
    }
}
