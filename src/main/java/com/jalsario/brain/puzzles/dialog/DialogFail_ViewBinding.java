/*
 * Connects DialogFail's four view fields to views found by id, and clears them again on unbind.
 * The one-argument constructor uses the dialog window's decor view as the search root.
 */
package com.jalsario.brain.puzzles.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class DialogFail_ViewBinding implements Unbinder {
  private DialogFail target;

  public DialogFail_ViewBinding(DialogFail target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogFail_ViewBinding(DialogFail target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type, and the error
    // message names the field.
    target.levelText = Utils.findRequiredViewAsType(source, R.id.levelText, "field 'levelText'", TextView.class);
    target.homeBtn = Utils.findRequiredViewAsType(source, R.id.failHomeBtn, "field 'homeBtn'", ImageView.class);
    target.restartBtn = Utils.findRequiredViewAsType(source, R.id.failReplayBtn, "field 'restartBtn'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.failedImage, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialogFail target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.levelText = null;
    target.homeBtn = null;
    target.restartBtn = null;
    target.icon = null;
  }
}
