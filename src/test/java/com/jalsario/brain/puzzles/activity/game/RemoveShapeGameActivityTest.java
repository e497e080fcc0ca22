package com.jalsario.brain.puzzles.activity.game;

import android.util.Pair;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.grid.RemoveShapeGridView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoveShapeGameActivityTest {

    @Test
    public void removingTheShownShapeUntilNoneIsLeftWinsTheLevel() throws Exception {
        RemoveShapeGameActivity activity = LevelRun.open(3);
        for (int round = 0; round < activity.roundsCount; round++) {
            RemoveShapeGridView grid = playable(activity);
            // each tap removes the shape the preview shows and shows the next one; the last ends the round
            while (LevelRun.<Integer>read(grid, "state") == 1)
                tap(grid, true);
            AppDriver.passTimeUntil(() -> activity.gameView != grid, 2000);
        }
        LevelRun.assertWon(activity);
    }

    @Test
    public void tappingAnotherShapeFails() throws Exception {
        RemoveShapeGameActivity activity = LevelRun.open(3);
        // the shapes are drawn at random: a round of copies of the target only is cleared first
        while (!tap(playable(activity), false))
            tap((RemoveShapeGridView) activity.gameView, true);
        LevelRun.assertFailed();
    }

    private static RemoveShapeGridView playable(RemoveShapeGameActivity activity) {
        AppDriver.passTimeUntil(() -> activity.gameView != null && LevelRun.<Boolean>read(activity.gameView, "inputEnabled"), 3000);
        return (RemoveShapeGridView) activity.gameView;
    }

    /** Taps a shape equal (or not) to the target, placed as the view draws it. */
    private static boolean tap(RemoveShapeGridView grid, boolean target) {
        Map<Pair<Integer, Integer>, ScorePair> cells = LevelRun.read(grid, "cellsByPosition");
        float cell = Math.min(grid.getWidth() / 6.07f, grid.getHeight() / 8.09f);
        float spacing = cell * 0.01f;
        float offsetX = (grid.getWidth() - (6 * cell + 7 * spacing)) / 2f;
        float offsetY = (grid.getHeight() - (8 * cell + 9 * spacing)) / 2f;
        for (Map.Entry<Pair<Integer, Integer>, ScorePair> entry : cells.entrySet())
            if (entry.getValue().isWin() == target) {
                AppDriver.touch(grid, offsetX + spacing + entry.getKey().first * (cell + spacing) + cell / 2,
                        offsetY + spacing + entry.getKey().second * (cell + spacing) + cell / 2);
                return true;
            }
        return false;
    }
}
