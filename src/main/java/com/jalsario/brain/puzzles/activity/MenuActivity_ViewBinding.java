/*
 * Connects MenuActivity to its view tree. The constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches click listeners that call the matching handler
 * methods. Views that got a listener are also kept here so unbind can detach them. unbind clears
 * the activity's fields and listeners, and throws if called a second time.
 */
package com.jalsario.brain.puzzles.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class MenuActivity_ViewBinding implements Unbinder
{
   /**
    * Null once unbind has run; unbind uses this to detect bindings that were already cleared.
    */
   private MenuActivity target;
   private View menuGamesBtnView;
   private View menuProgressBtnView;
   private View menuShopBtnView;
   private View hintCountTextView;
   private View loadingRootView;
   /**
    * The hint, shop and settings buttons have no field in the activity, so these references are
    * the only way unbind can reach them.
    */
   private View hintBtnView;
   private View shopBtnView;
   private View settingsBtnView;

   public MenuActivity_ViewBinding(MenuActivity activity)
   {
      // With only the activity given, lookups start from the window's decor view, which is the
      // whole view tree.
      this(activity, activity.getWindow().getDecorView());
   }

   public MenuActivity_ViewBinding(final MenuActivity target, View source)
   {
      this.target = target;
      View view;
      // The description names the field and method that need this view; it is used in the error
      // reported when the id is not found.
      view = Utils.findRequiredView(source, R.id.menuGamesBtn, "field 'menuGamesBtn' and method 'onMenuGamesClick'");
      target.menuGamesBtn = Utils.castView(view, R.id.menuGamesBtn, "field 'menuGamesBtn'", ImageView.class);
      menuGamesBtnView = view;
      // The debouncing listener suppresses rapid repeat clicks, so a quick double tap runs the
      // handler once.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
         @Override
         public void doClick(View p0)
         {
            target.onMenuGamesClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.menuProgressBtn, "field 'menuProgressBtn' and method 'onMenuProgressClick'");
      target.menuProgressBtn = Utils.castView(view, R.id.menuProgressBtn, "field 'menuProgressBtn'", ImageView.class);
      menuProgressBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
         @Override
         public void doClick(View p0)
         {
            target.onMenuProgressClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.menuShopBtn, "field 'menuShopBtn' and method 'onMenuShopClick'");
      target.menuShopBtn = Utils.castView(view, R.id.menuShopBtn, "field 'menuShopBtn'", ImageView.class);
      menuShopBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
         @Override
         public void doClick(View p0)
         {
            target.onMenuShopClick();
         }
      });
      // The hint count text is both an activity field and a click target that leads to the shop.
      view = Utils.findRequiredView(source, R.id.hintCountText, "field 'hintCountText' and method 'onShopClick'");
      target.hintCountText = Utils.castView(view, R.id.hintCountText, "field 'hintCountText'", TextView.class);
      hintCountTextView = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
         @Override
         public void doClick(View p0)
         {
            target.onShopClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.loadingRoot, "field 'loadingRoot' and method 'onAdLoadingClick'");
      target.loadingRoot = Utils.castView(view, R.id.loadingRoot, "field 'loadingRoot'", ViewGroup.class);
      loadingRootView = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
         @Override
         public void doClick(View p0)
         {
            target.onAdLoadingClick();
         }
      });
      // The bars are only animated and never clicked, so they get plain typed lookups with no
      // listener.
      target.topBar = Utils.findRequiredViewAsType(source, R.id.topToolbar, "field 'topBar'", ViewGroup.class);
      target.bottomBar = Utils.findRequiredViewAsType(source, R.id.menuBottomBar, "field 'bottomBar'", ViewGroup.class);
      // These three buttons exist here only as click targets and are not stored on the activity.
      view = Utils.findRequiredView(source, R.id.hintBtn, "method 'onShopClick'");
      hintBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
         @Override
         public void doClick(View p0)
         {
            target.onShopClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.shopBtn, "method 'onShopClick'");
      shopBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
         @Override
         public void doClick(View p0)
         {
            target.onShopClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.settingsBtn, "method 'onSettingsClick'");
      settingsBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
         @Override
         public void doClick(View p0)
         {
            target.onSettingsClick();
         }
      });
   }

   @Override
   public void unbind()
   {
      MenuActivity target = this.target;
      // A second unbind throws here instead of touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // After unbind these activity fields are null, so any later use of them must check for null
      // first.
      target.menuGamesBtn = null;
      target.menuProgressBtn = null;
      target.menuShopBtn = null;
      target.hintCountText = null;
      target.loadingRoot = null;
      target.topBar = null;
      target.bottomBar = null;

      // Removing the listeners drops the views' references to the activity through its handlers.
      menuGamesBtnView.setOnClickListener(null);
      menuGamesBtnView = null;
      menuProgressBtnView.setOnClickListener(null);
      menuProgressBtnView = null;
      menuShopBtnView.setOnClickListener(null);
      menuShopBtnView = null;
      hintCountTextView.setOnClickListener(null);
      hintCountTextView = null;
      loadingRootView.setOnClickListener(null);
      loadingRootView = null;
      hintBtnView.setOnClickListener(null);
      hintBtnView = null;
      shopBtnView.setOnClickListener(null);
      shopBtnView = null;
      settingsBtnView.setOnClickListener(null);
      settingsBtnView = null;
   }
}
