/*
 * Fills a CorrectlyGrid's cardStack, correct and incorrect fields with views found by id under a
 * source view, and clears them in unbind. Passing only the grid makes the grid its own source, so
 * its child views must exist when this runs.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;
import com.wenchao.cardstack.CardStack;

public class CorrectlyGrid_ViewBinding implements Unbinder {
    private CorrectlyGrid target;

    public CorrectlyGrid_ViewBinding(CorrectlyGrid target) {
        this(target, target);
    }

    public CorrectlyGrid_ViewBinding(CorrectlyGrid target, View source) {
        this.target = target;

        target.cardStack = Utils.findRequiredViewAsType(source, R.id.container, "field 'cardStack'", CardStack.class);
        target.correct = Utils.findRequiredViewAsType(source, R.id.correct, "field 'correct'", ImageView.class);
        target.incorrect = Utils.findRequiredViewAsType(source, R.id.incorrect, "field 'incorrect'", ImageView.class);
    }

    @Override
    public void unbind() {
        CorrectlyGrid target = this.target;
        // Because target is nulled on the first unbind, a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardStack = null;
        target.correct = null;
        target.incorrect = null;
    }
}
