// Stand-in for com.sdsmdg.harjot.vectormaster.models.PathModel (VectorMaster library, not served):
// one <path> of a vector drawable: its Path and stroke values.
package com.sdsmdg.harjot.vectormaster.models;

import android.graphics.Path;

public class PathModel {
    private final Path path;
    private final int strokeColor;
    private final float strokeWidth;
    private final float strokeMiterLimit;

    public PathModel(Path path, int strokeColor, float strokeWidth, float strokeMiterLimit) {
        this.path = path;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.strokeMiterLimit = strokeMiterLimit;
    }

    public Path getPath() {
        return path;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getStrokeMiterLimit() {
        return strokeMiterLimit;
    }
}
