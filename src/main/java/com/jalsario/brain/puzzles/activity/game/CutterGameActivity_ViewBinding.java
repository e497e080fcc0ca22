/*
 * Extends the base game binding: the base constructor binds its fields first, and then the moves
 * label is bound into turns. unbind clears that field before handing over to the base unbind, and
 * throws if called a second time.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class CutterGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private CutterGameActivity target;

  public CutterGameActivity_ViewBinding(CutterGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CutterGameActivity_ViewBinding(CutterGameActivity target, View source) {
    super(target, source);

    this.target = target;

    target.turns = Utils.findRequiredViewAsType(source, R.id.movesCount, "field 'turns'", TextView.class);
  }

  @Override
  public void unbind() {
    CutterGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.turns = null;

    super.unbind();
  }
}
