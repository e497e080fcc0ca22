/*
 * Builds a memory pair-matching board of image cards that the player turns two at a time against a
 * limited number of turns. buildGrid lays out the cards and schedules a flip of all cards followed
 * by a flip back. A click goes from onCellClick to revealCard, and once two cards are up, the end
 * of the flip calls checkMatch. checkMatch uses up a turn, either removes a matching pair or turns
 * a mismatched pair back through hideCard, and then reports progress, a win or the end of the game
 * to the GameListener. The flipped, hint, matched and turn state is shared across these steps.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MahjongGrid extends FrameLayout implements GameGrid {
    @BindView(R.id.game_container)
    FrameLayout mGameContainer;
    @BindView(R.id.game_turns_text_view)
    TextView mGameTurns;
    @BindView(R.id.correct_background)
    ImageView mCorrectBackground;
    @BindView(R.id.correct_image)
    ImageView mCorrectImage;
    @BindView(R.id.mahjong_moves_background)
    ImageView mMovesBackground;
    private int width;
    private final int height;
    /**
     * All cards in row-major order; its size is the total that matchedCount must reach for a win.
     */
    private List<ImageView> cells;
    private List<ImageView> hintCells;
    /**
     * The cards turned in the current attempt, in click order; checkMatch compares the first two
     * and then empties the list.
     */
    private List<ImageView> flippedCells;
    private GameListener gridEventsListener;
    private int rows;
    private int columns;
    private int remainingTurns;
    /**
     * Cards turned in the current attempt, capped at 2 by onCellClick; in this file only
     * refreshTurns sets it back to 0.
     */
    private int flippedCount;
    private int matchedCount;
    private List<Integer> tagIds;
    /**
     * Bound to the thread that builds the grid, so the delayed runnables in hideCard run on that
     * same thread.
     */
    private Handler handler = new Handler();

    public MahjongGrid(Context context, int columns, int rows, int width, int height, List<Integer> tagIds) {
        super(context);
        this.columns = columns;
        this.rows = rows;
        this.width = width;
        this.height = height;
        // 2.4 turns are allowed per pair of cards
        float movesCoeff = columns * rows / 2.0f * 2.4f;
        remainingTurns = Math.round(movesCoeff);

        this.tagIds = tagIds;

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_game_mahjong, this, true);
        // Binding must come before refreshTurns, because refreshTurns writes to mGameTurns.
        ButterKnife.bind(this, view);

        cells = new ArrayList<>();
        flippedCells = new ArrayList<>();
        hintCells = new ArrayList<>();
        refreshTurns();
    }

    @Override
    public void showSuccessCells() {
    }

    @Override
    public void stopAnimations() {
    }

    @Override
    public void setSuccessBackground(int resId) {
    }

    @Override
    public void showCells() {
    }

    /**
     * Turns a card in two halves: the face image is swapped in between flip_in_start and
     * flip_in_end. The image comes from the card's tag, which must be an Integer drawable id.
     */
    private void revealCard(ImageView card) {
        AnimatorSet hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_in_start);
        hideAnimator.setTarget(card);
        hideAnimator.start();
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                card.setImageResource((Integer) card.getTag());

                AnimatorSet showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_in_end);
                showAnimator.setTarget(card);
                showAnimator.start();
                showAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Only the second card of an attempt starts the comparison, so each pair
                        // is checked once, after both faces are fully shown.
                        if (flippedCount == 2) {
                            checkMatch();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    private void onCellClick(ImageView imageView) {
        // Clicks on a card that is already up are ignored, and so are clicks while two cards wait
        // to be compared or turned back. Cards are created disabled, so no clicks arrive until
        // they are enabled.
        if (flippedCells.contains(imageView) || flippedCount >= 2)
            return;

        revealCard(imageView);

        flippedCells.add(imageView);
        flippedCount++;
    }

    /**
     * The 700 ms delay leaves a mismatched pair face-up long enough to be seen. Only the second
     * card of the pair gets checkTurns set to true, so the flag is set once per pair.
     */
    private void hideCard(ImageView card, boolean checkTurns) {
        handler.postDelayed(() -> {
            AnimatorSet hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_out_start);
            hideAnimator.setTarget(card);
            hideAnimator.start();
            hideAnimator.addListener(new CardFlipListener(this, card, checkTurns));
        }, 700);
    }

    private void checkMatch() {
        // This guard ensures that a stray call with fewer or more than two cards neither uses up a
        // turn nor reports progress.
        if (flippedCells.size() != 2) {
            return;
        }

        // A turn is used up whether or not the pair matches.
        remainingTurns--;

        ImageView firstCell = flippedCells.get(0);
        ImageView secondCell = flippedCells.get(1);

        // Tags hold the drawable ids from tagIds, so two cards match when they were given the same
        // id.
        if (firstCell.getTag().equals(secondCell.getTag())) {
            playMatchAnimation();
            matchedCount += 2;

            AnimationBuilder animatorBuilder = ViewAnimator.animate(firstCell, secondCell);
            animatorBuilder.startDelay(500);
            animatorBuilder.duration(300);
            animatorBuilder.scale(1, 0);
            animatorBuilder.onStop(() -> {
                // INVISIBLE rather than GONE keeps each removed card's space, so the rest of the
                // grid does not shift.
                firstCell.setVisibility(View.INVISIBLE);
                secondCell.setVisibility(View.INVISIBLE);
            });
            animatorBuilder.start();

            // Updates the counter and sets flippedCount back to 0 (it is 2 here), which lets
            // clicks through again.
            refreshTurns();
            gridEventsListener.onProgress(1);

        } else {
            hideCard(firstCell, false);
            hideCard(secondCell, true);

            gridEventsListener.onProgress(0);
        }

        // Any hinted card that was not part of this attempt gets its back image again, so a hint
        // lasts for only one attempt.
        for (ImageView imageView : hintCells) {
            if (!flippedCells.contains(imageView)) {
                imageView.setImageResource(R.drawable.cell_cancel);
            }
        }

        // The win is checked before the turn limit, so matching the last pair on the final turn
        // counts as a win. With 16 cards, the eighth match brings matchedCount to 16.
        if (matchedCount >= cells.size()) {
            gridEventsListener.onProgress(2);

        } else if (remainingTurns <= 0) {
            gridEventsListener.onFinished();
        }

        flippedCells.clear();
        hintCells.clear();
    }

    /**
     * Plays a chain that takes 800 ms in all: the check image fades in for 300 ms while the turn
     * counter is hidden, its background fades in for 300 ms, then both fade out for 200 ms and the
     * counter comes back.
     */
    private void playMatchAnimation() {
        // Alpha is set back to 1 because the previous run's fade-out ends at 0.
        mCorrectImage.setAlpha(1);
        mCorrectBackground.setAlpha(1);

        AnimationBuilder animatorBuilder = ViewAnimator.animate(mCorrectImage);
        animatorBuilder.fadeIn();
        animatorBuilder.duration(300);
        animatorBuilder.onStart(() -> {
            mCorrectImage.setVisibility(View.VISIBLE);
            mCorrectBackground.setVisibility(View.VISIBLE);
            mMovesBackground.setVisibility(View.INVISIBLE);
            mGameTurns.setVisibility(View.INVISIBLE);
        });

        animatorBuilder = animatorBuilder.thenAnimate(mCorrectBackground);
        animatorBuilder.fadeIn();
        animatorBuilder.duration(300);
        animatorBuilder.onStart(() -> {
            mCorrectBackground.setVisibility(View.VISIBLE);
        });

        animatorBuilder = animatorBuilder.thenAnimate(mCorrectImage, mCorrectBackground);
        animatorBuilder.fadeOut();
        animatorBuilder.duration(200);
        animatorBuilder.onStop(() -> {
            mCorrectBackground.setVisibility(View.GONE);
            mCorrectImage.setVisibility(View.GONE);
            mMovesBackground.setVisibility(View.VISIBLE);
            mGameTurns.setVisibility(View.VISIBLE);
        });
        animatorBuilder.start();
    }

    @Override
    public void enableCells() {
    }

    @Override
    public void enableSuccessCells() {
    }

    /**
     * The text is set from remainingTurns. An odd flippedCount means one card of an attempt is
     * still up, so the count is kept; an even count (0 or 2) is cleared.
     */
    final void refreshTurns() {
        mGameTurns.setText(String.valueOf(remainingTurns));
        if (flippedCount % 2 == 0) {
            flippedCount = 0;
        }
    }

    @Override
    public void hideHint() {
    }

    @Override
    public void disableCells() {
    }

    @Override
    public void hideCells() {
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public void setCellTypes(int cellTypes) {
    }

    @Override
    public void showHint() {
        // nextInt(cells.size() - 1) yields an index from 0 to size - 2.
        Random r = new Random(System.currentTimeMillis());
        ImageView firstHint = cells.get(r.nextInt(cells.size() - 1));
        // This loop replaces the random pick with the last card whose visibility is not INVISIBLE,
        // so the random choice survives only when every card is INVISIBLE.
        for (ImageView imageView : cells) {
            if (imageView.getVisibility() != View.INVISIBLE) {
                firstHint = imageView;
            }
        }

        ImageView secondHint = null;
        // Finds the last other card that has the same tag as firstHint.
        for (ImageView imageView : cells) {
            if (imageView.getTag().equals(firstHint.getTag()) && !imageView.equals(firstHint)) {
                secondHint = imageView;
            }
        }

        // Both cards show the hint image only when a partner exists; checkMatch later restores
        // those images.
        if (secondHint != null) {
            firstHint.setImageResource(R.drawable.cell_hint);
            secondHint.setImageResource(R.drawable.cell_hint);
            hintCells.add(firstHint);
            hintCells.add(secondHint);
        }
    }

    @Override
    public void buildGrid() {
        // Example: width 1000, height 800, 4 columns and 4 rows give rows 200 px high, an integer
        // column width of 250, and padding (int)(250 * 0.04) = 10 px on each side of every cell.
        int rowHeight = this.height / rows;

        float kColumns = width / columns;
        int padding = (int) (kColumns * 0.04f);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        LinearLayout verticalLayout = new LinearLayout(getContext());
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        mGameContainer.addView(verticalLayout, lp);


        int gridIndex = 0;
        for (int i = 0; i < rows; i++) {
            LinearLayout horizontalLayout = new LinearLayout(getContext());
            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight, 1);
            verticalLayout.addView(horizontalLayout, layoutParams);

            for (int j = 0; j < columns; j++) {
                // Each cell asks for 80% of a column's width, with weight 1 so the row shares any
                // space that is left over.
                LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams((int) (width / columns * 0.8), ViewGroup.LayoutParams.MATCH_PARENT, 1);

                parentLayoutParams.leftMargin = padding;
                parentLayoutParams.rightMargin = padding;
                parentLayoutParams.topMargin = padding;
                parentLayoutParams.bottomMargin = padding;

                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.cell_cancel);
                // Tags are read in row-major order, so tagIds needs at least rows * columns
                // entries, and each value must appear on exactly the two cards of a pair.
                imageView.setTag(tagIds.get(gridIndex));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setEnabled(false);
                imageView.setLayoutParams(parentLayoutParams);
                horizontalLayout.addView(imageView);
                imageView.setOnClickListener(v -> onCellClick((ImageView) v));

                gridIndex++;
                cells.add(imageView);
            }
        }

        for (int i = 0; i < cells.size(); i++) {
            final ImageView imageView = cells.get(i);

            // Each card starts at scale 0 and pops in 50 ms after the one before it. With 16
            // cards, the last one finishes at 15 * 50 + 100 = 850 ms.
            imageView.setScaleX(0);
            imageView.setScaleY(0);


            if (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().contains("huawei")) {
                // On Huawei-branded devices only, the camera distance is set, which changes the
                // perspective of the 3D flip animations.
                imageView.setCameraDistance(3840f);
            }

            AnimationBuilder animationBuilder = ViewAnimator.animate(imageView);
            animationBuilder.startDelay(i * 50);
            animationBuilder.duration(100);
            animationBuilder.scale(0, 1);
            animationBuilder.start();
        }

        // With 16 cards, all cards start turning at 16 * 100 + 1000 = 2600 ms, after the pop-in
        // has ended, and start turning back 3000 ms later at 5600 ms.
        new Handler().postDelayed(() -> {
            for (ImageView card : cells) {
                AnimatorSet revealAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_in_start);
                revealAnim.setTarget(card);
                revealAnim.start();
                revealAnim.addListener(new FlipAnimationListener(this, card));
            }
        }, cells.size() * 100 + 1000);

        new Handler().postDelayed(() -> {
            for (ImageView card : cells) {
                AnimatorSet hideCardAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_out_start);
                hideCardAnim.setTarget(card);
                hideCardAnim.start();
                hideCardAnim.addListener(new CardFlipOutListener(this, card));
            }
        }, cells.size() * 100 + 4000);
    }

    /**
     * The listener must be set before the first pair is checked, because checkMatch calls it
     * without a null check.
     */
    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
    }

    @Override
    public int pickSuccessCell() {
        return 0;
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
    }

    @Override
    public int getSuccessCells() {
        return 0;
    }
}
