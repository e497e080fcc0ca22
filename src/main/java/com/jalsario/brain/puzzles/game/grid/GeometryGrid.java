/*
 * Shows a geometry task as text and an image, lets the player set a whole-number answer with plus,
 * minus and clear buttons, and lets them submit it once with OK. Clicks reach the handlers through
 * the generated binding. Each handler updates answerValue and the label, and onOkClick reports the
 * result to the GameListener. setGameParams supplies the task and the expected answer. Of the
 * GameGrid methods, only the listener setter and the enable and disable pair do anything here.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.model.geometry.GeometryLevel;

import java.util.List;

public class GeometryGrid extends FrameLayout implements GameGrid {

    /**
     * Current answer, kept between 0 and 100 by the plus and minus handlers; it starts at 0 to
     * match the label set in initViews.
     */
    private int answerValue;
    /**
     * Stays 0 until setGameParams runs, so submitting the untouched starting value 0 would count
     * as a match.
     */
    private int correctAnswer;

    private GameListener gridEventsListener;

    @BindView(R.id.geometryTask)
    ImageView taskImage;

    @BindView(R.id.task)
    TextView taskText;

    @BindView(R.id.answerText)
    TextView answerText;

    /**
     * Set by the first OK press and cleared nowhere in this class, so after one submission all
     * four buttons are ignored for the life of the view.
     */
    private boolean answerLocked;

    public GeometryGrid(Context context) {
        super(context);

        initViews();
    }

    private void sendAnswer(int newPoints) {
        if (gridEventsListener != null) {
            gridEventsListener.onProgress(newPoints);
        }
    }

    private void initViews() {
        // Inflating with attach true makes the layout's views children of this FrameLayout, and
        // binding must come before the setText below, since the fields are null until it runs.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_game_geometry, this, true);
        ButterKnife.bind(this, view);

        answerText.setText(String.valueOf(0));
    }

    private void notifyGridComplete() {
        if (gridEventsListener != null) {
            gridEventsListener.onFinished();
        }
    }

    @OnClick(R.id.plusBtn)
    void onPlusClick() {
        if (answerLocked) {
            return;
        }

        // Upper bound: at 100 a further press leaves the value at 100.
        if (answerValue >= 100) return;

        answerValue++;
        updateAnswerText();
    }

    @OnClick(R.id.minusBtn)
    void onMinusClick() {
        if (answerLocked) {
            return;
        }

        if (answerValue <= 0) return;

        answerValue--;
        updateAnswerText();
    }

    @OnClick(R.id.clearBtn)
    void onClearClick() {
        if (answerLocked) {
            return;
        }

        answerValue = 0;
        updateAnswerText();
    }

    @OnClick(R.id.okBtn)
    void onOkClick() {
        if (answerLocked) {
            return;
        }

        // Locking before notifying means a second OK, even one fired while the listener runs,
        // returns early instead of reporting twice.
        answerLocked = true;

        // A match reports onProgress with 0 points, and any other value ends the game through
        // onFinished; for example, expected 12 and entered 11 gives onFinished.
        if (answerValue == correctAnswer) {
            sendAnswer(0);
        } else {
            notifyGridComplete();
        }
    }

    private void updateAnswerText() {
        answerText.setText(String.valueOf(answerValue));
    }

    @Override
    public void setGridEventsListener(GameListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
    }

    @Override
    public void showCells() {

    }

    @Override
    public void showHint() {

    }

    @Override
    public void enableCells() {
        // enable click
        setEnabled(true);
    }

    @Override
    public void showSuccessCells() {

    }

    @Override
    public int pickSuccessCell() {
        return 0;
    }

    @Override
    public void stopAnimations() {

    }

    @Override
    public void hideHint() {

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
    public void hideCells() {

    }

    @Override
    public void disableCells() {
        // disable click
        setEnabled(false);
    }

    @Override
    public void enableSuccessCells() {

    }

    @Override
    public void buildGrid() {

    }

    @Override
    public void setCellTypes(int cellTypes) {

    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawablesToUse) {

    }

    @Override
    public void setSuccessBackground(int resId) {

    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIdsToUse) {

    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {

    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {

    }


    /**
     * Needs the bound views, and must run before the player presses OK, because the comparison
     * reads correctAnswer.
     */
    public void setGameParams(GeometryLevel level) {
        taskText.setText(level.getTaskText());
        taskImage.setImageResource(level.getTaskImage());
        correctAnswer = level.getAnswer();
    }
}
