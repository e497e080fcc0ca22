/*
 * Shows a mixed shop list where ShopItemHeader entries render as section headers and every other
 * entry is bound as a ShopItem row. getItemViewType maps headers to type 0 and everything else to
 * type 1, and onCreateViewHolder inflates the matching layout. onBindViewHolder casts by holder
 * class, so any non-header entry must be a ShopItem. Buy taps become either a purchase request by
 * SKU or a rewarded-video request.
 */
package com.jalsario.brain.puzzles.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.adapter.view_holder.ShopHeaderViewHolder;
import com.jalsario.brain.puzzles.adapter.view_holder.ShopItemViewHolder;
import com.jalsario.brain.puzzles.model.ShopItem;
import com.jalsario.brain.puzzles.model.ShopItemHeader;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Elements are expected to be ShopItemHeader or ShopItem; any other type fails with
     * ClassCastException at bind.
     */
    private List<Object> items;
    private ShopClickListener listener;

    public interface ShopClickListener {
        void onShopItemClick(String sku);

        void onRewardedVideoClick();
    }

    public ShopAdapter(List<Object> items, ShopClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof ShopItemHeader) {
            // These type numbers must match the check in onCreateViewHolder: 0 for a header, 1 for
            // an item.
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_header, parent, false);
            return new ShopHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop, parent, false);
            ShopItemViewHolder holder = new ShopItemViewHolder(view);
            // The buy listener is attached only to item holders; header rows have no tap handling.
            holder.buyBtn.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                // The position is re-read at tap time and checked against the list, since -1 or a
                // stale index can occur during removals.
                if (pos >= 0 && pos < items.size()) {
                    Object item = items.get(pos);
                    if (item instanceof ShopItem) {
                        String sku = ((ShopItem) item).getSku();
                        // The match uses equals, so it is exact and case-sensitive against this
                        // literal; only that SKU goes to onRewardedVideoClick, and every other SKU
                        // goes to onShopItemClick.
                        if (sku.equals(" sku_rewarded_video")) {
                            listener.onRewardedVideoClick();
                        } else {
                            listener.onShopItemClick(sku);
                        }
                    }
                }
            });
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Choosing by holder class instead of by view type works because each view type is always
        // created with its own holder class.
        if (holder instanceof ShopHeaderViewHolder) {
            ((ShopHeaderViewHolder) holder).bind((ShopItemHeader) items.get(pos));
        } else {
            ((ShopItemViewHolder) holder).bind((ShopItem) items.get(pos));
        }
    }
}
