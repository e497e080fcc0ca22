/*
 * Runs a timed puzzle in which each round shows tiles with distinct integers drawn on digit
 * bitmaps, and the level sets how many numbers there are and how wide their range is. nextRound
 * asks createElements for tiles at the round controller's current step, hands them to a
 * NumberGridView and starts the gameSession steps, which reset the grid and then enable hints.
 * Only the start level sets timeLeft and starts the timer. The grid calls back through
 * GameListener: onProgress ends the round after a short delay, and onFinished stops the timer and
 * shows the fail dialog.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.Tile;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.ThresholdGrowthD;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.NumberGridView;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

public class SortTheDigitsGameActivity extends BaseTimeGameActivity implements GameListener {
    /**
     * Decoded once, when the class loads, through the App instance's resources, and shared by
     * every instance of this activity. pickBitmaps copies this list before shuffling it, so this
     * shared list is never reordered. It holds five bitmaps, and the largest countBitmap used is
     * 4.
     */
    private static List<Bitmap> digitBitmaps = new ArrayList<Bitmap>() {{
        add(BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.d1));
        add(BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.d2));
        add(BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.d3));
        add(BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.d4));
        add(BitmapFactory.decodeResource(App.getInstance().getResources(), R.drawable.d5));
    }};

    /**
     * Time per round: nextRound multiplies it by roundsCount to get the starting timeLeft, so 10
     * rounds give 34000.
     */
    protected static int timeMultiplier = 3400;

    /**
     * Shuffles every integer from `from` to `to` inclusive and returns a subList view of the first
     * countNumbers, so the values are distinct. countNumbers must not exceed to - from + 1, or
     * subList throws. The tightest tier, levels 1–3, takes 3 values out of the 9 in 1..9.
     */
    private List<Integer> randomRange(int countNumbers, int from, int to) {
        List<Integer> list = new ArrayList<>();

        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        RandomHelper.shuffleList(list);

        return list.subList(0, countNumbers);
    }

    /**
     * Shuffles a copy of the shared bitmaps and returns the first countBitmaps of them, so each
     * bitmap appears at most once.
     */
    private List<Bitmap> pickBitmaps(int countBitmaps) {
        List<Bitmap> bitmaps = new ArrayList<>(digitBitmaps);
        RandomHelper.shuffleList(bitmaps);

        return bitmaps.subList(0, countBitmaps);
    }

    /**
     * Uses two tier tables, one for counts and one for the value range, so one level can move
     * between them separately. For example, level 8 gives 4 numbers, 2 bitmaps and the range
     * -5..15, and level 20 gives 6 numbers, 4 bitmaps and -10..30. The tiles come back shuffled,
     * each with its number in column, row 0, a bitmap, and index set to its rank when the tiles
     * are ordered by number.
     */
    private List<Tile> createElements(int level) {
        int countNumbers;
        int countBitmap;
        int to;
        int from;

        if (level <= 3) {
            countNumbers = 3;
            countBitmap = 1;
        } else if (level <= 10) {
            countNumbers = 4;
            countBitmap = 2;
        } else if (level <= 15) {
            countNumbers = 5;
            countBitmap = 3;
        } else {
            countNumbers = 6;
            countBitmap = 4;
        }

        if (level <= 3) {
            from = 1;
            to = 9;
        } else if (level <= 7) {
            from = 1;
            to = 15;
        } else if (level <= 10) {
            from = -5;
            to = 15;
        } else if (level <= 13) {
            from = -5;
            to = 20;
        } else if (level <= 16) {
            from = -10;
            to = 25;
        } else {
            from = -10;
            to = 30;
        }

        List<Bitmap> bitmaps = pickBitmaps(countBitmap);
        List<Integer> numbers = randomRange(countNumbers, from, to);

        List<Tile> elements = new ArrayList<>();

        int i;
        // create boxes
        for (i = 0; i < countNumbers; i++) {
            Tile element = new Tile();
            element.column = numbers.get(i);
            elements.add(element);
        }

        // Shuffled before bitmaps are handed out, so which number gets which bitmap depends on
        // this random order and not on creation order.
        RandomHelper.shuffleList(elements);

        // fill bitmaps
        int bitmapIndex = 0;
        for (i = 0; i < elements.size(); i++) {
            // Bitmaps are given round-robin: with 4 tiles and 2 bitmaps, the pattern is A, B, A,
            // B.
            if (bitmapIndex == bitmaps.size()) {
                bitmapIndex = 0;
            }

            Tile element = elements.get(i);
            element.bitmap = bitmaps.get(bitmapIndex);
            element.row = 0;

            bitmapIndex++;
        }

        // Sorts ascending by number. Subtraction is enough as a comparator here because every
        // value lies between -10 and 30, so it cannot overflow.
        Collections.sort(elements, (o1, o2) -> o1.column - o2.column);

        // fill index after sort
        for (i = 0; i < elements.size(); i++) {
            Tile element = elements.get(i);
            element.index = i;
        }

        // A final shuffle, so the order the tiles are shown in no longer follows their rank.
        RandomHelper.shuffleList(elements);

        return elements;
    }

    @Override
    protected void playRound() {
        // Steps run in list order: first the grid reset, then hint enabling.
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new SortTheDigitsResetAction());
        steps.add(new EnableHintStep());

        gameSession = new StepSequencer(steps);
    }

    @Override
    protected GameLogic createRoundController() {
        return new ThresholdGrowthD();
    }

    @Override
    protected void nextRound() {
        NumberGridView gameView = new NumberGridView(this);
        // The round controller's step count is the level fed into the tier tables of
        // createElements.
        gameView.setElements(createElements(roundController.getSteps()));
        gameView.setGridEventsListener(this);
        gameView.hideHint();

        gameContainer.addView(gameView);
        this.gameView = gameView;

        // Only the first round sets the total time and starts the timer. Later rounds keep
        // counting down from what is left.
        if (roundController.getSteps() == startLevel) {
            timeLeft = roundsCount * timeMultiplier;

            startTimer();
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int item) {
        loadAds();
        advanceProgress();

        // Waits 800 ms before ending the round. runOnUiThread moves onRoundEnd onto the main
        // thread, since the task may run on another thread.
        gameSession.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    onRoundEnd();
                });
            }
        }, 800);
    }

    @Override
    protected void onTimeUp() {
    }

    /**
     * Stops the timer first, so no time-up can arrive while the hint and fail dialog are showing.
     */
    @Override
    public void onFinished() {
        stopTimer();
        showIncorrectHint();
        showFailDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_time_default;
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    /**
     * First step of each round: hides the hint and enables the cells, with no delay.
     */
    private class SortTheDigitsResetAction implements TimedStep {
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
}
