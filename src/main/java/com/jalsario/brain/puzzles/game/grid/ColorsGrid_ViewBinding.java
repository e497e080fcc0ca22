/*
 * Looks up a CardStack and two ImageViews by id in a source view and stores them in a ColorsGrid's
 * fields, then nulls them in unbind. The one-argument constructor searches the grid itself, so the
 * grid's layout must already be inflated when it runs.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;
import com.wenchao.cardstack.CardStack;

public class ColorsGrid_ViewBinding implements Unbinder {
    private ColorsGrid target;

    public ColorsGrid_ViewBinding(ColorsGrid target) {
        this(target, target);
    }

    public ColorsGrid_ViewBinding(ColorsGrid target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, if the id is absent or the view has another
        // class.
        target.cardStack = Utils.findRequiredViewAsType(source, R.id.container, "field 'cardStack'", CardStack.class);
        target.correct = Utils.findRequiredViewAsType(source, R.id.correct, "field 'correct'", ImageView.class);
        target.incorrect = Utils.findRequiredViewAsType(source, R.id.incorrect, "field 'incorrect'", ImageView.class);
    }

    @Override
    public void unbind() {
        ColorsGrid target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardStack = null;
        target.correct = null;
        target.incorrect = null;
    }
}
