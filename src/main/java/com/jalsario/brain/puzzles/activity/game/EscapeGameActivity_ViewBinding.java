/*
 * Binds the movesCount view of EscapeGameActivity on top of the BaseGameActivity_ViewBinding
 * bindings, and clears it again in unbind before the parent clears its own.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class EscapeGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private EscapeGameActivity target;

  public EscapeGameActivity_ViewBinding(EscapeGameActivity target) {
    // Without an explicit source view, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EscapeGameActivity_ViewBinding(EscapeGameActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup is required: it fails if the layout has no movesCount TextView.
    target.movesCount = Utils.findRequiredViewAsType(source, R.id.movesCount, "field 'movesCount'", TextView.class);
  }

  @Override
  public void unbind() {
    EscapeGameActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.movesCount = null;

    super.unbind();
  }
}
