/*
 * Follows the ball's track from the start cell through the pipe cells until it reaches the finish
 * or gets stuck. solve wraps every cell in a VisitableCell, takes the first start cell, and
 * repeatedly asks nextCell for the unvisited neighbour the current piece leads to. findCellAt
 * looks up a neighbour by grid coordinates, and the four accept methods decide from its type and
 * angle whether it takes the ball. The visited flags live on wrappers created inside each call, so
 * every call starts with nothing visited.
 */
package com.jalsario.brain.puzzles.rollTheBall.solver;

import com.jalsario.brain.puzzles.model.roll_the_ball.RollTheBallGameCell;

import java.util.ArrayList;
import java.util.List;

public class RollTheBallSolver {

    /**
     * cells is assigned only when solved is true, holding the path from the start cell to the
     * finish in order; when unsolved it stays null.
     */
    public static class SolveResult {
        public boolean solved;
        public List<RollTheBallGameCell> cells;
    }

    public static SolveResult solve(List<RollTheBallGameCell> cells) {
        // Collects the cells along the path in the order they are reached, beginning with the
        // start cell.
        List<RollTheBallGameCell> nextCells = new ArrayList<>();
        SolveResult result = new SolveResult();

        List<VisitableCell> visitableCells = new ArrayList<>();
        for (RollTheBallGameCell cell : cells) {
            visitableCells.add(new VisitableCell(cell, false));
        }

        // The path starts at the cell of type 5 and is solved once it reaches a cell of type 6
        VisitableCell currentCell = null;
        // Only the first start cell in list order is used. If there is none, the puzzle is
        // reported unsolved.
        for (VisitableCell c : visitableCells) {
            if (c.getCell().getType() == RollTheBallGameCell.TYPE_START) {
                currentCell = c;
                nextCells.add(c.getCell());
                break;
            }
        }

        if (currentCell != null) {
            boolean next = true;
            while (next) {
                // Marking the cell before looking ahead stops the next step from leading straight
                // back into it. The finish is never marked, because solve returns as soon as it
                // reaches it.
                currentCell.setVisited(true);

                // Each step moves to an unvisited cell and marks it, so the loop runs at most once
                // per cell and ends when no neighbour accepts the ball.
                VisitableCell nextCell = nextCell(currentCell, visitableCells);
                if (nextCell != null) {

                    nextCells.add(nextCell.getCell());

                    // For example, a start at (2,3) with angle 0 reaches (3,3) through
                    // acceptFromRight. If that is a straight piece at angle 0, its next step tries
                    // (2,3) first, which is visited and so rejected, then (4,3).
                    if (nextCell.getCell().getType() == RollTheBallGameCell.TYPE_FINISH) {
                        result.solved = true;
                        result.cells = nextCells;
                        return result;
                    } else {
                        currentCell = nextCell;
                    }
                } else {
                    next = false;
                }
            }
            result.solved = false;
            return result;

        } else {
            result.solved = false;
            return result;
        }

    }

    /**
     * Returns the neighbour the current piece leads to, or null. For straight and corner pieces
     * both open ends are tried, and the first non-null result wins; the end the ball came through
     * is ruled out only because that cell is already visited. A start piece has a single exit. Any
     * other type, including the finish, yields null.
     */
    private static VisitableCell nextCell(VisitableCell current, List<VisitableCell> visitableCells) {
        int angle = current.getCell().getAngle();
        int type = current.getCell().getType();
        VisitableCell nextCell;
        VisitableCell nextCellA;
        VisitableCell nextCellB;

        switch (type) {
            case RollTheBallGameCell.TYPE_DIRECT:
            case RollTheBallGameCell.TYPE_DIRECT_BLOCKED:
                // A straight piece at angle 0 or 180 connects x-1 and x+1. Any other angle is
                // treated as vertical, connecting y-1, which must pass acceptFromBottom, and y+1,
                // which must pass acceptFromTop.
                if (angle != 0 && angle != 180) {
                    nextCellA = acceptFromBottom(findCellAt(visitableCells, current.getCell().getGridX(), current.getCell().getGridY() - 1));
                    nextCellB = acceptFromTop(findCellAt(visitableCells, current.getCell().getGridX(), current.getCell().getGridY() + 1));
                    nextCell = nextCellA != null ? nextCellA : nextCellB;
                } else {
                    nextCellA = acceptFromLeft(findCellAt(visitableCells, current.getCell().getGridX() - 1, current.getCell().getGridY()));
                    nextCellB = acceptFromRight(findCellAt(visitableCells, current.getCell().getGridX() + 1, current.getCell().getGridY()));
                    nextCell = nextCellA != null ? nextCellA : nextCellB;
                }
                break;
            case RollTheBallGameCell.TYPE_CORNER:
            case RollTheBallGameCell.TYPE_CORNER_BLOCKED:
                // Corner exits by angle: 0 gives x-1 and y+1; 90 gives x-1 and y-1; 180 gives x+1
                // and y-1. Any other angle falls to the last branch, which gives x+1 and y+1.
                if (angle == 0) {
                    nextCellA = acceptFromLeft(findCellAt(visitableCells, current.getCell().getGridX() - 1, current.getCell().getGridY()));
                    nextCellB = acceptFromTop(findCellAt(visitableCells, current.getCell().getGridX(), current.getCell().getGridY() + 1));
                    nextCell = nextCellA != null ? nextCellA : nextCellB;
                } else if (angle == 90) {
                    nextCellA = acceptFromLeft(findCellAt(visitableCells, current.getCell().getGridX() - 1, current.getCell().getGridY()));
                    nextCellB = acceptFromBottom(findCellAt(visitableCells, current.getCell().getGridX(), current.getCell().getGridY() - 1));
                    nextCell = nextCellA != null ? nextCellA : nextCellB;
                } else if (angle == 180) {
                    nextCellA = acceptFromRight(findCellAt(visitableCells, current.getCell().getGridX() + 1, current.getCell().getGridY()));
                    nextCellB = acceptFromBottom(findCellAt(visitableCells, current.getCell().getGridX(), current.getCell().getGridY() - 1));
                    nextCell = nextCellA != null ? nextCellA : nextCellB;
                } else {
                    nextCellA = acceptFromRight(findCellAt(visitableCells, current.getCell().getGridX() + 1, current.getCell().getGridY()));
                    nextCellB = acceptFromTop(findCellAt(visitableCells, current.getCell().getGridX(), current.getCell().getGridY() + 1));
                    nextCell = nextCellA != null ? nextCellA : nextCellB;
                }
                break;
            case RollTheBallGameCell.TYPE_START:
                // The start exits to x-1 at angle 180, to y-1 at 270 and to x+1 at 0. Any other
                // angle exits to y+1.
                if (angle == 180) {
                    nextCell = acceptFromLeft(findCellAt(visitableCells, current.getCell().getGridX() - 1, current.getCell().getGridY()));
                } else if (angle == 270) {
                    nextCell = acceptFromBottom(findCellAt(visitableCells, current.getCell().getGridX(), current.getCell().getGridY() - 1));
                } else if (angle == 0) {
                    nextCell = acceptFromRight(findCellAt(visitableCells, current.getCell().getGridX() + 1, current.getCell().getGridY()));
                } else {
                    nextCell = acceptFromTop(findCellAt(visitableCells, current.getCell().getGridX(), current.getCell().getGridY() + 1));
                }
                break;
            default:
                nextCell = null;
        }
        return nextCell;
    }

    /**
     * A linear scan that returns the first wrapper at these coordinates. It returns null when no
     * cell is there, such as at x = -1 next to the grid edge.
     */
    private static VisitableCell findCellAt(List<VisitableCell> visitableCells, int x, int y) {
        for (VisitableCell cell : visitableCells) {
            if (cell.getCell().getGridX() == x && cell.getCell().getGridY() == y) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Applied to the y+1 neighbour. It accepts a straight piece at 90 or 270, a corner at 90 or
     * 180, and the finish only at 270. A missing or already visited cell is rejected.
     */
    private static VisitableCell acceptFromTop(VisitableCell cell) {
        if (cell == null || cell.isVisited()) {
            return null;
        }
        int angle = cell.getCell().getAngle();
        int type = cell.getCell().getType();

        switch (type) {
            case RollTheBallGameCell.TYPE_DIRECT:
            case RollTheBallGameCell.TYPE_DIRECT_BLOCKED:
                if (angle == 90 || angle == 270) {
                    return cell;
                }
                return null;
            case RollTheBallGameCell.TYPE_CORNER:
            case RollTheBallGameCell.TYPE_CORNER_BLOCKED:
                if (angle == 90 || angle == 180) {
                    return cell;
                }
                return null;
            case RollTheBallGameCell.TYPE_FINISH:
                if (angle == 270) {
                    return cell;
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * Applied to the x-1 neighbour. It accepts a straight piece at 0 or 180, a corner at 180 or
     * 270, and the finish only at 0.
     */
    private static VisitableCell acceptFromLeft(VisitableCell cell) {
        if (cell == null || cell.isVisited()) {
            return null;
        }
        int angle = cell.getCell().getAngle();
        int type = cell.getCell().getType();

        switch (type) {
            case RollTheBallGameCell.TYPE_DIRECT:
            case RollTheBallGameCell.TYPE_DIRECT_BLOCKED:
                if (angle == 0 || angle == 180) {
                    return cell;
                }
                return null;
            case RollTheBallGameCell.TYPE_CORNER:
            case RollTheBallGameCell.TYPE_CORNER_BLOCKED:
                if (angle == 180 || angle == 270) {
                    return cell;
                }
                return null;
            case RollTheBallGameCell.TYPE_FINISH:
                if (angle == 0) {
                    return cell;
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * Applied to the x+1 neighbour. It accepts a straight piece at 0 or 180, a corner at 0 or 90,
     * and the finish only at 180.
     */
    private static VisitableCell acceptFromRight(VisitableCell cell) {
        if (cell == null || cell.isVisited()) {
            return null;
        }
        int angle = cell.getCell().getAngle();
        int type = cell.getCell().getType();

        switch (type) {
            case RollTheBallGameCell.TYPE_DIRECT:
            case RollTheBallGameCell.TYPE_DIRECT_BLOCKED:
                if (angle == 0 || angle == 180) {
                    return cell;
                }
                return null;
            case RollTheBallGameCell.TYPE_CORNER:
            case RollTheBallGameCell.TYPE_CORNER_BLOCKED:
                if (angle == 0 || angle == 90) {
                    return cell;
                }
                return null;
            case RollTheBallGameCell.TYPE_FINISH:
                if (angle == 180) {
                    return cell;
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * Applied to the y-1 neighbour. It accepts a straight piece at 90 or 270, a corner at 0 or
     * 270, and the finish only at 90.
     */
    private static VisitableCell acceptFromBottom(VisitableCell cell) {
        if (cell == null || cell.isVisited()) {
            return null;
        }
        int angle = cell.getCell().getAngle();
        int type = cell.getCell().getType();

        switch (type) {
            case RollTheBallGameCell.TYPE_DIRECT:
            case RollTheBallGameCell.TYPE_DIRECT_BLOCKED:
                if (angle == 90 || angle == 270) {
                    return cell;
                }
                return null;
            case RollTheBallGameCell.TYPE_CORNER:
            case RollTheBallGameCell.TYPE_CORNER_BLOCKED:
                if (angle == 0 || angle == 270) {
                    return cell;
                }
                return null;
            case RollTheBallGameCell.TYPE_FINISH:
                if (angle == 90) {
                    return cell;
                }
                return null;
            default:
                return null;
        }
    }
}
