/*
 * A jewel shape stored as a boolean grid, with a category and a rotation code. Equality and
 * hashing look only at the grid, so figures with the same cells are equal whatever their category
 * or rotation.
 */
package com.jalsario.brain.puzzles.model.jewels;

import java.util.Arrays;

public class Figure {
    /**
     * Rotation codes; the constructor and setRotation accept any int without checking it against
     * these.
     */
    public static final int ROTATED_NONE = 0;
    public static final int ROTATED_RIGHT = 1;
    public static final int ROTATED_180 = 2;
    public static final int ROTATED_LEFT = 3;

    private int category;
    private int rotation;
    private boolean[][] schema;

    /**
     * Only a 1 becomes true, so 2 or -1 become false; for example {{1,0},{1,2}} becomes
     * {{true,false},{true,false}}. Every row is sized from row 0, so an empty schema throws and a
     * shorter later row throws ArrayIndexOutOfBoundsException.
     */
    public Figure(int category, int rotation, int[][] schema) {
        this.category = category;
        this.rotation = rotation;
        this.schema = new boolean[schema.length][schema[0].length];
        for (int i = 0; i < schema.length; i++) {
            for (int j = 0; j < schema[0].length; j++) {
                this.schema[i][j] = (schema[i][j] == 1);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || Figure.class != o.getClass()) {
            return false;
        }

        Figure figure = (Figure) o;
        return Arrays.deepEquals(schema, figure.schema);
    }

    public int getCategory() {
        return category;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean[][] getSchema() {
        return schema;
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(schema);
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * The array is stored as given, without the copy the constructor makes, so later changes to it
     * change this figure and its hash code.
     */
    public void setSchema(boolean[][] schema) {
        this.schema = schema;
    }

    @Override
    public String toString() {
        return "Figure{" +
                "category=" + category +
                ", rotation=" + rotation +
                ", schema=" + Arrays.deepToString(schema) +
                '}';
    }
}
