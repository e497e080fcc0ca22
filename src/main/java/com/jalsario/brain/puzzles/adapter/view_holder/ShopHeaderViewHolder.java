/*
 * Shows a shop section header's title and subtitle; both views are looked up once at construction
 * and overwritten on every bind, so a recycled header shows only the current values.
 */
package com.jalsario.brain.puzzles.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.model.ShopItemHeader;

public class ShopHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.shopTitle)
    TextView title;

    @BindView(R.id.shopSubtitle)
    TextView subtitle;

    public ShopHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(ShopItemHeader header) {
        title.setText(header.getTitle());
        subtitle.setText(header.getSubtitle());
    }
}
