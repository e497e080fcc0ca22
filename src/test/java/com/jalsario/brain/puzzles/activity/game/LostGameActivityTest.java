/*
 * Tests level 22 by watching each round and tapping the elements that went missing. Each test
 * first stores the level's tutorial flag and opens the level. watchRound waits for a new, laid-out
 * LostGrid and keeps it in the shared grid field. It then works out the lost elements as the
 * grid's elements minus its moved ones. tap and row read that field, so they work only after
 * watchRound. The colour check draws the guess row onto a recording Canvas and compares each
 * element's fill with the gray fill colour.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameLostElements;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.grid.LostGrid;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lost (22): watch the elements pass through the tube, then tap the ones that went missing. */
@RunWith(RobolectricTestRunner.class)
public class LostGameActivityTest {

    private LostGameActivity activity;
    /**
     * Replaced by each watchRound call and read by row and tap, so those helpers act on the grid
     * of the latest watched round.
     */
    private LostGrid grid;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        // The flag is committed before openLevel so it is already stored when the level starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown22", true).commit();
        activity = AppDriver.openLevel(22);
    }

    /** The elements a row shows. */
    private static List<ScorePair> elements(GameLostElements row) {
        // The row's elements are read from its "elements" field through LevelRun rather than
        // through a getter.
        return LevelRun.read(row, "elements");
    }

    /**
     * Waits until the next round's elements have passed through the tube; returns those shown first
     * (the grid's elements) and missing after (its moved elements).
     */
    private List<ScorePair> watchRound() {
        // The wait must find a different LostGrid than the last one, otherwise a later round would
        // match the previous round's grid at once.
        LostGrid previous = grid;
        assertTrue("no elements to guess", AppDriver.passTimeUntil(() -> {
            grid = AppDriver.find(activity.gameContainer, LostGrid.class);
            // A width above zero means the grid has been laid out, which tap's coordinates and
            // drawnFills' bitmap both depend on.
            return grid != null && grid != previous && grid.getWidth() > 0
                    && row(R.id.guessElementsView).getVisibility() == View.VISIBLE;
        }, 6000));
        List<ScorePair> moved = LevelRun.read(grid, "movedElements");
        // The top row must show exactly the grid's moved elements, in the same order.
        assertEquals(moved, elements(row(R.id.elementsView)));
        // The list is copied so removeAll does not change the grid's own list. For example,
        // elements [A, B, C, D] with moved [A, C, D] leave lost = [B].
        List<ScorePair> lost = new ArrayList<>(LevelRun.<List<ScorePair>>read(grid, "elements"));
        lost.removeAll(moved);
        return lost;
    }

    private GameLostElements row(int id) {
        return grid.findViewById(id);
    }

    /** Taps the middle of the guess row's cell showing the element, laid out as the row draws it. */
    private void tap(ScorePair element) {
        GameLostElements row = row(R.id.guessElementsView);
        int n = elements(row).size();
        int i = elements(row).indexOf(element);
        // The cell is sized by whichever limit is tighter: n cells plus n+1 gaps of 1% of a cell
        // across the width, or one cell plus 2% across the height. For example, width 1000, height
        // 300 and n = 4 give min(1000 / 4.05, 300 / 1.02) = min(246.9, 294.1) = 246.9.
        float cell = Math.min(row.getWidth() / (n + 0.01f * (n + 1)), row.getHeight() / 1.02f);
        // This centres the block of cells, which only leaves slack when the height is the tighter
        // limit. In the example the block fills the width, so left is 0.
        float left = (row.getWidth() - (cell * n + 0.01f * cell * (n + 1))) / 2;
        // The x value skips one gap, then i strides of a cell plus a gap, then half a cell. In the
        // example, i = 1 gives 0 + 2.5 + 249.4 + 123.5 ≈ 375.3.
        AppDriver.touch(row, left + 0.01f * cell + i * 1.01f * cell + cell / 2, row.getHeight() / 2f);
    }

    @Test
    public void tappingTheLostElementsOfEachRoundWinsTheLevel() {
        for (int round = 0; round < 3; round++) {
            List<ScorePair> lost = watchRound();
            // Each of the three rounds must lose exactly one element. The loop below would still
            // tap each one if there were more.
            assertEquals(1, lost.size());
            for (ScorePair element : lost)
                tap(element);
            // Progress counts the rounds answered so far.
            assertEquals(round + 1, activity.progressBar.getProgress());
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void anElementNotLostFailsAndShowsTheLostOnes() {
        List<ScorePair> lost = watchRound();
        List<ScorePair> guesses = new ArrayList<>(elements(row(R.id.guessElementsView)));
        // Every lost element is removed, so guesses.get(0) needs at least one guess that was not
        // lost.
        guesses.removeAll(lost);
        tap(guesses.get(0));
        LevelRun.assertFailed();
        // The check runs after the failure, on the guess row of the round that was just lost.
        assertOnlyLostInColour(lost);
    }

    @Test
    public void theHintMarksTheLostElementsAndTappingThemStillWinsTheRound() {
        List<ScorePair> lost = watchRound();
        activity.hintBtn.performClick();
        // The hint must colour only the lost elements, the same way the failure answer does.
        assertOnlyLostInColour(lost);
        for (ScorePair element : lost)
            tap(element);
        assertEquals(1, activity.progressBar.getProgress());
    }

    /** The answer, once drawn, greys out every element that was not lost. */
    private void assertOnlyLostInColour(List<ScorePair> lost) {
        GameLostElements guessRow = row(R.id.guessElementsView);
        List<Integer> fills = drawnFills(guessRow);
        List<ScorePair> shown = elements(guessRow);
        // One recorded fill per shown element, in draw order, is what lets index i pair a fill
        // with its element.
        assertEquals(shown.size(), fills.size());
        int gray = ContextCompat.getColor(activity, R.color.gray_fill);
        for (int i = 0; i < shown.size(); i++)
            assertEquals(lost.contains(shown.get(i)), fills.get(i) != gray);
    }

    /** The fill colour of each element as the row draws it: an element draws its shadows, then its fills. */
    private static List<Integer> drawnFills(View row) {
        List<Integer> fills = new ArrayList<>();
        // Only drawPath and drawOval are intercepted. Other draw calls pass to a real bitmap sized
        // to the row, which needs a laid-out row with non-zero size.
        class Recorder extends Canvas {
            /**
             * The first Paint seen is taken to be the shadow. Later paints are matched against it
             * by identity, not by colour.
             */
            Paint shadow;
            boolean filled = true;

            Recorder() {
                super(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888));
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                record(paint);
            }

            @Override
            public void drawOval(RectF oval, Paint paint) {
                record(paint);
            }

            /**
             * Each use of the shadow paint starts a new element. The first other paint after it is
             * recorded as that element's fill, and later paints are ignored until the next shadow.
             * For example, shadow, fillA, extra, shadow, fillB records [A, B].
             */
            void record(Paint paint) {
                if (shadow == null)
                    shadow = paint;
                if (paint == shadow)
                    filled = false;
                else if (!filled) {
                    fills.add(paint.getColor());
                    filled = true;
                }
            }
        }
        row.draw(new Recorder());
        return fills;
    }
}
