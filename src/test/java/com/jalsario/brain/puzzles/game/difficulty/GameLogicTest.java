/*
 * Finds every concrete GameLogic subtype by listing the class files in GameLogic.class's directory
 * and loading each by name. Each one is built with its no-argument constructor and checked twice:
 * reset gives step 1, and each advance adds one up to 6. The second pass shows that reset returns
 * to 1 after advancing.
 */
package com.jalsario.brain.puzzles.game.difficulty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Modifier;

import org.junit.Test;

/** The round counter rule BaseGameActivity rests on (initRounds resets and advances, onRoundEnd advances). */
public class GameLogicTest {

    @Test
    public void everyRoundControllerStartsOnStepOneAndAdvancesOneStepARound() throws Exception {
        int checked = 0;
        // Listing the directory works only while the classes sit as files on disk, not inside a
        // jar.
        for (File file : new File(GameLogic.class.getResource("GameLogic.class").toURI()).getParentFile().listFiles()) {
            Class<?> type = Class.forName(GameLogic.class.getPackage().getName() + "."
                    + file.getName().replace(".class", ""));
            if (!GameLogic.class.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers()))
                continue;
            GameLogic logic = (GameLogic) type.getConstructor().newInstance();
            for (int pass = 0; pass < 2; pass++) {
                logic.reset();
                assertEquals(type.getSimpleName(), 1, logic.getSteps());
                for (int round = 2; round <= 6; round++) {
                    logic.advance();
                    assertEquals(type.getSimpleName(), round, logic.getSteps());
                }
            }
            checked++;
        }
        // Requiring at least 33 checked classes makes the test fail if the scan finds too few
        // rather than passing on none.
        assertTrue(checked >= 33);
    }
}
