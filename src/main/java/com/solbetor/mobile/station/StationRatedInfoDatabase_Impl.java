/*
 * Implements a Room database with one table that keeps an integer dateRated value per station id.
 * createOpenHelper wires a version 1 delegate into the SQLite helper factory from the
 * configuration. That delegate creates the table, drops it on destructive migration, relays
 * lifecycle events to registered callbacks and checks the live schema against the expected one.
 * The invalidation tracker watches the same table, clearAllTables wipes it, and ratedInfoDao hands
 * out one lazily created DAO per database instance.
 */
package com.solbetor.mobile.station;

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
public final class StationRatedInfoDatabase_Impl extends StationRatedInfoDatabase {
  /**
   * Assigned at most once, under the lock in ratedInfoDao. volatile makes that assignment visible
   * to the unlocked check on other threads.
   */
  private volatile StationRatedInfoDao _stationRatedInfoDao;

  @Override
  public void clearAllTables() {
    // Fails fast when called from the UI thread, since the delete, checkpoint and VACUUM all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `StationRatedInfo`");
      // Only marks the delete as committed. The commit itself happens when endTransaction runs in
      // finally.
      super.setTransactionSuccessful();
    } finally {
      // Runs even if the delete throws, so no transaction is left open on the connection.
      super.endTransaction();
      // Flushes the write-ahead log into the main file so that VACUUM can compact it. The returned
      // cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is not allowed inside a transaction, so it is skipped while a caller's outer
      // transaction is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text shadow tables and no dependent views, so only the table named below is
    // observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "StationRatedInfo");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 1 of the schema. A stored database at another version is handed to the open helper's
    // migration logic.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // stationId is the primary key, so each station has at most one row. Both columns are
        // INTEGER NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StationRatedInfo` (`stationId` INTEGER NOT NULL, `dateRated` INTEGER NOT NULL, PRIMARY KEY(`stationId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash into the fixed row 42. On later opens it is compared with the
        // identity hash passed to the open helper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '517a469c1d367cd9b5b737eae2e0a73a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes the table, then notifies every registered callback of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `StationRatedInfo`");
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
        // Keeps the connection first, so the invalidation tracker and the user callbacks after it
        // work on the opened database.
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
        // Removes any full-text sync triggers once a migration completes.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsStationRatedInfo = new HashMap<String, TableInfo.Column>(2);
        // Expected layout: stationId at primary-key position 1, dateRated at position 0 (not in
        // the key), and both INTEGER and NOT NULL.
        _columnsStationRatedInfo.put("stationId", new TableInfo.Column("stationId", "INTEGER", true, 1, null, 1));
        _columnsStationRatedInfo.put("dateRated", new TableInfo.Column("dateRated", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStationRatedInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStationRatedInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStationRatedInfo = new TableInfo("StationRatedInfo", _columnsStationRatedInfo, _foreignKeysStationRatedInfo, _indicesStationRatedInfo);
        final TableInfo _existingStationRatedInfo = TableInfo.read(_db, "StationRatedInfo");
        // A live table that differs in any column, key, foreign key or index fails validation. The
        // result carries the expected and found descriptions.
        if (! _infoStationRatedInfo.equals(_existingStationRatedInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "StationRatedInfo(com.solbetor.mobile.common.entities.StationRatedInfo).\n"
                  + " Expected:\n" + _infoStationRatedInfo + "\n"
                  + " Found:\n" + _existingStationRatedInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "517a469c1d367cd9b5b737eae2e0a73a", "4083c6b0afc2dd44fedc61b84fd3af87");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The factory from the configuration builds the real helper, which calls the delegate above on
    // create, open and upgrade.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public StationRatedInfoDao ratedInfoDao() {
    // Fast path without locking once the DAO exists. The synchronized re-check ensures only one
    // DAO is ever built for this instance.
    if (_stationRatedInfoDao != null) {
      return _stationRatedInfoDao;
    } else {
      synchronized(this) {
        if(_stationRatedInfoDao == null) {
          _stationRatedInfoDao = new StationRatedInfoDaoImpl(this);
        }
        return _stationRatedInfoDao;
      }
    }
  }
}
