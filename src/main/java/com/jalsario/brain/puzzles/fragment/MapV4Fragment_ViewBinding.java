/*
 * When constructed, fills MapV4Fragment's three view fields from the inflated layout; unbind
 * clears them again so the fragment no longer references those views.
 */
package com.jalsario.brain.puzzles.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class MapV4Fragment_ViewBinding implements Unbinder {
  private MapV4Fragment target;

  public MapV4Fragment_ViewBinding(MapV4Fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.topDecoration = Utils.findRequiredViewAsType(source, R.id.mapTopDecoration, "field 'topDecoration'", ImageView.class);
    target.bottomDecoration = Utils.findRequiredViewAsType(source, R.id.mapBottomDecoration, "field 'bottomDecoration'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mapRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MapV4Fragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topDecoration = null;
    target.bottomDecoration = null;
    target.recyclerView = null;
  }
}
