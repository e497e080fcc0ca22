/*
 * Sends analytics events to Firebase Analytics, turning each key/value pair into a Bundle entry,
 * and uses GamePrefs to report a level's first start separately. logLevelStart sends LevelStarted
 * on every call, then checks and sets a persisted per-level flag so that LevelStartedFirstTime
 * goes out only while that flag is still unset.
 */
package com.jalsario.brain.puzzles.util;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalsario.brain.puzzles.App;

public class EventLogger {

    public static void logLevelStart(int level) {
        // The level is sent as a string, so level 7 becomes "7" and goes through putString rather
        // than putInt.
        logEvent(AnalyticsEvent.LevelStarted, new Pair<String, Object>("level", "" + level));
        // Marking before logging the first-time event means a second call for the same level finds
        // the flag set and skips it.
        if (!GamePrefs.isLevelStarted(level)) {
            GamePrefs.markLevelStarted(level);
            logEvent(AnalyticsEvent.LevelStartedFirstTime, new Pair<String, Object>("level", "" + level));
        }
    }

    @SafeVarargs
    public static void logEvent(AnalyticsEvent event, Pair<String, Object>... params) {
        Bundle bundle = new Bundle();

        for (Pair<String, Object> param : params) {
            String key = param.first;
            Object value = param.second;

            // A value that is neither String nor Integer, such as a Long or null, is left out of
            // the bundle without any error.
            if (value instanceof String) {
                bundle.putString(key, ((String) value));
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            }
        }

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(App.getContext());
        analytics.logEvent(event.name(), bundle);
    }

    /**
     * Each constant's name() is the exact event name sent, so renaming a constant changes the
     * reported event.
     */
    public enum AnalyticsEvent {
        RateScreenShown,
        RatingGiven,
        PurchasesSuccess,
        PurchasesInit,
        AppLaunched,
        LevelStarted,
        LevelStartedFirstTime,
        LevelRestarted,
        LevelFinished,
        ShopOpened,
        SettingsOpened,
        AdsShowed,
        TotalAdsShowed,
        AdsClosed,
        TotalAdsClosed,
        AdsNotAvailable,
        RewardedAdsShowed,
        RewardedAdsWatched,
        RewardedAdsNotAvailable,
        TotalRewardedAdsShowed,
        UseHint,
        NoHints,
        GemsConsumed,
        ReturnNotificationShown
    }
}
