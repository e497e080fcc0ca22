package com.jalsario.brain.puzzles.activity.game;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

/** What the tests of the games whose rounds come from assets/levels share. */
final class LevelFileRun {

    private LevelFileRun() {
    }

    /** Robolectric lays views out but draws no frames: boards that lay their cells out in onDraw need one. */
    static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The win dialog shows and the map level is stored as passed (these games show no round progress). */
    static void assertWon(BaseGameActivity activity) {
        assertTrue("no win dialog", AppDriver.passTimeUntil(() -> AppDriver.shownDialog() instanceof DialogWin, 3000));
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getLevelNumber() == activity.levelNumber)
                assertTrue("level not stored as passed", level.isPassed());
    }
}
