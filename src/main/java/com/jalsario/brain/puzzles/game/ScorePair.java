/*
 * Holds two integer scores x and y plus a win flag; equals and hashCode use only x and y, so pairs
 * differing only in the win flag are equal and share a hash bucket.
 */
package com.jalsario.brain.puzzles.game;

public class ScorePair {

    private int x;
    private int y;
    private boolean win;

    public ScorePair() {
    }

    public ScorePair(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Copies all three fields, including the win flag that the two-int constructor leaves false.
     */
    public ScorePair(ScorePair scorePair) {
        this.x = scorePair.getX();
        this.y = scorePair.getY();
        this.win = scorePair.isWin();
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setWin(boolean win) {
        this.win = win;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isWin() {
        return win;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ScorePair.class != o.getClass()) return false;

        ScorePair scorePair = (ScorePair) o;

        if (x != scorePair.x) return false;
        return y == scorePair.y;

    }

    @Override
    public int hashCode() {
        int result = x;
        result = 31 * result + y;
        return result;
    }

    /**
     * For example, 3 and 5 with the flag set print "3 - 5(Win)".
     */
    @Override
    public String toString() {
        if (win) {
            return x + " - " + y + "(Win)";
        } else {
            return x + " - " + y;
        }
    }
}
