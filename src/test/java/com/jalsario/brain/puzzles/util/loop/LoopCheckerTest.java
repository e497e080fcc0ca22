/*
 * Checks LoopChecker.isSolved on small boards of GameCell objects, each built by the cell helper
 * from a position, a type and an angle. The boards are a closed square of corners, the same square
 * with one corner turned, and one-way cells whose opening points off the board, into an empty cell
 * or at another one-way cell.
 */
package com.jalsario.brain.puzzles.util.loop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalsario.brain.puzzles.model.loop.GameCell;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoopCheckerTest {

    private static GameCell cell(int x, int y, int type, int angle) {
        GameCell cell = new GameCell(x, y, null);
        cell.setCellType(type);
        cell.setAngle(angle);
        return cell;
    }

    @Test
    public void cornersClosedIntoASquareSolveTheLoop() {
        List<GameCell> square = Arrays.asList(
                cell(0, 0, GameCell.CELL_TYPE_CORNER, 270), cell(1, 0, GameCell.CELL_TYPE_CORNER, 0),
                cell(0, 1, GameCell.CELL_TYPE_CORNER, 180), cell(1, 1, GameCell.CELL_TYPE_CORNER, 90),
                cell(2, 0, GameCell.CELL_TYPE_EMPTY, 0));
        // The empty cell at (2,0) next to the square must not stop the loop from counting as
        // solved.
        assertTrue(LoopChecker.isSolved(square));

        // Turning the corner at (1,1) from 90 to 0 must break the loop.
        square.get(3).setAngle(0);
        assertFalse(LoopChecker.isSolved(square));
    }

    @Test
    public void anOpeningOffTheBoardOrIntoAnEmptyCellIsNotSolved() {
        assertFalse(LoopChecker.isSolved(Arrays.asList(cell(0, 0, GameCell.CELL_TYPE_ONE_WAY, 0))));
        assertFalse(LoopChecker.isSolved(Arrays.asList(
                cell(0, 0, GameCell.CELL_TYPE_ONE_WAY, 180), cell(1, 0, GameCell.CELL_TYPE_EMPTY, 0))));
        assertTrue(LoopChecker.isSolved(Arrays.asList(
                cell(0, 0, GameCell.CELL_TYPE_ONE_WAY, 180), cell(1, 0, GameCell.CELL_TYPE_ONE_WAY, 0))));
    }
}
