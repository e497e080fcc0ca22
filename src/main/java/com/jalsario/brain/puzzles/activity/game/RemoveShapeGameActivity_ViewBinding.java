/*
 * Binds RemoveShapeGameActivity's correctElement to the view with id element, after the base
 * binding's views. On unbind it clears that field before the base class. A missing view or a
 * second unbind throws IllegalStateException.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;

import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameRemoveShapeFigureView;

public class RemoveShapeGameActivity_ViewBinding extends BaseTimeGameActivity_ViewBinding {
  private RemoveShapeGameActivity target;

  public RemoveShapeGameActivity_ViewBinding(RemoveShapeGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RemoveShapeGameActivity_ViewBinding(RemoveShapeGameActivity target, View source) {
    super(target, source);

    this.target = target;

    target.correctElement = Utils.findRequiredViewAsType(source, R.id.element, "field 'correctElement'", GameRemoveShapeFigureView.class);
  }

  @Override
  public void unbind() {
    RemoveShapeGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.correctElement = null;

    super.unbind();
  }
}
