/*
 * Shop screen: once the view is created, it fills a vertical list from the shop items LevelManager
 * supplies. A rewarded-video click, or a shop item's SKU, goes to the host activity's
 * MenuListener. onAttach throws unless the host implements MenuListener, and onDetach clears the
 * listener.
 */
package com.jalsario.brain.puzzles.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalsario.brain.puzzles.R;
import com.jalsario.brain.puzzles.adapter.ShopAdapter;
import com.jalsario.brain.puzzles.util.LevelManager;

public class ShopFragment extends BaseLayoutFragment {
    @BindView(R.id.shopRecyclerView)
    RecyclerView recyclerView;

    private ShopAdapter adapter;

    private MenuListener listener;

    /**
     * Runs from onViewCreated because recyclerView is bound only after onCreateView has inflated
     * the layout.
     */
    private void setupShopList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ShopAdapter(LevelManager.getShopItems(), new ShopAdapter.ShopClickListener() {
            @Override
            public void onRewardedVideoClick() {
                // Clicks are forwarded as they come; the listener is set in onAttach and cleared
                // in onDetach.
                listener.onGetCoinsRequested();
            }

            @Override
            public void onShopItemClick(String skuId) {
                listener.onShopItemSelected(skuId);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();

        return fragment;
    }

    @Override
    public void onDetach() {
        listener = null;

        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (MenuListener) context;
        } catch (ClassCastException e) {
            // The cast failure is replaced by a RuntimeException with a clearer message.
            throw new RuntimeException("MenuListener not implemented");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupShopList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }
}
