/*
 * Butter Knife binding that fills BrushGameActivity's move-count label by id on top of the base
 * bindings, and clears it on unbind; a second unbind throws.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class BrushGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private BrushGameActivity target;

  public BrushGameActivity_ViewBinding(BrushGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BrushGameActivity_ViewBinding(BrushGameActivity target, View source) {
    super(target, source);

    this.target = target;

    // The view is looked up by id and cast to TextView; the quoted field name appears in the error
    // if it is missing.
    target.movesCount = Utils.findRequiredViewAsType(source, R.id.movesCount, "field 'movesCount'", TextView.class);
  }

  @Override
  public void unbind() {
    BrushGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.movesCount = null;

    super.unbind();
  }
}
