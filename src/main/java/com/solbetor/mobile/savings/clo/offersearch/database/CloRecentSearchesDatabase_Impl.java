package com.solbetor.mobile.savings.clo.offersearch.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.q5;
import unnamed.u5;
import unnamed.w5;
import unnamed.x5;

/**
 * Room database holding recent offer search titles in a single table.
 */
@SuppressWarnings("unchecked")
public final class CloRecentSearchesDatabase_Impl extends CloRecentSearchesDatabase {
  /**
   * Volatile so the double-checked creation in getRecentSearchDao publishes a fully built DAO.
   */
  private volatile CloRecentSearchDao _recentSearchDao;

  @Override
  public void clearAllTables() {
    // Must run off the main thread.
    super.assertNotMainThread();
    final w5 _db = super.getOpenHelper().K();
    try {
      super.beginTransaction();
      _db.M("DELETE FROM `clo_recent_searches`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction because SQLite rejects VACUUM inside a transaction. The
      // checkpoint first copies the write-ahead log into the main file.
      _db.b0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.c0()) {
        _db.M("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only clo_recent_searches is observed. There are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "clo_recent_searches");
  }

  @Override
  protected x5 createOpenHelper(DatabaseConfiguration config) {
    // Schema version 1.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void a(w5 _db) {
        // title is the primary key, so each title is stored at most once. dateAdded is kept as
        // TEXT.
        _db.M("CREATE TABLE IF NOT EXISTS `clo_recent_searches` (`title` TEXT NOT NULL, `dateAdded` TEXT NOT NULL, PRIMARY KEY(`title`))");
        _db.M("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to RoomOpenHelper below. Change both together
        // with the schema.
        _db.M("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b72a4add63c5172757a95601ab7f177')");
      }

      @Override
      public void b(w5 _db) {
        // Dropping the table discards all stored searches. Registered callbacks are then told a
        // destructive migration happened.
        _db.M("DROP TABLE IF EXISTS `clo_recent_searches`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void c(w5 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void d(w5 _db) {
        // The database is stored and invalidation tracking started before any onOpen callback
        // runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void e(w5 _db) {
      }

      @Override
      public void f(w5 _db) {
        q5.a(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(w5 _db) {
        final HashMap<String, u5.a_2> _columnsCloRecentSearches = new HashMap<String, u5.a_2>(2);
        // Both columns are NOT NULL. title has primary-key position 1, and dateAdded has 0,
        // meaning it is not part of the key.
        _columnsCloRecentSearches.put("title", new u5.a_2("title", "TEXT", true, 1, null, 1));
        _columnsCloRecentSearches.put("dateAdded", new u5.a_2("dateAdded", "TEXT", true, 0, null, 1));
        final HashSet<u5.b> _foreignKeysCloRecentSearches = new HashSet<u5.b>(0);
        final HashSet<u5.d> _indicesCloRecentSearches = new HashSet<u5.d>(0);
        final u5 _infoCloRecentSearches = new u5("clo_recent_searches", _columnsCloRecentSearches, _foreignKeysCloRecentSearches, _indicesCloRecentSearches);
        final u5 _existingCloRecentSearches = u5.a(_db, "clo_recent_searches");
        // Any difference in columns, keys or indices fails validation, and the message lists the
        // expected and found layouts.
        if (! _infoCloRecentSearches.equals(_existingCloRecentSearches)) {
          return new RoomOpenHelper.ValidationResult(false, "clo_recent_searches(com.solbetor.mobile.savings.clo.offersearch.database.entities.CloRecentSearchDBEntity).\n"
                  + " Expected:\n" + _infoCloRecentSearches + "\n"
                  + " Found:\n" + _existingCloRecentSearches);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1b72a4add63c5172757a95601ab7f177", "6bad3d0d60e0fbb83ba2ae6c60d956c5");
    final x5.b.a_2 _sqliteConfigBuilder = x5.b.a(config.b);
    _sqliteConfigBuilder.c(config.c);
    _sqliteConfigBuilder.b(_openCallback);
    final x5.b _sqliteConfig = _sqliteConfigBuilder.a();
    final x5 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public CloRecentSearchDao getRecentSearchDao() {
    if (_recentSearchDao != null) {
      return _recentSearchDao;
    } else {
      // The second null check under the lock ensures only one DAO is ever created.
      synchronized(this) {
        if(_recentSearchDao == null) {
          _recentSearchDao = new CloRecentSearchDaoImpl(this);
        }
        return _recentSearchDao;
      }
    }
  }
}
