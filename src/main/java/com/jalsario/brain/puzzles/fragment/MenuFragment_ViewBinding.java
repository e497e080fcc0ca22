/*
 * When constructed, wires MenuFragment's shop, settings, rate and play buttons to its click
 * methods, and keeps each button so unbind can remove the listeners later. Each listener is a
 * ButterKnife debouncing listener, so a second tap right after the first is ignored rather than
 * calling the method twice.
 */
package com.jalsario.brain.puzzles.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  private View shopButton;

  private View settingsButton;

  private View rateButton;

  private View playButton;

  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    // view is reused for each lookup; findRequiredView throws if an id is absent from the layout,
    // naming the method that needed it.
    View view;
    view = Utils.findRequiredView(source, R.id.menuShopBtn, "method 'onShopBtnClick'");
    shopButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShopBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menuSettingsBtn, "method 'onSettingsClick'");
    settingsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menuRateBtn, "method 'onRateUsClick'");
    rateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateUsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menuPlayBtn, "method 'onPlayClick'");
    playButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClick();
      }
    });
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops their references to the fragment, since each anonymous listener
    // captures target.
    shopButton.setOnClickListener(null);
    shopButton = null;
    settingsButton.setOnClickListener(null);
    settingsButton = null;
    rateButton.setOnClickListener(null);
    rateButton = null;
    playButton.setOnClickListener(null);
    playButton = null;
  }
}
