/*
 * Pairs a level cell with a visited flag for RollTheBallSolver's walk. The constructor stores a
 * new RollTheBallGameCell built from the argument, so getCell returns that new object, not the one
 * passed in.
 */
package com.jalsario.brain.puzzles.rollTheBall.solver;

import com.jalsario.brain.puzzles.model.roll_the_ball.RollTheBallGameCell;

public class VisitableCell {

    private RollTheBallGameCell cell;
    private boolean visited;

    public VisitableCell(RollTheBallGameCell cell, boolean visited) {
        this.cell = new RollTheBallGameCell(cell);
        this.visited = visited;
    }

    public RollTheBallGameCell getCell() {
        return cell;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public boolean isVisited() {
        return visited;
    }
}
