/*
 * Binds MapFragment's top and bottom decoration image views and its recycler view to the views
 * with those ids inside source, failing if any is absent or of another type. unbind() nulls all
 * three fields and its own target, so a second unbind throws IllegalStateException.
 */
package com.jalsario.brain.puzzles.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.topDecoration = Utils.findRequiredViewAsType(source, R.id.mapTopDecoration, "field 'topDecoration'", ImageView.class);
    target.bottomDecoration = Utils.findRequiredViewAsType(source, R.id.mapBottomDecoration, "field 'bottomDecoration'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mapRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topDecoration = null;
    target.bottomDecoration = null;
    target.recyclerView = null;
  }
}
