/*
 * Stores one target placement of a level, a Point for its cell and an int edge position, in the
 * same order as LasersPoint's constructor arguments.
 */
package com.jalsario.brain.puzzles.model.lasers;

import android.graphics.Point;

public class LasersJsonPoint {

  private Point cell;
  private int position;

  public LasersJsonPoint(Point cell, int position) {
    this.cell = cell;
    this.position = position;
  }

  public Point getCell() {
    return cell;
  }

  public int getPosition() {
    return position;
  }

  public void setCell(Point cell) {
    this.cell = cell;
  }

  public void setPosition(int position) {
    this.position = position;
  }
}
