// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, not served): interstitial events.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
