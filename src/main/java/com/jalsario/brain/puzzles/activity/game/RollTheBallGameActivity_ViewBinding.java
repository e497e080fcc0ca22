/*
 * Wires three views from the window into fields of a RollTheBallGameActivity and clears them again
 * on unbind. The base game binding is applied first in the constructor and released last in
 * unbind.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class RollTheBallGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {

    private RollTheBallGameActivity target;

    public RollTheBallGameActivity_ViewBinding(RollTheBallGameActivity target) {
        // Looks up views in the window's decor view, so any view in the inflated window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public RollTheBallGameActivity_ViewBinding(RollTheBallGameActivity target, View source) {
        super(target, source);

        this.target = target;
        // findRequiredView throws if the id is absent, so a layout without dim, movesCount or ball
        // fails at bind time rather than later.
        target.dim = Utils.findRequiredView(source, R.id.dim, "field 'dim'");
        target.movesCount = Utils.findRequiredViewAsType(source, R.id.movesCount, "field 'movesCount'", TextView.class);
        target.ball = Utils.findRequiredView(source, R.id.ball, "field 'ball'");
    }

    @Override
    public void unbind() {
        RollTheBallGameActivity target = this.target;
        // The first unbind sets target to null, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.dim = null;
        target.movesCount = null;
        target.ball = null;

        // The subclass fields are cleared before the base binding releases its own fields.
        super.unbind();
    }
}
