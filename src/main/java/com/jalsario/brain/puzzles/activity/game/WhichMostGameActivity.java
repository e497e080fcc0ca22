/*
 * Runs timed rounds on a WhichMostGrid. Each round builds a new grid from a LevelConfig chosen by
 * the controller's step count, attaches this activity as its listener and starts a two-step
 * session. LevelConfig splits the item count into two or three randomly coloured groups and makes
 * the largest unique, exposing it as topGroup. A tap reported through onProgress advances progress
 * and ends the round after 400 ms, while onFinished stops the timer and opens the fail dialog. The
 * countdown covering all rounds is set only on the first round.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.difficulty.GameLogic;
import com.jalsario.brain.puzzles.game.difficulty.LinearLevelProgressionD;
import com.jalsario.brain.puzzles.game.difficulty.StepSequencer;
import com.jalsario.brain.puzzles.game.difficulty.TimedStep;
import com.jalsario.brain.puzzles.game.grid.WhichMostGrid;
import com.jalsario.brain.puzzles.util.RandomHelper;
import com.jalsario.brain.puzzles.util.SoundManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Which Most game.
 */
public class WhichMostGameActivity extends BaseTimeGameActivity implements GameListener {

    /**
     * Time added to the single countdown for each round. For example, 10 rounds give 35000 ms.
     */
    private static final long ROUND_TIME_STEP_MS = 3500L;

    /**
     * Maps a level number to grid settings. For example, level 12 gives 21 items, three groups,
     * variant 0 and grid size 7, while level 5 gives 14 items, two groups and size 6.
     */
    private LevelConfig createLevelConfig(int level) {
        // Variant 0 applies below level 14, variant 1 from 14 to 19 and variant 2 from 20 on.
        int variant = level >= 20 ? 2 : level >= 14 ? 1 : 0;
        int itemCount = 9 + level;
        // Three groups start above level 5, so level 6 is the first with three.
        GroupMode groupMode = level > 5 ? GroupMode.THREE_GROUPS : GroupMode.TWO_GROUPS;
        // Grid size is 6 below level 10, 7 for levels 10 to 16 and 8 from level 17.
        int gridSize = level >= 17 ? 8 : level >= 10 ? 7 : 6;
        return new LevelConfig(itemCount, groupMode, variant, gridSize);
    }

    @Override
    protected void playRound() {
        // RestartStep clears the previous hint and cells before EnableHintStep. nextRound builds
        // the grid first and only then starts this sequence.
        List<TimedStep> steps = new ArrayList<>();
        steps.add(new RestartStep());
        steps.add(new EnableHintStep());
        gameSession = new StepSequencer(steps);
    }

    /**
     * Only stops the countdown; onFinished calls it before the fail dialog.
     */
    private void prepareNextRound() {
        stopTimer();
    }

    @Override
    protected int getLayoutId() {
        return com.jalsario.brain.puzzles.R.layout.activity_game_time_default;
    }

    @Override
    protected GameLogic createRoundController() {
        return new LinearLevelProgressionD();
    }

    @Override
    protected boolean isAsyncInflate() {
        return false;
    }

    @Override
    protected void nextRound() {
        // The grid fills the container and is pinned to its bottom.
        RelativeLayout.LayoutParams gameViewParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        gameViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        gameView = new WhichMostGrid(this);
        // Each round gets a new grid and a fresh random LevelConfig, keyed by the controller's
        // step count.
        LevelConfig config = createLevelConfig(roundController.getSteps());
        ((WhichMostGrid) gameView).setGameState(config);

        // Zeroes the container's margins. If its params are not RelativeLayout params, the cast
        // throws, the margins stay as they were and the error is logged.
        try {
            RelativeLayout.LayoutParams gameContainerParams =
                    (RelativeLayout.LayoutParams) gameContainer.getLayoutParams();
            gameContainerParams.setMargins(0, 0, 0, 0);
            gameContainer.setLayoutParams(gameContainerParams);
        } catch (ClassCastException e) {
            Log.e("Level Sales", "Wrong LayoutParams type", e);
        }

        // Index 0 puts the grid beneath any views already in the container.
        gameContainer.addView((View) gameView, 0, gameViewParams);
        gameView.setGridEventsListener(this);
        gameView.buildGrid();

        // Only the first round sets the countdown and the progress maximum; later rounds keep the
        // running timer.
        if (roundController.getSteps() == startLevel) {
            timeLeft = 0;
            // Adds one ROUND_TIME_STEP_MS per round, giving roundsCount times 3500 ms. Zero or
            // fewer rounds leave timeLeft at 0.
            for (int i = startLevel; i < startLevel + roundsCount; i++) {
                timeLeft += ROUND_TIME_STEP_MS;
            }
            startTimer();
            setProgressMax(1, roundsCount);
        }

        gameSession.start();
    }

    @Override
    public void onProgress(int progress) {
        // Any reported value counts as progress here; the argument is not checked.
        SoundManager.playSound(SoundManager.SoundType.TAP);

        advanceProgress();

        // Cells are disabled at once so no further taps land during the 400 ms before onRoundEnd.
        gameView.disableCells();
        gameContainer.postDelayed(this::onRoundEnd, 400);
        gameView.stopAnimations();
    }

    @Override
    public void onFinished() {
        // On failure the timer stops first, then the animations, and the fail dialog follows 150
        // ms later.
        prepareNextRound();

        gameView.stopAnimations();
        gameContainer.postDelayed(this::showFailDialog, 150);
    }

    @Override
    protected void onTimeUp() {
    }

    /**
     * THREE_GROUPS mode reads colors.get(2), so this enum must keep at least three values.
     */
    public enum GroupColor {
        VIOLET,
        ORANGE,
        BLUE,
    }

    public enum GroupMode {
        TWO_GROUPS,
        THREE_GROUPS,
    }

    /**
     * count is changed in place by LevelConfig.balanceGroups.
     */
    public static class ColorGroup {
        private GroupColor color;
        private int count;

        public ColorGroup(GroupColor color, int count) {
            this.color = color;
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public GroupColor getColor() {
            return color;
        }
    }

    /**
     * itemCount is assigned before buildGroups runs in the constructor, because buildGroups reads
     * it.
     */
    public static class LevelConfig {
        private int itemCount;
        private int variant;
        private int gridSize;
        private List<ColorGroup> groups;
        private ColorGroup topGroup;

        public LevelConfig(int itemCount, GroupMode mode, int variant, int gridSize) {
            this.itemCount = itemCount;
            this.variant = variant;
            this.gridSize = gridSize;
            buildGroups(mode);
        }

        /**
         * Rounds half up for non-negative values: 7.5 becomes 8 and 7.49 becomes 7.
         */
        private static int roundToInt(double value) {
            return (int) (value + 0.5d);
        }

        private void buildGroups(GroupMode mode) {
            groups = new ArrayList<>();
            int total = itemCount;
            // The colours are shuffled, so which colour gets which share differs on each build.
            List<GroupColor> colors = new ArrayList<>(Arrays.asList(GroupColor.values()));
            RandomHelper.shuffleList(colors);

            if (mode == GroupMode.TWO_GROUPS) {
                // The first group gets 30 to 70 percent of the total. For example, 14 at 0.5 gives
                // 7, leaving 7 for the second group, a tie that balanceGroups breaks.
                int first = roundToInt(total * RandomHelper.nextDoubleInRange(0.3f, 0.7f));
                groups.add(new ColorGroup(colors.get(0), first));
                groups.add(new ColorGroup(colors.get(1), total - first));
            } else {
                // The first group gets 10 to 40 percent, the second 30 to 70 percent of the rest,
                // and the third the remainder. For example, 21 at 0.2 and 0.5 gives 4, 9 and 8.
                int first = roundToInt(total * RandomHelper.nextDoubleInRange(0.1f, 0.4f));
                groups.add(new ColorGroup(colors.get(0), first));
                int remaining = total - first;
                int second = roundToInt(remaining * RandomHelper.nextDoubleInRange(0.3f, 0.7f));
                groups.add(new ColorGroup(colors.get(1), second));
                groups.add(new ColorGroup(colors.get(2), remaining - second));
            }

            // Makes the largest group unique and sets topGroup.
            balanceGroups(groups);
        }

        /**
         * Finds the first group with the highest count and the last group tied with it, then moves
         * one item from the tied group to the largest. 7/7 becomes 8/6 and 5/5/5 becomes 6/5/4.
         */
        private void balanceGroups(List<ColorGroup> groups) {
            int maxCount = -1;
            ColorGroup max = null;
            ColorGroup secondMax = null;

            for (ColorGroup group : groups) {
                int count = group.getCount();
                if (count > maxCount) {
                    maxCount = count;
                    // A new maximum drops any earlier tie, so 5/5/7 keeps no secondMax and is left
                    // unchanged.
                    secondMax = null;
                    max = group;
                } else if (count == maxCount) {
                    secondMax = group;
                }
            }

            // After the shift, topGroup is always strictly larger than every other group.
            topGroup = max;
            if (secondMax != null && max != null) {
                secondMax.count--;
                max.count++;
            }
        }

        public int getVariant() {
            return variant;
        }

        public int getGridSize() {
            return gridSize;
        }

        public List<ColorGroup> getGroups() {
            return groups;
        }

        public int getItemCount() {
            return itemCount;
        }

        public ColorGroup getTopGroup() {
            return topGroup;
        }
    }

    /**
     * The first step of each session, with zero delay: it hides the previous hint and cells.
     */
    private class RestartStep implements TimedStep {
        @Override
        public void perform() {
            gameView.hideHint();
            gameView.hideCells();
        }

        @Override
        public int getDelay() {
            return 0;
        }
    }
}
