/*
 * Binds the JewelsGameActivity view fields in ButterKnife's generated style. The constructor first
 * lets the base class bind its own fields, then looks up each view by id under the source view;
 * ButterKnife's findRequiredViewAsType throws if a view is missing or of another type. unbind
 * clears these fields, then the base bindings, and works only once.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.grid.JewelsGrid;

public class JewelsGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
    private JewelsGameActivity target;

    @UiThread
    public JewelsGameActivity_ViewBinding(JewelsGameActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JewelsGameActivity_ViewBinding(JewelsGameActivity target, View source) {
        super(target, source);

        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.gameRoot, "field 'root'", ConstraintLayout.class);
        target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView, "field 'gameView'", JewelsGrid.class);
        target.movesLabel = Utils.findRequiredViewAsType(source, R.id.movesCount, "field 'movesLabel'", TextView.class);
        target.pointsRoot = Utils.findRequiredViewAsType(source, R.id.pointsRoot, "field 'pointsRoot'", ViewGroup.class);
        target.pointsCount = Utils.findRequiredViewAsType(source, R.id.pointsCount, "field 'pointsCount'", TextView.class);
        target.scoreView = Utils.findRequiredViewAsType(source, R.id.scoreView, "field 'scoreView'", TextView.class);
    }

    @Override
    public void unbind() {
        JewelsGameActivity target = this.target;
        if (target == null) {
            // target is nulled on the first unbind, so a second call throws here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.root = null;
        target.gameView = null;
        target.movesLabel = null;
        target.pointsRoot = null;
        target.pointsCount = null;
        target.scoreView = null;

        super.unbind();
    }
}
