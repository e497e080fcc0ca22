/*
 * Traces a laser beam from a source sitting on one edge of a grid cell and turns it into an
 * Android Path plus a set of lit target points. The beam moves in a staircase: getNextCell
 * alternates one cell along the axis chosen by position with one sideways cell chosen by
 * direction. For each cell state, createPath decides whether the beam passes through, bounces back
 * or stops. Every segment ends at an edge midpoint, and points on the edges it touches get their
 * enabled flag set through enablePointOfLight. The constructor, rotate, changeDirection, setCell
 * and every draw call rebuild the path from the current cell states.
 */
package com.jalsario.brain.puzzles.model.lasers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

public class LaserSource {

  /**
   * Slots of the five-int walk state shared by createPath and getNextCell; the slot order is fixed
   * by the array literal in createPath, not by the order these constants are declared in.
   */
  private static final int TEMP_DIRECTION_POSITION = 3;
  private static final int TEMP_POSITION_POSITION = 2;
  private static final int TEMP_STEP_POSITION = 4;
  private static final int TEMP_X_POSITION = 0;
  private static final int TEMP_Y_POSITION = 1;
  /**
   * Direction selects the sign of the sideways step: with UP, position UP steps x--, DOWN x++,
   * RIGHT y--, LEFT y++, and DOWN reverses each of these.
   */
  public static final int SOURCE_DIRECTION_DOWN = 1;
  public static final int SOURCE_DIRECTION_UP = 0;
  /**
   * Position names the edge the source sits on and the axis of every even step: UP y--, DOWN y++,
   * RIGHT x++, LEFT x--. The values equal LasersPoint's POINT_POSITION constants.
   */
  public static final int SOURCE_POSITION_DOWN = 1;
  public static final int SOURCE_POSITION_LEFT = 3;
  public static final int SOURCE_POSITION_RIGHT = 2;
  public static final int SOURCE_POSITION_UP = 0;

  /**
   * Indexed as cells[x][y]; getNextCell bounds x by cells.length and y by the length of the last
   * inner array.
   */
  private GameCell[][] cells;
  private GameCell cell;
  /**
   * Midpoint of the source cell's edge named by position, set by updatePosition; the path starts
   * here and the source bitmap is centred here.
   */
  private float centerX;
  private float centerY;
  private int position;
  private int direction;
  private final int side;
  /**
   * Recreated from scratch by each createPath call, so no segments carry over between rebuilds.
   */
  private Path path;
  /**
   * Same list object the caller passed in; createPath overwrites the enabled flag of every entry,
   * so the caller sees the lit points after each rebuild.
   */
  private List<LasersPoint> pointsOfLight;

  /**
   * Config:
   * <p>
   * position: 0 - top, 1 - down, 2 - right, 3 - left
   * direction: 0 - up, 1 - down
   */

  public LaserSource(GameCell[][] cells, GameCell cell, int position, int direction, int side, List<LasersPoint> pointsOfLight) {
    this.cells = cells;
    this.cell = cell;
    this.position = position;
    this.direction = direction;
    this.side = side;
    this.pointsOfLight = pointsOfLight;
    // updatePosition must run before createPath because the path's first point is centerX/centerY.
    updatePosition();
    createPath();
  }

  /**
   * Rebuilds path and the enabled flags from the current grid. Each pass asks getNextCell for the
   * next cell, then adds one segment ending at an edge midpoint of that cell. The branch used
   * depends on the cell state, the stored position and direction, and whether the last move was
   * along the position axis (odd step) or sideways (even step).
   */
  private void createPath() {
    // Laser state
    // 0) x of current cell
    // 1) y of current cell
    // 2) current position of laser
    // 3) current direction of laser
    // 4) step of laser
    path = new Path();
    path.moveTo(centerX, centerY);

    // The walk starts on the source's own cell with step 0, so the first move is along the
    // position axis into the neighbour the source faces.
    int[] temp = {cell.getGridX(), cell.getGridY(), position, direction, 0};

    boolean stopSearch = false;
    int counter = 0;

    // Reset flag "enabled" for every point of light
    for (LasersPoint point : pointsOfLight) {
      point.setEnabled(false);
    }

    while (!stopSearch) {
      // getNextCell moves the coordinates in temp and increments its step, so the step parity read
      // below describes the move just made.
      GameCell nextCell = getNextCell(temp);

      if (nextCell != null) {
        counter++;
        // Guard against endless loops between mirrors
        if (counter == cells.length * cells[0].length * 2) {
          stopSearch = true;
        }

        // Empty and disabled cells both let the beam through: the segment runs to the midpoint of
        // the edge the beam leaves by, and a point on the entry or exit edge is lit. Example: with
        // position UP and direction UP, the first move y-- enters the cell above through its
        // bottom edge with step 1, so the segment ends at its left-edge midpoint and a DOWN or
        // LEFT point there lights up.
        if (nextCell.getState() == GameCell.STATE_EMPTY || nextCell.getState() == GameCell.STATE_DISABLED) {
          // Laser passes through the cell; check incoming position and direction of laser
          switch (temp[TEMP_POSITION_POSITION]) {
            case SOURCE_POSITION_UP:
              if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                // Odd step means the move into this cell was along the position axis; even step
                // means it was sideways.
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX() - side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_DOWN, LasersPoint.POINT_POSITION_LEFT);
                } else {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() - side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_RIGHT, LasersPoint.POINT_POSITION_UP);
                }
              } else {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX() + side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_DOWN, LasersPoint.POINT_POSITION_RIGHT);
                } else {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() - side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_LEFT, LasersPoint.POINT_POSITION_UP);
                }
              }
              break;
            case SOURCE_POSITION_DOWN:
              if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX() + side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_UP, LasersPoint.POINT_POSITION_RIGHT);
                } else {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() + side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_LEFT, LasersPoint.POINT_POSITION_DOWN);
                }
              } else {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX() - side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_UP, LasersPoint.POINT_POSITION_LEFT);
                } else {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() + side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_RIGHT, LasersPoint.POINT_POSITION_DOWN);
                }
              }
              break;
            case SOURCE_POSITION_RIGHT:
              if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() - side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_LEFT, LasersPoint.POINT_POSITION_UP);
                } else {
                  path.lineTo(nextCell.getRect().centerX() + side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_DOWN, LasersPoint.POINT_POSITION_RIGHT);
                }
              } else {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() + side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_LEFT, LasersPoint.POINT_POSITION_DOWN);
                } else {
                  path.lineTo(nextCell.getRect().centerX() + side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_UP, LasersPoint.POINT_POSITION_RIGHT);
                }
              }
              break;
            case SOURCE_POSITION_LEFT:
              if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() + side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_RIGHT, LasersPoint.POINT_POSITION_DOWN);
                } else {
                  path.lineTo(nextCell.getRect().centerX() - side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_UP, LasersPoint.POINT_POSITION_LEFT);
                }
              } else {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() - side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_RIGHT, LasersPoint.POINT_POSITION_UP);
                } else {
                  path.lineTo(nextCell.getRect().centerX() - side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_DOWN, LasersPoint.POINT_POSITION_LEFT);
                }
              }
              break;
          }
        } else if (nextCell.getState() == GameCell.STATE_FILLED) {
          // Laser is reflected: set the new position and direction
          switch (temp[TEMP_POSITION_POSITION]) {
            // A filled cell reflects. In every branch the segment returns to the midpoint of the
            // edge the beam came in through, only the point on that edge can light, and the new
            // position points back out through that edge. Example: position UP, direction UP with
            // odd step came up from below, so it becomes DOWN with direction DOWN, which reverses
            // the vertical motion while the sideways step stays x--.
            case SOURCE_POSITION_UP:
              if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() + side / 2.0F);
                  // -1 matches none of the four POINT_POSITION constants, so only the first
                  // position can light.
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_DOWN;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                } else {
                  path.lineTo(nextCell.getRect().centerX() + side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_RIGHT;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                }
              } else {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() + side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_DOWN;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                } else {
                  path.lineTo(nextCell.getRect().centerX() - side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_LEFT;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                }
              }
              break;
            case SOURCE_POSITION_DOWN:
              if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() - side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_UP;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                } else {
                  path.lineTo(nextCell.getRect().centerX() - side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_LEFT;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                }
              } else {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() - side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_UP;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                } else {
                  path.lineTo(nextCell.getRect().centerX() + side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_RIGHT;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                }
              }
              break;
            case SOURCE_POSITION_RIGHT:
              if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX() - side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_LEFT;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                } else {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() + side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_DOWN;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                }
              } else {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX() - side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_LEFT;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                } else {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() - side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_UP;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                }
              }
              break;
            case SOURCE_POSITION_LEFT:
              if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX() + side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_RIGHT;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                } else {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() - side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_UP;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                }
              } else {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX() + side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_RIGHT;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                } else {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() + side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                  temp[TEMP_POSITION_POSITION] = SOURCE_POSITION_DOWN;
                  temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                }
              }
              break;
          }

          // Starting the new leg at step 0 makes its first move along the new position axis,
          // straight back out of the filled cell; with the old step kept, an odd value would make
          // the next move sideways from inside the filled cell.
          temp[TEMP_STEP_POSITION] = 0;
        } else if (nextCell.getState() == GameCell.STATE_BLOCKED) {
          // Laser ends in this cell
          switch (temp[TEMP_POSITION_POSITION]) {
            // A blocked cell ends the beam at the midpoint of the edge it entered by and can light
            // only a point on that edge. These branches draw and light exactly as the reflection
            // branches do but leave position and direction unchanged.
            case SOURCE_POSITION_UP:
              if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() + side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                } else {
                  path.lineTo(nextCell.getRect().centerX() + side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                }
              } else {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() + side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                } else {
                  path.lineTo(nextCell.getRect().centerX() - side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                }
              }
              break;
            case SOURCE_POSITION_DOWN:
              if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() - side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                } else {
                  path.lineTo(nextCell.getRect().centerX() - side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                }
              } else {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() - side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                } else {
                  path.lineTo(nextCell.getRect().centerX() + side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                }
              }
              break;
            case SOURCE_POSITION_RIGHT:
              if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX() - side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                } else {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() + side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                }
              } else {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX() - side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                } else {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() - side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                }
              }
              break;
            case SOURCE_POSITION_LEFT:
              if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX() + side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                } else {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() - side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                }
              } else {
                if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                  path.lineTo(nextCell.getRect().centerX() + side / 2.0F, nextCell.getRect().centerY());
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                } else {
                  path.lineTo(nextCell.getRect().centerX(), nextCell.getRect().centerY() + side / 2.0F);
                  enablePointOfLight(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                }
              }
              break;
          }

          stopSearch = true;
        }
      } else {
        // getNextCell returns null once the walk leaves the grid, so the path ends on the border
        // edge midpoint of the last cell drawn.
        stopSearch = true;
      }
    }
  }

  /**
   * Finds the point sitting on nextCell by grid coordinates, keeping the last match if several
   * share the cell, and lights it only if its edge is one of the two given. It never clears a
   * flag, so a point lit earlier in the same walk stays lit.
   */
  private void enablePointOfLight(GameCell nextCell, int firstEnabledPosition, int secondEnabledPosition) {
    LasersPoint pointOfLight = null;
    for (LasersPoint point : pointsOfLight) {
      if (point.getCell().getGridX() == nextCell.getGridX() && point.getCell().getGridY() == nextCell.getGridY()) {
        pointOfLight = point;
      }
    }

    if (pointOfLight != null && (pointOfLight.getPosition() == firstEnabledPosition || pointOfLight.getPosition() == secondEnabledPosition)) {
      pointOfLight.setEnabled(true);
    }
  }

  /**
   * Advances tempCell in place by one staircase move and returns the cell there, or null once the
   * coordinates leave the grid. The step slot is incremented after each move, so calls alternate
   * between the position axis (even step before the move) and the sideways axis. Example: from
   * (2,3) with position UP and direction UP, successive calls give (2,2), (1,2), (1,1).
   */
  private GameCell getNextCell(int[] tempCell) {
    GameCell nextCell = null;

    // An in-bounds slot holding null is skipped by moving again, so the loop only ends on a
    // non-null cell or at the grid edge.
    while (nextCell == null) {
      switch (tempCell[TEMP_POSITION_POSITION]) {
        case SOURCE_POSITION_UP:
          if (tempCell[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
            if (tempCell[TEMP_STEP_POSITION] % 2 == 0) {
              tempCell[TEMP_Y_POSITION]--;
            } else {
              tempCell[TEMP_X_POSITION]--;
            }
          } else {
            if (tempCell[TEMP_STEP_POSITION] % 2 == 0) {
              tempCell[TEMP_Y_POSITION]--;
            } else {
              tempCell[TEMP_X_POSITION]++;
            }
          }
          break;
        case SOURCE_POSITION_DOWN:
          if (tempCell[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
            if (tempCell[TEMP_STEP_POSITION] % 2 == 0) {
              tempCell[TEMP_Y_POSITION]++;
            } else {
              tempCell[TEMP_X_POSITION]++;
            }
          } else {
            if (tempCell[TEMP_STEP_POSITION] % 2 == 0) {
              tempCell[TEMP_Y_POSITION]++;
            } else {
              tempCell[TEMP_X_POSITION]--;
            }
          }
          break;
        case SOURCE_POSITION_RIGHT:
          if (tempCell[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
            if (tempCell[TEMP_STEP_POSITION] % 2 == 0) {
              tempCell[TEMP_X_POSITION]++;
            } else {
              tempCell[TEMP_Y_POSITION]--;
            }
          } else {
            if (tempCell[TEMP_STEP_POSITION] % 2 == 0) {
              tempCell[TEMP_X_POSITION]++;
            } else {
              tempCell[TEMP_Y_POSITION]++;
            }
          }
          break;
        case SOURCE_POSITION_LEFT:
          if (tempCell[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
            if (tempCell[TEMP_STEP_POSITION] % 2 == 0) {
              tempCell[TEMP_X_POSITION]--;
            } else {
              tempCell[TEMP_Y_POSITION]++;
            }
          } else {
            if (tempCell[TEMP_STEP_POSITION] % 2 == 0) {
              tempCell[TEMP_X_POSITION]--;
            } else {
              tempCell[TEMP_Y_POSITION]--;
            }
          }
          break;
      }

      tempCell[TEMP_STEP_POSITION]++;

      // y is checked against the last inner array's length, so the check covers every column only
      // when all inner arrays share that length. Out-of-range coordinates stay in tempCell after
      // the break; createPath stops on the null and never reads them.
      if (tempCell[TEMP_X_POSITION] >= 0 && tempCell[TEMP_X_POSITION] < cells.length && tempCell[TEMP_Y_POSITION] >= 0 && tempCell[TEMP_Y_POSITION] < cells[cells.length - 1].length) {
        nextCell = cells[tempCell[TEMP_X_POSITION]][tempCell[TEMP_Y_POSITION]];
      } else {
        break;
      }
    }

    return nextCell;
  }

  /**
   * Places the source half a side from the cell centre on the edge named by position; float
   * division keeps the half, so side 45 gives 22.5. A position outside the four constants leaves
   * the previous centre.
   */
  private void updatePosition() {
    switch (position) {
      case SOURCE_POSITION_UP:
        centerX = cell.getRect().centerX();
        centerY = cell.getRect().centerY() - side / 2.0F;
        break;
      case SOURCE_POSITION_DOWN:
        centerX = cell.getRect().centerX();
        centerY = cell.getRect().centerY() + side / 2.0F;
        break;
      case SOURCE_POSITION_RIGHT:
        centerX = cell.getRect().centerX() + side / 2.0F;
        centerY = cell.getRect().centerY();
        break;
      case SOURCE_POSITION_LEFT:
        centerX = cell.getRect().centerX() - side / 2.0F;
        centerY = cell.getRect().centerY();
        break;
    }
  }

  /**
   * Swaps UP and DOWN and rebuilds the path at once; any other stored value is left as it is and
   * the path is still rebuilt.
   */
  public void changeDirection() {
    switch (direction) {
      case SOURCE_DIRECTION_DOWN:
        direction = SOURCE_DIRECTION_UP;
        break;
      case SOURCE_DIRECTION_UP:
        direction = SOURCE_DIRECTION_DOWN;
        break;
    }
    createPath();
  }

  /**
   * Rebuilds the path before drawing, so changes to cell states made elsewhere show up on the next
   * frame without calling any mutator here.
   */
  public void draw(Canvas canvas, Paint paint, Bitmap bitmap) {
    createPath();
    if (path != null) {
      int color = paint.getColor();
      float strokeWidth = paint.getStrokeWidth();
      // Draws the same path three times from widest to narrowest: a wide faint red stroke, a
      // narrower more opaque red one, then the caller's own paint, giving a glow around the beam.
      paint.setColor(Color.parseColor("#20FF0000"));
      paint.setStrokeWidth(strokeWidth * 3);
      canvas.drawPath(path, paint);
      paint.setColor(Color.parseColor("#80FF0000"));
      paint.setStrokeWidth(strokeWidth * 1.5f);
      canvas.drawPath(path, paint);
      // Restores the caller's colour and stroke width so the shared Paint leaves this method as it
      // came in, and the bitmap below is drawn with it.
      paint.setColor(color);
      paint.setStrokeWidth(strokeWidth);
      canvas.drawPath(path, paint);
    }
    canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2f, centerY - bitmap.getHeight() / 2f, paint);
  }

  public GameCell getCell() {
    return cell;
  }

  public int getDirection() {
    return direction;
  }

  public int getPosition() {
    return position;
  }

  /**
   * Turns the source clockwise around its cell, UP to RIGHT to DOWN to LEFT, then moves the anchor
   * and rebuilds the path in that order, since createPath starts from the anchor.
   */
  public void rotate() {
    switch (position) {
      case SOURCE_POSITION_UP:
        position = SOURCE_POSITION_RIGHT;
        break;
      case SOURCE_POSITION_DOWN:
        position = SOURCE_POSITION_LEFT;
        break;
      case SOURCE_POSITION_RIGHT:
        position = SOURCE_POSITION_DOWN;
        break;
      case SOURCE_POSITION_LEFT:
        position = SOURCE_POSITION_UP;
        break;
    }
    updatePosition();
    createPath();
  }

  /**
   * Moves the source to another cell; the anchor is recomputed before the path for the same reason
   * as in the constructor.
   */
  public void setCell(GameCell cell) {
    this.cell = cell;
    updatePosition();
    createPath();
  }

  /**
   * Stores the value only; the path picks it up at the next draw, since draw rebuilds it.
   */
  public void setDirection(int direction) {
    this.direction = direction;
  }

  /**
   * Stores the value only: the next draw rebuilds the path from the new position, but centerX and
   * centerY, where the path starts and the bitmap sits, change only through rotate or setCell.
   */
  public void setPosition(int position) {
    this.position = position;
  }
}
