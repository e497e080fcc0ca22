/*
 * Binds DialogShop's recycler view and loading overlay by id and clears both on unbind. The
 * one-argument constructor searches the dialog window's decor view.
 */
package com.jalsario.brain.puzzles.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class DialogShop_ViewBinding implements Unbinder {
  private DialogShop target;

  public DialogShop_ViewBinding(DialogShop target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogShop_ViewBinding(DialogShop target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.shopRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loadingRoot, "field 'loading'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DialogShop target = this.target;
    // Throws if unbind runs twice, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loading = null;
  }
}
