/*
 * Holds the views of one shop row and fills them from a ShopItem. The constructor binds the fields
 * through ButterKnife, then bind sets the backgrounds, count and price text, and picks which icons
 * show from the item's SKU. buyBtn is the only public field, so code outside the package can reach
 * it.
 */
package com.jalsario.brain.puzzles.adapter.view_holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.model.ShopItem;

public class ShopItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.shopItemRoot)
    ViewGroup root;
    @BindView(R.id.shopPriceRoot)
    public ViewGroup buyBtn;
    @BindView(R.id.shopItemBg)
    ImageView background;
    @BindView(R.id.shopItemCount)
    TextView shopItemCount;
    @BindView(R.id.shopCoin)
    ImageView coin;
    @BindView(R.id.shopVideoIcon)
    ImageView videoIcon;
    @BindView(R.id.shopPrice)
    TextView price;
    @BindView(R.id.shopAdsIcon)
    ImageView adsIcon;
    @BindView(R.id.shopLamp)
    ImageView lamp;

    public ShopItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Both branches of each check set every view they touch, so a recycled holder never keeps
     * icons from the item it showed before.
     */
    public void bind(ShopItem item) {
        background.setImageResource(item.getItemBg());
        shopItemCount.setBackgroundResource(item.getCountBg());
        buyBtn.setBackgroundResource(item.getBtnBg());
        shopItemCount.setText(String.valueOf(item.getCount()));

        // The remove-ads item hides the count and lamp with INVISIBLE, which keeps their space in
        // the layout, while other items hide the ads icon with GONE. getSku must be non-null or
        // equals throws.
        if (item.getSku().equals("removeads")) {
            adsIcon.setVisibility(View.VISIBLE);
            shopItemCount.setVisibility(View.INVISIBLE);
            lamp.setVisibility(View.INVISIBLE);
        } else {
            adsIcon.setVisibility(View.GONE);
            shopItemCount.setVisibility(View.VISIBLE);
            lamp.setVisibility(View.VISIBLE);
        }

        // Only an item whose SKU equals this exact string shows the video icon in place of the
        // coin.
        if (item.getSku().equals(" sku_rewarded_video")) {
            coin.setVisibility(View.GONE);
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            coin.setVisibility(View.VISIBLE);
            videoIcon.setVisibility(View.GONE);
        }

        price.setText(item.getPriceText());
    }
}
