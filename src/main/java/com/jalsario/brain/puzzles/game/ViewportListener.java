package com.jalsario.brain.puzzles.game;

/**
 * Region changes come as two points in view pixels: from (fromX, fromY) to (toX, toY).
 */
public interface ViewportListener {

  void onStarted();

  void onRegionChanged(float fromX, float fromY, float toX, float toY);

  void onFinished();

}
