package com.jalsario.brain.puzzles.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.jalsario.brain.puzzles.App;
import com.jalsario.brain.puzzles.database.dao.SavedGameDao;
import com.jalsario.brain.puzzles.database.dao.UserDao;

public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public abstract SavedGameDao getSavedGameDao();
    public abstract UserDao getUserDao();

    private static AppDatabase buildDatabase() {
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(App.getContext(),
                AppDatabase.class, "brain_quest.db");

        // will nuke app data in case of breaking change :(
        builder.fallbackToDestructiveMigration();
        // LevelManager and the screens read and write the database on the main thread
        builder.allowMainThreadQueries();
        return builder.build();
    }

    /**
     * Synchronized so that concurrent first calls build only one database. Every later call
     * returns that same instance.
     */
    public static synchronized AppDatabase getInstance() {
        if (instance == null) {
            instance = buildDatabase();
        }
        return instance;
    }
}
