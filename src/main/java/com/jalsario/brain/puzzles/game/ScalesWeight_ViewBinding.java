/*
 * Binds the two child views of a ScalesWeight into its image and text fields, and clears them
 * again on unbind. The one-argument constructor searches the target itself. findRequiredViewAsType
 * fails when an id is absent or of the wrong type.
 */
package com.jalsario.brain.puzzles.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class ScalesWeight_ViewBinding implements Unbinder {
    private ScalesWeight target;

    public ScalesWeight_ViewBinding(ScalesWeight target) {
        this(target, target);
    }

    public ScalesWeight_ViewBinding(ScalesWeight target, View source) {
        this.target = target;

        target.mImage = Utils.findRequiredViewAsType(source, R.id.weight_image, "field 'mImage'", ImageView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.weight_text, "field 'mText'", TextView.class);
    }

    @Override
    public void unbind() {
        // A second unbind finds the target already cleared and throws.
        ScalesWeight target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mImage = null;
            target.mText = null;
        }
    }
}
