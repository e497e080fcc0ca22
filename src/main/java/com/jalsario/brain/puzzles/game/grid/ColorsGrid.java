package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.view.View;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameColorsFigureView;
import com.jalsario.brain.puzzles.game.ScorePair;

/**
 * Grid for the colors game. Each card shows one coloured figure, and the player says whether its
 * colour is the colour of the figure before it.
 */
public class ColorsGrid extends CardStackGrid {

    private ScorePair previousState;
    private ScorePair currentState;

    public ColorsGrid(Context context) {
        super(context, R.layout.game_colors_item);
    }

    /**
     * previous is null on the first round, which gets no buttons. Otherwise the correct button is
     * right when current is marked win (same colour as before).
     */
    public void showStates(ScorePair previous, ScorePair current) {
        previousState = previous;
        currentState = current;
        addCard(current.isWin(), previous != null);
    }

    @Override
    void bindCard(View card, boolean previous) {
        GameColorsFigureView figureView = card.findViewById(R.id.figureView);
        figureView.setElement(previous ? previousState : currentState);
    }
}
