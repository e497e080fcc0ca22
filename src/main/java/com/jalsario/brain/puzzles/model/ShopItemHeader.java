/*
 * Holds a title id and a subtitle id for a shop list header, fixed at construction with no
 * setters.
 */
package com.jalsario.brain.puzzles.model;

@SuppressWarnings("unused")
public class ShopItemHeader {

    private int title;
    private int subtitle;

    public ShopItemHeader(int title, int subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public int getSubtitle() {
        return subtitle;
    }

    public int getTitle() {
        return title;
    }

}
