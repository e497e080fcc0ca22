/*
 * Main menu screen: each of its four buttons, wired through ButterKnife, forwards to one
 * MenuListener callback on the host activity. onAttach throws unless the host implements
 * MenuListener.
 */
package com.jalsario.brain.puzzles.fragment;

import android.content.Context;

import butterknife.OnClick;

import com.jalsario.brain.puzzles.R;

public class MenuFragment extends BaseLayoutFragment {
    private MenuListener listener;

    @Override
    public void onDetach() {
        // Dropped on detach so the fragment holds no reference to the activity afterwards.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (MenuListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException("MenuListener not implemented");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @OnClick(R.id.menuPlayBtn)
    void onPlayClick() {
        // listener is null after onDetach, so a click arriving then is dropped instead of
        // throwing.
        if (listener != null) {
            listener.onPlayRequested();
        }
    }

    @OnClick(R.id.menuRateBtn)
    void onRateUsClick() {
        if (listener != null) {
            listener.onRateUsRequested();
        }
    }

    @OnClick(R.id.menuSettingsBtn)
    void onSettingsClick() {
        if (listener != null) {
            listener.onSettingsClick();
        }
    }

    @OnClick(R.id.menuShopBtn)
    void onShopBtnClick() {
        if (listener != null) {
            listener.onShopClick();
        }
    }
}
