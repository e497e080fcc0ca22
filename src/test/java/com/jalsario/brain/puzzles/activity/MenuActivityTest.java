/*
 * Drives the menu activity through Robolectric as a user would: each test resets the app with
 * AppDriver.start, opens the menu, taps views and lets simulated time pass, then checks which
 * fragment fills the container, which dialog shows, what preferences hold and which intent was
 * launched. The click, tap, shown and assertStarted helpers are shared by the tests, and tap
 * advances 100 ms after each click so that the next click is accepted. Two tests switch to levels
 * version 4 through a system property and remote config, and tearDown clears that property after
 * every test.
 */
package com.jalsario.brain.puzzles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalsario.brain.puzzles.AppDriver;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.activity.game.ImageVortexGameActivity;
import com.jalsario.brain.puzzles.dialog.DialogSettings;
import com.jalsario.brain.puzzles.dialog.DialogUnlockGame;
import com.jalsario.brain.puzzles.fragment.LevelsV4Fragment;
import com.jalsario.brain.puzzles.fragment.MapFragment;
import com.jalsario.brain.puzzles.fragment.MapV4Fragment;
import com.jalsario.brain.puzzles.fragment.MenuFragment;
import com.jalsario.brain.puzzles.fragment.ProgressFragment;
import com.jalsario.brain.puzzles.util.GamePrefs;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.util.SoundManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The menu's jobs, started from the manifest's launcher and driven by the user's taps. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Runs before each test so that each starts from the state AppDriver.start leaves; the tests
     * rely on it, for example on the cold start showing 10 hints and an unaccepted privacy policy.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    @After
    public void tearDown() {
        // A system property outlives the test, so without this a test that called
        // useLevelsVersion4 would leave version 4 set for the tests after it.
        System.clearProperty("remote_config.levels_version");
    }

    @Test
    public void coldStartShowsMenuHintsAndPrivacyUntilOk() {
        MenuActivity menu = AppDriver.startMenu();
        assertTrue(shown(menu) instanceof MenuFragment);
        assertEquals("10", ((TextView) menu.findViewById(R.id.hintCountText)).getText().toString());
        assertEquals(menu.getString(R.string.privacy_policy_title),
                ((TextView) AppDriver.shownDialog().findViewById(R.id.alertTitle)).getText().toString());

        // A second start still shows the privacy dialog because nothing was accepted yet; pressing
        // its positive button and passing 10 ms records acceptance, and only then does a third
        // start show no dialog.
        AppDriver.startMenu();
        ((AlertDialog) AppDriver.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.passTime(10);
        assertTrue(GamePrefs.isPrivacyPolicyAccepted());
        AppDriver.startMenu();
        assertNull(AppDriver.shownDialog());
    }

    @Test
    public void playOpensFirstLevelThenTheMap() {
        MenuActivity menu = AppDriver.startMenu();
        // On a first start Play skips the map and launches level 1 of game 0 at start level 1 with
        // 3 rounds, finishing the menu.
        click(menu, R.id.menuPlayBtn);
        assertStarted(menu, ImageVortexGameActivity.class, 1, 0, 1, 3);
        assertTrue(menu.isFinishing());

        // The next start no longer counts as first, so the same button shows the map instead.
        menu = AppDriver.startMenu();
        click(menu, R.id.menuPlayBtn);
        assertTrue(shown(menu) instanceof MapFragment);
        // The games tab button is selected while the map shows;
        // backGoesFromLevelsGridToGamesToMenuToExit checks that it clears on return to the menu.
        assertTrue(menu.findViewById(R.id.menuGamesBtn).isSelected());
        RecyclerView map = menu.findViewById(R.id.mapRecyclerView);
        // The map's adapter holds 21 items; tapping the level number at position 1 starts nothing,
        // while position 0 launches the same first level as before.
        assertEquals(21, map.getAdapter().getItemCount());
        map.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.levelNumberView).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        map.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.levelNumberView).performClick();
        assertStarted(menu, ImageVortexGameActivity.class, 1, 0, 1, 3);
    }

    @Test
    public void levelsVersion4ShowsGamesLockedDialogAndLevelsGrid() {
        // Must run before the menu starts so that Play opens the version 4 games list, whose
        // adapter holds 62 items.
        useLevelsVersion4();
        MenuActivity menu = AppDriver.startMenu();
        click(menu, R.id.menuPlayBtn);
        assertTrue(shown(menu) instanceof MapV4Fragment);
        RecyclerView games = menu.findViewById(R.id.mapRecyclerView);
        assertEquals(62, games.getAdapter().getItemCount());

        // The locked overlay of item 1 opens the unlock dialog named after the colours game, and
        // tapping its unlock text dismisses it.
        games.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lockedForeground).performClick();
        assertTrue(AppDriver.shownDialog() instanceof DialogUnlockGame);
        assertEquals(menu.getString(R.string.colors_game_name),
                ((TextView) AppDriver.shownDialog().findViewById(R.id.unlockGameName)).getText().toString());
        AppDriver.shownDialog().findViewById(R.id.unlockText).performClick();
        assertNull(AppDriver.shownDialog());

        // The first tap on an open game plays its first level at once.
        games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.foreground).performClick();
        // Version 4 passes 2 rounds where the old map passed 3.
        assertStarted(menu, ImageVortexGameActivity.class, 1, 0, 1, 2);

        // On a later start the same tap opens the levels grid instead, once 100 ms of the fragment
        // change pass; the grid holds 2 entries and only entry 0 launches the game.
        menu = AppDriver.startMenu();
        click(menu, R.id.menuPlayBtn);
        games = menu.findViewById(R.id.mapRecyclerView);
        games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.foreground).performClick();
        AppDriver.passTime(100);
        assertTrue(shown(menu) instanceof LevelsV4Fragment);
        RecyclerView grid = menu.findViewById(R.id.levelsRecyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        AppDriver.touch(grid.findViewHolderForAdapterPosition(1).itemView);
        assertNull(shadowOf(menu).getNextStartedActivity());
        AppDriver.touch(grid.findViewHolderForAdapterPosition(0).itemView);
        assertStarted(menu, ImageVortexGameActivity.class, 1, 0, 1, 2);
    }

    @Test
    public void backGoesFromLevelsGridToGamesToMenuToExit() {
        useLevelsVersion4();
        // Clearing the first-start flag makes Play show the games list at once, rather than
        // launching level 1 as on a first start.
        GamePrefs.setFirstStart(false);
        MenuActivity menu = AppDriver.startMenu();
        click(menu, R.id.menuPlayBtn);
        ((RecyclerView) menu.findViewById(R.id.mapRecyclerView)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.foreground).performClick();
        AppDriver.passTime(100);
        assertTrue(shown(menu) instanceof LevelsV4Fragment);

        // Each back press pops one screen, and 100 ms pass for the fragment change before each
        // check: levels grid, then games list, then menu; a back press on the menu finishes the
        // activity.
        menu.onBackPressed();
        AppDriver.passTime(100);
        assertTrue(shown(menu) instanceof MapV4Fragment);
        menu.onBackPressed();
        AppDriver.passTime(100);
        assertTrue(shown(menu) instanceof MenuFragment);
        assertFalse(menu.findViewById(R.id.menuGamesBtn).isSelected());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void settingsTogglesPersistAndTakeEffect() throws Exception {
        MenuActivity menu = AppDriver.startMenu();
        click(menu, R.id.menuSettingsBtn);
        DialogSettings settings = (DialogSettings) AppDriver.shownDialog();
        View music = settings.findViewById(R.id.settings_music_switch);
        // The music switch starts on, so clicks alternate off, on, off; musicPlaying reads the
        // player SoundManager keeps to see the change take effect.
        music.performClick();
        assertFalse(musicPlaying());
        music.performClick();
        assertTrue(musicPlaying());
        music.performClick();
        assertFalse(musicPlaying());
        settings.findViewById(R.id.settings_sound_switch).performClick();
        assertFalse(SoundManager.isSoundEnabled(menu));
        settings.findViewById(R.id.settings_notifications_switch).performClick();
        tap(settings.findViewById(R.id.close));
        assertNull(AppDriver.shownDialog());

        // Each key is read with a default of true, so a key that was never written would fail the
        // check: all three switches were saved as false.
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
        assertFalse(prefs.getBoolean("musicEnabled", true));
        assertFalse(prefs.getBoolean("soundEnabled", true));
        assertFalse(prefs.getBoolean("show_notifications", true));
        // Reopening the dialog shows every switch unchecked, so it reads its state back from those
        // saved preferences.
        click(menu, R.id.menuSettingsBtn);
        for (int id : new int[]{R.id.settings_music_switch, R.id.settings_sound_switch, R.id.settings_notifications_switch})
            assertFalse(((android.widget.Checkable) AppDriver.shownDialog().findViewById(id)).isChecked());
    }

    @Test
    public void rateUsOpensTheStoreOrTheWebPage() {
        MenuActivity menu = AppDriver.startMenu();
        click(menu, R.id.menuRateBtn);
        // With activity checks off, the market intent is recorded whether or not anything could
        // handle it.
        assertEquals("market://details?id=com.jalsario.brain.puzzles",
                shadowOf(menu).getNextStartedActivity().getDataString());

        // Without a store app, the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.jalsario.brain.puzzles"));
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        click(menu, R.id.menuRateBtn);
        assertEquals(web.getDataString(), shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuClosedWhileMapLevelsLoadStaysClosed() {
        // Calls getMapLevels once before the menu starts, ahead of any background work.
        LevelManager.getInstance().getMapLevels();
        // Background AsyncTask work is held in a paused executor, so the menu is shown and
        // destroyed before its loading task runs; running the task afterwards and passing 100 ms
        // must leave the activity destroyed.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, launch).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // Waits up to 10,000 ms of simulated time until the content view has a child, meaning the
        // menu's layout is in place.
        AppDriver.passTimeUntil(() -> content.getChildCount() > 0, 10_000);
        controller.pause().stop().destroy();
        background.runAll();
        AppDriver.passTime(100);
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void progressTabOpens() {
        // Not a first start, so Play shows the games list, from which the progress button opens
        // its tab and is selected.
        GamePrefs.setFirstStart(false);
        MenuActivity menu = AppDriver.startMenu();
        click(menu, R.id.menuPlayBtn);
        click(menu, R.id.menuProgressBtn);
        assertTrue(shown(menu) instanceof ProgressFragment);
        assertTrue(menu.findViewById(R.id.menuProgressBtn).isSelected());
    }

    /**
     * Sets the property that tearDown clears, then fetches and activates remote config so that a
     * menu started afterwards runs with levels version 4, as the MapV4Fragment checks show.
     */
    private static void useLevelsVersion4() {
        System.setProperty("remote_config.levels_version", "4");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    private static void click(MenuActivity menu, int id) {
        tap(menu.findViewById(id));
    }

    /** A tap lets the frame pass before the next one: ButterKnife's listeners take one click per frame. */
    private static void tap(View view) {
        view.performClick();
        AppDriver.passTime(100);
    }

    /**
     * Returns whatever fragment fills fragmentContainer, or null when none does, so instanceof
     * checks simply fail.
     */
    private static Fragment shown(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Consumes the next started intent and checks its component class and four extras in argument
     * order; a missing extra reads as -1 and so fails every check here.
     */
    private static void assertStarted(MenuActivity menu, Class<?> game, int level, int gameId, int startLevel, int rounds) {
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(game.getName(), next.getComponent().getClassName());
        assertEquals(level, next.getIntExtra("level_number", -1));
        assertEquals(gameId, next.getIntExtra("game_id", -1));
        assertEquals(startLevel, next.getIntExtra("start_level", -1));
        assertEquals(rounds, next.getIntExtra("rounds_count", -1));
    }

    /**
     * The player lives in a private static field, hence reflection and get(null); a null player
     * counts as not playing.
     */
    private static boolean musicPlaying() throws Exception {
        Field player = SoundManager.class.getDeclaredField("musicPlayer");
        player.setAccessible(true);
        return player.get(null) != null && ((MediaPlayer) player.get(null)).isPlaying();
    }
}
