/*
 * Tests for level 17 that open it with its tutorial marked as shown. memorisePictures polls for a
 * new GameGridLayout and records, by child index, each cell whose background comes from
 * LevelManager's icon resources. It then waits until correctItem is visible and hints are enabled.
 * cellOf finds the index whose recorded picture matches correctItem's drawable. Resource ids come
 * from Robolectric shadows, because the drawables only remember the id they were created from.
 */
package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.grid.GameGridLayout;
import com.jalsario.brain.puzzles.util.LevelManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find the Picture (17): memorise the pictures, then tap where the one shown on top was. */
@RunWith(RobolectricTestRunner.class)
public class FindThePictureGameActivityTest {

    private FindThePictureGameActivity activity;
    private GameGridLayout grid;

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_shown17", true).commit();
        activity = AppDriver.openLevel(17);
    }

    private static int resId(Drawable drawable) {
        // A missing background yields 0, which is never in the icon list, so such cells are not
        // recorded.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    /** Notes the picture each cell of the next grid shows, then waits for the picture to find. */
    private SparseIntArray memorisePictures() {
        GameGridLayout previous = grid;
        SparseIntArray pictures = new SparseIntArray();
        assertTrue("no pictures shown", AppDriver.passTimeUntil(() -> {
            grid = AppDriver.find(activity.gameContainer, GameGridLayout.class);
            if (grid == null || grid == previous)
                return false;
            for (int i = 0; i < grid.getChildCount(); i++)
                if (LevelManager.getInstance().getIconResIds().contains(resId(grid.getChildAt(i).getBackground())))
                    pictures.put(i, resId(grid.getChildAt(i).getBackground()));
            // Keeps polling until at least one icon has been recorded for the new grid.
            return pictures.size() > 0;
        }, 5000));
        assertTrue("no picture to find", AppDriver.passTimeUntil(() ->
                activity.correctItem.getVisibility() == View.VISIBLE && activity.hintEnabled, 5000));
        return pictures;
    }

    private int cellOf(SparseIntArray pictures) {
        // indexOfValue finds the entry holding the shown picture's id, and keyAt turns it back
        // into that cell's child index.
        return pictures.keyAt(pictures.indexOfValue(resId(activity.correctItem.getDrawable())));
    }

    @Test
    public void tappingWhereThePictureWasWinsTheLevel() {
        for (int round = 0; round < 3; round++) {
            SparseIntArray pictures = memorisePictures();
            // Round n shows n + 1 pictures.
            assertEquals(round + 2, pictures.size());
            int cell = cellOf(pictures);
            if (round == 0) {
                // The hint marks the cell and costs one hint.
                activity.findViewById(R.id.hintBtn).performClick();
                // One click from the hint button must leave exactly 9 hints.
                assertEquals(9, LevelManager.getInstance().getHints());
                assertEquals(R.drawable.drawable_state_circle_hint_default, resId(grid.getChildAt(cell).getBackground()));
            }
            grid.getChildAt(cell).performClick();
            assertEquals(round + 1, activity.progressBar.getProgress());
        }
        LevelRun.assertPassed(activity);
    }

    @Test
    public void anotherCellShowsThePictureAndFails() {
        SparseIntArray pictures = memorisePictures();
        int cell = cellOf(pictures);
        // Taps cell 0, or cell 1 when the picture was at 0, so the tap is always wrong.
        grid.getChildAt(cell == 0 ? 1 : 0).performClick();
        // After the wrong tap the right cell must show its picture again as its background.
        assertEquals(pictures.get(cell), resId(grid.getChildAt(cell).getBackground()));
        LevelRun.assertFailed();
    }
}
