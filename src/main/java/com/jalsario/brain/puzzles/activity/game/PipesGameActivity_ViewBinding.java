/*
 * Binds the movesCount TextView for PipesGameActivity, after the base class has bound its own
 * views, from the given root, which defaults to the window's decor view. unbind clears it again.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class PipesGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private PipesGameActivity target;

  public PipesGameActivity_ViewBinding(PipesGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PipesGameActivity_ViewBinding(PipesGameActivity target, View source) {
    super(target, source);

    this.target = target;

    target.movesCount = Utils.findRequiredViewAsType(source, R.id.movesCount, "field 'movesCount'", TextView.class);
  }

  @Override
  public void unbind() {
    PipesGameActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.movesCount = null;

    super.unbind();
  }
}
