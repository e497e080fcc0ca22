package com.jalsario.brain.puzzles.ads;

import android.app.Activity;
import android.util.Pair;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.j;
import com.jalsario.brain.puzzles.util.EventLogger;

public class InterstitialAdManager implements AdController {
    private j interstitialAd;
    private AdCloseListener listener;

    public InterstitialAdManager(Activity activity, String adUnitId, String placement, AdCloseListener listener) {
        this.listener = listener;
        interstitialAd = new j(activity);
        interstitialAd.a(adUnitId);
        interstitialAd.a(new b_2() {
            @Override
            public void e() {
            }

            @Override
            public void a() {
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

    private void loadAd() {
        if (interstitialAd != null) {
            d_2 adRequest = new d_2.a_2().a();
            interstitialAd.a(adRequest);
        }
    }

    @Override
    public boolean isReady() {
        if (interstitialAd == null) {
            return false;
        }
        return interstitialAd.b();
    }

    @Override
    public void show() {
        if (interstitialAd != null) {
            EventLogger.logEvent(EventLogger.AnalyticsEvent.TotalAdsShowed, new Pair[0]);
            EventLogger.logEvent(EventLogger.AnalyticsEvent.AdsShowed, new Pair[0]);
            interstitialAd.c();
        }
    }

    @Override
    public void onDestroy() {
        interstitialAd = null;
        listener = null;
    }
}
