/*
 * Immutable holder of four int values for one geometry level. The constructor sets them once and
 * the getters read them back, and nothing here checks or interprets them.
 */
package com.jalsario.brain.puzzles.model.geometry;

public class GeometryLevel {
    private final int taskText;
    private final int taskImage;
    private final int answer;
    private final int hint1ResId;

    public GeometryLevel(int taskText, int taskImage, int answer, int hint1ResId) {
        this.taskText = taskText;
        this.taskImage = taskImage;
        this.answer = answer;
        this.hint1ResId = hint1ResId;
    }

    public int getAnswer() {
        return answer;
    }

    public int getHint1ResId() {
        return hint1ResId;
    }

    public int getTaskImage() {
        return taskImage;
    }

    public int getTaskText() {
        return taskText;
    }
}
