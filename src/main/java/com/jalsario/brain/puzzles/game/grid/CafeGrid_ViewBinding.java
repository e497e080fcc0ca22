/*
 * Finds the goal and amount texts and the nine denomination views of a CafeGrid by id under a
 * source view and assigns them to its fields; unbind sets them back to null. The one-argument
 * constructor searches the grid itself.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class CafeGrid_ViewBinding implements Unbinder {
  private CafeGrid target;

  public CafeGrid_ViewBinding(CafeGrid target) {
    this(target, target);
  }

  public CafeGrid_ViewBinding(CafeGrid target, View source) {
    this.target = target;

    // Every view here is required: a missing id raises an error naming the field in quotes, and
    // binding stops at that field.
    target.goal = Utils.findRequiredViewAsType(source, R.id.goal, "field 'goal'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.cent25 = Utils.findRequiredView(source, R.id.cent_25, "field 'cent25'");
    target.cent50 = Utils.findRequiredView(source, R.id.cent_50, "field 'cent50'");
    target.dollar1 = Utils.findRequiredView(source, R.id.dollar_1, "field 'dollar1'");
    target.dollar2 = Utils.findRequiredView(source, R.id.dollar_2, "field 'dollar2'");
    target.dollar5 = Utils.findRequiredView(source, R.id.dollar_5, "field 'dollar5'");
    target.dollar10 = Utils.findRequiredView(source, R.id.dollar_10, "field 'dollar10'");
    target.dollar20 = Utils.findRequiredView(source, R.id.dollar_20, "field 'dollar20'");
    target.dollar50 = Utils.findRequiredView(source, R.id.dollar_50, "field 'dollar50'");
    target.dollar100 = Utils.findRequiredView(source, R.id.dollar_100, "field 'dollar100'");
  }

  @Override
  public void unbind() {
    CafeGrid target = this.target;
    // Guards against a second unbind, since the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goal = null;
    target.amount = null;
    target.cent25 = null;
    target.cent50 = null;
    target.dollar1 = null;
    target.dollar2 = null;
    target.dollar5 = null;
    target.dollar10 = null;
    target.dollar20 = null;
    target.dollar50 = null;
    target.dollar100 = null;
  }
}
