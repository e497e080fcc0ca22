// Stand-in for com.google.android.gms.ads.rewarded.RewardItem (Google Mobile Ads, not served): the reward
// handed to onUserEarnedReward; the app reads nothing from it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
