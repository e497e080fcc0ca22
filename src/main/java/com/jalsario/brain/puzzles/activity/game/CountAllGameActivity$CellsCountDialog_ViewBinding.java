/*
 * Binds the count dialog's four answer labels, its title and its hint view by looking each id up
 * in a source view, and clears those fields again in unbind. The one-argument constructor uses the
 * dialog window's decor view as the source, so the dialog's content must already be set when
 * binding runs.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class CountAllGameActivity$CellsCountDialog_ViewBinding implements Unbinder {
  private CountAllGameActivity.CellsCountDialog target;

  public CountAllGameActivity$CellsCountDialog_ViewBinding(CountAllGameActivity.CellsCountDialog target) {
    // Delegates with the decor view so the lookups search the whole dialog window.
    this(target, target.getWindow().getDecorView());
  }

  public CountAllGameActivity$CellsCountDialog_ViewBinding(CountAllGameActivity.CellsCountDialog target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or has the wrong type, so a layout without
    // one of these views fails here rather than later with a null field.
    target.button1 = Utils.findRequiredViewAsType(source, R.id.button_dialog_game5_cell_count_1, "field 'button1'", TextView.class);
    target.button2 = Utils.findRequiredViewAsType(source, R.id.button_dialog_game5_cell_count_2, "field 'button2'", TextView.class);
    target.button3 = Utils.findRequiredViewAsType(source, R.id.button_dialog_game5_cell_count_3, "field 'button3'", TextView.class);
    target.button4 = Utils.findRequiredViewAsType(source, R.id.button_dialog_game5_cell_count_4, "field 'button4'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mHintView = Utils.findRequiredView(source, R.id.hint_view, "field 'mHintView'");
  }

  @Override
  public void unbind() {
    CountAllGameActivity.CellsCountDialog target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call always throws
    // instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.button4 = null;
    target.title = null;
    target.mHintView = null;
  }
}
