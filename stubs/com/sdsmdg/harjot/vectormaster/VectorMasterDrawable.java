// Stand-in for com.sdsmdg.harjot.vectormaster.VectorMasterDrawable (VectorMaster library, not served):
// reads the named <path> elements of a vector drawable's XML. It is not drawn itself.
package com.sdsmdg.harjot.vectormaster;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.PathParser;

import com.sdsmdg.harjot.vectormaster.models.PathModel;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class VectorMasterDrawable extends Drawable {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final Map<String, PathModel> paths = new HashMap<>();

    public VectorMasterDrawable(Context context, int resId) {
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"path".equals(parser.getName())) {
                    continue;
                }
                // Only the name, path data and three stroke attributes are read; the library's
                // path models also carry fill and trim values.
                int colorRes = parser.getAttributeResourceValue(ANDROID, "strokeColor", 0);
                String color = parser.getAttributeValue(ANDROID, "strokeColor");
                paths.put(parser.getAttributeValue(ANDROID, "name"), new PathModel(
                        PathParser.createPathFromPathData(parser.getAttributeValue(ANDROID, "pathData")),
                        colorRes != 0 ? ContextCompat.getColor(context, colorRes) : color == null ? Color.TRANSPARENT : Color.parseColor(color),
                        parser.getAttributeFloatValue(ANDROID, "strokeWidth", 0f),
                        parser.getAttributeFloatValue(ANDROID, "strokeMiterLimit", 4f)));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read vector drawable " + resId, e);
        }
    }

    public PathModel getPathModelByName(String name) {
        return paths.get(name);
    }

    /**
     * Draws nothing in this stub, unlike the library's drawable, which renders the vector's paths.
     */
    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
