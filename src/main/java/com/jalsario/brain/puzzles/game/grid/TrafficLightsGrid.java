/*
 * Shows a card stack of traffic-light cards with correct and incorrect buttons, and reports each
 * answer to a GameListener. Each round, setCards stores the current and next ScorePair, the
 * visible figure count and the stack's current index, then refreshes the adapter. enableCells then
 * wires the buttons and, after the first card, discards the top card using the state the last
 * click left in pendingState. The adapter's getView reads the same grid fields to choose which
 * figures each card shows. disableCells removes the click listeners between rounds, and many of
 * the other GameGrid methods are empty or return 0.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.GameTrafficLightsFigureView;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.TickListener;
import com.wenchao.cardstack.CardStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficLightsGrid extends FrameLayout implements GameGrid {

    @BindView(R.id.container)
    CardStack cardStack;
    @BindView(R.id.correct)
    ImageView correct;
    @BindView(R.id.incorrect)
    ImageView incorrect;

    private TrafficLightsAdapter adapter;
    private GameListener gridEventsListener;

    /**
     * Card drawn at stack positions up to currentIndex; null clears hasCurrentCard and hides both
     * buttons.
     */
    private ScorePair currentCard;
    /**
     * Card whose isWin decides which button is right and whose getY picks the kept figure for
     * positions after currentIndex.
     */
    private ScorePair nextCard;
    /**
     * Count of leading figure slots, out of four, that stay visible on a card; later slots are
     * GONE unless one is the kept figure.
     */
    private int visibleCount;
    private int currentIndex;
    private boolean hasCurrentCard;
    /**
     * This value is passed to cardStack.discardTop on the next enableCells. The click handlers set
     * it: the correct button gives 1 when right and 3 when wrong, the incorrect button gives 0
     * when right and 2 when wrong. It returns to 1 after use.
     */
    int pendingState = 1;

    /**
     * Uses the default item layout and builds this class's own adapter.
     */
    public TrafficLightsGrid(Context context) {
        super(context);
        setupViews();
    }

    /**
     * Lays out the same stack and buttons with itemLayout as the card. The subclass sets the
     * stack's adapter.
     */
    TrafficLightsGrid(Context context, int itemLayout) {
        super(context);
        setupViews(itemLayout);
    }

    /**
     * Inflation and binding come first because cardStack stays null until ButterKnife binds it, so
     * setAdapter must follow.
     */
    private void setupViews() {
        setupViews(R.layout.game_traffic_lights_item);

        adapter = new TrafficLightsAdapter(getContext(), 0);
        cardStack.setAdapter(adapter);
    }

    private void setupViews(int itemLayout) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and
        // rootView is this grid.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_game_traffic_lights, this, true);
        ButterKnife.bind(this, rootView);

        correct.setSoundEffectsEnabled(false);
        incorrect.setSoundEffectsEnabled(false);

        cardStack.setContentResource(itemLayout);
        cardStack.setStackMargin(getResources().getDimensionPixelSize(R.dimen.card_stack_margin));
        // Swiping is off, so cards leave the stack only through the discardTop calls in this
        // class.
        cardStack.setCanSwipe(false);
    }

    void notifyAnswer(int status) {
        // The listener is read once into a local, so the null check and the call use the same
        // reference.
        GameListener listener = gridEventsListener;
        if (listener != null) {
            listener.onProgress(status);
        }
    }

    /**
     * A wrong answer ends the game through onFinished instead of reporting progress.
     */
    void notifyWrongAnswer() {
        GameListener listener = gridEventsListener;
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        gridEventsListener = listener;
    }

    @Override
    public void buildGrid() {

    }

    @Override
    public void showSuccessCells() {

    }

    @Override
    public void showCells() {

    }

    @Override
    public void enableCells() {
        // currentIndex is the stack index captured in setCards, so the first card (index 0) skips
        // the delayed step. On later rounds both buttons stay disabled for 150 ms before
        // cardStack.discardTop receives the state left by the last answer.
        if (currentIndex > 0) {
            correct.setEnabled(false);
            incorrect.setEnabled(false);
            // The delayed work is posted on the correct button and reads pendingState when it runs
            // 150 ms later, not when it is posted.
            correct.postDelayed(() -> {
                correct.setEnabled(true);
                incorrect.setEnabled(true);
                cardStack.discardTop(pendingState);
                pendingState = 1;
            }, 150);
        }

        // Buttons are shown again only when setCards received a current card, undoing any earlier
        // hideHint.
        if (hasCurrentCard) {
            correct.setVisibility(VISIBLE);
            incorrect.setVisibility(VISIBLE);
        }

        // Listeners are reassigned every round and disableCells removes them. The correct
        // button is right when nextCard.isWin() is true. A right answer reports progress 0, and a
        // wrong one calls onFinished.
        correct.setOnClickListener(v -> {
            if (nextCard.isWin()) {
                showCorrectFeedback((ImageView) v);
                notifyAnswer(0);
                pendingState = 1;
            } else {
                showIncorrectFeedback((ImageView) v);
                notifyWrongAnswer();
                pendingState = 3;
            }
        });

        incorrect.setOnClickListener(v -> {
            if (!nextCard.isWin()) {
                showCorrectFeedback((ImageView) v);
                notifyAnswer(0);
                pendingState = 0;
            } else {
                showIncorrectFeedback((ImageView) v);
                notifyWrongAnswer();
                pendingState = 2;
            }
        });
    }

    private void showCorrectFeedback(ImageView v) {

    }

    private void showIncorrectFeedback(ImageView v) {

    }

    @Override
    public void disableCells() {
        // With no listeners, taps between rounds cannot change pendingState or reach the listener
        // until enableCells sets new handlers.
        correct.setOnClickListener(null);
        incorrect.setOnClickListener(null);
    }

    @Override
    public void hideHint() {
        // Only visibility changes; any click listeners from enableCells stay attached until
        // disableCells runs.
        correct.setVisibility(INVISIBLE);
        incorrect.setVisibility(INVISIBLE);
    }

    @Override
    public void showHint() {

    }

    @Override
    public void enableSuccessCells() {

    }

    @Override
    public void stopAnimations() {

    }

    @Override
    public void hideCells() {

    }

    @Override
    public void setCellTypes(int cellTypes) {

    }

    @Override
    public int pickSuccessCell() {
        return 0;
    }

    @Override
    public int getSuccessCells() {
        return 0;
    }

    @Override
    public void setSuccessBackground(int resId) {

    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {

    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {

    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {

    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {

    }

    /**
     * Call this before enableCells each round, because enableCells reads the currentIndex and
     * hasCurrentCard values set here.
     */
    public void setCards(ScorePair currentCard, ScorePair nextCard, int visibleCount) {
        this.currentCard = currentCard;
        this.nextCard = nextCard;
        this.visibleCount = visibleCount;
        this.currentIndex = cardStack.getCurrIndex();
        correct.setBackgroundResource(R.drawable.button_correct);
        incorrect.setBackgroundResource(R.drawable.button_incorrect);

        hasCurrentCard = currentCard != null;

        int visibility = hasCurrentCard ? VISIBLE : INVISIBLE;
        correct.setVisibility(visibility);
        incorrect.setVisibility(visibility);
        // adapter stays null when the two-argument constructor is used; otherwise the refresh
        // makes the stack call getView again with the new fields.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void discardTopCard() {
        // Discards at once with state 1, bypassing both the 150 ms delay and pendingState.
        cardStack.discardTop(1);
    }

    /**
     * Draws every card from the grid's fields, not from its own items.
     */
    public class TrafficLightsAdapter extends ArrayAdapter<ScorePair> {

        /**
         * Shared by all cards, so each bitmap is decoded only once for the life of the adapter.
         */
        private Map<Integer, Bitmap> bitmapsByColor = new HashMap<>();

        TrafficLightsAdapter(Context context, int resource) {
            super(context, resource);
            // All 10000 entries are null, and getView never reads getItem, so they only give the
            // adapter its count.
            ScorePair[] arr = new ScorePair[10000];
            addAll(Arrays.asList(arr));

            // Each bitmap is decoded once per adapter and keyed by the value ContextCompat.getColor returns
            // for each color resource. The figure views receive the whole map together with their
            // element.
            bitmapsByColor.put(androidx.core.content.ContextCompat.getColor(getContext(), R.color.grid_stroke), BitmapFactory.decodeResource(getResources(), R.drawable.ic_curtain));
            bitmapsByColor.put(androidx.core.content.ContextCompat.getColor(getContext(), R.color.game26_color0), BitmapFactory.decodeResource(getResources(), R.drawable.octahedron));
            bitmapsByColor.put(androidx.core.content.ContextCompat.getColor(getContext(), R.color.game26_color1), BitmapFactory.decodeResource(getResources(), R.drawable.dodecahedron));
            bitmapsByColor.put(androidx.core.content.ContextCompat.getColor(getContext(), R.color.game26_color2), BitmapFactory.decodeResource(getResources(), R.drawable.icosaheadron));
            bitmapsByColor.put(androidx.core.content.ContextCompat.getColor(getContext(), R.color.game26_color3), BitmapFactory.decodeResource(getResources(), R.drawable.circle));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is used directly, so this relies on receiving a view inflated from the
            // item layout that holds figureView1 to figureView4.
            GameTrafficLightsFigureView figureView1 = convertView.findViewById(R.id.figureView1);
            GameTrafficLightsFigureView figureView2 = convertView.findViewById(R.id.figureView2);
            GameTrafficLightsFigureView figureView3 = convertView.findViewById(R.id.figureView3);
            GameTrafficLightsFigureView figureView4 = convertView.findViewById(R.id.figureView4);

            List<GameTrafficLightsFigureView> figureViews = new ArrayList<>();
            figureViews.add(figureView1);
            figureViews.add(figureView2);
            figureViews.add(figureView3);
            figureViews.add(figureView4);

            // Every slot first gets its own game26 color with value 5; the loop below replaces
            // this element in the slots it covers with grid_stroke.
            figureView1.setElement(new ScorePair(androidx.core.content.ContextCompat.getColor(convertView.getContext(), R.color.game26_color0), 5), bitmapsByColor);
            figureView2.setElement(new ScorePair(androidx.core.content.ContextCompat.getColor(convertView.getContext(), R.color.game26_color1), 5), bitmapsByColor);
            figureView3.setElement(new ScorePair(androidx.core.content.ContextCompat.getColor(convertView.getContext(), R.color.game26_color2), 5), bitmapsByColor);
            figureView4.setElement(new ScorePair(androidx.core.content.ContextCompat.getColor(convertView.getContext(), R.color.game26_color3), 5), bitmapsByColor);

            int yellowIndex;
            // Positions at or before the captured index draw the current card and later ones draw
            // the next card. For example, with currentIndex 2, position 3 uses nextCard.getY().
            // With no next card the index is -1, which matches no slot.
            if (position <= currentIndex && currentCard != null) {
                yellowIndex = currentCard.getY();
            } else {
                yellowIndex = nextCard == null ? -1 : nextCard.getY();
            }

            // Example: with visibleCount 3 and yellowIndex 1, slot 1 keeps its own color, slots 0
            // and 2 get grid_stroke with value 7, and slot 3 is GONE. A kept slot stays visible
            // even at or beyond visibleCount.
            for (int i = 0; i < figureViews.size(); i++) {
                if (i == yellowIndex) {
                    figureViews.get(i).setVisibility(VISIBLE);
                } else if (i < visibleCount) {
                    figureViews.get(i).setVisibility(VISIBLE);
                    figureViews.get(i).setElement(new ScorePair(androidx.core.content.ContextCompat.getColor(convertView.getContext(), R.color.grid_stroke), 7), bitmapsByColor);
                } else {
                    figureViews.get(i).setVisibility(GONE);
                }
            }

            return convertView;
        }
    }
}
