/*
 * Binds DialogSettings' three toggle buttons by id and sends the close button's clicks to
 * onCloseClick through a debouncing listener. unbind nulls the toggles and detaches that listener.
 * The one-argument constructor searches the dialog window's decor view.
 */
package com.jalsario.brain.puzzles.dialog;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class DialogSettings_ViewBinding implements Unbinder {
  private DialogSettings target;

  private View closeButtonView;

  public DialogSettings_ViewBinding(DialogSettings target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogSettings_ViewBinding(final DialogSettings target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view found is not a
    // ToggleButton.
    target.musicSwitch = Utils.findRequiredViewAsType(source, R.id.settings_music_switch, "field 'musicSwitch'", ToggleButton.class);
    target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.settings_sound_switch, "field 'soundSwitch'", ToggleButton.class);
    target.notificationsSwitch = Utils.findRequiredViewAsType(source, R.id.settings_notifications_switch, "field 'notificationsSwitch'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    // Held only so that unbind can remove its listener.
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogSettings target = this.target;
    // A repeat unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.musicSwitch = null;
    target.soundSwitch = null;
    target.notificationsSwitch = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
