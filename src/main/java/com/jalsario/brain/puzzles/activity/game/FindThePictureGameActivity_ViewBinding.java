/*
 * Binds the correctItem field of a FindThePictureGameActivity to the ImageView with that id, after
 * the base binding runs. The one-argument constructor searches the window's decor view. unbind
 * clears the field, then the base bindings.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class FindThePictureGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private FindThePictureGameActivity target;

  public FindThePictureGameActivity_ViewBinding(FindThePictureGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindThePictureGameActivity_ViewBinding(FindThePictureGameActivity target, View source) {
    super(target, source);

    this.target = target;

    target.correctItem = Utils.findRequiredViewAsType(source, R.id.correctItem, "field 'correctItem'", ImageView.class);
  }

  @Override
  public void unbind() {
    FindThePictureGameActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.correctItem = null;

    super.unbind();
  }
}
