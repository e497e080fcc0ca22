/*
 * Callback that runs after an interstitial ad is dismissed.
 */
package com.jalsario.brain.puzzles.ads;

public interface AdCloseListener {
    void onAdClosed();
}
