/*
 * Checks a pipe puzzle board by walking depth first from each source through the pipe openings
 * implied by every cell's type and angle. Non-empty cells are wrapped in CheckedCell objects keyed
 * by grid position. check() starts at a neighbour of each source that opens toward it, and
 * traceFrom and traceOtherConnections then recurse through every other opening of each cell
 * reached. The visited flags on those cells are shared state: they stop loops, and they let
 * check() skip sources and confirm receivers already reached. Any dead end, missing neighbour or
 * unreadable cell state yields WRONG_PATH; otherwise a hole met on the way gives HOLES_AVAILABLE
 * instead of RESULT_OK.
 */
package com.jalsario.brain.puzzles.pipes.check;

import android.util.Log;

import com.jalsario.brain.puzzles.pipes.check.cell.CellType;
import com.jalsario.brain.puzzles.pipes.check.cell.CornerOrientation;
import com.jalsario.brain.puzzles.pipes.check.cell.Direction;
import com.jalsario.brain.puzzles.pipes.check.cell.EntrySide;
import com.jalsario.brain.puzzles.pipes.check.cell.Orientation;
import com.jalsario.brain.puzzles.pipes.check.cell.ThreeWayOrientation;
import com.jalsario.brain.puzzles.model.pipes.GameCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerChecker {

    /**
     * Holds only the non-empty cells, so a lookup at an empty field or off the board returns null,
     * which the tracing treats as a broken pipe.
     */
    private Map<CellPosition, CheckedCell> cellMap;

    /**
     * Set by traceFrom when a traversed cell reports a hole, and reset at the start of each
     * check().
     */
    private boolean holesAvailable;

    /**
     * Game cells in the order they were first entered during tracing; sources and receivers are
     * never added, because traceFrom returns for them before reaching the add.
     */
    private List<GameCell> path;

    public AnswerChecker(List<GameCell> cells) {
        cellMap = new HashMap<>();
        for (GameCell c : cells) {
            // cell type 0 is an empty field and is not part of any path
            if (c.getCellType() != GameCell.CELL_TYPE_EMPTY) {
                CheckedCell cc = new CheckedCell(c);
                cellMap.put(positionOf(c), cc);
            }
        }
        path = new ArrayList<>();
    }

    /**
     * A source already reached as an endpoint by an earlier source's trace is visited and skipped,
     * so a pipe joining two sources is traced once, and the first failing source ends the check.
     */
    public CheckResult check() {
        Log.d("ANSWER_CHECKER", "Start check");

        holesAvailable = false;
        List<CheckedCell> sources = cellsOfType(CellType.SOURCE);
        List<CheckedCell> receivers = cellsOfType(CellType.RECEIVER);

        for (CheckedCell source : sources) {
            boolean result = false;
            if (source.getVisited()) {
                continue;
            }
            source.markVisited();

            CheckedCell c = null;
            EntrySide entrySide = null;

            // start from the first neighbour above, right, below or left of the source whose
            // opening faces the source
            for (int i = 0; i < 4; i++) {
                // Each entry side names the side of the neighbour that faces the source; for
                // example, the cell above the source is entered from its lower side.
                if (i == 0) {
                    c = cellAbove(source);
                    entrySide = EntrySide.FROM_DOWN;
                } else if (i == 1) {
                    c = cellRight(source);
                    entrySide = EntrySide.FROM_LEFT;
                } else if (i == 2) {
                    c = cellBelow(source);
                    entrySide = EntrySide.FROM_UP;
                } else if (i == 3) {
                    c = cellLeft(source);
                    entrySide = EntrySide.FROM_RIGHT;
                }

                // An adjacent source or receiver counts as connected whatever its orientation.
                if (c != null && connectsBack(c, entrySide)) {
                    break;
                }
            }
            // Only one neighbour per source is followed. If none matched, c is left at the left
            // neighbour: when that is null the board is wrong, otherwise traceFrom rejects it
            // because none of its openings faces the source.
            if (c != null) {
                result = traceFrom(c, entrySide);
                Log.d("ANSWER_CHECKER", "Source " + source.toString() + " check, result = " + result);
            } else {
                return CheckResult.WRONG_PATH;
            }

            if (!result) {
                return CheckResult.WRONG_PATH;
            }
        }

        // Every receiver must have been reached by some source's trace; one left unvisited is not
        // connected.
        for (CheckedCell c : receivers) {
            if (!c.getVisited()) {
                return CheckResult.WRONG_PATH;
            }
        }

        // Holes are reported only once every path is complete, because a wrong path has already
        // returned above.
        if (holesAvailable) {
            return CheckResult.HOLES_AVAILABLE;
        } else {
            return CheckResult.RESULT_OK;
        }
    }

    /**
     * Applies the same entry test as traceFrom but without marking or recursing, so check() can
     * pick a starting neighbour; a null direction list from an unreadable orientation counts as
     * not connected.
     */
    private boolean connectsBack(CheckedCell c, EntrySide entry) {
        if (isEndpoint(c)) {
            return true;
        }
        List<Direction> dirs = connectionsOf(c);
        return dirs != null && hasMatchingConnection(c, dirs, entry);
    }

    protected CellPosition positionOf(GameCell c) {
        return positionAt(c.getX(), c.getY());
    }

    protected CellPosition positionAt(int x, int y) {
        return new CellPosition(x, y);
    }

    public List<GameCell> getPath() {
        return path;
    }

    protected CheckedCell cellAt(int x, int y) {
        return cellMap.get(positionAt(x, y));
    }

    /**
     * Returns true if the pipe entering c from the given side ends, on every branch, at a source,
     * a receiver or an already visited cell. Endpoints are accepted from any side and are marked
     * visited, so check() can skip them or count them.
     */
    protected boolean traceFrom(CheckedCell c, EntrySide entry) {
        if (c.getHole()) {
            holesAvailable = true;
        }

        if (isEndpoint(c)) {
            c.markVisited();
            Log.d("ANSWER_CHECKER_M_NEXT", "Reach source or receiver " + c.toString());
            return true;
        }

        List<Direction> connDirections = connectionsOf(c);

        // An empty list comes from a cell type that connectionsOf does not handle, so such a cell
        // is a dead end.
        if (connDirections == null || connDirections.isEmpty()) {
            Log.e("ANSWER_CHECKER_M_NEXT", "No direction to move " + c.toString());
            return false;
        }
        // The cell must have an opening on the side the pipe enters; otherwise the pipe leaks
        // here.
        if (hasMatchingConnection(c, connDirections, entry)) {
            // reaching an already visited cell means a loop, which is accepted
            if (c.getVisited()) {
                Log.e("ANSWER_CHECKER_M_NEXT", "This cell already visited - Loop" + c.toString());
                return true;
            } else {
                c.markVisited();
            }

            path.add(c.getCell());
            boolean result = traceOtherConnections(c, connDirections, entry);
            Log.e("ANSWER_CHECKER_M_NEXT", "End of move - move result = " + result + " " + c.toString());
            return result;
        } else {
            Log.e("ANSWER_CHECKER_M_NEXT", "Move here was impossible " + c.toString());
            return false;
        }
    }

    /**
     * Follows each opening of c except the one it was entered through, recursing through
     * traceFrom. The first failing branch, or an opening with no cell beyond it, fails the whole
     * trace. For example, a THREE_WAY cell facing LEFT opens left, up and down; entered through
     * its left opening, it is traced up and then down.
     */
    protected boolean traceOtherConnections(CheckedCell c, List<Direction> dirs, EntrySide entry) {
        boolean result = true;
        for (Direction d : dirs) {
            if (entry.isEntryFrom(d)) {
                continue;
            }
            CheckedCell nextCell = null;
            if (d == Direction.LEFT) {
                nextCell = cellLeft(c);
            } else if (d == Direction.RIGHT) {
                nextCell = cellRight(c);
            } else if (d == Direction.UP) {
                nextCell = cellAbove(c);
            } else if (d == Direction.DOWN) {
                nextCell = cellBelow(c);
            }

            if (nextCell != null) {
                // The next cell is entered from the side opposite the direction moved, matching
                // the pairs used in check(): moving right means entering from the left.
                result = traceFrom(nextCell, EntrySide.opposite(d));
            } else {
                Log.e("ANSWER_CHECKER_PERF_M", "No cell at direction " + d.name() + " " + c.toString());
                return false;
            }

            if (!result) {
                return false;
            }
        }
        // Every false result has already returned early, so reaching this line means all branches
        // succeeded.
        return result;
    }

    /**
     * The cell argument is not consulted; the result is true as soon as one opening lies on the
     * entry side.
     */
    protected boolean hasMatchingConnection(CheckedCell cell, List<Direction> dirs, EntrySide entry) {
        for (Direction d : dirs) {
            if (entry.isEntryFrom(d)) {
                return true;
            }
        }
        return false;
    }

    protected boolean isEndpoint(CheckedCell cell) {
        CellType ct = cell.getType();
        return (ct == CellType.SOURCE || ct == CellType.RECEIVER);
    }

    /**
     * Maps type and angle to the open sides. Straight pieces give two opposite sides and corners
     * give two adjacent ones. A three-way piece opens every side but the one opposite its
     * orientation. Returns null for an unrecognised orientation, and an empty list for unlisted
     * types such as sources and receivers.
     */
    protected List<Direction> connectionsOf(CheckedCell c) {
        List<Direction> result = new ArrayList<>();
        CellType cellType = c.getType();
        if (cellType == CellType.DIRECT || cellType == CellType.DIRECT_FILL) {
            if (c.getOrientation() == Orientation.HORIZONTAL) {
                result.add(Direction.LEFT);
                result.add(Direction.RIGHT);
            } else if (c.getOrientation() == Orientation.VERTICAL) {
                result.add(Direction.UP);
                result.add(Direction.DOWN);
            } else {
                Log.e("ANSWER_CHECKER_FIND_DIR", "Undefined direct cell state");
                return null;
            }
        } else if (cellType == CellType.CORNER || cellType == CellType.ANGLE_FILL) {
            if (c.getCorner() == CornerOrientation.LEFT_UP) {
                result.add(Direction.LEFT);
                result.add(Direction.UP);
            } else if (c.getCorner() == CornerOrientation.LEFT_DOWN) {
                result.add(Direction.LEFT);
                result.add(Direction.DOWN);
            } else if (c.getCorner() == CornerOrientation.RIGHT_UP) {
                result.add(Direction.RIGHT);
                result.add(Direction.UP);
            } else if (c.getCorner() == CornerOrientation.RIGHT_DOWN) {
                result.add(Direction.RIGHT);
                result.add(Direction.DOWN);
            } else {
                Log.e("ANSWER_CHECKER_FIND_DIR", "Undefined corner cell state");
                return null;
            }
        } else if (cellType == CellType.THREE_WAY) {
            if (c.getThreeWayOrientation() == ThreeWayOrientation.LEFT) {
                result.add(Direction.LEFT);
                result.add(Direction.UP);
                result.add(Direction.DOWN);
            } else if (c.getThreeWayOrientation() == ThreeWayOrientation.UP) {
                result.add(Direction.LEFT);
                result.add(Direction.UP);
                result.add(Direction.RIGHT);
            } else if (c.getThreeWayOrientation() == ThreeWayOrientation.RIGHT) {
                result.add(Direction.RIGHT);
                result.add(Direction.UP);
                result.add(Direction.DOWN);
            } else if (c.getThreeWayOrientation() == ThreeWayOrientation.DOWN) {
                result.add(Direction.LEFT);
                result.add(Direction.RIGHT);
                result.add(Direction.DOWN);
            } else {
                Log.e("ANSWER_CHECKER_FIND_DIR", "Undefined three way cell state");
                return null;
            }
        }
        return result;
    }

    /**
     * Scans every mapped cell in HashMap iteration order, so sources are tried in no fixed order.
     */
    protected List<CheckedCell> cellsOfType(CellType type) {
        List<CheckedCell> result = new ArrayList<>();
        for (CheckedCell cc : cellMap.values()) {
            if (cc.getType() == type) {
                result.add(cc);
            }
        }
        return result;
    }

    /**
     * The neighbour lookups treat a smaller y as up and a smaller x as left; each returns null for
     * an empty field or a position off the board.
     */
    protected CheckedCell cellAbove(CheckedCell cell) {
        GameCell gameCell = cell.getCell();
        return cellAt(gameCell.getX(), gameCell.getY() - 1);
    }

    protected CheckedCell cellRight(CheckedCell cell) {
        GameCell gameCell = cell.getCell();
        return cellAt(gameCell.getX() + 1, gameCell.getY());
    }

    protected CheckedCell cellBelow(CheckedCell cell) {
        GameCell gameCell = cell.getCell();
        return cellAt(gameCell.getX(), gameCell.getY() + 1);
    }

    protected CheckedCell cellLeft(CheckedCell cell) {
        GameCell gameCell = cell.getCell();
        return cellAt(gameCell.getX() - 1, gameCell.getY());
    }

}
