/*
 * Fills the seven view fields of GameViewHolder from the item layout by id, and clears them on
 * unbind. Each lookup is required and typed, so a missing id or a view of the wrong class throws
 * with the quoted field name in the message. A binding can be unbound only once: the target
 * reference is dropped first, so a second unbind call hits the IllegalStateException check.
 */
package com.jalsario.brain.puzzles.adapter.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class GameViewHolder_ViewBinding implements Unbinder {
  private GameViewHolder target;

  public GameViewHolder_ViewBinding(GameViewHolder target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.gameBackground, "field 'background'", ImageView.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.gamePreview, "field 'preview'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.gameProgress, "field 'progress'", ProgressBar.class);
    target.gameName = Utils.findRequiredViewAsType(source, R.id.gameName, "field 'gameName'", TextView.class);
    // foreground and lockedForeground, set here, are the views GamesAdapter later attaches its
    // click listeners to.
    target.foreground = Utils.findRequiredViewAsType(source, R.id.foreground, "field 'foreground'", ImageView.class);
    target.lockedForeground = Utils.findRequiredViewAsType(source, R.id.lockedForeground, "field 'lockedForeground'", ImageView.class);
    target.gameLock = Utils.findRequiredViewAsType(source, R.id.gameLock, "field 'gameLock'", ImageView.class);
  }

  @Override
  public void unbind() {
    GameViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.preview = null;
    target.progress = null;
    target.gameName = null;
    target.foreground = null;
    target.lockedForeground = null;
    target.gameLock = null;
  }
}
