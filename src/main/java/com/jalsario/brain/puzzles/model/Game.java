/*
 * Holds one game's display resource ids, its progress fraction, its level list and an unlocked
 * flag. The constructor turns the color string into a packed color int once, so getColor returns
 * it without parsing again. Progress can be read raw as a fraction or as a whole percent.
 */
package com.jalsario.brain.puzzles.model;

import android.graphics.Color;

import java.util.List;

@SuppressWarnings("unused")
public class Game {

    private float currentProgress;
    private int id;
    private int name;
    private int background;
    private int preview;
    private int progressDrawable;
    private int color;
    /**
     * Stays null until setLevels is called, because the constructor never sets it.
     */
    private List<MapLevel> levels;

    /**
     * Defaults to false until setUnlocked is called.
     */
    private boolean isUnlocked;

    public Game(int id, int name, String color, int background, int preview, int progressDrawable, float currentProgress) {
        this.id = id;
        this.name = name;
        this.background = background;
        this.preview = preview;
        this.progressDrawable = progressDrawable;
        this.currentProgress = currentProgress;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // color string makes the constructor throw.
        this.color = Color.parseColor(color);
    }

    public int getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public int getBackground() {
        return background;
    }

    public int getPreview() {
        return preview;
    }

    public int getProgressDrawable() {
        return progressDrawable;
    }

    public int getPercentProgress() {
        // Truncates toward zero, so 0.756 gives 75 and 0.999 gives 99 rather than 100.
        return (int) (currentProgress * 100);
    }

    public float getCurrentProgress() {
        return currentProgress;
    }

    public int getColor() {
        return color;
    }

    public List<MapLevel> getLevels() {
        return levels;
    }

    public void setLevels(List<MapLevel> levels) {
        this.levels = levels;
    }

    public boolean isUnlocked() {
        return isUnlocked;
    }

    public void setUnlocked(boolean unlocked) {
        isUnlocked = unlocked;
    }

    public void setCurrentProgress(float currentProgress) {
        this.currentProgress = currentProgress;
    }
}
