package com.solbetor.mobile.station;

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
 * Room database recording which stations were rated, one row per station.
 */
@SuppressWarnings("unchecked")
public final class StationRatedInfoDatabase_Impl extends StationRatedInfoDatabase {
  /**
   * Volatile so the lazily created DAO is visible to every thread once published.
   */
  private volatile StationRatedInfoDao _stationRatedInfoDao;

  @Override
  public void clearAllTables() {
    // Not allowed on the main thread.
    super.assertNotMainThread();
    final w5 _db = super.getOpenHelper().K();
    try {
      super.beginTransaction();
      _db.M("DELETE FROM `StationRatedInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Called after the transaction ends, since SQLite cannot VACUUM within one. The full
      // checkpoint first moves the write-ahead log into the database file.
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
    // Observes the StationRatedInfo table only.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "StationRatedInfo");
  }

  @Override
  protected x5 createOpenHelper(DatabaseConfiguration config) {
    // Schema version 2.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void a(w5 _db) {
        // stationId is the primary key, so rating a station again replaces its single row rather
        // than adding one. dateRated is stored as an INTEGER.
        _db.M("CREATE TABLE IF NOT EXISTS `StationRatedInfo` (`stationId` INTEGER NOT NULL, `dateRated` INTEGER NOT NULL, PRIMARY KEY(`stationId`))");
        _db.M("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must match the first hash handed to RoomOpenHelper below. Both change whenever the
        // schema does.
        _db.M("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '517a469c1d367cd9b5b737eae2e0a73a')");
      }

      @Override
      public void b(w5 _db) {
        // Drops all ratings, then notifies callbacks of the destructive migration.
        _db.M("DROP TABLE IF EXISTS `StationRatedInfo`");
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
        // Tracking is set up on this database before onOpen callbacks see it.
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
        final HashMap<String, u5.a_2> _columnsStationRatedInfo = new HashMap<String, u5.a_2>(2);
        // Both columns are NOT NULL. stationId sits at primary-key position 1, and dateRated is
        // outside the key (0).
        _columnsStationRatedInfo.put("stationId", new u5.a_2("stationId", "INTEGER", true, 1, null, 1));
        _columnsStationRatedInfo.put("dateRated", new u5.a_2("dateRated", "INTEGER", true, 0, null, 1));
        final HashSet<u5.b> _foreignKeysStationRatedInfo = new HashSet<u5.b>(0);
        final HashSet<u5.d> _indicesStationRatedInfo = new HashSet<u5.d>(0);
        final u5 _infoStationRatedInfo = new u5("StationRatedInfo", _columnsStationRatedInfo, _foreignKeysStationRatedInfo, _indicesStationRatedInfo);
        final u5 _existingStationRatedInfo = u5.a(_db, "StationRatedInfo");
        // A mismatch with the on-disk table fails validation and reports both the expected and the
        // found layout.
        if (! _infoStationRatedInfo.equals(_existingStationRatedInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "StationRatedInfo(com.solbetor.mobile.common.entities.StationRatedInfo).\n"
                  + " Expected:\n" + _infoStationRatedInfo + "\n"
                  + " Found:\n" + _existingStationRatedInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "517a469c1d367cd9b5b737eae2e0a73a", "4083c6b0afc2dd44fedc61b84fd3af87");
    final x5.b.a_2 _sqliteConfigBuilder = x5.b.a(config.b);
    _sqliteConfigBuilder.c(config.c);
    _sqliteConfigBuilder.b(_openCallback);
    final x5.b _sqliteConfig = _sqliteConfigBuilder.a();
    final x5 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public StationRatedInfoDao getStationRatedInfoDao() {
    if (_stationRatedInfoDao != null) {
      return _stationRatedInfoDao;
    } else {
      // The check is repeated under the lock so concurrent callers share one DAO instance.
      synchronized(this) {
        if(_stationRatedInfoDao == null) {
          _stationRatedInfoDao = new StationRatedInfoDaoImpl(this);
        }
        return _stationRatedInfoDao;
      }
    }
  }
}
