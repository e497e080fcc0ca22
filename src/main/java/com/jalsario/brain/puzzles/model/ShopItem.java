/*
 * Holds one entry of a shop listing: an SKU string, a price text, a count and resource ids for the
 * item, count and button backgrounds. All of these are fixed in the constructor, since no setters
 * exist.
 */
package com.jalsario.brain.puzzles.model;

@SuppressWarnings("unused")
public class ShopItem {

    private int itemBg;
    private int countBg;
    private int count;
    private int btnBg;
    private String sku;
    private String priceText;

    /**
     * Stores both strings as given, with no null or format checks.
     */
    public ShopItem(String sku, int itemBg, int countBg, int count, int btnBg, String priceText) {
        this.sku = sku;
        this.itemBg = itemBg;
        this.countBg = countBg;
        this.count = count;
        this.btnBg = btnBg;
        this.priceText = priceText;
    }

    public int getBtnBg() {
        return btnBg;
    }

    public int getCount() {
        return count;
    }

    public int getCountBg() {
        return countBg;
    }

    public int getItemBg() {
        return itemBg;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getSku() {
        return sku;
    }

}
