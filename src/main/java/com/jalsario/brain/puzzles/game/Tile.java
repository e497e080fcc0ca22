/*
 * Plain holder of a bitmap with public row, column and index fields.
 */
package com.jalsario.brain.puzzles.game;

import android.graphics.Bitmap;

public class Tile {
    public Bitmap bitmap;
    public int row;
    public int column;
    public int index;
}
