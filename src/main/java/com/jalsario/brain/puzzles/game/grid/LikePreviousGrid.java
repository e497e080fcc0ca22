package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.view.View;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.LikePreviousFigureView;
import com.jalsario.brain.puzzles.game.ScorePair;

/**
 * Grid for the like-previous game. Each card shows one figure, and the player says whether it is
 * the same as the figure before it.
 */
public class LikePreviousGrid extends CardStackGrid {

    private ScorePair previousState;
    private ScorePair currentState;

    public LikePreviousGrid(Context context) {
        this(context, R.layout.game_like_previous_item);
    }

    LikePreviousGrid(Context context, int itemLayout) {
        super(context, itemLayout);
    }

    /**
     * previous is null on the first round: that card has nothing to compare with, so it gets no
     * buttons. Otherwise the correct button is right when current is marked win (same as before).
     */
    public void showStates(ScorePair previous, ScorePair current) {
        previousState = previous;
        currentState = current;
        addCard(current.isWin(), previous != null);
    }

    @Override
    void bindCard(View card, boolean previous) {
        LikePreviousFigureView figureView = card.findViewById(R.id.figureView);
        figureView.setElement(state(previous));
    }

    /**
     * The state of the newest card, or of the one before it when previous is true.
     */
    ScorePair state(boolean previous) {
        return previous ? previousState : currentState;
    }
}
