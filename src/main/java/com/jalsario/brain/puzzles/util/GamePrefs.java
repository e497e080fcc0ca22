/*
 * Reads and writes persisted flags in three private SharedPreferences files: misc_prefs for first
 * start and privacy acceptance, level_prefs for per-level starts, and tutorial_prefs for per-game
 * tutorials. Per-level and per-game keys append the number to a fixed prefix, so level 3 uses
 * "level_started_3". Writes use apply(), which updates the in-memory values at once and saves to
 * disk in the background.
 */
package com.jalsario.brain.puzzles.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsario.brain.puzzles.App;

public class GamePrefs {

    /**
     * App.getContext() must already be available when any method here runs.
     */
    private static SharedPreferences getPrefs(String name) {
        return App.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void setFirstStart(boolean value) {
        getPrefs("misc_prefs").edit().putBoolean("is_first_start", value).apply();
    }

    public static boolean isFirstStart() {
        // Defaults to true, so the app counts as on its first start until setFirstStart(false) is
        // saved.
        return getPrefs("misc_prefs").getBoolean("is_first_start", true);
    }

    public static boolean isLevelStarted(int level) {
        return getPrefs("level_prefs").getBoolean("level_started_" + level, false);
    }

    public static void setPrivacyPolicyAccepted(boolean value) {
        getPrefs("misc_prefs").edit().putBoolean("privacy_policy_accepted", value).apply();
    }

    public static boolean isPrivacyPolicyAccepted() {
        return getPrefs("misc_prefs").getBoolean("privacy_policy_accepted", false);
    }

    public static boolean isTutorialShown(int gameId) {
        return getPrefs("tutorial_prefs").getBoolean("is_tutorial_shown_game_id_" + gameId, false);
    }

    /**
     * Only sets the flag to true; no method here clears it.
     */
    public static void markLevelStarted(int level) {
        getPrefs("level_prefs").edit().putBoolean("level_started_" + level, true).apply();
    }

    public static void markTutorialShown(int gameId) {
        getPrefs("tutorial_prefs").edit().putBoolean("is_tutorial_shown_game_id_" + gameId, true).apply();
    }
}
