/*
 * Decides whether a grid of typed, rotated cells is solved: for each side that a non-empty cell's
 * type and angle leave open, the neighbour on that side must open back toward it. isSolved walks
 * the cells, and isCellConnected turns a cell's type and angle into its open sides. The four
 * connects helpers test the neighbour that findCell fetched for the opposite opening. y − 1 is the
 * row above and y + 1 the row below; a missing or empty neighbour counts as no connection.
 */
package com.jalsario.brain.puzzles.util.loop;

import com.jalsario.brain.puzzles.model.loop.GameCell;

import java.util.List;

/**
 * Cell types: 0 empty, 1 line, 2 corner, 3 T-corner, 4 cross, 5 end.
 */
public class LoopChecker {

    /**
     * An empty list, or one holding only empty cells, counts as solved. Checking every non-empty
     * cell catches a mismatch from either side, because an opening that faces a closed side fails
     * when the opening cell itself is checked.
     */
    public static boolean isSolved(List<GameCell> cells) {
        for (GameCell cell : cells) {
            if (cell.getCellType() == GameCell.CELL_TYPE_EMPTY)
                continue;
            if (!isCellConnected(cell, cells))
                return false;
        }
        return true;
    }

    /**
     * Open sides by angle, where the last branch takes 270 and any other value: DIRECT 0/180 left
     * and right, otherwise up and down; CORNER 0 left+down, 90 left+up, 180 right+up, else
     * right+down; THREE_WAY 0 left+down+right, 90 left+up+down, 180 right+up+left, else
     * right+up+down; ONE_WAY 0 left, 90 up, 180 right, else down; FOUR_WAY all four. For example,
     * a CORNER at (2,3) with angle 90 needs (1,3) to open right and (2,2) to open down.
     */
    private static boolean isCellConnected(GameCell cell, List<GameCell> cells) {
        int angle = cell.getAngle();
        switch (cell.getCellType()) {
            case GameCell.CELL_TYPE_DIRECT:
                return angle == 0 || angle == 180 ? connectsLeft(findCell(cells, cell.getX() - 1, cell.getY())) &&
                        connectsRight(findCell(cells, cell.getX() + 1, cell.getY()))
                        : connectsUp(findCell(cells, cell.getX(), cell.getY() - 1)) &&
                        connectsDown(findCell(cells, cell.getX(), cell.getY() + 1));
            case GameCell.CELL_TYPE_CORNER:
                if (angle == 0)
                    return connectsLeft(findCell(cells, cell.getX() - 1, cell.getY())) &&
                            connectsDown(findCell(cells, cell.getX(), cell.getY() + 1));
                if (angle == 90)
                    return connectsLeft(findCell(cells, cell.getX() - 1, cell.getY())) &&
                            connectsUp(findCell(cells, cell.getX(), cell.getY() - 1));
                if (angle == 180)
                    return connectsRight(findCell(cells, cell.getX() + 1, cell.getY())) &&
                            connectsUp(findCell(cells, cell.getX(), cell.getY() - 1));
                return connectsRight(findCell(cells, cell.getX() + 1, cell.getY())) &&
                        connectsDown(findCell(cells, cell.getX(), cell.getY() + 1));
            case GameCell.CELL_TYPE_THREE_WAY:
                if (angle == 0)
                    return connectsLeft(findCell(cells, cell.getX() - 1, cell.getY())) &&
                            connectsDown(findCell(cells, cell.getX(), cell.getY() + 1)) &&
                            connectsRight(findCell(cells, cell.getX() + 1, cell.getY()));
                if (angle == 90)
                    return connectsLeft(findCell(cells, cell.getX() - 1, cell.getY())) &&
                            connectsUp(findCell(cells, cell.getX(), cell.getY() - 1)) &&
                            connectsDown(findCell(cells, cell.getX(), cell.getY() + 1));
                if (angle == 180)
                    return connectsRight(findCell(cells, cell.getX() + 1, cell.getY())) &&
                            connectsUp(findCell(cells, cell.getX(), cell.getY() - 1)) &&
                            connectsLeft(findCell(cells, cell.getX() - 1, cell.getY()));
                return connectsRight(findCell(cells, cell.getX() + 1, cell.getY())) &&
                        connectsUp(findCell(cells, cell.getX(), cell.getY() - 1)) &&
                        connectsDown(findCell(cells, cell.getX(), cell.getY() + 1));
            case GameCell.CELL_TYPE_ONE_WAY:
                if (angle == 0)
                    return connectsLeft(findCell(cells, cell.getX() - 1, cell.getY()));
                if (angle == 90)
                    return connectsUp(findCell(cells, cell.getX(), cell.getY() - 1));
                if (angle == 180)
                    return connectsRight(findCell(cells, cell.getX() + 1, cell.getY()));
                return connectsDown(findCell(cells, cell.getX(), cell.getY() + 1));
            case GameCell.CELL_TYPE_FOUR_WAY:
                return connectsUp(findCell(cells, cell.getX(), cell.getY() - 1)) &&
                        connectsDown(findCell(cells, cell.getX(), cell.getY() + 1)) &&
                        connectsLeft(findCell(cells, cell.getX() - 1, cell.getY())) &&
                        connectsRight(findCell(cells, cell.getX() + 1, cell.getY()));
            // An unlisted type makes a non-empty cell unconnected, so isSolved returns false.
            default:
                return false;
        }
    }

    /**
     * True when the given cell, which isCellConnected takes from the row above, opens on its lower
     * side, e.g. a CORNER at 0 (left+down) or 270 (right+down); null gives false.
     */
    private static boolean connectsUp(GameCell cell) {
        if (cell == null)
            return false;
        int angle = cell.getAngle();
        switch (cell.getCellType()) {
            case GameCell.CELL_TYPE_DIRECT:
                return angle == 90 || angle == 270;
            case GameCell.CELL_TYPE_CORNER:
                return angle == 0 || angle == 270;
            case GameCell.CELL_TYPE_THREE_WAY:
                return angle == 0 || angle == 90 || angle == 270;
            case GameCell.CELL_TYPE_FOUR_WAY:
                return true;
            case GameCell.CELL_TYPE_ONE_WAY:
                return angle == 270;
            default:
                return false;
        }
    }

    /**
     * True when the given cell, taken from the row below, opens on its upper side.
     */
    private static boolean connectsDown(GameCell cell) {
        if (cell == null)
            return false;
        int angle = cell.getAngle();
        switch (cell.getCellType()) {
            case GameCell.CELL_TYPE_DIRECT:
                return angle == 90 || angle == 270;
            case GameCell.CELL_TYPE_CORNER:
                return angle == 90 || angle == 180;
            case GameCell.CELL_TYPE_THREE_WAY:
                return angle == 90 || angle == 180 || angle == 270;
            case GameCell.CELL_TYPE_FOUR_WAY:
                return true;
            case GameCell.CELL_TYPE_ONE_WAY:
                return angle == 90;
            default:
                return false;
        }
    }

    /**
     * True when the given cell, taken from the left-hand neighbour, opens on its right side, e.g.
     * DIRECT at 0 or 180, or ONE_WAY only at 180.
     */
    private static boolean connectsLeft(GameCell cell) {
        if (cell == null)
            return false;
        int angle = cell.getAngle();
        switch (cell.getCellType()) {
            case GameCell.CELL_TYPE_DIRECT:
                return angle == 0 || angle == 180;
            case GameCell.CELL_TYPE_CORNER:
                return angle == 180 || angle == 270;
            case GameCell.CELL_TYPE_THREE_WAY:
                return angle == 0 || angle == 180 || angle == 270;
            case GameCell.CELL_TYPE_FOUR_WAY:
                return true;
            case GameCell.CELL_TYPE_ONE_WAY:
                return angle == 180;
            default:
                return false;
        }
    }

    /**
     * True when the given cell, taken from the right-hand neighbour, opens on its left side.
     */
    private static boolean connectsRight(GameCell cell) {
        if (cell == null)
            return false;
        int angle = cell.getAngle();
        switch (cell.getCellType()) {
            case GameCell.CELL_TYPE_DIRECT:
                return angle == 0 || angle == 180;
            case GameCell.CELL_TYPE_CORNER:
                return angle == 0 || angle == 90;
            case GameCell.CELL_TYPE_THREE_WAY:
                return angle == 0 || angle == 90 || angle == 180;
            case GameCell.CELL_TYPE_FOUR_WAY:
                return true;
            case GameCell.CELL_TYPE_ONE_WAY:
                return angle == 0;
            default:
                return false;
        }
    }

    /**
     * Linear scan that returns the first cell at (x, y), or null when no listed cell has those
     * coordinates. Each lookup scans the whole list, so a full isSolved pass takes time quadratic
     * in the cell count.
     */
    private static GameCell findCell(List<GameCell> cells, int x, int y) {
        for (GameCell cell : cells) {
            if (cell.getX() == x && cell.getY() == y)
                return cell;
        }
        return null;
    }
}
