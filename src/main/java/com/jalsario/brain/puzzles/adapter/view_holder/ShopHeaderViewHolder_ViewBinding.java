/*
 * Binds the title and subtitle TextViews of ShopHeaderViewHolder by id, each lookup required and
 * type-checked with the field name in any error, and nulls both on unbind. The target is cleared
 * before the fields, so calling unbind twice throws IllegalStateException.
 */
package com.jalsario.brain.puzzles.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class ShopHeaderViewHolder_ViewBinding implements Unbinder {
  private ShopHeaderViewHolder target;

  public ShopHeaderViewHolder_ViewBinding(ShopHeaderViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.shopTitle, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.shopSubtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
  }
}
