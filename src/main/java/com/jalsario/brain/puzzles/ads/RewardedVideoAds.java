package com.jalsario.brain.puzzles.ads;

import android.app.Activity;

import com.jalsario.brain.puzzles.App;

public class RewardedVideoAds {
    private com.google.android.gms.ads.y.b_2 rewardedAd;
    private com.google.android.gms.ads.y.d_2 loadCallback;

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

        com.google.android.gms.ads.y.c_2 callback =
                new com.google.android.gms.ads.y.c_2() {
                    boolean rewarded = false;

                    @Override
                    public void a() {
                        logEvent("onRewardedVideoAdClosed");
                        if (rewardedAd != null && rewardListener != null) {
                            if (rewarded) {
                                rewardListener.onRewarded();
                            }
                            rewarded = false;
                        }
                    }

                    @Override
                    public void b() {
                        logEvent("onRewardedVideoAdOpened");
                    }

                    @Override
                    public void a(int errorCode) {
                        logEvent("onRewardedVideoAdFailedToShow");
                    }

                    @Override
                    public void a(com.google.android.gms.ads.y.a_2 reward) {
                        logEvent("onRewardedVideoAdRewarded");
                        rewarded = true;
                    }
                };

        if (rewardedAd != null && rewardedAd.a()) {
            rewardedAd.a(activity, callback);
        }
    }

    public void loadRewardedVideo(final LoadListener listener) {
        AdsInitializer.getInstance().initialize();
        rewardedAd = new com.google.android.gms.ads.y.b_2(App.getContext(), "YOUR_REWARDED_AD_UNIT_ID");

        loadCallback = new com.google.android.gms.ads.y.d_2() {
            @Override
            public void a() {
                logEvent("onRewardedVideoAdLoaded");
                listener.onLoaded();
            }

            @Override
            public void a(int errorCode) {
                logEvent("onRewardedVideoAdFailedToLoad");
                listener.onFailed();
            }
        };
        rewardedAd.a(new com.google.android.gms.ads.d_2.a_2().a(), loadCallback);
    }

    public void reset() {
        loadCallback = null;
        rewardedAd = null;
    }
}
