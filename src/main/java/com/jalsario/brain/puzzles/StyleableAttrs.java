package com.jalsario.brain.puzzles;

/**
 * The styleable arrays of the custom views (res/values/attrs.xml). Each holds one attribute,
 * read at index 0.
 */
public final class StyleableAttrs {
    public static final int[] WhichMostGameButton = R.styleable.WhichMostGameButton;
    public static final int[] ScalesWeight = R.styleable.ScalesWeight;
    public static final int[] FigureSeriesElement = R.styleable.FigureSeriesElement;

    private StyleableAttrs() {
    }
}
