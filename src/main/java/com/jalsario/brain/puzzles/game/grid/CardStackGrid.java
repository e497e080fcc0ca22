package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalsario.brain.puzzles.R;

/**
 * Common part of the card games judged with two buttons (LikePreviousGrid, ColorsGrid,
 * CorrectlyGrid), on TrafficLightsGrid's stack, buttons, listener and empty slots. Each addCard
 * stacks one card; the correct button is right when the newest card says so, and the incorrect
 * button otherwise. A right answer reports progress 0 and a wrong one calls onFinished. Each round
 * takes one answer.
 */
public abstract class CardStackGrid extends TrafficLightsGrid {

    private ArrayAdapter<Object> adapter;

    /** Stack position of the newest card. Earlier positions show the card before it. */
    private int newestIndex = -1;
    private boolean correctIsRight;
    private boolean answerable;

    CardStackGrid(Context context, int itemLayout) {
        super(context, itemLayout);
        correct.setBackgroundResource(R.drawable.button_correct);
        incorrect.setBackgroundResource(R.drawable.button_incorrect);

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
            discardTopCard();
        }
    }

    /**
     * pendingState is the direction the shown card leaves in: 1 after the correct button, 0 after
     * the incorrect one.
     */
    private void onAnswer(boolean right, int direction) {
        disableCells();
        pendingState = direction;
        if (right) {
            notifyAnswer(0);
        } else {
            notifyWrongAnswer();
        }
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
}
