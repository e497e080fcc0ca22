package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalsario.brain.puzzles.R;

/**
 * Grid for the correctly game. Each card shows one equation, and the player says whether it is
 * correct.
 */
public class CorrectlyGrid extends CardStackGrid {

    private String previousExpression;
    private String currentExpression;

    public CorrectlyGrid(Context context) {
        super(context, R.layout.game_correctly_item);
    }

    /**
     * Every card can be answered: the correct button is right when the equation holds.
     */
    public void setExpression(String expression, boolean correct) {
        previousExpression = currentExpression;
        currentExpression = expression;
        addCard(correct, true);
    }

    @Override
    void bindCard(View card, boolean previous) {
        TextView expressionText = card.findViewById(R.id.expression);
        expressionText.setText(previous ? previousExpression : currentExpression);
    }
}
