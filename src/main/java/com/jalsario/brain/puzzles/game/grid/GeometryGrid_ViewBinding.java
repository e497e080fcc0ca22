/*
 * Connects a GeometryGrid to the views of its inflated layout. It looks up the answer label, task
 * label and task image by id and stores them in the grid's package-private fields, then routes
 * each of the four button clicks to the matching handler. The button views are kept so unbind can
 * detach their listeners and drop every reference; unbind may run only once.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class GeometryGrid_ViewBinding implements Unbinder {
  private GeometryGrid target;

  private View okBtnView;
  private View clearBtnView;
  private View minusBtnView;
  private View plusBtnView;

  public GeometryGrid_ViewBinding(GeometryGrid target) {
    // The grid inflates its layout into itself, so it serves as both target and view root.
    this(target, target);
  }

  public GeometryGrid_ViewBinding(final GeometryGrid target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the given field or method if the id is missing (or,
    // for the typed lookups, has another type), so the layout must contain all seven views.
    target.answerText = Utils.findRequiredViewAsType(source, R.id.answerText, "field 'answerText'", TextView.class);
    target.taskText = Utils.findRequiredViewAsType(source, R.id.task, "field 'taskText'", TextView.class);
    target.taskImage = Utils.findRequiredViewAsType(source, R.id.geometryTask, "field 'taskImage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.okBtn, "method 'onOkClick'");
    okBtnView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks, on top of the grid's own
    // lock.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clearBtn, "method 'onClearClick'");
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.minusBtn, "method 'onMinusClick'");
    minusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMinusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.plusBtn, "method 'onPlusClick'");
    plusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlusClick();
      }
    });
  }

  @Override
  public void unbind() {
    GeometryGrid target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.answerText = null;
    target.taskText = null;
    target.taskImage = null;

    // Removing the listeners stops clicks from reaching the grid once its view fields are null.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    minusBtnView.setOnClickListener(null);
    minusBtnView = null;
    plusBtnView.setOnClickListener(null);
    plusBtnView = null;
  }
}
