/*
 * Connects PaperPlanesGameActivity's three tutorial views to the layout. The constructor lets the
 * superclass bind its fields, then looks up each view by id under the given root.
 * findRequiredViewAsType is used, so each id must exist with the expected view type. unbind nulls
 * the fields before handing over to the superclass.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class PaperPlanesGameActivity_ViewBinding extends BaseTimeGameActivity_ViewBinding {
    private PaperPlanesGameActivity target;

    public PaperPlanesGameActivity_ViewBinding(PaperPlanesGameActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    public PaperPlanesGameActivity_ViewBinding(PaperPlanesGameActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tutorialHand = Utils.findRequiredViewAsType(source, R.id.tutorial_hand, "field 'tutorialHand'", ImageView.class);
        target.tutorialText = Utils.findRequiredViewAsType(source, R.id.tutorial_text, "field 'tutorialText'", TextView.class);
        target.tutorialArrow = Utils.findRequiredViewAsType(source, R.id.tutorial_arrow, "field 'tutorialArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        PaperPlanesGameActivity target = this.target;
        // Bindings can be cleared once; target is set to null, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tutorialHand = null;
        target.tutorialText = null;
        target.tutorialArrow = null;

        super.unbind();
    }
}
