/*
 * Butter Knife binding for BaseGameActivity: it finds each view by id under a root view and stores
 * it in the activity's fields. Required views make the binding fail if the layout lacks them;
 * tutorialHand and levelHint are optional and may stay null. The hint, shop and settings buttons
 * get debouncing click listeners that call the matching activity methods. unbind clears the fields
 * and listeners, and calling it a second time throws.
 */
package com.jalsario.brain.puzzles.activity.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class BaseGameActivity_ViewBinding implements Unbinder {
  private BaseGameActivity target;

  private View hintBtnView;

  private View shopBtnView;

  private View settingsBtnView;

  /**
   * Uses the window's decor view as the root, so the content view must already be set.
   */
  public BaseGameActivity_ViewBinding(BaseGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseGameActivity_ViewBinding(final BaseGameActivity target, View source) {
    this.target = target;

    View view;
    target.gameRoot = Utils.findRequiredViewAsType(source, R.id.gameRoot, "field 'gameRoot'", ViewGroup.class);
    target.gameContainer = Utils.findRequiredViewAsType(source, R.id.gameContainer, "field 'gameContainer'", ViewGroup.class);
    target.correctHint = Utils.findRequiredView(source, R.id.correctHint, "field 'correctHint'");
    target.mCorrectImage = Utils.findRequiredViewAsType(source, R.id.correctHintImageView, "field 'mCorrectImage'", ImageView.class);
    target.mCorrectCircle = Utils.findRequiredViewAsType(source, R.id.correctHintCircle, "field 'mCorrectCircle'", ImageView.class);
    // hintBtn is both a field and a click target, so the view is looked up once, then cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.hintBtn, "field 'hintBtn' and method 'onHintClick'");
    target.hintBtn = Utils.castView(view, R.id.hintBtn, "field 'hintBtn'", ImageView.class);
    hintBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHintClick();
      }
    });
    target.hintCountText = Utils.findRequiredViewAsType(source, R.id.hintCountText, "field 'hintCountText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.levelProgressBar, "field 'progressBar'", ProgressBar.class);
    target.levelProgressText = Utils.findRequiredViewAsType(source, R.id.levelProgressText, "field 'levelProgressText'", TextView.class);
    // Optional lookups leave the field null when the id is absent.
    target.tutorialHand = Utils.findOptionalViewAsType(source, R.id.tutorialHand, "field 'tutorialHand'", ImageView.class);
    target.levelHint = Utils.findOptionalViewAsType(source, R.id.defaultHint, "field 'levelHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shopBtn, "method 'onShopClick'");
    shopBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settingsBtn, "method 'onSettingsClick'");
    settingsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
  }

  /**
   * Nulls every bound field and forgets the target; the null check makes a second call throw
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    BaseGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameRoot = null;
    target.gameContainer = null;
    target.correctHint = null;
    target.mCorrectImage = null;
    target.mCorrectCircle = null;
    target.hintBtn = null;
    target.hintCountText = null;
    target.progressBar = null;
    target.levelProgressText = null;
    target.tutorialHand = null;
    target.levelHint = null;

    // Removing the listeners stops the views from holding the activity through their click
    // handlers.
    hintBtnView.setOnClickListener(null);
    hintBtnView = null;
    shopBtnView.setOnClickListener(null);
    shopBtnView = null;
    settingsBtnView.setOnClickListener(null);
    settingsBtnView = null;
  }
}
