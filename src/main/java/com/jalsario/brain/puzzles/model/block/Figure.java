/*
 * Represents a placeable shape. It turns an int schema into a boolean occupancy grid and carries a
 * full and a small bitmap, an id, a visibility flag and an on-screen rectangle. Equality and
 * hashing depend only on the schema. As a result, two figures with different ids, bitmaps or
 * visibility but the same shape compare equal and share a hash bucket.
 */
package com.jalsario.brain.puzzles.model.block;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.Arrays;

public class Figure {

    /**
     * Stays null until setRectF is called; neither constructor sets it.
     */
    private RectF rectF;

    private boolean[][] schema;
    private Bitmap bitmap;
    private Bitmap smallBitmap;
    private int id;
    private boolean visible;

    public Figure(int id, int[][] schema, Bitmap mainBitmap, Bitmap smallBitmap) {
        this.id = id;

        bitmap = mainBitmap;
        this.smallBitmap = smallBitmap;

        // The row width is taken from schema[0], so the schema needs at least one row. Every row
        // must be at least that long, and any extra cells in longer rows are dropped.
        boolean[][] boolSchema = new boolean[schema.length][schema[0].length];

        for (int i = 0; i < schema.length; i++) {
            for (int j = 0; j < schema[0].length; j++) {
                // Any positive value marks an occupied cell; zero and negative values become
                // false. For example, {{0,2},{1,-1}} becomes {{false,true},{true,false}}.
                boolSchema[i][j] = schema[i][j] > 0;
            }
        }
        this.schema = boolSchema;

        visible = true;
    }

    public Figure(Figure figure) {
        this.id = figure.getId();
        this.bitmap = figure.getBitmap();
        this.smallBitmap = figure.getSmallBitmap();
        boolean[][] schema = figure.getSchema();
        // The copy shares the same schema array rather than cloning it, so editing a cell through
        // either figure changes both. The copy's rectF starts null and its visibility resets to
        // true.
        this.schema = schema;
        visible = true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Figure.class != o.getClass()) return false;
        Figure figure = (Figure) o;
        return Arrays.deepEquals(schema, figure.schema);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getId() {
        return id;
    }

    public RectF getRectF() {
        return rectF;
    }

    public boolean[][] getSchema() {
        return schema;
    }

    public Bitmap getSmallBitmap() {
        return smallBitmap;
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(schema);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public void setSchema(boolean[][] schema) {
        this.schema = schema;
    }

    public void setSmallBitmap(Bitmap smallBitmap) {
        this.smallBitmap = smallBitmap;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
