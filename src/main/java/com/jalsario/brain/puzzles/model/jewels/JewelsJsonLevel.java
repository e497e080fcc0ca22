/*
 * Jewels level settings held in six int fields, read from JSON by Gson and passed between Android
 * components as a Parcelable. Gson maps the JSON key level_number to levelNumber, and the other
 * fields use their own names. The no-argument constructor lets Gson create instances, and the
 * Parcel constructor rebuilds an instance from data written by writeToParcel.
 */
package com.jalsario.brain.puzzles.model.jewels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class JewelsJsonLevel implements Parcelable {
    @SerializedName("level_number")
    private int levelNumber;
    private int size;
    private int moves;
    private int shapes;
    private int points;
    private int metal;

    /**
     * Parcelable factory that the Android framework finds by the name CREATOR, used to rebuild
     * single objects and arrays.
     */
    public static final Creator<JewelsJsonLevel> CREATOR = new Creator<JewelsJsonLevel>() {
        @Override
        public JewelsJsonLevel createFromParcel(Parcel in) {
            return new JewelsJsonLevel(in);
        }

        @Override
        public JewelsJsonLevel[] newArray(int size) {
            return new JewelsJsonLevel[size];
        }
    };

    public JewelsJsonLevel() {
    }

    /**
     * Reads the six ints in the same order writeToParcel writes them; adding or reordering a field
     * means changing both methods together, or values land in the wrong fields.
     */
    protected JewelsJsonLevel(Parcel in) {
        levelNumber = in.readInt();
        size = in.readInt();
        moves = in.readInt();
        shapes = in.readInt();
        points = in.readInt();
        metal = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getMetal() {
        return metal;
    }

    public int getMoves() {
        return moves;
    }

    public int getPoints() {
        return points;
    }

    public int getShapes() {
        return shapes;
    }

    public int getSize() {
        return size;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public void setMetal(int metal) {
        this.metal = metal;
    }

    public void setMoves(int moves) {
        this.moves = moves;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setShapes(int shapes) {
        this.shapes = shapes;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(levelNumber);
        parcel.writeInt(size);
        parcel.writeInt(moves);
        parcel.writeInt(shapes);
        parcel.writeInt(points);
        parcel.writeInt(metal);
    }
}
