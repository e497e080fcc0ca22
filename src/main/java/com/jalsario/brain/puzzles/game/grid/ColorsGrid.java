package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.view.View;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameColorsFigureView;

/**
 * Grid for the colors game. Each card shows one coloured figure, and the player says whether its
 * colour is the colour of the figure before it: the correct button is right when the current
 * state is marked win (same colour as before). It differs from LikePreviousGrid only in the card
 * and the figure view.
 */
public class ColorsGrid extends LikePreviousGrid {

    public ColorsGrid(Context context) {
        super(context, R.layout.game_colors_item);
    }

    @Override
    void bindCard(View card, boolean previous) {
        GameColorsFigureView figureView = card.findViewById(R.id.figureView);
        figureView.setElement(state(previous));
    }
}
