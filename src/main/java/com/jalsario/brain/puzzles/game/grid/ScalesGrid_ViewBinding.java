/*
 * Finds the views of the scales puzzle inside a ScalesGrid and stores them in the grid's fields,
 * then links eight weight views to the grid's onWeightClick handler. The constructor does all
 * lookups and listener setup in one pass. unbind reverses it once: it clears the grid's fields and
 * detaches every listener. The same eight weights are reached two ways, through the listener views
 * kept here and through the grid's mWeightList, in different orders.
 */
package com.jalsario.brain.puzzles.game.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.game.ScalesWeight;

public class ScalesGrid_ViewBinding implements Unbinder {
  /**
   * Holds the bound grid until unbind runs; a null value marks the bindings as already cleared.
   */
  private ScalesGrid target;

  /**
   * Each weightNNView field keeps the view a listener was set on, only so unbind can remove that
   * listener later.
   */
  private View weight11View;

  private View weight12View;

  private View weight13View;

  private View weight14View;

  private View weight21View;

  private View weight22View;

  private View weight23View;

  private View weight24View;

  /**
   * Uses the grid itself as the root to search, so the scales layout must already be inside the
   * grid when this runs.
   */
  public ScalesGrid_ViewBinding(ScalesGrid target) {
    this(target, target);
  }

  public ScalesGrid_ViewBinding(final ScalesGrid target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
    // id is absent or the view has another type. A missing layout element therefore fails here,
    // not later as a null field.
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.scales_constraint_layout, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mFlyWeight = Utils.findRequiredViewAsType(source, R.id.scales_weight_fly_1, "field 'mFlyWeight'", ScalesWeight.class);
    target.mScalesDial = Utils.findRequiredViewAsType(source, R.id.scales_scales_base, "field 'mScalesDial'", ImageView.class);
    target.mScalesLever = Utils.findRequiredViewAsType(source, R.id.scales_scales_lever, "field 'mScalesLever'", ImageView.class);
    target.mScalesPlateLeft = Utils.findRequiredViewAsType(source, R.id.scales_scales_plate_left, "field 'mScalesPlateLeft'", ImageView.class);
    target.mScalesPlateRight = Utils.findRequiredViewAsType(source, R.id.scales_scales_plate_right, "field 'mScalesPlateRight'", ImageView.class);
    target.mAmountWeightText = Utils.findRequiredViewAsType(source, R.id.scales_amount_weight_text, "field 'mAmountWeightText'", TextView.class);
    target.mItemOnScales = Utils.findRequiredViewAsType(source, R.id.scales_scales_item, "field 'mItemOnScales'", ImageView.class);
    target.mAmountGroup = Utils.findRequiredViewAsType(source, R.id.scales_weight_amount, "field 'mAmountGroup'", ViewGroup.class);
    target.mCorrectImage = Utils.findRequiredViewAsType(source, R.id.scales_amount_hint_image, "field 'mCorrectImage'", ImageView.class);
    target.mCorrectCircle = Utils.findRequiredViewAsType(source, R.id.scales_amount_hint_circle, "field 'mCorrectCircle'", ImageView.class);
    // All eight tappable weights share one handler. Each listener casts the clicked view to
    // ScalesWeight before calling onWeightClick and throws IllegalStateException if that id
    // belongs to another view type.
    view = Utils.findRequiredView(source, R.id.scales_weight_1_1, "method 'onWeightClick'");
    weight11View = view;
    // DebouncingOnClickListener drops a click that arrives while a previous click's re-enable is
    // still pending on the main thread, so a fast double tap reaches onWeightClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.scales_weight_1_2, "method 'onWeightClick'");
    weight12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.scales_weight_1_3, "method 'onWeightClick'");
    weight13View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.scales_weight_1_4, "method 'onWeightClick'");
    weight14View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.scales_weight_2_1, "method 'onWeightClick'");
    weight21View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.scales_weight_2_2, "method 'onWeightClick'");
    weight22View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.scales_weight_2_3, "method 'onWeightClick'");
    weight23View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.scales_weight_2_4, "method 'onWeightClick'");
    weight24View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeightClick(Utils.castParam(p0, "doClick", 0, "onWeightClick", 0, ScalesWeight.class));
      }
    });
    // The eight weights are looked up again for the list in the order 1_1, 1_2, 2_1, 2_2, 1_3,
    // 2_3, 1_4, 2_4, which is not the order used for listeners. So mWeightList.get(2) is weight
    // 2_1 and get(4) is weight 1_3. Required lookups never return null, so listFilteringNull keeps
    // all eight.
    target.mWeightList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.scales_weight_1_1, "field 'mWeightList'", ScalesWeight.class), 
        Utils.findRequiredViewAsType(source, R.id.scales_weight_1_2, "field 'mWeightList'", ScalesWeight.class), 
        Utils.findRequiredViewAsType(source, R.id.scales_weight_2_1, "field 'mWeightList'", ScalesWeight.class), 
        Utils.findRequiredViewAsType(source, R.id.scales_weight_2_2, "field 'mWeightList'", ScalesWeight.class), 
        Utils.findRequiredViewAsType(source, R.id.scales_weight_1_3, "field 'mWeightList'", ScalesWeight.class), 
        Utils.findRequiredViewAsType(source, R.id.scales_weight_2_3, "field 'mWeightList'", ScalesWeight.class), 
        Utils.findRequiredViewAsType(source, R.id.scales_weight_1_4, "field 'mWeightList'", ScalesWeight.class), 
        Utils.findRequiredViewAsType(source, R.id.scales_weight_2_4, "field 'mWeightList'", ScalesWeight.class));
    // The five small weights are only collected into a list, in id order 1 to 5. None of them gets
    // a click listener here.
    target.mSmallWeightList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.scales_weight_small_1, "field 'mSmallWeightList'", ScalesWeight.class), 
        Utils.findRequiredViewAsType(source, R.id.scales_weight_small_2, "field 'mSmallWeightList'", ScalesWeight.class), 
        Utils.findRequiredViewAsType(source, R.id.scales_weight_small_3, "field 'mSmallWeightList'", ScalesWeight.class), 
        Utils.findRequiredViewAsType(source, R.id.scales_weight_small_4, "field 'mSmallWeightList'", ScalesWeight.class), 
        Utils.findRequiredViewAsType(source, R.id.scales_weight_small_5, "field 'mSmallWeightList'", ScalesWeight.class));
  }

  @Override
  public void unbind() {
    // The field is copied to a local and then nulled, so a second unbind throws instead of
    // clearing again.
    ScalesGrid target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the grid object lives on. Grid code
    // that reads them after unbind will get null.
    target.mConstraintLayout = null;
    target.mFlyWeight = null;
    target.mScalesDial = null;
    target.mScalesLever = null;
    target.mScalesPlateLeft = null;
    target.mScalesPlateRight = null;
    target.mAmountWeightText = null;
    target.mItemOnScales = null;
    target.mAmountGroup = null;
    target.mCorrectImage = null;
    target.mCorrectCircle = null;
    target.mWeightList = null;
    target.mSmallWeightList = null;

    // Listeners are removed because each anonymous listener captures target; while attached, they
    // keep the grid reachable from its views.
    weight11View.setOnClickListener(null);
    weight11View = null;
    weight12View.setOnClickListener(null);
    weight12View = null;
    weight13View.setOnClickListener(null);
    weight13View = null;
    weight14View.setOnClickListener(null);
    weight14View = null;
    weight21View.setOnClickListener(null);
    weight21View = null;
    weight22View.setOnClickListener(null);
    weight22View = null;
    weight23View.setOnClickListener(null);
    weight23View = null;
    weight24View.setOnClickListener(null);
    weight24View = null;
  }
}
