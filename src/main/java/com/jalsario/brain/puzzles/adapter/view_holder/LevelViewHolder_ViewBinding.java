/*
 * Looks up the single levelNumberView of LevelViewHolder by id, throwing with the field name if it
 * is missing or not a TextView, and clears it on unbind. unbind works only once; a repeat call
 * throws IllegalStateException because the target was already dropped.
 */
package com.jalsario.brain.puzzles.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class LevelViewHolder_ViewBinding implements Unbinder {
  private LevelViewHolder target;

  public LevelViewHolder_ViewBinding(LevelViewHolder target, View source) {
    this.target = target;

    target.levelNumberView = Utils.findRequiredViewAsType(source, R.id.levelNumberView, "field 'levelNumberView'", TextView.class);
  }

  @Override
  public void unbind() {
    LevelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.levelNumberView = null;
  }
}
