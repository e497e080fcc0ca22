/*
 * Room entity holding one user's totals: hint count, points, and whether ads are removed.
 */
package com.jalsario.brain.puzzles.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class User {

    @PrimaryKey
    private int uid;
    private int hints;
    private boolean adsRemoved;
    private int points;

    public int getHints() {
        return hints;
    }

    public int getPoints() {
        return points;
    }

    public int getUid() {
        return uid;
    }

    public boolean isAdsRemoved() {
        return adsRemoved;
    }

    public void setAdsRemoved(boolean adsRemoved) {
        this.adsRemoved = adsRemoved;
    }

    public void setHints(int hints) {
        this.hints = hints;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
