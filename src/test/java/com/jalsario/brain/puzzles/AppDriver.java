package com.jalsario.brain.puzzles;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalsario.brain.puzzles.activity.MenuActivity;
import com.jalsario.brain.puzzles.database.AppDatabase;
import com.jalsario.brain.puzzles.model.MapLevel;
import com.jalsario.brain.puzzles.util.GameLauncher;
import com.jalsario.brain.puzzles.util.LevelManager;
import com.jalsario.brain.puzzles.util.RemoteConfigManager;
import com.jalsario.brain.puzzles.util.SoundManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.LongConsumer;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drives the app in tests as a user and Android do: the launcher from the manifest, levels opened through
 * GameLauncher, time passing on the main looper and the app's timer threads, touches on views.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * Clears the app's singletons (they outlive one test's application) and creates the manifest's providers.
     */
    public static void start() throws Exception {
        for (Class<?> holder : new Class<?>[]{AppDatabase.class, LevelManager.class, RemoteConfigManager.class, SoundManager.class})
            for (Field field : holder.getDeclaredFields())
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
        // ButterKnife turns its clicks back on by a post that a test ending at once leaves unrun.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
        Field activated = FirebaseRemoteConfig.class.getDeclaredField("activated");
        activated.setAccessible(true);
        ((Map<?, ?>) activated.get(FirebaseRemoteConfig.getInstance())).clear();
        RemoteConfigManager.init();
        // Robolectric's MediaPlayer plays a data source only once told its length: the music asset is a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers != null)
            for (ProviderInfo provider : providers)
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                        provider.authority);
    }

    /** The launcher activity of the manifest, started as Android starts it. */
    public static MenuActivity startMenu() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MenuActivity menu = (MenuActivity) Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
        // The menu inflates its layout on a background thread and binds it when that is done.
        ViewGroup content = menu.findViewById(android.R.id.content);
        passTimeUntil(() -> content.getChildCount() > 0, 10_000);
        passTime(100);
        return menu;
    }

    /** The activity that {@code from} started last, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            T activity = (T) Robolectric.buildActivity(type, next).setup().get();
            passTime(100);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first map level of the game, opened from the menu through GameLauncher as the level map does. */
    public static <T extends Activity> T openLevel(int gameId) {
        MenuActivity menu = startMenu();
        for (MapLevel level : LevelManager.getInstance().getMapLevels())
            if (level.getGameId() == gameId) {
                GameLauncher.startGame(menu, level, false);
                return startNext(menu);
            }
        throw new AssertionError("no map level for game " + gameId);
    }

    /** Lets ms pass, in 10 ms slices, both on the main looper and for the app's java.util.Timer threads. */
    public static void passTime(long ms) {
        for (long passed = 0; passed < ms; passed += 10) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(10);
        }
    }

    /** Lets time pass until the condition holds, for at most ms. */
    public static boolean passTimeUntil(BooleanSupplier condition, long ms) {
        return until(condition, ms, AppDriver::passTime);
    }

    /** Main-looper time only (animations, posted runnables): no real time passes, so no timer step runs. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Main-looper time only until the condition holds, for at most ms. */
    public static boolean idleUntil(BooleanSupplier condition, long ms) {
        return until(condition, ms, AppDriver::idle);
    }

    private static boolean until(BooleanSupplier condition, long ms, LongConsumer slice) {
        for (long passed = 0; passed < ms; passed += 10) {
            if (condition.getAsBoolean())
                return true;
            slice.accept(10);
        }
        return condition.getAsBoolean();
    }

    /** Lets a millisecond of real time pass, then ms of main-looper time (boards whose ticks move by real time). */
    public static void tick(long ms) {
        long now = System.currentTimeMillis();
        while (System.currentTimeMillis() == now)
            Thread.onSpinWait();
        idle(ms);
    }

    /** Draws one frame of the view, as the screen does once it is laid out (Robolectric draws none). */
    public static void frame(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger down and up at (x, y) in the view's own coordinates. */
    public static void touch(View view, float x, float y) {
        drag(view, x, y, x, y);
    }

    /** A finger down at the first point, moved in steps to the second, and lifted there. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        dispatch(view, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int step = 1; step <= 5; step++)
            dispatch(view, down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5);
        dispatch(view, down, MotionEvent.ACTION_UP, toX, toY);
        passTime(20);
    }

    /** A touch in the middle of the view. */
    public static void touch(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger down on the first point, moved over the others in turn and lifted on the last, a frame drawn after each. */
    public static void gesture(View view, PointF... points) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            PointF point = points[Math.min(i, points.length - 1)];
            dispatch(view, down, action, point.x, point.y);
            frame(view);
        }
        passTime(20);
    }

    /** One finger event (ACTION_DOWN, _MOVE or _UP) at (x, y), with no time passing. */
    public static void press(View view, int action, float x, float y) {
        dispatch(view, SystemClock.uptimeMillis(), action, x, y);
    }

    /** A finger put down at (x, y) and lifted there, with no time passing. */
    public static void tap(View view, float x, float y) {
        press(view, MotionEvent.ACTION_DOWN, x, y);
        press(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * A click, then the main looper idled: ButterKnife's click debounce re-arms from a main-looper post, and one
     * left pending when a test ends would swallow every later click in the JVM.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dispatch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The dialog shown last, or null. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The first view under root of the given type. */
    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
