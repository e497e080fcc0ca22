/*
 * Draws flat drop shadows: each shape is drawn once, shifted down by the shadow width in the
 * shadow paint, then in place in the main paint. darkenColor derives a darker shade from a base
 * color.
 */
package com.jalsario.brain.puzzles.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class ShadowRenderer {

    /**
     * Scales HSV brightness by 0.8 and keeps hue and saturation, so pure red 255,0,0 becomes
     * 204,0,0. HSVToColor returns an opaque color, so a non-opaque input alpha is put back
     * afterwards.
     */
    public static int darkenColor(int baseColor) {
        int alpha = Color.alpha(baseColor);
        float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);
        hsv[2] *= 0.8f; // value component
        int color = Color.HSVToColor(hsv);

        if (alpha != 255) {
            color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }
        return color;
    }

    public static void drawShadowOval(Canvas canvas, Paint paint, Paint shadowPaint, float shadowWidth, RectF shape) {
        // The caller's RectF is moved down and back rather than copied, so it ends the call
        // unchanged.
        shape.offset(0, shadowWidth);
        canvas.drawOval(shape, shadowPaint);
        shape.offset(0, -shadowWidth);

        canvas.drawOval(shape, paint);
    }

    public static void drawShadowPaths(Canvas canvas, Paint paint, Paint shadowPaint, float shadowWidth, Path... shapes) {
        // Every shadow is drawn before any shape, so no shadow covers a neighbouring shape.
        // Offsetting into a separate destination path leaves each input path where it was.
        for (Path path : shapes) {
            Path shadowPath = new Path();
            path.offset(0, shadowWidth, shadowPath);
            canvas.drawPath(shadowPath, shadowPaint);
        }

        for (Path path : shapes) {
            canvas.drawPath(path, paint);
        }
    }
}
