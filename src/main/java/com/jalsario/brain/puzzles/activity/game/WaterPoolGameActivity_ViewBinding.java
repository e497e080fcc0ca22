/*
 * Binds the four views that WaterPoolGameActivity declares with BindView, after the base class
 * binds its own, and clears them again on unbind. Each lookup is required, so a layout missing one
 * of these ids fails at bind time instead of leaving a null field.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class WaterPoolGameActivity_ViewBinding extends BaseGameActivity_ViewBinding {
  private WaterPoolGameActivity target;

  public WaterPoolGameActivity_ViewBinding(WaterPoolGameActivity target) {
    // With no source given, the window's decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public WaterPoolGameActivity_ViewBinding(WaterPoolGameActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the expected type.
    // The quoted text names the field in that error.
    target.roundRoot = Utils.findRequiredViewAsType(source, R.id.roundRoot, "field 'roundRoot'", ViewGroup.class);
    target.roundText = Utils.findRequiredViewAsType(source, R.id.roundText, "field 'roundText'", TextView.class);
    target.textResult = Utils.findRequiredViewAsType(source, R.id.percentsResult, "field 'textResult'", TextView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
  }

  @Override
  public void unbind() {
    WaterPoolGameActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roundRoot = null;
    target.roundText = null;
    target.textResult = null;
    target.hintText = null;

    // The subclass fields are cleared first, and the base class then releases its own bindings.
    super.unbind();
  }
}
