/*
 * Holds an AliensGrid.AlienColor value, an integer score and a list of integer cells, set once in
 * the constructor; the list is stored and returned as the same reference, so caller changes show
 * through.
 */
package com.jalsario.brain.puzzles.game;

import com.jalsario.brain.puzzles.game.grid.AliensGrid;

import java.util.List;

public class GridLevel {

    private int score;
    private AliensGrid.AlienColor grid;
    private List<Integer> cells;

    public GridLevel(AliensGrid.AlienColor grid, int score, List<Integer> cells) {
        this.score = score;
        this.grid = grid;
        this.cells = cells;
    }

    public List<Integer> getCells() {
        return cells;
    }

    public AliensGrid.AlienColor getGrid() {
        return grid;
    }

    public int getScore() {
        return score;
    }
}
