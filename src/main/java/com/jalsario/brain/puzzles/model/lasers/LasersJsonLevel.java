/*
 * Holds one level's description: column and row counts, the level number, a single laser source,
 * the list of target points and a list of cells for the level's correct state. Values go in
 * through the constructor or setters and come back unchanged from the getters.
 */
package com.jalsario.brain.puzzles.model.lasers;

import java.util.List;

public class LasersJsonLevel {

  private int columnCount;
  private int rowCount;
  private int levelNumber;
  private LasersJsonSource source;
  private List<LasersJsonPoint> points;
  private List<LasersJsonCell> correctState;

  /**
   * Keeps the given lists by reference, so later changes made through the caller's list or a
   * getter's result show up in this level.
   */
  public LasersJsonLevel(int columnCount, int rowCount, int levelNumber, LasersJsonSource source, List<LasersJsonPoint> points, List<LasersJsonCell> correctState) {
    this.columnCount = columnCount;
    this.rowCount = rowCount;
    this.levelNumber = levelNumber;
    this.source = source;
    this.points = points;
    this.correctState = correctState;
  }

  public int getColumnCount() {
    return columnCount;
  }

  public List<LasersJsonCell> getCorrectState() {
    return correctState;
  }

  public int getLevelNumber() {
    return levelNumber;
  }

  public List<LasersJsonPoint> getPoints() {
    return points;
  }

  public int getRowCount() {
    return rowCount;
  }

  public LasersJsonSource getSource() {
    return source;
  }

  public void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }

  public void setCorrectState(List<LasersJsonCell> correctState) {
    this.correctState = correctState;
  }

  public void setLevelNumber(int levelNumber) {
    this.levelNumber = levelNumber;
  }

  public void setPoints(List<LasersJsonPoint> points) {
    this.points = points;
  }

  public void setRowCount(int rowCount) {
    this.rowCount = rowCount;
  }

  public void setSource(LasersJsonSource source) {
    this.source = source;
  }
}
