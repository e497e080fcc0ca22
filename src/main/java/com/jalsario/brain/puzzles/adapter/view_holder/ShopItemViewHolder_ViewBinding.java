/*
 * Connects a ShopItemViewHolder's fields to views in its item layout and later clears them. The
 * constructor looks up each view by id and assigns it to the matching field of the target. unbind
 * nulls every field and drops the target, and it may run only once.
 */
package com.jalsario.brain.puzzles.adapter.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalsario.brain.puzzles.R;

public class ShopItemViewHolder_ViewBinding implements Unbinder {
    private ShopItemViewHolder target;

    /**
     * findRequiredViewAsType throws if an id is missing from source or the view has another type,
     * and the quoted field name goes into that error message. All nine views must exist in the
     * layout, or construction fails.
     */
    public ShopItemViewHolder_ViewBinding(ShopItemViewHolder target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.shopItemRoot, "field 'root'", ViewGroup.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.shopItemBg, "field 'background'", ImageView.class);
        target.shopItemCount = Utils.findRequiredViewAsType(source, R.id.shopItemCount, "field 'shopItemCount'", TextView.class);
        target.coin = Utils.findRequiredViewAsType(source, R.id.shopCoin, "field 'coin'", ImageView.class);
        target.videoIcon = Utils.findRequiredViewAsType(source, R.id.shopVideoIcon, "field 'videoIcon'", ImageView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.shopPrice, "field 'price'", TextView.class);
        target.buyBtn = Utils.findRequiredViewAsType(source, R.id.shopPriceRoot, "field 'buyBtn'", ViewGroup.class);
        target.adsIcon = Utils.findRequiredViewAsType(source, R.id.shopAdsIcon, "field 'adsIcon'", ImageView.class);
        target.lamp = Utils.findRequiredViewAsType(source, R.id.shopLamp, "field 'lamp'", ImageView.class);
    }

    @Override
    public void unbind() {
        ShopItemViewHolder target = this.target;
        // A second unbind finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.background = null;
        target.shopItemCount = null;
        target.coin = null;
        target.videoIcon = null;
        target.price = null;
        target.buyBtn = null;
        target.adsIcon = null;
        target.lamp = null;
    }
}
