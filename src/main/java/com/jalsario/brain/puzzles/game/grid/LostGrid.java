/*
 * Plays an animated sequence. The first set of elements is shown, and after a pause the view moves
 * down in two steps, switching to the moved set halfway. At the end the guess view appears with
 * the candidate elements, the correct set and the game listener. setGameElements supplies the data
 * that buildGrid animates, and the guess view, not this grid, receives the listener. showHint and
 * showSuccessCells both make the guess view show the answer; the other GameGrid methods do nothing
 * or return 0.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameLostElements;
import com.jalsario.brain.puzzles.game.GameListener;
import com.jalsario.brain.puzzles.game.ScorePair;
import com.jalsario.brain.puzzles.game.TickListener;

import java.util.List;
import java.util.Set;

public class LostGrid extends FrameLayout implements GameGrid {

    @BindView(R.id.elementsView)
    GameLostElements elementsView;

    @BindView(R.id.guessElementsView)
    GameLostElements guessElementsView;


    /**
     * All four are supplied by setGameElements and read only in buildGrid, so they must be set
     * before the game starts.
     */
    private List<ScorePair> elements;
    private List<ScorePair> movedElements;
    private List<ScorePair> guessElements;
    private Set<ScorePair> correctElements;

    /**
     * Read only when the second animation step ends, so a listener set at any time before then
     * still reaches the guess view.
     */
    private GameListener gridEventsListener;

    public LostGrid(Context context) {
        super(context);

        initViews();

    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_game27, this, true);
        ButterKnife.bind(this, rootView);
    }

    public void setGameElements(List<ScorePair> elements, List<ScorePair> movedElements,
                                List<ScorePair> guessElements, Set<ScorePair> correctElements) {
        this.elements = elements;
        this.movedElements = movedElements;
        this.guessElements = guessElements;
        this.correctElements = correctElements;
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
        // Same effect as showSuccessCells.
        guessElementsView.setShowAnswer(true);
    }

    @Override
    public void enableCells() {

    }

    @Override
    public void showSuccessCells() {
        guessElementsView.setShowAnswer(true);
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

    }

    @Override
    public void enableSuccessCells() {

    }

    @Override
    public void buildGrid() {
        // The starting elements show at once, while the guess view stays hidden until the sequence
        // ends.
        elementsView.setVisibility(VISIBLE);
        elementsView.setElements(this.elements);

        guessElementsView.setVisibility(INVISIBLE);

        float size = getResources().getDimension(R.dimen.game27_figure_size);
        float tubeHeight = getResources().getDimension(R.dimen.tube_height);

        // Travel distance: a 300px tube with 60px figures gives 240px, reached as 120px after the
        // first step and 240px after the second.
        float distance = tubeHeight - size;

        // first half of the move, then swap in the moved elements
        AnimationBuilder firstStep = ViewAnimator.animate(elementsView);
        // The first set stays still for 3 s, so the guess view appears 3.4 s after buildGrid is
        // called.
        firstStep.startDelay(3000L);
        firstStep.duration(200L);
        firstStep.translationY(distance / 2.0F);
        firstStep.interpolator(new LinearInterpolator());
        // The lambda reads movedElements when the first step ends, not when buildGrid runs.
        firstStep.onStop(() -> elementsView.setElements(this.movedElements));

        // second half of the move, then reveal the elements to guess
        AnimationBuilder secondStep = firstStep.thenAnimate(elementsView);
        // thenAnimate chains this step after the first, and calling start on it runs both in
        // order; translationY is a target value, so this step continues from halfway to the full
        // distance.
        secondStep.duration(200L);
        secondStep.translationY(distance);
        secondStep.interpolator(new LinearInterpolator());
        secondStep.onStop(() -> {
            // The guess view is filled and given the listener only here, so before the animation
            // finishes it has no elements and reports nothing.
            guessElementsView.setVisibility(VISIBLE);
            guessElementsView.setElements(this.guessElements);
            guessElementsView.setCorrectElements(this.correctElements);
            guessElementsView.setGridEventsListener(gridEventsListener);
        });
        secondStep.start();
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
}
