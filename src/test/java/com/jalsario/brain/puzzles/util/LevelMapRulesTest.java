/*
 * Checks the level map's rules under Robolectric: how the map file's lines are parsed, which text
 * and background each level's view gets, and which game rows the menu's map shows unlocked. The
 * parsing test feeds map text through the static field of the RawLevels shadow. The other two
 * tests pick map version 4 through a system property that the remote config stub takes up in
 * fetchAndActivate, and tearDown clears that property after each test.
 */
package com.jalsario.brain.puzzles.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.MenuActivity;
import com.jalsario.brain.puzzles.adapter.LevelsAdapter;
import com.jalsario.brain.puzzles.adapter.view_holder.LevelViewHolder;
import com.jalsario.brain.puzzles.model.MapLevel;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowResources;

/** The rules the level map rests on: its file's lines, the level states it shows and when a game unlocks. */
@RunWith(RobolectricTestRunner.class)
public class LevelMapRulesTest {

    /** Serves the map file's text for the raw resource the map reads. */
    @Implements(Resources.class)
    public static class RawLevels extends ShadowResources {
        /**
         * Static because Robolectric creates the shadow itself and the test holds no reference to
         * it; it must be set before getMapLevels opens the raw resource.
         */
        static String text;

        @Implementation
        protected InputStream openRawResource(int id) {
            // The id is ignored, so any raw resource opened under this shadow reads the same text.
            return new ByteArrayInputStream(text.getBytes());
        }
    }

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("remote_config.levels_version");
    }

    @Test
    @Config(shadows = RawLevels.class)
    public void mapFileSkipsBlankLinesAndRejectsABadLine() throws Exception {
        // A blank line sits between the two lines, and the second line has spaces around its
        // middle field. The asserts need the blank line skipped, giving two levels, and " 2 "
        // accepted as a field.
        RawLevels.text = "30,1,3\n\n31, 2 ,2\n";
        List<MapLevel> levels = LevelManager.getInstance().getMapLevels();
        assertEquals(2, levels.size());
        assertEquals(2, levels.get(1).getLevelNumber());
        assertEquals(31, levels.get(1).getGameId());
        assertEquals(2, levels.get(1).getStartLevel());

        AppDriver.start();
        RawLevels.text = "30,1,3\n31,1\n";
        try {
            LevelManager.getInstance().getMapLevels();
            // AssertionError is an Error, not a RuntimeException, so the catch below does not
            // swallow it, and the test fails if the two-field line is accepted.
            throw new AssertionError("a line of two fields was read");
        } catch (RuntimeException e) {
            assertEquals("Wrong data in line \"31,1\"", e.getMessage());
        }
    }

    @Test
    public void levelsShowPassedCurrentNewAndClosed() {
        useLevelsVersion4();
        // With level 1 of game 0 passed and 2 given to the adapter and to bind, the four levels
        // are expected as follows: 1 open, 2 current, 3 shown as "new", 4 closed.
        LevelManager.getInstance().markGamePassed(0, 1);
        List<MapLevel> levels = LevelManager.getInstance().getMapLevels();
        LevelsAdapter adapter = new LevelsAdapter(levels, 2, level -> { });
        RecyclerView map = new RecyclerView(RuntimeEnvironment.getApplication());
        map.setLayoutManager(new LinearLayoutManager(map.getContext()));
        LevelViewHolder holder = adapter.onCreateViewHolder(map, 0);

        String[] texts = {"1", "2", "new", "4"};
        int[] backgrounds = {R.drawable.level_background_open, R.drawable.level_background_current,
                R.drawable.level_background_new, R.drawable.level_background_closed};
        for (int i = 0; i < 4; i++) {
            // One holder is bound to each level in turn, so its animations are cancelled before
            // the next bind.
            holder.bind(levels.get(i), 2);
            TextView number = holder.levelNumberView;
            assertEquals(texts[i], number.getText().toString());
            assertEquals(backgrounds[i], shadowOf(number.getBackground()).getCreatedFromResId());
            holder.cancelAnimations();
        }
    }

    @Test
    public void gameUnlocksWhenItsFirstLevelIsTheNextToPlay() {
        useLevelsVersion4();
        LevelManager.getInstance().markGamePassed(0, 1);
        LevelManager.getInstance().markGamePassed(0, 2);
        MenuActivity menu = AppDriver.startMenu();
        menu.findViewById(R.id.menuPlayBtn).performClick();
        // The rows are read only after 100 of AppDriver's time has passed, since
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        AppDriver.passTime(100);
        RecyclerView games = menu.findViewById(R.id.mapRecyclerView);
        // With levels 1 and 2 passed, the first two game rows must show their foreground, and the
        // third must show lockedForeground instead.
        boolean[] unlocked = {true, true, false};
        for (int i = 0; i < 3; i++)
            assertEquals(unlocked[i], games.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.foreground).getVisibility() == View.VISIBLE);
        assertTrue(games.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.lockedForeground).getVisibility() == View.VISIBLE);
    }

    /**
     * The property must be set before fetchAndActivate, because the remote config stub copies
     * remote_config.* properties into its active values only during that call.
     */
    private static void useLevelsVersion4() {
        System.setProperty("remote_config.levels_version", "4");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }
}
