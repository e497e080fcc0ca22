/*
 * Connects a DialogUnlockedGame to its layout: the constructor fills the dialog's gameName and
 * preview fields and routes clicks on the play and close buttons to onPlayClick and onCloseClick.
 * unbind reverses all of this once, and a second call throws.
 */
package com.jalsario.brain.puzzles.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class DialogUnlockedGame_ViewBinding implements Unbinder {
  private DialogUnlockedGame target;

  private View playGameBtnView;

  private View closeBtnView;

  /**
   * Looks views up from the dialog window's decor view, so the dialog's content view must already
   * be set.
   */
  public DialogUnlockedGame_ViewBinding(DialogUnlockedGame target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogUnlockedGame_ViewBinding(final DialogUnlockedGame target, View source) {
    this.target = target;

    View view;
    target.gameName = Utils.findRequiredViewAsType(source, R.id.unlockGameName, "field 'gameName'", TextView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.unlockGamePreview, "field 'preview'", ImageView.class);
    // Button views are kept in fields so unbind can detach their listeners, and each required
    // lookup throws if its id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.playGameBtn, "method 'onPlayClick'");
    playGameBtnView = view;
    // A debouncing listener drops repeat taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogUnlockedGame target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameName = null;
    target.preview = null;

    playGameBtnView.setOnClickListener(null);
    playGameBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
