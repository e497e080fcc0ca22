/*
 * Holds one block level as an integer grid with its level number, both filled in through setters.
 */
package com.jalsario.brain.puzzles.model.block;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class BlockJsonLevel {

    private int levelNumber;
    /**
     * Starts as an empty list, so getSize returns 0 before setField is called.
     */
    private List<List<Integer>> field = new ArrayList<>();

    public List<List<Integer>> getField() {
        return field;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    /**
     * Counts only the outer list, which is the number of rows; the length of each row is not
     * checked.
     */
    public int getSize() {
        return field.size();
    }

    public void setField(List<List<Integer>> field) {
        this.field = field;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

}
