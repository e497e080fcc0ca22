package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;

import java.util.List;

/**
 * Grid for the more-or-less game. It shows two expressions and the buttons >, = and <; the player
 * picks the sign that goes between them. One right pick solves the round.
 */
public class MoreLessGrid extends FrameLayout implements GameGrid {

    private TextView leftText;
    private TextView rightText;
    private TextView signText;
    /** The >, = and < buttons, in the order of the answer codes 0, 1 and 2. */
    private TextView[] signButtons;

    private GameListener gridEventsListener;
    private int answer;
    private int clicked;

    public MoreLessGrid(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_more_less, this, true);
        leftText = findViewById(R.id.leftExpression);
        rightText = findViewById(R.id.rightExpression);
        signText = findViewById(R.id.sign);
        signButtons = new TextView[]{findViewById(R.id.moreBtn), findViewById(R.id.equalBtn), findViewById(R.id.lessBtn)};
    }

    /**
     * answer is 0 when the left side is greater, 1 when both are equal and 2 when the right side
     * is greater.
     */
    public void setExpressions(String left, String right, int answer) {
        leftText.setText(left);
        rightText.setText(right);
        this.answer = answer;
    }

    /**
     * The buttons are disarmed first, so a round takes one pick. The pick goes between the
     * expressions, green when right (progress with the pick) and red when wrong (onFinished).
     */
    private void onSignClicked(int choice) {
        disableCells();
        signText.setText(signButtons[choice].getText());
        if (choice == answer) {
            signButtons[choice].setBackgroundResource(R.drawable.button_correct);
            clicked++;
            if (gridEventsListener != null) {
                gridEventsListener.onProgress(choice);
            }
        } else {
            signButtons[choice].setBackgroundResource(R.drawable.button_incorrect);
            if (gridEventsListener != null) {
                gridEventsListener.onFinished();
            }
        }
    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        gridEventsListener = listener;
    }

    /**
     * Clears the last pick before the next expressions.
     */
    @Override
    public void hideCells() {
        clicked = 0;
        signText.setText("?");
        for (TextView button : signButtons) {
            button.setBackgroundResource(R.drawable.operator_btn);
        }
    }

    @Override
    public void enableCells() {
        for (int i = 0; i < signButtons.length; i++) {
            int choice = i;
            signButtons[i].setOnClickListener(v -> onSignClicked(choice));
        }
    }

    @Override
    public void disableCells() {
        for (TextView button : signButtons) {
            button.setOnClickListener(null);
        }
    }

    /**
     * Puts the right sign between the expressions.
     */
    @Override
    public void showSuccessCells() {
        signText.setText(signButtons[answer].getText());
        signButtons[answer].setBackgroundResource(R.drawable.button_correct);
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return clicked;
    }

    @Override
    public int getSuccessCells() {
        return 1;
    }

    @Override
    public void buildGrid() {

    }

    @Override
    public void showCells() {

    }

    @Override
    public void hideHint() {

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
    public void setCellTypes(int cellTypes) {

    }

    @Override
    public int pickSuccessCell() {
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
    public void setDrawablesToUse(List<Drawable> drawables) {

    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {

    }
}
