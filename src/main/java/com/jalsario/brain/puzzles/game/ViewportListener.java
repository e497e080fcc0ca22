package com.jalsario.brain.puzzles.game;

/**
 * Region bounds come as minimum and maximum per axis, named as percentages.
 */
public interface ViewportListener {

  void onStarted();

  void onRegionChanged(float minXPct, float maxXPct, float minYPct, float maxYPct);

  void onFinished();

}
