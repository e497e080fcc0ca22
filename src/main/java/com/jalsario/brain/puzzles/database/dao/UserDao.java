/*
 * Reads, inserts and updates the stored User row.
 */
package com.jalsario.brain.puzzles.database.dao;

import com.jalsario.brain.puzzles.database.model.User;

public interface UserDao {
    User getUser();

    void update(User user);

    void insert(User user);
}
