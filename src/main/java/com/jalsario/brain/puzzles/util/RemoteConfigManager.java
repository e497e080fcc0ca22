/*
 * Keeps one process-wide wrapper around Firebase Remote Config. The first call to init or
 * getInstance configures it, loads the in-app defaults and starts a fetch; getLevelsVersion then
 * reads the levels_version key.
 */
package com.jalsario.brain.puzzles.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jalsario.brain.puzzles.R;

public class RemoteConfigManager {

    private FirebaseRemoteConfig remoteConfig;

    private static RemoteConfigManager remoteConfigManager;

    /**
     * Defaults are set before the fetch, so reads return the XML defaults until fetched values are
     * activated. Fetches are limited to at most one per 3600 seconds, that is, one hour.
     */
    private RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettings =
                new FirebaseRemoteConfigSettings.Builder();
        configSettings.setDeveloperModeEnabled(false);

        long cacheExpiration = 3600;
        configSettings.setMinimumFetchIntervalInSeconds(cacheExpiration);

        remoteConfig.setConfigSettings(configSettings.build());
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        fetchRemoteConfig();
    }

    private void fetchRemoteConfig() {
        // fetchAndActivate runs asynchronously and nothing waits for it, so values read right
        // after construction may still be defaults or an earlier activated set.
        remoteConfig.fetchAndActivate();
    }

    public static void init() {
        if (remoteConfigManager == null) {
            remoteConfigManager = new RemoteConfigManager();
        }
    }

    public static RemoteConfigManager getInstance() {
        if (remoteConfigManager == null) {
            remoteConfigManager = new RemoteConfigManager();
        }
        return remoteConfigManager;
    }

    /**
     * The stored value is a long narrowed to int, so values outside int range wrap.
     */
    public int getLevelsVersion() {
        return (int) remoteConfig.getLong("levels_version");
    }
}
