/*
 * Binds LevelsV4Fragment's root layout and recycler view fields to the views with those ids inside
 * source, failing if either is absent or of another type. unbind() nulls both fields and its own
 * target, so calling it a second time throws.
 */
package com.jalsario.brain.puzzles.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class LevelsV4Fragment_ViewBinding implements Unbinder {
  private LevelsV4Fragment target;

  public LevelsV4Fragment_ViewBinding(LevelsV4Fragment target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.levelsRoot, "field 'root'", ConstraintLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.levelsRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LevelsV4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.recyclerView = null;
  }
}
