/*
 * Tests whether two grid points are connected through left, right, up and down steps over a list
 * of points, expanding one layer at a time from the start. The visited and frontier lists are
 * static and shared by every call; isReachable clears them on entry, and findUnvisited reads
 * visited to skip points already covered, so calls must not overlap.
 */
package com.jalsario.brain.puzzles.util;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class FloodFill {

    /**
     * Hold the state of the most recent isReachable call; it is overwritten by the next call.
     */
    private static List<Point> visited = new ArrayList<>();
    private static List<Point> frontier = new ArrayList<>();

    /**
     * Linear scan of allPoints for coordinates (x, y), skipping a match already in visited
     * (checked with Point.equals); returns null when none remains.
     */
    private static Point findUnvisited(List<Point> allPoints, int x, int y) {
        for (Point v : allPoints) {
            if (v.x == x && v.y == y && !visited.contains(v)) {
                return v;
            }
        }

        return null;
    }

    /**
     * Collects 0 to 4 neighbours in left, right, up, down order, leaving out absent or visited
     * ones.
     */
    private static List<Point> getNeighbors(List<Point> allPoints, Point v) {
        List<Point> neighbors = new ArrayList<>();
        Point vl = getLeft(allPoints, v);
        Point vr = getRight(allPoints, v);
        Point vu = getUp(allPoints, v);
        Point vd = getDown(allPoints, v);

        if (vl != null) {
            neighbors.add(vl);
        }

        if (vr != null) {
            neighbors.add(vr);
        }

        if (vu != null) {
            neighbors.add(vu);
        }

        if (vd != null) {
            neighbors.add(vd);
        }

        return neighbors;
    }

    // Breadth-first expansion from start; true when end lies in any layer reached
    public static boolean isReachable(Point start, Point end, List<Point> allPoints) {
        // Clearing is required because findUnvisited would otherwise skip points visited by an
        // earlier call.
        visited.clear();
        frontier.clear();
        frontier.add(start);

        boolean expanding = true;
        while (expanding) {
            List<Point> children = new ArrayList<>();

            for (Point v : new ArrayList<>(frontier)) {
                List<Point> neighbors = getNeighbors(allPoints, v);
                children.addAll(neighbors);
            }

            // An empty layer ends the loop without moving frontier into visited, so the return
            // checks both. Example: allPoints {(0,0),(1,0)}, start (0,0): pass one finds (1,0),
            // visited=[(0,0)]; pass two finds nothing, so end (1,0) is found in frontier.
            if (!children.isEmpty()) {
                visited.addAll(frontier);
                frontier.clear();
                frontier.addAll(children);
            } else {
                expanding = false;
            }
        }


        // visited holds every earlier layer and frontier the last non-empty one. If start has no
        // neighbours at all, frontier is just start.
        return visited.contains(end) || frontier.contains(end);
    }

    /**
     * Up and down step y by -1 and +1; left and right step x by -1 and +1.
     */
    private static Point getDown(List<Point> allPoints, Point v) {
        return findUnvisited(allPoints, v.x, v.y + 1);
    }

    private static Point getLeft(List<Point> allPoints, Point v) {
        return findUnvisited(allPoints, v.x - 1, v.y);
    }

    private static Point getRight(List<Point> allPoints, Point v) {
        return findUnvisited(allPoints, v.x + 1, v.y);
    }

    private static Point getUp(List<Point> allPoints, Point v) {
        return findUnvisited(allPoints, v.x, v.y - 1);
    }
}
