package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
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
import com.jalsario.brain.puzzles.game.TickListener;
import com.wenchao.cardstack.CardStack;

import java.util.List;

/**
 * Common part of the card games judged with two buttons (LikePreviousGrid, ColorsGrid,
 * CorrectlyGrid), laid out like TrafficLightsGrid. Each addCard stacks one card; the correct
 * button is right when the newest card says so, and the incorrect button otherwise. A right answer
 * reports progress 0 and a wrong one calls onFinished. Each round takes one answer.
 */
public abstract class CardStackGrid extends FrameLayout implements GameGrid {

    @BindView(R.id.container)
    CardStack cardStack;
    @BindView(R.id.correct)
    ImageView correct;
    @BindView(R.id.incorrect)
    ImageView incorrect;

    private ArrayAdapter<Object> adapter;
    private GameListener gridEventsListener;

    /** Stack position of the newest card. Earlier positions show the card before it. */
    private int newestIndex = -1;
    private boolean correctIsRight;
    private boolean answerable;
    /** Direction the shown card leaves in: 1 after the correct button, 0 after the incorrect one. */
    private int pendingState = 1;

    CardStackGrid(Context context, int itemLayout) {
        super(context);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_game_traffic_lights, this, true);
        ButterKnife.bind(this, rootView);

        correct.setSoundEffectsEnabled(false);
        incorrect.setSoundEffectsEnabled(false);
        correct.setBackgroundResource(R.drawable.button_correct);
        incorrect.setBackgroundResource(R.drawable.button_incorrect);

        cardStack.setContentResource(itemLayout);
        cardStack.setStackMargin(getResources().getDimensionPixelSize(R.dimen.card_stack_margin));
        cardStack.setCanSwipe(false);

        // 10000 null items give the stack that many positions; the cards are drawn from the
        // grid's fields.
        adapter = new ArrayAdapter<Object>(getContext(), 0, new Object[10000]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                bindCard(convertView, position < newestIndex);
                return convertView;
            }
        };
        cardStack.setAdapter(adapter);
    }

    /**
     * Fills a card view with the newest card, or with the one before it when previous is true.
     * Runs from the constructor too, before the subclass has any card.
     */
    abstract void bindCard(View card, boolean previous);

    /**
     * Stacks a new card behind the shown one. enableCells brings it to the top. The buttons show
     * only for an answerable card.
     */
    void addCard(boolean correctIsRight, boolean answerable) {
        newestIndex++;
        this.correctIsRight = correctIsRight;
        this.answerable = answerable;
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the newest card at once, without waiting for enableCells.
     */
    public void revealAnswer() {
        if (cardStack.getCurrIndex() < newestIndex) {
            cardStack.discardTop(1);
        }
    }

    private void onAnswer(boolean right, int direction) {
        disableCells();
        pendingState = direction;
        GameListener listener = gridEventsListener;
        if (listener == null) {
            return;
        }
        if (right) {
            listener.onProgress(0);
        } else {
            listener.onFinished();
        }
    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        gridEventsListener = listener;
    }

    /**
     * While the previous card is on top, both buttons stay disabled for 150 ms, then it leaves in
     * the direction of the last answer. The buttons are armed only for an answerable card.
     */
    @Override
    public void enableCells() {
        if (cardStack.getCurrIndex() < newestIndex) {
            correct.setEnabled(false);
            incorrect.setEnabled(false);
            correct.postDelayed(() -> {
                correct.setEnabled(true);
                incorrect.setEnabled(true);
                if (cardStack.getCurrIndex() < newestIndex) {
                    cardStack.discardTop(pendingState);
                }
            }, 150);
        }

        if (!answerable) {
            return;
        }
        correct.setVisibility(VISIBLE);
        incorrect.setVisibility(VISIBLE);
        correct.setOnClickListener(v -> onAnswer(correctIsRight, 1));
        incorrect.setOnClickListener(v -> onAnswer(!correctIsRight, 0));
    }

    @Override
    public void disableCells() {
        correct.setOnClickListener(null);
        incorrect.setOnClickListener(null);
    }

    @Override
    public void hideHint() {
        correct.setVisibility(INVISIBLE);
        incorrect.setVisibility(INVISIBLE);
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
    public void setSuccessBackground(int count) {

    }

    @Override
    public void onCellClicked(int row, int column, View cellView, TickListener listener) {

    }

    @Override
    public void setUserEachDrawableOnlyOnce(boolean state) {

    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public void setDrawablesToUse(List<Drawable> usedDrawables) {

    }

    @Override
    public void setDrawableIdsToUse(List<Integer> usedDrawables) {

    }
}
