package com.jalsario.brain.puzzles.model.lasers;

/**
 * A cell of a level's solved state as stored in level data: grid position and state (1 is a
 * mirror).
 */
public class LasersJsonCell {

  private int x;
  private int y;
  private int state;

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public int getState() {
    return state;
  }
}
