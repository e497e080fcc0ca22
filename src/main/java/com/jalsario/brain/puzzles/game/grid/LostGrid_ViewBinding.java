/*
 * Binds a LostGrid to its layout by looking up the shown-elements and guess-elements views by id
 * and storing them in the grid's fields; either lookup throws if its view is missing or has
 * another type.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.GameLostElements;

public class LostGrid_ViewBinding implements Unbinder {
  private LostGrid target;

  public LostGrid_ViewBinding(LostGrid target) {
    this(target, target);
  }

  public LostGrid_ViewBinding(LostGrid target, View source) {
    this.target = target;

    target.elementsView = Utils.findRequiredViewAsType(source, R.id.elementsView, "field 'elementsView'", GameLostElements.class);
    target.guessElementsView = Utils.findRequiredViewAsType(source, R.id.guessElementsView, "field 'guessElementsView'", GameLostElements.class);
  }

  @Override
  public void unbind() {
    LostGrid target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw.
    this.target = null;

    target.elementsView = null;
    target.guessElementsView = null;
  }
}
