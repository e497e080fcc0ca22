/*
 * Butter Knife binding that fills BaseTimeGameActivity's timer bar, freeze icon and freeze
 * countdown label from a view tree after the base bindings, and clears them on unbind.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class BaseTimeGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private BaseTimeGameActivity target;

  public BaseTimeGameActivity_ViewBinding(BaseTimeGameActivity target) {
    // The one-argument form looks the views up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BaseTimeGameActivity_ViewBinding(BaseTimeGameActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each view is looked up by id and cast to the given class; the quoted field name appears in
    // the error if it is missing.
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", ProgressBar.class);
    target.timerFreeze = Utils.findRequiredViewAsType(source, R.id.timerFreeze, "field 'timerFreeze'", ImageView.class);
    target.freezeTimer = Utils.findRequiredViewAsType(source, R.id.freezeTime, "field 'freezeTimer'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseTimeGameActivity target = this.target;
    // A second unbind throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timer = null;
    target.timerFreeze = null;
    target.freezeTimer = null;

    super.unbind();
  }
}
