/*
 * Shows a figure series and four answer choices, and tells a GameListener whether the player
 * picked the right one. The constructor inflates the layout and binds the element fields.
 * setGameParams then takes the level's first five elements as the series and the rest as choices,
 * with the last one as the answer, shuffles the choices and fills the views after a delay. A click
 * on a choice whose figure equals the answer reports progress with 0 points, and any other choice
 * reports the game finished. disableCells and enableCells switch the view's enabled flag, which
 * gates those clicks.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.FigureSeriesElement;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.TickListener;
import com.jalsario.brain.puzzles.model.figure_series.FigureSeriesJsonElement;
import com.jalsario.brain.puzzles.model.figure_series.FigureSeriesJsonLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FigureSeriesGrid extends FrameLayout implements GameGrid {
    @BindView(R.id.element1)
    FigureSeriesElement element1;
    @BindView(R.id.element2)
    FigureSeriesElement element2;
    @BindView(R.id.element3)
    FigureSeriesElement element3;
    @BindView(R.id.element4)
    FigureSeriesElement element4;
    @BindView(R.id.element5)
    FigureSeriesElement element5;

    @BindView(R.id.answerElement1)
    FigureSeriesElement answerElement1;
    @BindView(R.id.answerElement2)
    FigureSeriesElement answerElement2;
    @BindView(R.id.answerElement3)
    FigureSeriesElement answerElement3;
    @BindView(R.id.answerElement4)
    FigureSeriesElement answerElement4;

    /**
     * May stay null; both notify methods then do nothing.
     */
    private GameListener listener;
    /**
     * Created by setGameParams, so showSuccessCells must not run before it.
     */
    private List<FigureSeriesElement> answerElements;
    private FigureSeriesJsonElement answerFigure;

    public FigureSeriesGrid(Context context) {
        super(context);
        bindViews();
    }

    private void notifyAnswered(int points) {
        if (listener != null) {
            listener.onProgress(points);
        }
    }

    private void bindViews() {
        // attachToRoot is true, so the layout's children are added to this grid and binding runs
        // against the grid itself.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.view_game_figure_series, this, true));
    }

    private void notifyWrongAnswer() {
        if (listener != null) {
            // A wrong choice ends the game rather than taking points.
            listener.onFinished();
        }
    }

    @Override
    public void setGridEventsListener(GameListener listener) {
        this.listener = listener;
    }

    @Override
    public void showCells() {

    }

    @Override
    public void setSuccessBackground(int resId) {

    }

    @Override
    public void setCellTypes(int cellTypes) {

    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIds) {

    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawablesToUse) {

    }

    @Override
    public void setUseEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {

    }

    @Override
    public void rotateView(int angle, int duration, View view, TickListener tickListener) {

    }

    @Override
    public void hideHint() {

    }

    @Override
    public void enableCells() {

        setEnabled(true);
    }

    @Override
    public void showSuccessCells() {
        for (FigureSeriesElement answerElement : answerElements) {
            // Every choice equal to the answer gets the hint, so a duplicate of the answer among
            // the choices would be marked too.
            if (answerElement.getFigure().equals(answerFigure)) {
                answerElement.setHint(true);
            }
        }
    }

    @Override
    public int pickSuccessCell() {
        return 0;
    }

    @Override
    public void showHint() {

    }

    @Override
    public void enableSuccessCells() {

    }

    @Override
    public void hideCells() {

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
    public void disableCells() {
        setEnabled(false);
    }

    @Override
    public void buildGrid() {

    }

    @Override
    public void stopAnimations() {

    }

    @OnClick({R.id.answerElement1, R.id.answerElement2, R.id.answerElement3, R.id.answerElement4})
    void onAnswerClick(FigureSeriesElement el) {
        // Ignores clicks while disableCells is in effect.
        if (!isEnabled()) {
            return;
        }
        if (el.getFigure().equals(answerFigure)) {
            notifyAnswered(0);
        } else {
            notifyWrongAnswer();
        }
    }

    public void setGameParams(FigureSeriesJsonLevel level) {
        List<FigureSeriesElement> elements = new ArrayList<>();
        answerElements = new ArrayList<>();

        elements.add(element1);
        elements.add(element2);
        elements.add(element3);
        elements.add(element4);
        elements.add(element5);

        answerElements.add(answerElement1);
        answerElements.add(answerElement2);
        answerElements.add(answerElement3);
        answerElements.add(answerElement4);

        // For a nine-element level, indices 0 to 4 become the series and 5 to 8 the four choices,
        // so element 8 is the answer; fewer than five elements makes subList throw.
        List<FigureSeriesJsonElement> figures = new ArrayList<>(level.getElements().subList(0, 5));
        List<FigureSeriesJsonElement> answers = new ArrayList<>(level.getElements().subList(5, level.getElements().size()));

        // the last element of the level is the correct answer
        answerFigure = answers.get(answers.size() - 1);

        // The shuffle works on the copied list, so the level's own order is untouched and the
        // answer lands in a random slot.
        Collections.shuffle(answers);

        postDelayed(() -> {
            // Views are filled only when the level has exactly nine elements, matching five series
            // plus four answer views; any other size leaves them as they were.
            if (elements.size() + answerElements.size() == level.getElements().size()) {
                for (int i = 0; i < figures.size(); i++) {
                    elements.get(i).setFigure(figures.get(i), level.getColumns(), level.getRows());
                }
                for (int i = 0; i < answers.size(); i++) {
                    answerElements.get(i).setFigure(answers.get(i), level.getColumns(), level.getRows());
                }
            }
        }, 500);
    }
}
