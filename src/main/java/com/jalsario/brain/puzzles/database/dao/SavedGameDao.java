/*
 * Reads and writes saved level results, looked up by game and level number.
 */
package com.jalsario.brain.puzzles.database.dao;

import com.jalsario.brain.puzzles.database.model.SavedGame;

import java.util.List;

public interface SavedGameDao {
    SavedGame findByLevel(int gameId, int levelNumber);

    List<SavedGame> getAll();

    void insert(SavedGame... savedGames);
}
