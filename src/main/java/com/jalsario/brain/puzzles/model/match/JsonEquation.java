/*
 * Holds one matchstick equation from a level description: a start cell for each of the first
 * number, second number, result, operator and equals sign, a map from integer keys to point lists
 * for four of those parts, and an operator type. It is a plain holder; values go in through the
 * constructor or setters and come out unchanged, and nothing here checks that the start cells, the
 * maps and the operator type agree with each other.
 */
package com.jalsario.brain.puzzles.model.match;

import android.graphics.Point;

import java.util.List;
import java.util.Map;

public class JsonEquation {
    /**
     * These are android.graphics.Point objects, which are mutable; the getters return the stored
     * instances, so changing a returned point changes this equation.
     */
    private Point firstStartCell;
    private Point secondStartCell;
    private Point resultStartCell;
    private Point operatorStartCell;
    /**
     * The equals sign has a start cell but, unlike the other four parts, no state map.
     */
    private Point equalsStartCell;
    /**
     * Each map is stored and returned by reference, so the caller that passed it in keeps sharing
     * it with this object.
     */
    private Map<Integer, List<Point>> firstState;
    private Map<Integer, List<Point>> secondState;
    private Map<Integer, List<Point>> resultState;
    private Map<Integer, List<Point>> operatorState;
    private int operatorType;


    /**
     * Leaves every start cell and map null and operatorType at zero until the setters fill them.
     */
    public JsonEquation() {
    }

    /**
     * Stores each argument exactly as given, with no copying and no null checks.
     */
    public JsonEquation(Point firstStartCell, Point secondStartCell, Point resultStartCell, Point operatorStartCell,
                        Point equalsStartCell, Map<Integer, List<Point>> firstState, Map<Integer, List<Point>> secondState,
                        Map<Integer, List<Point>> resultState,
                        Map<Integer, List<Point>> operatorState, int operatorType) {
        this.firstStartCell = firstStartCell;
        this.secondStartCell = secondStartCell;
        this.resultStartCell = resultStartCell;
        this.operatorStartCell = operatorStartCell;
        this.equalsStartCell = equalsStartCell;
        this.firstState = firstState;
        this.secondState = secondState;
        this.resultState = resultState;
        this.operatorState = operatorState;
        this.operatorType = operatorType;
    }

    public Point getEqualsStartCell() {
        return equalsStartCell;
    }

    public Point getFirstStartCell() {
        return firstStartCell;
    }

    public Map<Integer, List<Point>> getFirstState() {
        return firstState;
    }

    public Point getOperatorStartCell() {
        return operatorStartCell;
    }

    public Map<Integer, List<Point>> getOperatorState() {
        return operatorState;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public Point getResultStartCell() {
        return resultStartCell;
    }

    public Map<Integer, List<Point>> getResultState() {
        return resultState;
    }

    public Point getSecondStartCell() {
        return secondStartCell;
    }

    public Map<Integer, List<Point>> getSecondState() {
        return secondState;
    }

    public void setEqualsStartCell(Point equalsStartCell) {
        this.equalsStartCell = equalsStartCell;
    }

    public void setFirstStartCell(Point firstStartCell) {
        this.firstStartCell = firstStartCell;
    }

    public void setFirstState(Map<Integer, List<Point>> firstState) {
        this.firstState = firstState;
    }

    public void setOperatorStartCell(Point operatorStartCell) {
        this.operatorStartCell = operatorStartCell;
    }

    public void setOperatorState(Map<Integer, List<Point>> operatorState) {
        this.operatorState = operatorState;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public void setResultStartCell(Point resultStartCell) {
        this.resultStartCell = resultStartCell;
    }

    public void setResultState(Map<Integer, List<Point>> resultState) {
        this.resultState = resultState;
    }

    public void setSecondStartCell(Point secondStartCell) {
        this.secondStartCell = secondStartCell;
    }

    public void setSecondState(Map<Integer, List<Point>> secondState) {
        this.secondState = secondState;
    }
}
