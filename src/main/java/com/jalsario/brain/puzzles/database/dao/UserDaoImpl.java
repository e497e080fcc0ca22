/*
 * Maps the User row to a User object: getUser reads one row, insert adds or replaces it by uid,
 * and update rewrites every column of the row whose uid matches. Each write runs inside a
 * transaction that is rolled back when its statement throws, and ads_removed travels as 0 or 1.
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

import com.jalsario.brain.puzzles.database.model.User;

public final class UserDaoImpl implements UserDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

    private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

    public UserDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                stmt.bindLong(1, value.getUid());
                final int _tmp;
                _tmp = value.isAdsRemoved() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                stmt.bindLong(3, value.getHints());
                stmt.bindLong(4, value.getPoints());
            }

            @Override
            public String createQuery() {
                // As with SavedGame, uid 0 becomes NULL through nullif so SQLite assigns a key; a
                // User with an existing uid replaces that row.
                return "INSERT OR REPLACE INTO `User` (`uid`,`ads_removed`,`hints`,`points`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                stmt.bindLong(1, value.getUid());
                final int _tmp;
                _tmp = value.isAdsRemoved() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                stmt.bindLong(3, value.getHints());
                stmt.bindLong(4, value.getPoints());
                // Slot 5 feeds the WHERE clause, so the row is found by the same uid that slot 1
                // writes back; a uid with no row updates nothing and raises no error.
                stmt.bindLong(5, value.getUid());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure undo this statement and throw, which in
                // update skips the commit.
                return "UPDATE OR ABORT `User` SET `uid` = ?,`ads_removed` = ?,`hints` = ?,`points` = ? WHERE `uid` = ?";
            }
        };
    }

    @Override
    public User getUser() {
        // SQLite matches table names regardless of case, so user finds the User table; LIMIT 1
        // with no ORDER BY returns one row even if several exist, and null when the table is
        // empty.
        final String _sql = "SELECT * FROM user LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfAdsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "ads_removed");
            final int _cursorIndexOfHints = CursorUtil.getColumnIndexOrThrow(_cursor, "hints");
            final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
            final User _result;
            if(_cursor.moveToFirst()) {
                final boolean _tmpAdsRemoved;
                final int _tmp;
                // Unlike SavedGame, User is built with its no-argument constructor and filled
                // through setters.
                _result = new User();
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _result.setUid(_tmpUid);
                _tmp = _cursor.getInt(_cursorIndexOfAdsRemoved);
                _tmpAdsRemoved = _tmp != 0;
                _result.setAdsRemoved(_tmpAdsRemoved);
                final int _tmpHints;
                _tmpHints = _cursor.getInt(_cursorIndexOfHints);
                _result.setHints(_tmpHints);
                final int _tmpPoints;
                _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
                _result.setPoints(_tmpPoints);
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
    public void update(User user) {
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // handle returns the number of changed rows, which is dropped here, so callers cannot
            // tell whether any row matched.
            this.__updateAdapterOfUser.handle(user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(User user) {
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfUser.insert(user);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
