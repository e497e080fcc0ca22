/*
 * Loads and shows a single rewarded video ad. loadRewardedVideo initializes the SDK if needed,
 * creates a fresh RewardedAd and reports the outcome to a LoadListener. showRewardedVideo shows
 * the ad only once it has loaded, and calls the RewardListener after the ad closes if the user
 * earned the reward. reset drops the ad and its load callback, so a later show does nothing until
 * the next load.
 */
package com.jalsario.brain.puzzles.ads;

import android.app.Activity;

import com.jalsario.brain.puzzles.App;

public class RewardedVideoAds {
    private com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;
    private com.google.android.gms.ads.rewarded.RewardedAdLoadCallback loadCallback;

    public interface LoadListener {
        void onLoaded();

        void onFailed();
    }

    public interface RewardListener {
        void onRewarded();
    }


    private void logEvent(String what) {

    }

    public void showRewardedVideo(final Activity activity, final RewardListener rewardListener) {
        logEvent("onRewardedVideoAdLoadStarted");

        com.google.android.gms.ads.rewarded.RewardedAdCallback callback =
                new com.google.android.gms.ads.rewarded.RewardedAdCallback() {
                    // onUserEarnedReward sets this flag and the close handler reads it, so the
                    // reward fires only when the closed ad's reward was earned, and at most once
                    // per close.
                    boolean rewarded = false;

                    @Override
                    public void onRewardedAdClosed() {
                        logEvent("onRewardedVideoAdClosed");
                        // If reset ran while the ad was open, rewardedAd is null here and no
                        // reward is delivered, even if one was earned.
                        if (rewardedAd != null && rewardListener != null) {
                            if (rewarded) {
                                rewardListener.onRewarded();
                            }
                            rewarded = false;
                        }
                    }

                    @Override
                    public void onRewardedAdOpened() {
                        logEvent("onRewardedVideoAdOpened");
                    }

                    @Override
                    public void onRewardedAdFailedToShow(int errorCode) {
                        logEvent("onRewardedVideoAdFailedToShow");
                    }

                    @Override
                    public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem reward) {
                        logEvent("onRewardedVideoAdRewarded");
                        rewarded = true;
                    }
                };

        // With no loaded ad the call returns silently, and rewardListener is never called.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show(activity, callback);
        }
    }

    /**
     * listener is called without a null check, so it must be non-null. Each call replaces any
     * earlier ad, so only the latest load can be shown.
     */
    public void loadRewardedVideo(final LoadListener listener) {
        AdsInitializer.getInstance().initialize();
        rewardedAd = new com.google.android.gms.ads.rewarded.RewardedAd(App.getContext(), "YOUR_REWARDED_AD_UNIT_ID");

        loadCallback = new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                logEvent("onRewardedVideoAdLoaded");
                listener.onLoaded();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                logEvent("onRewardedVideoAdFailedToLoad");
                listener.onFailed();
            }
        };
        rewardedAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build(), loadCallback);
    }

    public void reset() {
        loadCallback = null;
        rewardedAd = null;
    }
}
