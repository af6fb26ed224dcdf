/*
 * Implements a Room database with one table of recent offer-search titles, each keyed by title and
 * stored with a dateAdded text value. createOpenHelper builds a RoomOpenHelper whose delegate
 * creates, drops, opens and validates that schema at version 1. It then wires the delegate into
 * the SQLite helper factory taken from the supplied configuration. createInvalidationTracker
 * registers the same table for change notifications, clearAllTables empties it, and the DAO
 * accessor builds one shared DAO bound to this database on first use.
 */
package com.solbetor.mobile.savings.clo.offersearch.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings("unchecked")
public final class CloRecentSearchesDatabase_Impl extends CloRecentSearchesDatabase {
  /**
   * Written once, under the lock in cloRecentSearchDao. volatile lets the unlocked first check
   * there see a fully assigned reference from another thread.
   */
  private volatile CloRecentSearchDao _recentSearchDao;

  @Override
  public void clearAllTables() {
    // The blocking delete and VACUUM must stay off the UI thread, and this base-class check
    // enforces that.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `clo_recent_searches`");
      super.setTransactionSuccessful();
    } finally {
      // Sits in finally, so the transaction is ended even when the delete throws.
      super.endTransaction();
      // Checkpoints the write-ahead log into the main file before compaction. The cursor is closed
      // at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the table has no full-text shadow tables and no views read from
    // it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "clo_recent_searches");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1. A stored database at a different version goes through the open helper's
    // migration handling.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // title is the primary key, so each title is stored at most once, and neither column
        // accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `clo_recent_searches` (`title` TEXT NOT NULL, `dateAdded` TEXT NOT NULL, PRIMARY KEY(`title`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in the fixed row 42. Later opens compare that stored
        // value with the identity hash passed below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b72a4add63c5172757a95601ab7f177')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the data table, then tells each registered callback that a destructive migration
        // happened.
        _db.execSQL("DROP TABLE IF EXISTS `clo_recent_searches`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the invalidation tracker is initialised on it and before
        // user callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Clears any full-text sync triggers left behind once a migration finishes.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape: both columns are TEXT and NOT NULL, title is at primary-key position 1,
        // and dateAdded has position 0, meaning it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsCloRecentSearches = new HashMap<String, TableInfo.Column>(2);
        _columnsCloRecentSearches.put("title", new TableInfo.Column("title", "TEXT", true, 1, null, 1));
        _columnsCloRecentSearches.put("dateAdded", new TableInfo.Column("dateAdded", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloRecentSearches = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloRecentSearches = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloRecentSearches = new TableInfo("clo_recent_searches", _columnsCloRecentSearches, _foreignKeysCloRecentSearches, _indicesCloRecentSearches);
        final TableInfo _existingCloRecentSearches = TableInfo.read(_db, "clo_recent_searches");
        // Any difference from the live table, such as a missing column or a changed type, fails
        // validation. The failure carries both the expected and the found descriptions for the
        // error.
        if (! _infoCloRecentSearches.equals(_existingCloRecentSearches)) {
          return new RoomOpenHelper.ValidationResult(false, "clo_recent_searches(com.solbetor.mobile.savings.clo.offersearch.database.entities.CloRecentSearchDBEntity).\n"
                  + " Expected:\n" + _infoCloRecentSearches + "\n"
                  + " Found:\n" + _existingCloRecentSearches);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1b72a4add63c5172757a95601ab7f177", "6bad3d0d60e0fbb83ba2ae6c60d956c5");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The configured factory supplies the concrete helper. The callback above runs on that
    // helper's create, open and upgrade events.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public CloRecentSearchDao cloRecentSearchDao() {
    // Double-checked lazy creation: the lock is taken only while the field is null. The re-check
    // inside the lock stops two threads from each building a DAO.
    if (_recentSearchDao != null) {
      return _recentSearchDao;
    } else {
      synchronized(this) {
        if(_recentSearchDao == null) {
          _recentSearchDao = new CloRecentSearchDaoImpl(this);
        }
        return _recentSearchDao;
      }
    }
  }
}
