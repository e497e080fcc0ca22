/*
 * Shop dialog listing LevelManager's shop items. Tapping an item asks the host activity to start a
 * purchase, and the rewarded-video entry plays an ad that grants one hint. A rewarded video starts
 * loading on construction. productsLoading, productsLoaded and showWhenReady track that load, so a
 * tap before it finishes shows a loading overlay and plays the video once it arrives. Each shown
 * video is used up, so a new load starts right after it. Leaving the window drops the activity
 * reference and resets the ad loader.
 */
package com.jalsario.brain.puzzles.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.ads.RewardedVideoAds;
import com.jalsario.brain.puzzles.activity.InAppPurchaseActivity;
import com.jalsario.brain.puzzles.adapter.ShopAdapter;
import com.jalsario.brain.puzzles.util.LevelManager;

public class DialogShop extends BaseDialog {

    @BindView(R.id.shopRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loadingRoot)
    ViewGroup loading;
    private ShopAdapter adapter;
    private RewardedVideoAds productManager = new RewardedVideoAds();
    private InAppPurchaseActivity activity;
    /**
     * Set when the user asked for a video that was not ready. The next load result hides the
     * overlay and, on success, plays the video.
     */
    private boolean showWhenReady;
    private boolean productsLoaded;
    private boolean productsLoading;

    public DialogShop(InAppPurchaseActivity activity) {
        super(activity);
        this.activity = activity;
        setupRecycler();
        loadProducts();
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShopAdapter(LevelManager.getShopItems(), new ShopAdapter.ShopClickListener() {
            @Override
            public void onRewardedVideoClick() {
                refreshShop();
            }

            @Override
            public void onShopItemClick(String sku) {
                // activity becomes null once the dialog leaves the window, so later taps do not
                // start a purchase.
                if (activity != null) {
                    activity.launchPurchase(sku);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Marks a load as in flight. The listener clears this flag on both success and failure.
     */
    private void loadProducts() {
        productsLoading = true;
        productManager.loadRewardedVideo(new RewardedVideoAds.LoadListener() {
            @Override
            public void onLoaded() {
                productsLoading = false;
                productsLoaded = true;
                // Plays the video only if the user tapped while it was loading. Otherwise the
                // video stays ready for the next tap.
                if (showWhenReady) {
                    showWhenReady = false;
                    loading.setVisibility(View.GONE);
                    refreshShop();
                }
            }

            @Override
            public void onFailed() {
                productsLoading = false;
                productsLoaded = false;
                if (showWhenReady) {
                    showWhenReady = false;
                    loading.setVisibility(View.GONE);
                }
            }
        });
    }

    private void refreshShop() {
        if (productsLoaded) {
            // The reward callback adds one hint and refreshes the host screen if the activity is
            // still attached.
            productManager.showRewardedVideo(activity, () -> {
                LevelManager.getInstance().addHints(1);
                if (activity != null) {
                    activity.refreshUi();
                }
            });
            // A loaded video plays once, so the ready flag is cleared and a fresh load starts
            // below.
            productsLoaded = false;
            showWhenReady = false;
        } else {
            // If a load is already running, this branch only shows the overlay and waits for that
            // load's result instead of starting a second one.
            boolean showLoading = productsLoading;
            showWhenReady = true;
            if (showLoading) {
                loading.setVisibility(View.VISIBLE);
                return;
            } else {
                loading.setVisibility(View.VISIBLE);
            }
        }
        loadProducts();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected boolean shouldDimBackground() {
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing activity makes later shop callbacks skip the purchase and refresh calls.
        activity = null;
        if (productManager != null) {
            productManager.reset();
        }
        super.onDetachedFromWindow();
    }
}
