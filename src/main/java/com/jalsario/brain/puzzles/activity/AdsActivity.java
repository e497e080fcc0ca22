package com.jalsario.brain.puzzles.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.ads.AdCloseListener;
import com.jalsario.brain.puzzles.ads.AdController;
import com.jalsario.brain.puzzles.ads.AdsInitializer;
import com.jalsario.brain.puzzles.ads.InterstitialAdManager;
import com.jalsario.brain.puzzles.util.EventLogger;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds interstitials shown on a countdown before selected actions.
 */
public abstract class AdsActivity extends InAppPurchaseActivity {

    private List<AdController> ads;

    protected View.OnClickListener adCallback;

    private void loadAds() {
        // Without removed ads and with initialized ads, the list is built; otherwise ads stays
        // null and showAdThen always runs the callback at once.
        if (!LevelManager.getInstance().getUser().isAdsRemoved() && AdsInitializer.getInstance().isInitialized()) {
            final AdCloseListener closeListener = this::queryInAppSkus;

            ads = new ArrayList<>();
            // List order is priority: showAdThen shows the first ready ad.
            ads.add(new InterstitialAdManager(this, "YOUR_INTERSTITIAL_AD_UNIT_ID_1", "Scenario BJ1 Admob", closeListener));
            ads.add(new InterstitialAdManager(this, "YOUR_INTERSTITIAL_AD_UNIT_ID_2", "Scenario BJ2 Admob", closeListener));
            ads.add(new InterstitialAdManager(this, "YOUR_INTERSTITIAL_AD_UNIT_ID_3", "Scenario BJ3 Admob", closeListener));
            ads.add(new InterstitialAdManager(this, "YOUR_INTERSTITIAL_AD_UNIT_ID_4", "Scenario REALTIME Admob", closeListener));
        }
    }

    /**
     * Runs the pending callback once per ad close, then clears it.
     */
    protected void queryInAppSkus() {
        if (adCallback != null) {
            adCallback.onClick(null);
        }
        adCallback = null;

    }

    protected void showAdThen(View.OnClickListener callback) {
        if (LevelManager.getInstance().getUser().isAdsRemoved()) {
            callback.onClick(null);
            return;
        }
        SharedPreferences preferences = androidx.preference.b_2.a(App.getInstance());
        // Decrements the stored count, which defaults to 5. A stored 1 becomes 0, making an ad
        // eligible on the fifth call. Values can go negative when no ad is ready, so later calls
        // keep trying.
        int countBeforeAds = preferences.getInt("count_before_ads", 5) - 1;
        if (countBeforeAds <= 0 && App.getInstance().canShowAds() && ads != null) {
            boolean adsShown = false;

            for (AdController ad : ads) {
                if (ad.isReady()) {
                    preferences.edit().putInt("last_ads_number", 5).apply();
                    ad.show();
                    adsShown = true;
                    break;
                }
            }

            if (adsShown) {
                // restart the countdown after an ad was shown
                countBeforeAds = 5;
            } else {
                EventLogger.logEvent(EventLogger.AnalyticsEvent.AdsNotAvailable);
                callback.onClick(null);
            }
        } else {
            callback.onClick(null);
        }
        // The count is saved in every branch of the countdown, including the reset to 5.
        preferences.edit().putInt("count_before_ads", countBeforeAds).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAds();
    }

    @Override
    protected void onDestroy() {
        if (ads != null && ads.size() > 0) {
            for (AdController ad : ads) {
                ad.onDestroy();
            }
        }
        super.onDestroy();
    }
}
