/*
 * Connects the three view fields of LevelsV4Adapter.ViewHolder to views found by id in the item
 * layout, and clears them again on unbind. Each lookup is required: a missing id or a view of
 * another type throws, with the quoted field name in the message. unbind may run once; a second
 * call throws IllegalStateException.
 */
package com.jalsario.brain.puzzles.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class LevelsV4Adapter$ViewHolder_ViewBinding implements Unbinder {
  private LevelsV4Adapter.ViewHolder target;

  public LevelsV4Adapter$ViewHolder_ViewBinding(LevelsV4Adapter.ViewHolder target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", CardView.class);
    target.levelNumber = Utils.findRequiredViewAsType(source, R.id.levelNumber, "field 'levelNumber'", TextView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.playLevelBtn, "field 'playBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    LevelsV4Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later unbind call hits the check
    // above.
    this.target = null;

    target.root = null;
    target.levelNumber = null;
    target.playBtn = null;
  }
}
