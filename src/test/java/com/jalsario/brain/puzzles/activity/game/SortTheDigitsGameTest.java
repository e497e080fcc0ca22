/*
 * Robolectric tests for game 2 that check the shared level framework through AppDriver. The
 * helpers skip the tutorial, find the NumberGridView, rebuild where a tile is drawn, and play a
 * round by tapping tiles in rank order, or out of order to fail. The tests cover tutorial gating,
 * winning and unlocking the next level on the map, the unlocked-game dialog, fail and replay, the
 * countdown running out, hints and the shop, a level that starts at round 4, and the timer
 * stopping while paused or frozen. setUp starts the app fresh, and tearDown idles the main looper
 * after each test.
 */
package com.jalsario.brain.puzzles.activity.game;

import static com.jalsario.brain.puzzles.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.MenuActivity;
import com.jalsario.brain.puzzles.adapter.view_holder.LevelViewHolder;
import com.jalsario.brain.puzzles.dialog.DialogFail;
import com.jalsario.brain.puzzles.dialog.DialogSettings;
import com.jalsario.brain.puzzles.dialog.DialogShop;
import com.jalsario.brain.puzzles.dialog.DialogUnlockedGame;
import com.jalsario.brain.puzzles.dialog.DialogWin;
import com.jalsario.brain.puzzles.dialog.ImageTutorialDialog;
import com.jalsario.brain.puzzles.game.Tile;
import com.jalsario.brain.puzzles.game.grid.NumberGridView;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.GameLauncher;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Game 2, Sort the Digits, through the level framework: tutorial, rounds, countdown, hints, win and fail. */
@RunWith(RobolectricTestRunner.class)
public class SortTheDigitsGameTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    /** Runs what the last click posted: ButterKnife takes no click anywhere until its post has run. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void skipTutorial() {
        // Marks game 2's tutorial as seen, so openLevel goes straight to the rounds.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("tutorial_shown2", true).commit();
    }

    private static NumberGridView grid(BaseGameActivity activity) {
        // Null while no round is on screen, which the tutorial test relies on.
        return find(activity.gameContainer, NumberGridView.class);
    }

    /** Where the view draws the tile: the same layout as NumberGridView.onTouchEvent. */
    private static void tap(NumberGridView view, Pair<Integer, Integer> slot) {
        // The board is 5 columns by 7 rows, with gaps of 1% of a cell: 5 + 6*0.01 = 5.06 and 7 +
        // 8*0.01 = 7.08 cell sizes. Example: width 506 and height 1000 give cell = min(100, 141.2)
        // = 100 and no side margin, so slot x=2 starts at 1 + 2*101 = 203 and is touched at 253.
        float cell = Math.min(view.getWidth() / 5.06f, view.getHeight() / 7.08f);
        float left = (view.getWidth() - (cell * 5 + cell * 0.01f * 6)) / 2f + cell * 0.01f + slot.first * cell * 1.01f;
        float top = (view.getHeight() - (cell * 7 + cell * 0.01f * 8)) / 2f + cell * 0.01f + slot.second * cell * 1.01f;
        touch(view, left + cell / 2, top + cell / 2);
    }

    /** Taps the tiles of the round shown in ascending order, or the second one first when wrong. */
    private static void playRound(BaseGameActivity activity, boolean wrong) {
        NumberGridView view = grid(activity);
        // Input only counts once the view is laid out and the round has enabled the hint.
        assertTrue("the tiles take no input", passTimeUntil(() -> view.getWidth() > 0 && activity.hintEnabled, 5000));
        List<Tile> tiles = LevelRun.read(view, "cells");
        List<Pair<Integer, Integer>> slots = LevelRun.read(view, "cellPositions");
        // cells and cellPositions are parallel lists, and each tile's index is its rank in
        // ascending order. Taps go rank by rank to whichever slot holds that rank. Starting at
        // rank 1 taps the second tile first, which is a wrong tap.
        for (int rank = wrong ? 1 : 0; rank < tiles.size(); rank++)
            for (int i = 0; i < tiles.size(); i++)
                if (tiles.get(i).index == rank)
                    tap(view, slots.get(i));
        // Only a correct round waits for its grid to be replaced by the next one.
        if (!wrong)
            assertTrue("the round does not end", passTimeUntil(() -> grid(activity) != view, 3000));
    }

    private static void win(BaseGameActivity activity) {
        for (int round = 1; round <= 3; round++) {
            playRound(activity, false);
            // The progress bar counts finished rounds, 1 to 3.
            assertEquals(round, activity.progressBar.getProgress());
        }
        assertTrue(passTimeUntil(() -> shownDialog() instanceof DialogWin, 3000));
    }

    @Test
    public void tutorialOpensTheFirstLevelUntilTheFirstWin() throws Exception {
        // The first opening shows the tutorial. Backing out of it leaves for the level list of the
        // menu and finishes the game.
        SortTheDigitsGameActivity first = openLevel(2);
        assertTrue(shownDialog() instanceof ImageTutorialDialog);
        shownDialog().onBackPressed();
        Intent menu = shadowOf(first).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(menu.getBooleanExtra("show_levels_extra", false));
        assertTrue(first.isFinishing());

        // Backing out did not mark the tutorial as seen, so it shows again.
        SortTheDigitsGameActivity second = openLevel(2);
        ImageTutorialDialog tutorial = (ImageTutorialDialog) shownDialog();
        TextView next = tutorial.findViewById(R.id.tutorialBtn);
        TextView text = tutorial.findViewById(R.id.tutorialText);
        ViewPager2 pages = tutorial.findViewById(R.id.tutorialViewPager);
        // Each page waits for the pager to settle, checks the button reads Next, and advances to
        // the page text it names.
        for (int page : new int[]{R.string.tutorial_sort_the_digits_2, R.string.tutorial_sort_the_digits_3}) {
            assertTrue(passTimeUntil(() -> pages.getScrollState() == ViewPager2.SCROLL_STATE_IDLE, 5000));
            assertEquals(second.getString(R.string.next), next.getText().toString());
            next.performClick();
            assertTrue(passTimeUntil(() -> pages.getScrollState() == ViewPager2.SCROLL_STATE_IDLE
                    && second.getString(page).contentEquals(text.getText()), 5000));
        }
        // No board exists before Finish is pressed, since the rounds start only after the
        // tutorial.
        assertNull("the rounds start before Finish", grid(second));
        assertEquals(second.getString(R.string.finish), next.getText().toString());
        next.performClick();
        assertNull(shownDialog());
        win(second);

        // After a win the tutorial is no longer shown, and the board is there right away.
        SortTheDigitsGameActivity third = openLevel(2);
        assertFalse(shownDialog() instanceof ImageTutorialDialog);
        assertNotNull(grid(third));
    }

    @Test
    public void tilesInAscendingOrderWinTheLevelAndOpenTheNext() throws Exception {
        skipTutorial();
        // The map levels before it were passed, as when the map is played in order.
        LevelManager.getInstance().markGamePassed(0, 1);
        LevelManager.getInstance().markGamePassed(1, 2);
        SortTheDigitsGameActivity activity = openLevel(2);
        // A full level plays 3 rounds.
        assertEquals(3, activity.progressBar.getMax());
        win(activity);
        assertTrue(LevelManager.getInstance().getMapLevels().get(2).isPassed());

        // Play next starts the following map level, number 4, which belongs to another game.
        shownDialog().findViewById(R.id.playNextBtn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoveShapeGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("level_number", 0));

        // The level menu as GameLauncher.openLevelMenu starts it.
        MenuActivity map = Robolectric.buildActivity(MenuActivity.class,
                new Intent(activity, MenuActivity.class).putExtra("show_levels_extra", true)).setup().get();
        passTime(500);
        RecyclerView list = find(map.getWindow().getDecorView(), RecyclerView.class);
        boolean[] seen = new boolean[2];
        for (int i = 0; i < list.getChildCount(); i++) {
            LevelViewHolder holder = (LevelViewHolder) list.getChildViewHolder(list.getChildAt(i));
            int background = shadowOf(holder.levelNumberView.getBackground()).getCreatedFromResId();
            if (holder.level.getLevelNumber() == 3)
                seen[0] = background == R.drawable.level_background_open;
            if (holder.level.getLevelNumber() == 4)
                seen[1] = background == R.drawable.level_background_new && "4".contentEquals(holder.levelNumberView.getText());
        }
        assertTrue("level 3 is not shown passed", seen[0]);
        assertTrue("level 4 is not shown current", seen[1]);
    }

    @Test
    public void playNextIntoAnotherGameShowsThatGameUnlockedFirst() throws Exception {
        // Set before AppDriver.start runs again inside the try, so the level map built there sees
        // it. It is cleared in finally, so later tests run without it.
        System.setProperty("remote_config.levels_version", "4");
        try {
            AppDriver.start();
            skipTutorial();
            MenuActivity menu = startMenu();
            MapLevel last = LevelManager.getInstance().getMapLevels().get(5);
            // Map entry 5 is a game 2 level, and it ends after the single round played below.
            assertEquals(2, last.getGameId());
            GameLauncher.startGame(menu, last, false);
            SortTheDigitsGameActivity activity = startNext(menu);
            playRound(activity, false);
            assertTrue(passTimeUntil(() -> shownDialog() instanceof DialogWin, 3000));
            shownDialog().findViewById(R.id.playNextBtn).performClick();
            // Moving on into a different game first shows that game as unlocked; its button then
            // starts that game.
            assertTrue(shownDialog() instanceof DialogUnlockedGame);
            shownDialog().findViewById(R.id.playGameBtn).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(RemoveShapeGameActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            System.clearProperty("remote_config.levels_version");
        }
    }

    @Test
    public void wrongTapFailsAndReplayRestarts() throws Exception {
        skipTutorial();
        SortTheDigitsGameActivity activity = openLevel(2);
        playRound(activity, true);
        assertTrue(passTimeUntil(() -> shownDialog() instanceof DialogFail, 3000));
        // Replay restarts the same activity with the same level number and finishes the failed
        // one.
        shownDialog().findViewById(R.id.failReplayBtn).performClick();
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getIntent().getComponent(), replay.getComponent());
        assertEquals(3, replay.getIntExtra("level_number", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownOfTheActivityRunsOutAndHomeOpensTheLevels() throws Exception {
        skipTutorial();
        SortTheDigitsGameActivity activity = openLevel(2);
        // The countdown lasts 3400 ms per round, for all 3 rounds.
        assertEquals(3 * 3400, activity.timer.getMax());
        // After 1 s the level has not failed yet; with no taps the rest of the 10.2 s runs out
        // within the 12 s wait.
        passTime(1000);
        assertFalse(shownDialog() instanceof DialogFail);
        assertTrue(passTimeUntil(() -> shownDialog() instanceof DialogFail, 12000));
        shownDialog().findViewById(R.id.failHomeBtn).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("show_levels_extra", false));
    }

    @Test
    public void hintFreezesTheCountdownAndWithoutHintsOpensTheShop() throws Exception {
        skipTutorial();
        SortTheDigitsGameActivity activity = openLevel(2);
        assertTrue(passTimeUntil(() -> activity.hintEnabled, 3000));
        // One hint is spent and the counter shows it.
        activity.hintBtn.performClick();
        assertEquals(9, LevelManager.getInstance().getHints());
        assertEquals("9", activity.hintCountText.getText().toString());
        passTime(600);
        // Fully visible 600 ms after the click: the freeze overlay has faded in.
        assertEquals(1f, activity.timerFreeze.getAlpha(), 0f);

        // A click while the hint is still active must spend nothing.
        activity.hintBtn.performClick();
        assertEquals("a hint was spent while the hint was in use", 9, LevelManager.getInstance().getHints());

        // Empties the stock, so the next click opens the shop instead.
        LevelManager.getInstance().addHints(-9);
        assertTrue(passTimeUntil(() -> activity.hintEnabled, 5000));
        activity.hintBtn.performClick();
        assertTrue(shownDialog() instanceof DialogShop);
        long shopOpen = activity.timeLeft;
        passTime(500);
        // The countdown stands still while the shop is open and starts again once it closes.
        assertEquals(shopOpen, activity.timeLeft);
        shownDialog().dismiss();
        passTime(100);
        assertTrue(activity.timeLeft < shopOpen);

        activity.findViewById(R.id.settingsBtn).performClick();
        assertTrue(shownDialog() instanceof DialogSettings);
        // The settings dialog stops the countdown the same way.
        long settingsOpen = activity.timeLeft;
        passTime(500);
        assertEquals(settingsOpen, activity.timeLeft);
    }

    @Test
    public void levelStartingOnRoundFourIsWonAfterItsTwoRounds() throws Exception {
        skipTutorial();
        MenuActivity menu = startMenu();
        // A map level that starts at step 4 and plays two rounds, as the asserts below show.
        GameLauncher.startGame(menu, new MapLevel(3, 2, 4, 2), false);
        SortTheDigitsGameActivity activity = startNext(menu);
        assertEquals(4, activity.roundController.getSteps());
        // Step 4's board has 4 tiles.
        assertEquals(4, LevelRun.<List<Tile>>read(grid(activity), "cells").size());
        // The countdown covers only the two rounds this level plays.
        assertEquals(2 * 3400, activity.timer.getMax());
        playRound(activity, false);
        assertEquals(5, activity.roundController.getSteps());
        assertFalse(shownDialog() instanceof DialogWin);
        playRound(activity, false);
        assertTrue(passTimeUntil(() -> shownDialog() instanceof DialogWin, 3000));
        assertEquals(6, activity.roundController.getSteps());
    }

    @Test
    public void countdownChargesNothingWhileTheScreenIsPausedOrTheHintFreezes() throws Exception {
        skipTutorial();
        MenuActivity menu = startMenu();
        GameLauncher.startGame(menu, LevelManager.getInstance().getMapLevels().get(2), false);
        // Built through a controller so the test can pause and resume the activity's lifecycle.
        ActivityController<SortTheDigitsGameActivity> controller = Robolectric.buildActivity(
                SortTheDigitsGameActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        SortTheDigitsGameActivity activity = controller.get();
        assertTrue(passTimeUntil(() -> activity.hintEnabled, 3000));
        controller.pause();
        // The countdown does not move while the activity is paused, and it moves again after
        // resume.
        long paused = activity.timeLeft;
        passTime(300);
        assertEquals(paused, activity.timeLeft);
        controller.resume();
        passTime(100);
        assertTrue(activity.timeLeft < paused);

        activity.hintBtn.performClick();
        assertEquals(9, LevelManager.getInstance().getHints());
        // While the hint freezes the timer, time left holds still and the hint button is off; both
        // come back once the freeze ends.
        long frozen = activity.timeLeft;
        passTime(200);
        assertEquals(frozen, activity.timeLeft);
        assertFalse(activity.hintEnabled);
        assertTrue(passTimeUntil(() -> activity.timeLeft < frozen, 5000));
        assertTrue(activity.hintEnabled);
    }
}
