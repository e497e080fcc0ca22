/*
 * Tests level 24, a pairs game of face-down cards. setUp waits until the game view holds card
 * ImageViews, each tagged with an Integer face, and all of them are enabled. collect refills the
 * shared cards list from the view tree on each poll of that wait. Two cards with equal tags form a
 * pair. The tests use this to flip every pair after checking the hint, or to flip one mismatched
 * pair until the turns run out.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.game.grid.MahjongGrid;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MahjongGameActivityTest {

    private MahjongGameActivity activity;
    /**
     * Filled by collect during setUp; the tests read it in view-tree order.
     */
    private final List<ImageView> cards = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // collect runs inside the polled condition, so the list is rebuilt on every poll until all
        // the cards are enabled.
        activity = LevelRun.open(24);
        // the cards show their faces, turn face down and only then take taps
        assertTrue(AppDriver.idleUntil(() -> activity.gameView != null
                && collect((View) activity.gameView) && cards.stream().allMatch(View::isEnabled), 8000));
    }

    private boolean collect(View view) {
        // Reaching the MahjongGrid empties the list, so repeated polls through the grid do not add
        // the same cards twice.
        if (view instanceof MahjongGrid)
            cards.clear();
        if (view instanceof ImageView && view.getTag() instanceof Integer)
            cards.add((ImageView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i));
        // This is true once at least one card has been found.
        return !cards.isEmpty();
    }

    private void flip(ImageView first, ImageView second) {
        AppDriver.touch(first);
        AppDriver.touch(second);
        // The idle wait after the two taps lets the pair's outcome settle before the next flip.
        AppDriver.idle(1400);
    }

    @Test
    public void theHintMarksAPairAndFindingEveryPairWins() {
        // Twelve cards make six faces of two.
        assertEquals(12, cards.size());
        // the hint opens after a 6.5 s idle step and marks two cards of one face
        assertTrue(AppDriver.passTimeUntil(() -> activity.hintEnabled, 8000));
        activity.hintBtn.performClick();
        List<ImageView> marked = cards.stream()
                .filter(c -> shadowOf(c.getDrawable()).getCreatedFromResId() == R.drawable.cell_hint)
                .collect(Collectors.toList());
        assertEquals(2, marked.size());
        assertEquals(marked.get(0).getTag(), marked.get(1).getTag());
        assertEquals(9, LevelManager.getInstance().getHints());

        // The inner list starts after the current card, so each same-tag pair is flipped once,
        // which is six flips for twelve cards.
        for (ImageView card : cards)
            for (ImageView other : cards.subList(cards.indexOf(card) + 1, cards.size()))
                if (card.getTag().equals(other.getTag()))
                    flip(card, other);
        assertEquals(activity.progressBar.getMax(), activity.progressBar.getProgress());
        LevelRun.assertPassed(activity);
    }

    @Test
    public void runningOutOfTurnsFails() {
        ImageView first = cards.get(0);
        // The chosen card has a different face from the first card, so each flip of the two is a
        // miss; get() throws if no such card exists.
        ImageView other = cards.stream().filter(c -> !c.getTag().equals(first.getTag())).findFirst().get();
        // 6 pairs give 14 turns
        for (int turn = 0; turn < 13; turn++)
            flip(first, other);
        // No fail dialog after 13 misses shows the limit is not lower than 14.
        assertFalse(AppDriver.shownDialog() instanceof DialogFail);
        flip(first, other);
        LevelRun.assertFailed();
    }
}
