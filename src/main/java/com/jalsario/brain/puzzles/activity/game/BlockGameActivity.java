/*
 * Block puzzle screen with no timer. nextRound loads the level for the current step, clears cell
 * values above 10, and cuts the field into one cropped matrix per piece id from 1 to 10. It then
 * hands the level and the pieces to a GridBoardView, whose listener moves the tutorial hand and
 * ends the round when the puzzle is finished. toIntMatrix and cropRegion are static helpers.
 * cropRegion overwrites the array it is given, so each id gets its own fresh copy.
 */
package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.ViewportListener;
import com.jalsario.brain.puzzles.game.difficulty.DefaultGameLogic;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.GridBoardView;
import com.jalsario.brain.puzzles.model.block.BlockJsonLevel;
import com.jalsario.brain.puzzles.util.LevelManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlockGameActivity extends BaseGameActivity {

    private BlockJsonLevel level;

    @Override
    protected void playRound() {
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new DefaultGameLogic();
    }

    @Override
    protected void nextRound() {
        level = LevelManager.getInstance().getBlockLevel(roundController.getSteps());

        List<List<Integer>> field = level.getField();
        for (int i = 0; i < field.size(); i++) {
            for (int j = 0; j < field.size(); j++) {
                // This writes into the level's own lists, so the cleared values stay in that level
                // object.
                if (field.get(i).get(j) > 10) {
                    field.get(i).set(j, 0);
                }
            }
        }

        Map<Integer, int[][]> sections = new HashMap<>();
        for (int id = 1; id <= 10; id++) {
            // A fresh copy is needed on each pass because cropRegion zeroes every other id in its
            // argument; reusing one array would leave only id 1's cells. Ids that are absent
            // return null and are left out of the map.
            int[][] section = cropRegion(toIntMatrix(field), id);
            if(section != null){
                sections.put(id, section);
            }
        }

        GridBoardView gameBoardView = new GridBoardView(this);
        gameView = gameBoardView;
        gameContainer.addView(gameBoardView);
        gameBoardView.setLevel(level, sections);

        gameBoardView.setGameListener(new ViewportListener() {

            @Override
            public void onStarted() {
                hideTutorialHand();
            }

            @Override
            public void onRegionChanged(float fromX, float fromY, float toX, float toY) {
                showTutorialHand(fromX, fromY, toX, toY);
            }

            @Override
            public void onFinished() {
                // Hints are turned off before the round ends, so none can start on a finished
                // board.
                hintEnabled = false;
                onRoundEnd();
            }
        });
        gameSession.start();
    }

    /**
     * Copies the lists row by row; each row keeps its own length, and an empty list gives an empty
     * array.
     */
    public static int[][] toIntMatrix(List<List<Integer>> list) {

        int[][] intMatrix = new int[list.size()][];

        for (int i = 0; i < list.size(); i++) {

            List<Integer> intList = list.get(i);
            int[] intArr = new int[intList.size()];

            for (int j = 0; j < intList.size(); j++) {
                intArr[j] = intList.get(j);
            }
            intMatrix[i] = intArr;
        }
        return intMatrix;
    }

    // Clears all cells other than targetValue and trims the field to their bounding box
    public static int[][] cropRegion(int[][] field, int targetValue) {
        boolean elementFound = false;

        for (int i = 0; i < field.length; i++) {
            for (int j = 0; j < field[i].length; j++) {
                if (field[i][j] != targetValue) {
                    field[i][j] = 0;
                } else {
                    elementFound = true;
                }
            }
        }

        // Returns null when the id is absent; an empty field also returns here, before field[0] is
        // read.
        if (!elementFound) {
            return null;
        }

        // The bounds start at the full field, with start inclusive and end exclusive, and shrink
        // from each side while a row or column lacks the target. Example:
        // [[0,2,2],[0,2,0],[1,0,0]] with target 2 gives rows 0 to 2 and columns 1 to 3, so the
        // result is [[2,2],[2,0]].
        int startRow = 0;
        int endRow = field.length;
        int startCol = 0;
        int endCol = field[0].length;

        for (int i = 0; i < field.length; i++) {
            boolean rowHasElement = false;
            for (int j = 0; j < field[i].length; j++) {
                if (field[i][j] == targetValue) {
                    rowHasElement = true;
                    break;
                }
            }
            if (rowHasElement) {
                break;
            }
            startRow++;
        }

        for (int i = field.length - 1; i >= 0; i--) {
            boolean rowHasElement = false;
            for (int j = 0; j < field[i].length; j++) {
                if (field[i][j] == targetValue) {
                    rowHasElement = true;
                    break;
                }
            }
            if (rowHasElement) {
                break;
            }
            endRow--;
        }

        for (int j = 0; j < field.length; j++) {
            boolean colHasElement = false;
            for (int i = 0; i < field[j].length; i++) {
                if (field[i][j] == targetValue) {
                    colHasElement = true;
                    break;
                }
            }
            if (colHasElement) {
                break;
            }
            startCol++;
        }

        for (int j = field.length - 1; j >= 0; j--) {
            boolean colHasElement = false;
            for (int i = 0; i < field[j].length; i++) {
                if (field[i][j] == targetValue) {
                    colHasElement = true;
                    break;
                }
            }
            if (colHasElement) {
                break;
            }
            endCol--;
        }

        // The trimmed copy holds the target value and zeroes only, because all other values were
        // cleared above.
        int[][] result = new int[endRow - startRow][];
        for (int i = 0; i < endRow - startRow; i++) {
            result[i] = new int[endCol - startCol];
            for (int j = 0; j < endCol - startCol; j++) {
                result[i][j] = field[i + startRow][j + startCol];
            }
        }

        return result;
    }

    @Override
    protected void cancelRound() {
        super.cancelRound();
        // Hints come back right after the base cancel runs.
        hintEnabled = true;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }
}
