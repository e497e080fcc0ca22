/*
 * Looks up every view AliensGrid binds, by id under a source view, and stores each in the matching
 * field; unbind clears those fields again. The one-argument form searches inside the grid itself.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class AliensGrid_ViewBinding implements Unbinder {
  private AliensGrid target;

  public AliensGrid_ViewBinding(AliensGrid target) {
    this(target, target);
  }

  /**
   * Each required lookup raises an error naming the field in quotes when its id is missing. The
   * lists keep id order 1, 2, 3, which AliensGrid relies on for its last-alien and left-to-right
   * planet rules.
   */
  public AliensGrid_ViewBinding(AliensGrid target, View source) {
    this.target = target;

    target.animateAlien = Utils.findRequiredViewAsType(source, R.id.animateAlien, "field 'animateAlien'", ImageView.class);
    target.planets = Utils.findRequiredView(source, R.id.planets, "field 'planets'");
    target.aliensContainer = Utils.findRequiredView(source, R.id.aliensContainer, "field 'aliensContainer'");
    target.aliensViews = Utils.listFilteringNull(
        Utils.<ImageView>findRequiredViewAsType(source, R.id.alien1, "field 'aliensViews'", ImageView.class),
        Utils.<ImageView>findRequiredViewAsType(source, R.id.alien2, "field 'aliensViews'", ImageView.class),
        Utils.<ImageView>findRequiredViewAsType(source, R.id.alien3, "field 'aliensViews'", ImageView.class));
    target.planetsViews = Utils.listFilteringNull(
        Utils.<ImageView>findRequiredViewAsType(source, R.id.planet1, "field 'planetsViews'", ImageView.class),
        Utils.<ImageView>findRequiredViewAsType(source, R.id.planet2, "field 'planetsViews'", ImageView.class),
        Utils.<ImageView>findRequiredViewAsType(source, R.id.planet3, "field 'planetsViews'", ImageView.class));
  }

  @Override
  public void unbind() {
    AliensGrid target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animateAlien = null;
    target.planets = null;
    target.aliensContainer = null;
    target.aliensViews = null;
    target.planetsViews = null;
  }
}
