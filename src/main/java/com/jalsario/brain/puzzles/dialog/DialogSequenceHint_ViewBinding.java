/*
 * Binds DialogSequenceHint's hint text view and routes the OK button's clicks to onOkClick through
 * a debouncing listener. unbind clears the field and detaches the listener. The one-argument
 * constructor uses the dialog window's decor view as the search root for every lookup.
 */
package com.jalsario.brain.puzzles.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class DialogSequenceHint_ViewBinding implements Unbinder {
  private DialogSequenceHint target;

  private View okButtonView;

  public DialogSequenceHint_ViewBinding(DialogSequenceHint target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogSequenceHint_ViewBinding(final DialogSequenceHint target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView.
    target.hint = Utils.findRequiredViewAsType(source, R.id.dialogHint, "field 'hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialogOkBtn, "method 'onOkClick'");
    // Kept only so that unbind can remove the click listener later.
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogSequenceHint target = this.target;
    // Throws on a second unbind, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hint = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
