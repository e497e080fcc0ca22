/*
 * Singleton that starts the Mobile Ads SDK at most once, either at once through initialize or two
 * seconds later through initializeDelayed. The initialized flag is set after MobileAds.initialize
 * returns and turns later calls into no-ops.
 */
package com.jalsario.brain.puzzles.ads;

import com.google.android.gms.ads.MobileAds;
import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.activity.InAppPurchaseActivity;

public class AdsInitializer {
    private static AdsInitializer instance = new AdsInitializer();

    private boolean initialized = false;

    private AdsInitializer() {

    }

    public static AdsInitializer getInstance() {
        return instance;
    }

    void initialize() {
        if (initialized) {
            return;
        }
        MobileAds.initialize(App.getContext(), "YOUR_ADMOB_APP_ID");
        initialized = true;
    }

    public void initializeDelayed(InAppPurchaseActivity activity) {
        if (initialized) {
            return;
        }
        // The task is posted on the activity's content view and is skipped if the activity is
        // finishing when it fires. Extra posts made before then stop at initialize's own check.
        activity.findViewById(android.R.id.content).postDelayed(() -> {
            if (!activity.isFinishing()) {
                initialize();
            }
        }, 2000);
    }

    public boolean isInitialized() {
        return initialized;
    }
}
