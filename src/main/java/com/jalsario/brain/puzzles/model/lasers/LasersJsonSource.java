/*
 * Stores a level's laser source placement, a Point for its cell plus int position and direction,
 * in the same order as those arguments of LaserSource's constructor; it only stores and returns
 * them.
 */
package com.jalsario.brain.puzzles.model.lasers;

import android.graphics.Point;

public class LasersJsonSource {

  private Point cell;
  private int position;
  private int direction;

  public LasersJsonSource(Point cell, int position, int direction) {
    this.cell = cell;
    this.position = position;
    this.direction = direction;
  }

  public Point getCell() {
    return cell;
  }

  public int getDirection() {
    return direction;
  }

  public int getPosition() {
    return position;
  }

  public void setCell(Point cell) {
    this.cell = cell;
  }

  public void setDirection(int direction) {
    this.direction = direction;
  }

  public void setPosition(int position) {
    this.position = position;
  }
}
