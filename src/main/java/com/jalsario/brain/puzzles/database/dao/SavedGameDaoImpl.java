/*
 * Maps SavedGame objects to rows of the SavedGame table and back: findByLevel reads one row for a
 * game and level, getAll reads every row, and insert writes a batch inside one transaction. Each
 * query borrows a pooled RoomSQLiteQuery, binds its arguments by position, and releases it with
 * the cursor in a finally block. Rows are rebuilt through the three-argument SavedGame constructor
 * with uid set afterwards, and passed travels as 0 or 1.
 */
package com.jalsario.brain.puzzles.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalsario.brain.puzzles.database.model.SavedGame;

import java.util.ArrayList;
import java.util.List;

public final class SavedGameDaoImpl implements SavedGameDao {
    private final RoomDatabase __db;

    /**
     * Built once per DAO and reused for every insert call.
     */
    private final EntityInsertionAdapter<SavedGame> __insertionAdapterOfSavedGame;

    public SavedGameDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSavedGame = new EntityInsertionAdapter<SavedGame>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, SavedGame value) {
                // uid is bound into nullif(?, 0): a SavedGame with uid 0 becomes NULL and SQLite
                // picks the next id, while uid 7 replaces row 7.
                stmt.bindLong(1, value.getUid());
                stmt.bindLong(2, value.getGameId());
                stmt.bindLong(3, value.getLevelNumber());
                int _tmp;
                _tmp = value.isPassed() ? 1 : 0;
                stmt.bindLong(4, _tmp);
            }

            @Override
            public String createQuery() {
                // OR REPLACE collides only on uid, the sole unique key, so saving a level again
                // with uid 0 adds a second row for the same gameId and levelNumber rather than
                // replacing the first.
                return "INSERT OR REPLACE INTO `SavedGame` (`uid`,`gameId`,`levelNumber`,`passed`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        // The deletion adapter is created but not kept
        new EntityDeletionOrUpdateAdapter<SavedGame>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, SavedGame value) {
                stmt.bindLong(1, value.getUid());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `SavedGame` WHERE `uid` = ?";
            }
        };
    }

    @Override
    public SavedGame findByLevel(int gameId, int levelNumber) {
        final String _sql = "SELECT * FROM SavedGame WHERE gameId = ? AND levelNumber = ? LIMIT 1";
        // Acquired with two argument slots; the release in the finally block returns it to the
        // pool, so it must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, gameId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, levelNumber);
        // AppDatabase's builder allows main-thread queries, so this passes on the main thread too.
        this.__db.assertNotMainThread();
        // Column indexes are looked up by name once, so the SELECT * column order does not matter;
        // a missing column throws before any row is read.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "gameId");
            final int _cursorIndexOfLevelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "levelNumber");
            final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
            final SavedGame _result;
            // No matching row returns null rather than a default SavedGame, so callers must check;
            // if several rows match, LIMIT 1 with no ORDER BY keeps an unspecified one.
            if(_cursor.moveToFirst()) {
                final int _tmpGameId;
                _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
                final int _tmpLevelNumber;
                _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
                final boolean _tmpPassed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPassed);
                _tmpPassed = _tmp != 0;
                // The constructor takes no uid, so it is set afterwards from the row.
                _result = new SavedGame(_tmpGameId,_tmpLevelNumber,_tmpPassed);
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _result.setUid(_tmpUid);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SavedGame> getAll() {
        final String _sql = "SELECT * FROM SavedGame";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "gameId");
            final int _cursorIndexOfLevelNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "levelNumber");
            final int _cursorIndexOfPassed = CursorUtil.getColumnIndexOrThrow(_cursor, "passed");
            // getCount sizes the list up front; moveToNext starts before the first row, so an
            // empty table returns an empty list, never null.
            final List<SavedGame> _result = new ArrayList<SavedGame>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SavedGame _item;
                final int _tmpGameId;
                _tmpGameId = _cursor.getInt(_cursorIndexOfGameId);
                final int _tmpLevelNumber;
                _tmpLevelNumber = _cursor.getInt(_cursorIndexOfLevelNumber);
                final boolean _tmpPassed;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPassed);
                _tmpPassed = _tmp != 0;
                _item = new SavedGame(_tmpGameId,_tmpLevelNumber,_tmpPassed);
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _item.setUid(_tmpUid);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(SavedGame... savedGames) {
        this.__db.assertNotMainThread();
        // The whole varargs batch shares one transaction: if any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row; an empty
        // batch writes nothing.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSavedGame.insert(savedGames);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
