/*
 * Keeps one shared Random for the app, seeded from the clock when the class loads. setSeed stores
 * a seed and rebuilds the generator, so reusing a seed replays the same draws and shuffles, while
 * reseed switches back to a clock-based seed.
 */
package com.jalsario.brain.puzzles.util;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomHelper {

    private static long seed = System.currentTimeMillis();
    private static Random random = new Random(seed);

    /**
     * The result lies in [min, max): with min 2, max 5 and a draw of 0.5, it gives 2 + 3 * 0.5 =
     * 3.5.
     */
    public static double nextDoubleInRange(double min, double max) {
        return min + (max - min) * random.nextDouble();
    }

    /**
     * Returns 0 to max - 1; Random.nextInt throws IllegalArgumentException when max is zero or
     * negative.
     */
    public static int nextIntBelow(int max) {
        return random.nextInt(max);
    }

    public static void reseed() {
        setSeed(System.currentTimeMillis());
    }

    public static void setSeed(long value) {
        seed = value;
        applySeed();
    }

    public static void shuffleList(List<?> list) {
        Collections.shuffle(list, random);
    }

    public static boolean nextBoolean() {
        return random.nextBoolean();
    }

    /**
     * Rebuilding from the stored seed restarts the sequence from its beginning.
     */
    public static void applySeed() {
        random = new Random(seed);
    }
}
