/*
 * Assigns TutorialPagerViewHolder's image field from the view with id tutorialImage and clears it
 * on unbind. Construction fails if the layout lacks that view or it is not an ImageView.
 */
package com.jalsario.brain.puzzles.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class TutorialPagerViewHolder_ViewBinding implements Unbinder {
    private TutorialPagerViewHolder target;

    public TutorialPagerViewHolder_ViewBinding(TutorialPagerViewHolder target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.tutorialImage, "field 'image'", ImageView.class);
    }

    @Override
    public void unbind() {
        TutorialPagerViewHolder target = this.target;
        // Unbinding twice throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
    }
}
