/*
 * Assigns DialogWin's four view fields from its window by id and nulls them again on unbind. It
 * sets no listeners, since DialogWin wires its button itself.
 */
package com.jalsario.brain.puzzles.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class DialogWin_ViewBinding implements Unbinder {
  private DialogWin target;

  /**
   * Uses the window's decor view as the search root, so lookups fail unless the content view is
   * already set, as BaseDialog does before binding.
   */
  public DialogWin_ViewBinding(DialogWin target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogWin_ViewBinding(DialogWin target, View source) {
    this.target = target;

    target.levelText = Utils.findRequiredViewAsType(source, R.id.levelText, "field 'levelText'", TextView.class);
    target.winText = Utils.findRequiredViewAsType(source, R.id.winText, "field 'winText'", TextView.class);
    target.playNextBtn = Utils.findRequiredViewAsType(source, R.id.playNextBtn, "field 'playNextBtn'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.winImage, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialogWin target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.levelText = null;
    target.winText = null;
    target.playNextBtn = null;
    target.icon = null;
  }
}
