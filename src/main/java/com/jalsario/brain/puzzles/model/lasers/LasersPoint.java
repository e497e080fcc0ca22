/*
 * Marks a target at the midpoint of one edge of a grid cell and draws a bitmap centred there;
 * position picks the edge and rotate turns it clockwise. The enabled flag carries no logic here:
 * LaserSource.createPath clears it on every point and sets it again for points on the edges its
 * beam touches.
 */
package com.jalsario.brain.puzzles.model.lasers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LasersPoint {

  public static final int POINT_POSITION_UP = 0;
  public static final int POINT_POSITION_DOWN = 1;
  public static final int POINT_POSITION_RIGHT = 2;
  public static final int POINT_POSITION_LEFT = 3;

  private GameCell cell;
  private float x;
  private float y;
  private int position;
  private int side;
  private boolean enabled;

  public LasersPoint(GameCell cell, int position, int side) {
    this.cell = cell;
    this.position = position;
    this.side = side;
    updatePosition();
  }

  /**
   * side / 2 is integer division, so with side 45 the point sits 22 units from the cell centre; a
   * position outside the four constants keeps the previous x and y.
   */
  private void updatePosition() {
    switch (position) {
      case POINT_POSITION_UP:
        x = cell.getRect().centerX();
        y = cell.getRect().centerY() - side / 2;
        break;
      case POINT_POSITION_DOWN:
        x = cell.getRect().centerX();
        y = cell.getRect().centerY() + side / 2;
        break;
      case POINT_POSITION_RIGHT:
        x = cell.getRect().centerX() + side / 2;
        y = cell.getRect().centerY();
        break;
      case POINT_POSITION_LEFT:
        x = cell.getRect().centerX() - side / 2;
        y = cell.getRect().centerY();
        break;
    }
  }

  public void draw(Canvas canvas, Paint paint, Bitmap bitmap) {
    canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2, y - bitmap.getHeight() / 2, paint);
  }

  public GameCell getCell() {
    return cell;
  }

  public int getPosition() {
    return position;
  }

  public int getSide() {
    return side;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Cycles UP, RIGHT, DOWN, LEFT in the same order as LaserSource.rotate, then recomputes x and y
   * so the bitmap moves with the edge.
   */
  public void rotate() {
    switch (position) {
      case POINT_POSITION_UP:
        position = POINT_POSITION_RIGHT;
        break;
      case POINT_POSITION_DOWN:
        position = POINT_POSITION_LEFT;
        break;
      case POINT_POSITION_RIGHT:
        position = POINT_POSITION_DOWN;
        break;
      case POINT_POSITION_LEFT:
        position = POINT_POSITION_UP;
        break;
    }
    updatePosition();
  }

  public void setCell(GameCell cell) {
    this.cell = cell;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setSide(int side) {
    this.side = side;
  }
}
