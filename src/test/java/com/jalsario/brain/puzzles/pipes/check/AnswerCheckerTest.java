package com.jalsario.brain.puzzles.pipes.check;

import static org.junit.Assert.assertEquals;

import com.jalsario.brain.puzzles.model.pipes.GameCell;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Angles turn a piece clockwise from its art: at 0 a straight pipe lies across, a corner opens left and down, a
 * three-way left, right and down.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerCheckerTest {

    private static GameCell cell(int x, int y, int type, int angle) {
        GameCell cell = new GameCell(x, y, null);
        cell.setCellType(type);
        cell.setAngle(angle);
        return cell;
    }

    private static CheckResult check(GameCell... cells) {
        return new AnswerChecker(Arrays.asList(cells)).check();
    }

    @Test
    public void cornersAndStraightPipesTurnedToMeetLeadTheSourceToTheReceiver() {
        // source (0,0) down into a corner up-right (180), across a straight pipe (0), into a corner left-up (90)
        List<GameCell> cells = Arrays.asList(cell(0, 0, GameCell.CELL_TYPE_SOURCE, 0),
                cell(0, 1, GameCell.CELL_TYPE_CORNER, 180), cell(1, 1, GameCell.CELL_TYPE_DIRECT, 0),
                cell(2, 1, GameCell.CELL_TYPE_CORNER, 90), cell(2, 0, GameCell.CELL_TYPE_RECEIVER, 0));
        AnswerChecker checker = new AnswerChecker(cells);
        assertEquals(CheckResult.RESULT_OK, checker.check());
        assertEquals(cells.subList(1, 4), checker.getPath());

        cells.get(1).setAngle(270);
        assertEquals(CheckResult.WRONG_PATH, new AnswerChecker(cells).check());
        cells.get(1).setAngle(180);
        cells.get(2).setAngle(90);
        assertEquals(CheckResult.WRONG_PATH, new AnswerChecker(cells).check());
    }

    @Test
    public void aThreeWayPipeFeedsBothReceiversOnlyWithItsClosedSideAway() {
        // source (1,0) above a three-way at (1,1) with receivers left and right of it
        assertEquals(CheckResult.RESULT_OK, check(cell(1, 0, GameCell.CELL_TYPE_SOURCE, 0),
                cell(1, 1, GameCell.CELL_TYPE_THREE_WAY, 180),
                cell(0, 1, GameCell.CELL_TYPE_RECEIVER, 0), cell(2, 1, GameCell.CELL_TYPE_RECEIVER, 0)));
        assertEquals(CheckResult.WRONG_PATH, check(cell(1, 0, GameCell.CELL_TYPE_SOURCE, 0),
                cell(1, 1, GameCell.CELL_TYPE_THREE_WAY, 0),
                cell(0, 1, GameCell.CELL_TYPE_RECEIVER, 0), cell(2, 1, GameCell.CELL_TYPE_RECEIVER, 0)));
        // turned to 90 it opens up, left and down: the right receiver stays dry
        assertEquals(CheckResult.WRONG_PATH, check(cell(1, 0, GameCell.CELL_TYPE_SOURCE, 0),
                cell(1, 1, GameCell.CELL_TYPE_THREE_WAY, 90), cell(1, 2, GameCell.CELL_TYPE_RECEIVER, 0),
                cell(0, 1, GameCell.CELL_TYPE_RECEIVER, 0), cell(2, 1, GameCell.CELL_TYPE_RECEIVER, 0)));
    }

    @Test
    public void aSourceLeadsIntoThePipeOpenToItNotTheFirstNeighbour() {
        // source (0,1) with a straight pipe across above it (closed to it) and one across to its right
        assertEquals(CheckResult.RESULT_OK, check(cell(0, 1, GameCell.CELL_TYPE_SOURCE, 0),
                cell(0, 0, GameCell.CELL_TYPE_DIRECT, 0), cell(1, 1, GameCell.CELL_TYPE_DIRECT, 0),
                cell(2, 1, GameCell.CELL_TYPE_RECEIVER, 0)));
    }
}
