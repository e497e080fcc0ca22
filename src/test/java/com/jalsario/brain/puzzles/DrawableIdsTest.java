/*
 * Checks, by reflection, that each public field of DrawableIds whose name matches an R.drawable
 * field holds the same int value.
 */
package com.jalsario.brain.puzzles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class DrawableIdsTest {

    @Test
    public void everyPinnedDrawableKeepsItsDrawableIdsValue() throws Exception {
        int pinned = 0;
        for (Field id : DrawableIds.class.getFields()) {
            Field drawable;
            try {
                drawable = R.drawable.class.getField(id.getName());
            } catch (NoSuchFieldException notDefinedYet) {
                // A name with no drawable resource is skipped and not counted.
                continue;
            }
            assertEquals(id.getName(), id.getInt(null), drawable.getInt(null));
            pinned++;
        }
        assertTrue(pinned > 100);
    }
}
