/*
 * Binds DialogUnlockGame's name text and preview image by id and sends clicks on the unlock text
 * to onUnlockTextClick through a debouncing listener. unbind nulls both fields and detaches the
 * listener. The one-argument constructor searches the dialog window's decor view.
 */
package com.jalsario.brain.puzzles.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class DialogUnlockGame_ViewBinding implements Unbinder {
  private DialogUnlockGame target;

  private View unlockTextView;

  public DialogUnlockGame_ViewBinding(DialogUnlockGame target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogUnlockGame_ViewBinding(final DialogUnlockGame target, View source) {
    this.target = target;

    View view;
    target.gameName = Utils.findRequiredViewAsType(source, R.id.unlockGameName, "field 'gameName'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.unlockGamePreview, "field 'preview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.unlockText, "method 'onUnlockTextClick'");
    // Kept so that unbind can detach the listener.
    unlockTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnlockTextClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogUnlockGame target = this.target;
    // Unbinding twice throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameName = null;
    target.preview = null;

    unlockTextView.setOnClickListener(null);
    unlockTextView = null;
  }
}
