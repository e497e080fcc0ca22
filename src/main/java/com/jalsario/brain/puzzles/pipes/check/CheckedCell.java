/*
 * Wraps a GameCell together with hole and visited flags. Its getters decode the cell's raw type
 * code and angle into typed values, reading the game cell afresh on each call.
 */
package com.jalsario.brain.puzzles.pipes.check;

import com.jalsario.brain.puzzles.pipes.check.cell.CellType;
import com.jalsario.brain.puzzles.pipes.check.cell.CornerOrientation;
import com.jalsario.brain.puzzles.pipes.check.cell.Orientation;
import com.jalsario.brain.puzzles.pipes.check.cell.ThreeWayOrientation;
import com.jalsario.brain.puzzles.model.pipes.GameCell;

import java.util.Locale;

public class CheckedCell {

    private GameCell cell;
    private boolean hole;
    /**
     * Set only by markVisited and never reset, so a wrapper serves a single traversal.
     */
    private boolean visited;

    public CheckedCell(GameCell cell) {
        this.cell = cell;
    }

    public CellType getType() {
        return CellType.fromCode(cell.getCellType());
    }

    public CornerOrientation getCorner() {
        return CornerOrientation.fromAngle(cell.getAngle());
    }

    public Orientation getOrientation() {
        return Orientation.fromAngle(cell.getAngle());
    }

    public GameCell getCell() {
        return cell;
    }

    public ThreeWayOrientation getThreeWayOrientation() {
        return ThreeWayOrientation.fromAngle(cell.getAngle());
    }

    public boolean getHole() {
        return hole;
    }

    public boolean getVisited() {
        return visited;
    }

    public void markVisited() {
        visited = true;
    }

    @Override
    public String toString() {
        // Gives the type and the x and y position, as used in AnswerChecker's log messages.
        return String.format(Locale.ENGLISH, "[type = %s; x = %d, y = %d]", getType().name(), cell.getX(), cell.getY());
    }

}
