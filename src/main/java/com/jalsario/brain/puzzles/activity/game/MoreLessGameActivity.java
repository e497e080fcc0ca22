/*
 * Builds timed comparison rounds: fillGrid chooses an expression style and number ranges from the
 * current level, the fill methods apply random offsets to form a right-hand expression, and
 * setExpressions receives both strings plus a result code. nextRound reuses or creates the
 * MoreLessGrid, fills it, and on the first round computes a total time budget and starts the
 * timer. onProgress advances and ends the round 50 ms later once enough cells are clicked.
 * onFinished stops the timer before showing the fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.SquareRatioGrowthE;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.MoreLessGrid;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

public class MoreLessGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Empty, so running out of time triggers nothing extra in this class.
     */
    @Override
    protected void onTimeUp() {
    }

    /**
     * Zero-delay step that hides the hint and enables the cells as the round begins.
     */
    private class HideAndStartStep implements TimedStep {
        @Override
        public void perform() {
            gameView.hideHint();
            gameView.enableCells();
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }

    /**
     * Levels 1 and 2 compare plain numbers, 3 compares two free sums, and 4 compares a sum with an
     * offset copy. Levels 5 to 13 use sums or differences with widening ranges, 14 to 16 products,
     * 17 a division, and 18 and above mixed expressions. The default covers level 25 and higher,
     * and also any level below 1.
     */
    private void fillGrid(MoreLessGrid grid) {
        int n1;
        int n2;
        switch (roundController.getSteps()) {
            case 1: case 2:
                n1 = randomInRange(1, 10);
                n2 = randomInRange(1, 10);
                fillPlainPair(grid, n1, n2);
                break;
            case 3:
                // All four operands are drawn independently, so the sides can tie.
                fillSumPair(grid, randomInRange(1, 10), randomInRange(1, 10), randomInRange(1, 10), randomInRange(1, 10));
                break;
            case 4:
                fillMixedSum(grid, randomInRange(5, 20), randomInRange(5, 20), randomInRange(2, 3), randomInRange(3, 4));
                break;

            case 5: case 6:
                n1 = randomInRange(10, 20);
                n2 = randomInRange(4, 9);
                fillSubtractPair(grid, n1, n2, randomInRange(2, 5), randomInRange(1, 3));
                break;
            case 7:
                n1 = randomInRange(15, 30);
                n2 = randomInRange(5, 12);
                fillSubtractPair(grid, n1, n2, randomInRange(1, 5), randomInRange(1, 3));
                break;
            case 8: case 9:
                n1 = randomInRange(20, 40);
                n2 = randomInRange(5, 20);
                fillSubtractPair(grid, n1, n2, randomInRange(1, 4), randomInRange(1, 4));
                break;
            case 10: case 11:
                n1 = randomInRange(20, 50);
                n2 = randomInRange(15, 40);
                fillSubtractPair(grid, n1, n2, randomInRange(1, 5), randomInRange(1, 5));
                break;
            case 12: case 13:
                n1 = randomInRange(30, 70);
                n2 = randomInRange(25, 55);
                fillSubtractPair(grid, n1, n2, randomInRange(1, 7), randomInRange(1, 7));
                break;

            case 14: case 15:
                // The first factor always moves by exactly 1 and the second by 1 or 2.
                fillProductPair(grid, randomInRange(7, 11), randomInRange(6, 12), 1, randomInRange(1, 2));
                break;
            case 16:
                fillProductPair(grid, randomInRange(9, 13), randomInRange(8, 14), randomInRange(1, 3), randomInRange(1, 3));
                break;

            case 17:
                n1 = randomInRange(5, 11);
                n2 = randomInRange(5, 9);
                // Both offsets are 1, so the quotient and the divisor each move by one.
                fillDivisionPair(grid, n1, n2, 1, 1);
                break;

            case 18: case 19: case 20:
                n1 = randomInRange(30, 49);
                // n1 is the leading term. The next two arguments are multiplied together, and the
                // last three are the offsets.
                fillMixedExpression(grid, n1, randomInRange(5, 9), randomInRange(5, 9), randomInRange(4, 5), randomInRange(1, 3), randomInRange(1, 3));
                break;
            case 21:
                n1 = randomInRange(70, 99);
                fillMixedExpression(grid, n1, randomInRange(5, 12), randomInRange(5, 9), randomInRange(4, 10), randomInRange(1, 3), randomInRange(1, 3));
                break;
            case 22: case 23: case 24:
                n1 = randomInRange(110, 149);
                fillMixedExpression(grid, n1, randomInRange(8, 15), randomInRange(6, 12), randomInRange(4, 10), randomInRange(1, 3), randomInRange(1, 3));
                break;
            default:
                n1 = randomInRange(200, 300);
                // Widest ranges, with the largest leading term (200 to 300) and the largest
                // offsets.
                fillMixedExpression(grid, n1, randomInRange(11, 20), randomInRange(11, 30), randomInRange(4, 10), randomInRange(2, 5), randomInRange(3, 6));
                break;
        }
    }

    // the result code is 0 when the left side is greater, 2 when the right side is greater, 1 when equal
    private void fillPlainPair(MoreLessGrid grid, int a, int b) {
        // Concatenating with an empty string turns the numbers into text. For example, 3 against 7
        // shows "3" and "7" with code 2.
        grid.setExpressions(a + "", b + "", (a > b) ? 0 : ((a < b) ? 2 : 1));
    }

    private void fillSumPair(MoreLessGrid grid, int a1, int a2, int b1, int b2) {
        // For example, 2 + 5 against 4 + 3 gives 7 = 7, so the code is 1.
        grid.setExpressions(a1 + " + " + a2, b1 + " + " + b2, ((a1 + a2 > b1 + b2) ? 0 : (a1 + a2 < b1 + b2) ? 2 : 1));
    }

    /**
     * The right side is the left side shifted by offsets. Because raiseThird is !raiseSecond, the second and third
     * right operands always move in opposite directions. For example, 40 + 6 * 5 against 44 + 8 *
     * 4 gives 70 < 76, so the result is 2.
     */
    private void fillMixedExpression(MoreLessGrid grid, int left1, int left2, int left3, int firstDeviation, int deviation1, int deviation2) {
        boolean raiseFirst = RandomHelper.nextBoolean();
        boolean raiseSecond = RandomHelper.nextBoolean();
        boolean raiseThird = !raiseSecond;
        int right1 = (raiseFirst) ? left1 + firstDeviation : left1 - firstDeviation;
        int right2 = (raiseSecond) ? left2 + deviation1 : left2 - deviation1;
        int right3 = (raiseThird) ? left3 + deviation2 : left3 - deviation2;
        int leftValue;
        int rightValue;
        String first;
        String second;
        // The operator is chosen at random. The value always multiplies before adding or
        // subtracting, matching how the text reads. With minus the values can be negative, for
        // example 30 - 9 * 5 = -15.
        if (RandomHelper.nextBoolean()) {
            leftValue = left1 + (left2 * left3);
            rightValue = right1 + (right2 * right3);
            first = left1 + " + " + left2 + " * " + left3;
            second = right1 + " + " + right2 + " * " + right3;
        } else {
            leftValue = left1 - (left2 * left3);
            rightValue = right1 - (right2 * right3);
            first = left1 + " - " + left2 + " * " + left3;
            second = right1 + " - " + right2 + " * " + right3;
        }
        grid.setExpressions(first, second, ((leftValue > rightValue) ? 0 : (leftValue < rightValue) ? 2 : 1));
    }

    private int randomInRange(int min, int max) {
        // Adds min to a value drawn with bound max - min + 1. For example, randomInRange(2, 3)
        // passes a bound of 2.
        return RandomHelper.nextIntBelow(max - min + 1) + min;
    }

    /**
     * One right operand goes up and the other goes down, so the sums differ by firstDeviation - deviation.
     * They are equal only when the two offsets match, for example both 3 at level 4.
     */
    private void fillMixedSum(MoreLessGrid grid, int left1, int left2, int firstDeviation, int deviation) {
        boolean raiseFirst = RandomHelper.nextBoolean();
        boolean raiseSecond = !raiseFirst;
        int right1 = (raiseFirst) ? left1 + firstDeviation : left1 - firstDeviation;
        int right2 = (raiseSecond) ? left2 + deviation : left2 - deviation;
        // For example, 10 + 8 with raiseFirst true and offsets 2 and 3 gives 12 + 5 = 17 on the
        // right, less than 18, so the code is 0.
        grid.setExpressions(left1 + " + " + left2, right1 + " + " + right2, ((left1 + left2 > right1 + right2) ? 0 : (left1 + left2 < right1 + right2) ? 2 : 1));
    }

    /**
     * For sums the two sides differ by firstDeviation - deviation. For differences they differ by firstDeviation +
     * deviation, so with positive offsets the subtraction branch never yields equality.
     */
    private void fillSubtractPair(MoreLessGrid grid, int a1, int a2, int firstDeviation, int deviation) {
        boolean raiseFirst = RandomHelper.nextBoolean();
        boolean raiseSecond = !raiseFirst;
        int right1 = (raiseFirst) ? a1 + firstDeviation : a1 - firstDeviation;
        int right2 = (raiseSecond) ? a2 + deviation : a2 - deviation;
        int leftValue;
        int rightValue;
        String first;
        String second;
        // For example, a1 15, a2 6, raiseFirst false, offsets 3 and 2 give right1 12 and right2 8.
        // The sum branch compares 21 with 20, and the difference branch 9 with 4; both give code
        // 0.
        if (RandomHelper.nextBoolean()) {
            leftValue = a1 + a2;
            rightValue = right1 + right2;
            first = a1 + " + " + a2;
            second = right1 + " + " + right2;
        } else {
            leftValue = a1 - a2;
            rightValue = right1 - right2;
            first = a1 + " - " + a2;
            second = right1 + " - " + right2;
        }
        grid.setExpressions(first, second, ((leftValue > rightValue) ? 0 : (leftValue < rightValue) ? 2 : 1));
    }

    private void fillProductPair(MoreLessGrid grid, int a1, int a2, int firstDeviation, int deviation) {
        boolean raiseFirst = RandomHelper.nextBoolean();
        boolean raiseSecond = !raiseFirst;
        int right1 = (raiseFirst) ? a1 + firstDeviation : a1 - firstDeviation;
        int right2 = (raiseSecond) ? a2 + deviation : a2 - deviation;
        // For example, 8 * 7 with raiseFirst true, firstDeviation 1 and deviation 2 gives 9 * 5 =
        // 45 against 56, so the code is 0.
        grid.setExpressions(a1 + " * " + a2, right1 + " * " + right2, ((a1 * a2 > right1 * right2) ? 0 : (a1 * a2 < right1 * right2) ? 2 : 1));
    }

    /**
     * Both fractions divide exactly, (a1 * a2) / a1 = a2 and product / right1 = right2, so only a2 and right2 are
     * compared. For example, a1 6, a2 7, raiseSecond true gives 42 / 6 against 40 / 5, so 7 < 8 and the
     * result is 2. At level 17 right1 is at least 4, so the divisor is never zero.
     */
    private void fillDivisionPair(MoreLessGrid grid, int a1, int a2, int firstDeviation, int deviation) {
        boolean raiseSecond = RandomHelper.nextBoolean();
        // Here deviation shifts the divisor and firstDeviation shifts the quotient, and they move
        // in opposite directions.
        int right1 = (!raiseSecond) ? a1 + deviation : a1 - deviation;
        int right2 = (raiseSecond) ? a2 + firstDeviation : a2 - firstDeviation;
        int product = right1 * right2;
        grid.setExpressions((a1 * a2) + " / " + a1, product + " / " + right1, ((a2 > right2) ? 0 : (a2 < right2) ? 2 : 1));
    }

    @Override
    protected void playRound() {
        // Two steps: start play at once, then enable the hint.
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new HideAndStartStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new SquareRatioGrowthE();
    }

    @Override
    protected void nextRound() {
        // On later rounds the existing gameView is cast and reused. A new MoreLessGrid is made
        // only when there is none yet.
        MoreLessGrid moreLessGrid = (MoreLessGrid) gameView;
        if (moreLessGrid == null) {
            moreLessGrid = new MoreLessGrid(this);
        }
        moreLessGrid.setGridEventsListener(this);
        moreLessGrid.hideCells();
        fillGrid(moreLessGrid);
        gameContainer.addView(moreLessGrid);
        gameView = moreLessGrid;
        if (roundController.getSteps() == startLevel) {
            // The budget counts every level of the session. For example, startLevel 9 and
            // roundsCount 4 sum levels 9 and 10 at 3000 ms each and levels 11 and 12 at 6000 ms
            // each, 18000 ms in total.
            timeLeft = 0;
            for (int i = startLevel; i < startLevel + roundsCount; i++) {
                timeLeft += i <= 10 ? 3000 : 6000;
            }
            startTimer();
            setProgressMax(1, roundsCount);
        }
        gameSession.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    public void onProgress(int progress) {
        // Same completion test as the other grid games, with a shorter 50 ms delay before
        // onRoundEnd.
        if (gameView.getCurrentSuccessCellsClicked() >= gameView.getSuccessCells()) {
            loadAds();
            advanceProgress();
            gameView.disableCells();
            gameView.stopAnimations();
            gameContainer.postDelayed(this::onRoundEnd, 50);
        }
    }

    @Override
    public void onFinished() {
        // The timer stops before the fail dialog, so time does not keep counting behind it.
        stopTimer();
        showIncorrectHint();
        showFailDialog();
    }
}
