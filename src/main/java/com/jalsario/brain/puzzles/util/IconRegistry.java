/*
 * Turns numeric type codes into drawable resource ids. getIconId maps a code to a name and looks
 * that name up in a map passed in by the caller, and getIconMap supplies the built-in map.
 */
package com.jalsario.brain.puzzles.util;

import com.jalsario.brain.puzzles.R;

import java.util.HashMap;
import java.util.Map;

public class IconRegistry {

    /**
     * Built once when the class loads, as an anonymous HashMap subclass filled by its initializer
     * block; source and receiver share one drawable.
     */
    private static Map<String, Integer> iconIds = new HashMap<String, Integer>() {{
        put("direct", R.drawable.direct_line);
        put("three_way", R.drawable.three_way);
        put("angle", R.drawable.angle_line);
        put("source", R.drawable.source);
        put("receiver", R.drawable.source);
        put("angle_fill", R.drawable.angle_line_fill);
        put("direct_fill", R.drawable.direct_line_fill);
    }};

    /**
     * Codes 1 to 7 each pick a name, and any other code returns 0. Example: 6 gives angle_fill,
     * which the built-in map turns into R.drawable.angle_line_fill. If the map lacks the chosen
     * name, get returns null and unboxing it throws NullPointerException.
     */
    public static int getIconId(int id, Map<String, Integer> icons) {
        String iconName = null;
        switch (id) {
            case 3:
                iconName = "direct";
                break;
            case 7:
                iconName = "direct_fill";
                break;
            case 4:
                iconName = "angle";
                break;
            case 6:
                iconName = "angle_fill";
                break;
            case 1:
                iconName = "source";
                break;
            case 2:
                iconName = "receiver";
                break;
            case 5:
                iconName = "three_way";
                break;
        }
        if (iconName != null) {
            id = icons.get(iconName);
        } else {
            id = 0;
        }
        return id;
    }

    /**
     * Returns the shared map itself, so changes made through it affect every later lookup.
     */
    public static Map<String, Integer> getIconMap() {
        return iconIds;
    }
}
