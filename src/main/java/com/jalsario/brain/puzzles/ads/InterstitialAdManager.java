/*
 * Wraps one InterstitialAd behind AdController. The constructor attaches a listener and starts the
 * first load. isReady reports whether a loaded ad is waiting, and show logs two events and
 * displays it. On close, two events are logged, the next ad is loaded and the caller's
 * AdCloseListener runs. After onDestroy drops both references, isReady returns false and show and
 * loadAd do nothing.
 */
package com.jalsario.brain.puzzles.ads;

import android.app.Activity;
import android.util.Pair;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalsario.brain.puzzles.util.EventLogger;

public class InterstitialAdManager implements AdController {
    private InterstitialAd interstitialAd;
    private AdCloseListener listener;

    /**
     * listener may be null, because the close handler checks it before calling it.
     */
    public InterstitialAdManager(Activity activity, String adUnitId, String placement, AdCloseListener listener) {
        this.listener = listener;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                EventLogger.logEvent(EventLogger.AnalyticsEvent.TotalAdsClosed, new Pair[0]);
                EventLogger.logEvent(EventLogger.AnalyticsEvent.AdsClosed, new Pair[0]);

                // Preload the next interstitial right after this one is closed
                loadAd();

                if (InterstitialAdManager.this.listener != null) {
                    InterstitialAdManager.this.listener.onAdClosed();
                }
            }
        });
        loadAd();
    }

    /**
     * The null check makes a load that is triggered after onDestroy do nothing.
     */
    private void loadAd() {
        if (interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public boolean isReady() {
        if (interstitialAd == null) {
            return false;
        }
        return interstitialAd.isLoaded();
    }

    @Override
    public void show() {
        if (interstitialAd != null) {
            EventLogger.logEvent(EventLogger.AnalyticsEvent.TotalAdsShowed, new Pair[0]);
            EventLogger.logEvent(EventLogger.AnalyticsEvent.AdsShowed, new Pair[0]);
            interstitialAd.show();
        }
    }

    @Override
    public void onDestroy() {
        interstitialAd = null;
        listener = null;
    }
}
