/*
 * Shared contract for ad wrappers: check readiness, display, then release.
 */
package com.jalsario.brain.puzzles.ads;

public interface AdController {
    boolean isReady();

    void show();

    void onDestroy();
}
