/*
 * Pairs a game id with lists of text and image resource ids, plus a background id that is only set
 * after construction.
 */
package com.jalsario.brain.puzzles.model;

import java.util.List;

public class GameInfo {

    /**
     * Stays 0 until setBackgroundResId is called, because the constructor does not take it.
     */
    private int backgroundResId;
    private int gameId;
    private List<Integer> texts;
    private List<Integer> images;

    public GameInfo(int gameId, List<Integer> texts, List<Integer> images) {
        this.gameId = gameId;
        // The lists are stored by reference, not copied, so later changes the caller makes to them
        // show through getTexts and getImages.
        this.texts = texts;
        this.images = images;
    }

    public int getGameId() {
        return gameId;
    }

    public List<Integer> getImages() {
        return images;
    }

    public List<Integer> getTexts() {
        return texts;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setImages(List<Integer> images) {
        this.images = images;
    }

    public void setTexts(List<Integer> texts) {
        this.texts = texts;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }
}
