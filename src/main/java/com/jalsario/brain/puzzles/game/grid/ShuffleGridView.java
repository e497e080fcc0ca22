/*
 * Runs a shell game: cards placed side by side in slots a third of the grid wide, one of them
 * secretly correct, are shuffled by animation, and the player then taps the card they think is
 * correct. buildGrid creates the cards, the first onDraw lays them out and picks the correct one
 * at random, showCells grows them into view, and enableCells starts a chain of shuffle steps. Each
 * step's animation end starts the next step until maxShuffleSteps is reached, and then the cards
 * become clickable. ValueAnimators change card bounds in place, and onDraw requests another frame
 * every time so those changes appear. A tap reports onProgress for the correct card or onFinished
 * otherwise, and it turns on the face of the correct card.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.util.RandomHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class ShuffleGridView extends BaseGameView {

    private Bitmap cardBackBitmap;
    private Bitmap cardFrontBitmap;
    private Bitmap unusedBitmap;

    /**
     * Number of cards that buildGrid creates; shuffleStep takes three cards from the list, so it
     * needs at least three.
     */
    private final int cardCount;
    private List<Card> cards;
    /**
     * Total shuffle steps per round, counting the one that enableCells starts.
     */
    private final int maxShuffleSteps;
    /**
     * Steps started so far; its parity also picks whether cards are staged below (even) or above
     * (odd) the row.
     */
    private int shuffleStep;
    /**
     * Duration in ms of each of the two legs of every card move.
     */
    private final long animationDuration;
    private Paint strokePaint;
    private GameListener gridEventsListener;
    /**
     * Last laid-out size; onDraw redoes the layout whenever the view size differs, and the
     * starting value of 0 makes the first draw lay out.
     */
    private float viewWidth;
    private float viewHeight;
    /**
     * Drawn card width, 90% of a slot; the card height is 1.2 times this.
     */
    private float cardSize;
    /**
     * True from the first shuffle step until the last step's animation ends.
     */
    private boolean shuffling;
    private Card selectedCard;
    /**
     * While true, the correct card shows the front bitmap; set by showSuccessCells and by any
     * judged tap.
     */
    private boolean highlightOn;

    public ShuffleGridView(Context context, int cardCount, int maxShuffleSteps, long animationDuration) {
        super(context);
        this.cardCount = cardCount;
        this.maxShuffleSteps = maxShuffleSteps;
        this.animationDuration = animationDuration;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke));

        cardBackBitmap = BitmapFactory.decodeResource(getResources(), 2131232072);
        cardFrontBitmap = BitmapFactory.decodeResource(getResources(), 2131231668);
        unusedBitmap = BitmapFactory.decodeResource(getResources(), 2131232072);
    }

    @Override
    public void showSuccessCells() {
        highlightOn = true;
    }

    @Override
    public void setSuccessBackground(int resId) {
        // no-op
    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {
        // no-op
    }

    @Override
    public void showCells() {
        // Grows every card from nothing to full size about its centre over 700 ms.
        animateCardScale(0f, 1f, 700);
    }

    @Override
    public void enableCells() {
        // A copy is passed because shuffleStep removes cards from its list, which leaves cards
        // itself whole.
        shuffleStep(new ArrayList<>(cards));
    }

    @Override
    public void showHint() {
        // Iterates a copy so that removing from cards is allowed; only the first wrong card is
        // taken out, after which it is neither drawn nor hit-tested.
        for (Card card : new ArrayList<>(cards)) {
            if (!card.correct) {
                cards.remove(card);
                break;
            }
        }
    }

    @Override
    public int pickSuccessCell() {
        return 0;
    }

    @Override
    public void stopAnimations() {
        // After 300 ms the cards shrink to nothing over 400 ms.
        postDelayed(() -> animateCardScale(1f, 0f, 400), 300);
    }

    @Override
    public void enableSuccessCells() {
        // no-op
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(cardBackBitmap);
        bitmaps.add(cardFrontBitmap);
        bitmaps.add(unusedBitmap);
        return bitmaps;
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public int getSuccessCells() {
        return 0;
    }

    @Override
    public void hideHint() {
        highlightOn = false;
    }

    @Override
    public void disableCells() {
        for (Card card : cards) {
            card.clickable = false;
        }
    }

    @Override
    public void hideCells() {
        // no-op
    }

    @Override
    public void buildGrid() {
        // Cards start with empty bounds and none marked correct; onDraw sizes them and picks the
        // correct one, so this must run before the first draw.
        cards = new ArrayList<>();
        for (int i = 0; i < cardCount; i++) {
            cards.add(new Card(new RectF(), false, false));
        }
    }

    public boolean isShuffling() {
        return shuffling;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Layout runs only when the size changes, so animated bounds are not reset on every frame.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();

            // Example: a 1000 by 1600 view gives gridWidth 900, slot size 300, cardSize 270,
            // startX 50 and startY 800 - 450 + 300 = 650, and each slot rectangle is 300 by 450.
            float gridWidth = Math.min(viewWidth, viewHeight) * 0.9f;

            float size = gridWidth / 3;
            cardSize = size * 0.9f;

            Card correctCard = null;
            for (Card card : cards) {
                if (card.correct) {
                    correctCard = card;
                }
                // Every card first gets a full slot rectangle at the origin; the offset and inset
                // below place and shrink it.
                card.bounds.set(0, 0, size, size * 1.5f);
            }

            float startX = viewWidth / 2 - gridWidth / 2;
            float startY = viewHeight / 2 - gridWidth / 2 + size;

            for (int i = 0; i < cards.size(); i++) {
                // On later layouts a 300 by 450 slot is shrunk by 15 px on each side horizontally
                // and 63 px vertically, leaving a 270 by 324 card, the cardSize by 1.2 cardSize
                // shape that animateCardScale also uses.
                cards.get(i).bounds.offsetTo(startX + size * i, startY);
                // On the first layout the inset shrinks each slot to zero width and 150 px height
                // around its centre. In the example, centres fall at x 200, 500, 800 and y 875.
                // animateCardScale gives the cards their real size; later layouts use it directly.
                cards.get(i).bounds.inset(correctCard == null ? size / 2 : (size - cardSize) / 2,
                        correctCard == null ? size / 2 : (size * 1.5f - cardSize * 1.2f) / 2);
            }

            // The correct card is picked only after layout. cards must be non-empty here, and the
            // pick is kept on later size changes.
            if (correctCard == null) {
                cards.get(RandomHelper.nextIntBelow(cards.size())).correct = true;
            }
        }

        for (Card card : cards) {
            // The correct card's face shows only while highlightOn is set; every other card always
            // shows its back.
            Bitmap bitmap = card.correct && highlightOn ? cardFrontBitmap : cardBackBitmap;
            canvas.drawBitmap(bitmap, null, card.bounds, null);
        }

        // Requests the next frame at once, because the animators change bounds without
        // invalidating the view.
        postInvalidate();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Looks up a card on every touch action, but only a press on a clickable card is judged;
        // the listener must already be set by then.
        selectedCard = findCardAt(event.getX(), event.getY());
        if (selectedCard != null && selectedCard.clickable && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (selectedCard.correct) {
                gridEventsListener.onProgress(0);
            } else {
                gridEventsListener.onFinished();
            }
            // Any judged tap reveals the correct card.
            highlightOn = true;
        }
        return true;
    }

    @Override
    public void setCellTypes(int cellTypes) {
        // no-op
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> resIds) {
        // no-op
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
        // no-op
    }

    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {
        // no-op
    }

    private Card findCardAt(float x, float y) {
        for (Card card : cards) {
            // Returns the first card in list order whose bounds contain the point.
            if (card.bounds.contains(x, y)) {
                return card;
            }
        }
        return null;
    }

    /**
     * Makes one animator per card; each frame rebuilds the bounds about their current centre,
     * cardSize * scale wide and 1.2 times that tall, so scale 0.5 with cardSize 270 gives 135 by
     * 162.
     */
    private void animateCardScale(float startScale, float finalScale, long duration) {
        for (Card card : cards) {
            ValueAnimator va = ValueAnimator.ofFloat(startScale, finalScale);
            va.setDuration(duration);
            va.setInterpolator(new AccelerateInterpolator());

            va.addUpdateListener(animation -> {
                card.bounds.set(card.bounds.centerX() - (cardSize / 2 * (float) animation.getAnimatedValue()),
                        card.bounds.centerY() - (cardSize * 1.2f / 2 * (float) animation.getAnimatedValue()),
                        card.bounds.centerX() + (cardSize / 2 * (float) animation.getAnimatedValue()),
                        card.bounds.centerY() + (cardSize * 1.2f / 2 * (float) animation.getAnimatedValue()));
            });
            va.start();
        }
    }

    /**
     * Moves a card in two legs: x and y run together to the staging point, and when the y
     * animation ends the card goes to newData's left edge at a y of viewHeight / 2 - cardSize / 2,
     * after which the optional listener is told. newData is a snapshot, so the destination stays
     * fixed while the card that held that slot moves away.
     */
    private void moveCard(Card card, float finalX, float finalY, Card newData, AnimatorListenerAdapter animatorListenerAdapter) {
        ValueAnimator vaX = ValueAnimator.ofFloat(card.bounds.left, finalX);
        vaX.setDuration(animationDuration);
        vaX.setInterpolator(new AccelerateDecelerateInterpolator());

        vaX.addUpdateListener(animation -> card.bounds.offsetTo((float) animation.getAnimatedValue(), card.bounds.top));
        vaX.start();

        ValueAnimator vaY = ValueAnimator.ofFloat(card.bounds.top, finalY);
        vaY.setDuration(animationDuration);
        vaY.setInterpolator(new AccelerateDecelerateInterpolator());

        vaY.addUpdateListener(animation -> card.bounds.offsetTo(card.bounds.left, (float) animation.getAnimatedValue()));
        vaY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                ValueAnimator vaX = ValueAnimator.ofFloat(card.bounds.left, newData.bounds.left);
                vaX.setDuration(animationDuration);
                vaX.setInterpolator(new AccelerateDecelerateInterpolator());
                vaX.addUpdateListener(animation -> card.bounds.offsetTo((float) animation.getAnimatedValue(), card.bounds.top));
                vaX.start();

                ValueAnimator vaY = ValueAnimator.ofFloat(card.bounds.top, viewHeight / 2 - cardSize / 2);
                vaY.setDuration(animationDuration);
                vaY.setInterpolator(new AccelerateDecelerateInterpolator());
                vaY.addUpdateListener(animation -> card.bounds.offsetTo(card.bounds.left, (float) animation.getAnimatedValue()));
                vaY.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        if (animatorListenerAdapter != null) {
                            animatorListenerAdapter.onAnimationEnd(null);
                        }
                    }
                });
                vaY.start();
            }
        });
        vaY.start();
    }

    /**
     * Card a always leaves its slot: the coin flips choose one of the four orderings in which newA
     * is b or c, and newC is whichever card is left; newA b with newB c gives newC a, a three-way
     * rotation, while newA b with newB a gives newC c, a swap that leaves c in place.
     */
    private void shuffleThreeCards(Card a, Card b, Card c) {
        Card newA;
        Card newB;
        Card newC;

        boolean coin = RandomHelper.nextBoolean();
        newA = coin ? b : c;

        coin = RandomHelper.nextBoolean();
        if (newA == b) {
            newB = coin ? c : a;

        } else {
            newB = coin ? b : a;
        }

        if (newA == b) {
            newC = newB == a ? c : a;
        } else {
            newC = newB == a ? b : a;
        }

        // a stages in the middle, b to its left and c to its right, all cardSize below the centre;
        // the three moves share one duration so they end together, and only c's move carries the
        // continuation.
        moveCard(a, viewWidth / 2 - cardSize / 2, viewHeight / 2 + cardSize, new Card(newA), null);
        moveCard(b, viewWidth / 2 - cardSize - cardSize * 0.10f, viewHeight / 2 + cardSize, new Card(newB), null);
        moveCard(c, viewWidth / 2 + cardSize * 0.10f, viewHeight / 2 + cardSize, new Card(newC), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // shuffleStep was already raised when this step started, so with maxShuffleSteps 3
                // the steps numbered 0, 1 and 2 run, and the check 3 < 3 ends the chain.
                if (shuffleStep < maxShuffleSteps) {
                    shuffleStep(new ArrayList<>(cards));
                } else {
                    for (Card card : cards) {
                        card.clickable = true;
                    }
                    // Cards become clickable only once the final step has landed.
                    shuffling = false;
                }
            }
        });
    }

    private void shuffleThreeCardsAlt(Card a, Card b, Card c) {
        Card newA;
        Card newB;
        Card newC;
        boolean coin = RandomHelper.nextBoolean();
        newA = coin ? b : c;

        coin = RandomHelper.nextBoolean();
        if (newA == b) {
            newB = coin ? c : a;
        } else {
            newB = coin ? b : a;
        }

        if (newA == b) {
            newC = newB == a ? c : a;
        } else {
            newC = newB == a ? b : a;
        }

        // Same as shuffleThreeCards except that the staging row is 1.5 cardSize above the centre,
        // so successive steps alternate below and above the row.
        moveCard(a, viewWidth / 2 - cardSize / 2, viewHeight / 2 - cardSize * 1.5f, new Card(newA), null);
        moveCard(b, viewWidth / 2 - cardSize - cardSize * 0.10f, viewHeight / 2 - cardSize * 1.5f, new Card(newB), null);
        moveCard(c, viewWidth / 2 + cardSize * 0.10f, viewHeight / 2 - cardSize * 1.5f, new Card(newC), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (shuffleStep < maxShuffleSteps) {
                    shuffleStep(new ArrayList<>(cards));
                } else {
                    for (Card card : cards) {
                        card.clickable = true;
                    }
                    shuffling = false;
                }
            }
        });
    }

    private void shuffleStep(List<Card> cardsToShuffle) {
        // A random card becomes the middle mover; the list must hold at least three cards.
        Card movingCard = cardsToShuffle.remove(RandomHelper.nextIntBelow(cardsToShuffle.size()));

        Card cardA = cardsToShuffle.remove(0);
        Card cardB = cardsToShuffle.remove(0);

        // Orders the other two by x so that the left one stages on the left and the right one on
        // the right.
        if (cardA.bounds.left > cardB.bounds.left) {
            Card temp = cardA;
            cardA = cardB;
            cardB = temp;
        }

        if (shuffleStep % 2 == 0) {
            shuffleThreeCards(movingCard, cardA, cardB);
        } else {
            shuffleThreeCardsAlt(movingCard, cardA, cardB);
        }
        // Raised before the animations end, which the end-of-step check depends on.
        shuffleStep++;

        shuffling = true;
    }

    private class Card {
        /**
         * Changed in place by the layout and the animators; being final, every listener keeps
         * editing the same rectangle.
         */
        private final RectF bounds;
        private boolean clickable;
        private boolean correct;

        Card(RectF bounds, boolean clickable, boolean correct) {
            this.bounds = bounds;
            this.clickable = clickable;
            this.correct = correct;
        }

        /**
         * Snapshot copy with its own RectF, so later changes to the source card's bounds do not
         * move it.
         */
        Card(Card card) {
            this.bounds = new RectF(card.bounds);
            this.clickable = card.clickable;
            this.correct = card.correct;
        }
    }
}
