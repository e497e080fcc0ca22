/*
 * ButterKnife binding for TrafficLightsGrid that looks up the card stack and the two buttons by id
 * and assigns them to the grid's fields.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;
import com.wenchao.cardstack.CardStack;

public class TrafficLightsGrid_ViewBinding implements Unbinder {
  private TrafficLightsGrid target;

  public TrafficLightsGrid_ViewBinding(TrafficLightsGrid target) {
    // The grid serves as both target and source because its layout is inflated into itself.
    this(target, target);
  }

  public TrafficLightsGrid_ViewBinding(TrafficLightsGrid target, View source) {
    this.target = target;

    target.cardStack = Utils.findRequiredViewAsType(source, R.id.container, "field 'cardStack'", CardStack.class);
    target.correct = Utils.findRequiredViewAsType(source, R.id.correct, "field 'correct'", ImageView.class);
    target.incorrect = Utils.findRequiredViewAsType(source, R.id.incorrect, "field 'incorrect'", ImageView.class);
  }

  @Override
  public void unbind() {
    TrafficLightsGrid target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardStack = null;
    target.correct = null;
    target.incorrect = null;
  }
}
