/*
 * Concrete AppDatabase that Room's builder instantiates. It opens brain_quest.db through an open
 * helper whose delegate creates, drops and checks the User and SavedGame tables at schema version
 * 1. It hands out one SavedGameDaoImpl and one UserDaoImpl per database, created lazily under a
 * lock on this instance. When the file's version differs from 1 and no migration applies, the
 * destructive fallback set in AppDatabase calls dropAllTables and then createAllTables.
 */
package com.jalsario.brain.puzzles.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalsario.brain.puzzles.database.dao.SavedGameDao;
import com.jalsario.brain.puzzles.database.dao.SavedGameDaoImpl;
import com.jalsario.brain.puzzles.database.dao.UserDao;
import com.jalsario.brain.puzzles.database.dao.UserDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Created by getUserDao on first use; volatile so the unlocked first check sees a fully built
   * object.
   */
  private volatile UserDao _userDao;

  private volatile SavedGameDao _savedGameDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version; changing the tables without raising it and updating both hash
    // strings makes the checks on open fail.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The DAOs bind uid 0 as NULL through nullif, so AUTOINCREMENT assigns the key; booleans
        // such as ads_removed and passed are stored as INTEGER 0 or 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ads_removed` INTEGER NOT NULL, `hints` INTEGER NOT NULL, `points` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SavedGame` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gameId` INTEGER NOT NULL, `levelNumber` INTEGER NOT NULL, `passed` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in the single row with id 42; it must equal the first hash
        // string passed to RoomOpenHelper below, or opening the file fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a128ed92bdb1463751a3487cf16872e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when the destructive fallback discards an old schema; callbacks are told only after
        // both tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `SavedGame`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts, since the tracker queries
        // through it; user callbacks run last so they see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected layout of User: true marks NOT NULL and 1 marks uid as the first primary-key
        // column; TableInfo.read loads the real layout, and any difference yields a failed result
        // showing both.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(4);
        _columnsUser.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsUser.put("ads_removed", new TableInfo.Column("ads_removed", "INTEGER", true, 0, null, 1));
        _columnsUser.put("hints", new TableInfo.Column("hints", "INTEGER", true, 0, null, 1));
        _columnsUser.put("points", new TableInfo.Column("points", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(com.jalsario.brain.puzzles.database.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // SavedGame is checked only after User passes, so a failure message names the first table
        // that differs.
        final HashMap<String, TableInfo.Column> _columnsSavedGame = new HashMap<String, TableInfo.Column>(4);
        _columnsSavedGame.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsSavedGame.put("gameId", new TableInfo.Column("gameId", "INTEGER", true, 0, null, 1));
        _columnsSavedGame.put("levelNumber", new TableInfo.Column("levelNumber", "INTEGER", true, 0, null, 1));
        _columnsSavedGame.put("passed", new TableInfo.Column("passed", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedGame = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedGame = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSavedGame = new TableInfo("SavedGame", _columnsSavedGame, _foreignKeysSavedGame, _indicesSavedGame);
        final TableInfo _existingSavedGame = TableInfo.read(_db, "SavedGame");
        if (! _infoSavedGame.equals(_existingSavedGame)) {
          return new RoomOpenHelper.ValidationResult(false, "SavedGame(com.jalsario.brain.puzzles.database.model.SavedGame).\n"
                  + " Expected:\n" + _infoSavedGame + "\n"
                  + " Found:\n" + _existingSavedGame);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9a128ed92bdb1463751a3487cf16872e", "43535e2e602b729c32b7dc2e31ab1164");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfig.name(config.name);
    _sqliteConfig.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _db = _sqliteConfig.build();
    // The factory from the configuration picks the concrete SQLite helper; the file name comes
    // from the builder in AppDatabase.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_db);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, as AppDatabase
    // does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so a failure leaves both tables untouched.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `SavedGame`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log so VACUUM can reclaim space; VACUUM is skipped while an
      // outer transaction is open, because SQLite refuses to vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists both tables so writes to them notify observers; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","SavedGame");
  }

  @Override
  public SavedGameDao getSavedGameDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock keeps two threads from creating two instances.
    if (_savedGameDao != null) {
      return _savedGameDao;
    } else {
      synchronized(this) {
        if(_savedGameDao == null) {
          _savedGameDao = new SavedGameDaoImpl(this);
        }
        return _savedGameDao;
      }
    }
  }

  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }
}
