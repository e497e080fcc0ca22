/*
 * Binds the match game's goal and hint texts, restart button and hint button after the base
 * binding has run, and clears them again in unbind. The one-argument constructor uses the window's
 * decor view as the lookup root. Each lookup goes through Utils with a description string that
 * names the field. unbind may run only once: it nulls its own references and the click listener
 * before handing off to super.unbind.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class MatchGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
    /**
     * Doubles as the bound/unbound flag, because unbind sets it to null.
     */
    private MatchGameActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View restartBtnView;

    public MatchGameActivity_ViewBinding(MatchGameActivity target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    public MatchGameActivity_ViewBinding(final MatchGameActivity target, View source) {
        super(target, source);

        this.target = target;

        target.goalText = Utils.findRequiredViewAsType(source, R.id.goalText, "field 'goalText'",
                TextView.class);
        target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'",
                TextView.class);
        View view;
        // One lookup serves both the restartBtn field and the click handler, so the description
        // names both.
        view = Utils.findRequiredView(source, R.id.restartBtn, "field 'restartBtn' and method 'onRestartClick'");
        target.restartBtn = Utils.castView(view, R.id.restartBtn, "field 'restartBtn'",
                ImageView.class);
        this.restartBtnView = view;
        // The anonymous listener holds the final target parameter and forwards each tap to
        // onRestartClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRestartClick();
            }
        });
        target.hintBtn = Utils.findRequiredView(source, R.id.hintBtn, "field 'hintBtn'");
    }

    @Override
    public void unbind() {
        MatchGameActivity target = this.target;
        if (target == null) {
            // A second unbind lands here, because the first one already nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.goalText = null;
        target.hintText = null;
        target.restartBtn = null;
        target.hintBtn = null;

        // Removing the listener drops the view's reference to the anonymous class that holds
        // target.
        this.restartBtnView.setOnClickListener(null);
        this.restartBtnView = null;

        // The base bindings are released last, after this class's own fields.
        super.unbind();
    }
}
