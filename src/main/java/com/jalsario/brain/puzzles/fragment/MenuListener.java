/*
 * Callbacks a host activity implements; the menu, map and shop fragments cast their context to it
 * when attached.
 */
package com.jalsario.brain.puzzles.fragment;

import com.jalsario.brain.puzzles.model.Game;

public interface MenuListener {
    void onPlayRequested();

    void onGetCoinsRequested();

    void onRateUsRequested();

    void onShopClick();

    void onSettingsClick();

    void onGameSelected(Game game);

    void onShopItemSelected(String sku);
}
