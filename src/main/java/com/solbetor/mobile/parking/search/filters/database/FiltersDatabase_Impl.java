/*
 * A Room database with one filters table, at schema version 1, holding an id, a name, a section
 * and a selected flag per row. createOpenHelper builds a RoomOpenHelper whose delegate creates,
 * drops and validates that table and passes each event on to the registered callbacks. The
 * resulting configuration goes to the configured SupportSQLiteOpenHelper factory. Change
 * notifications cover only filters, clearAllTables empties it, and filterDao hands out one lazily
 * built FiltersDaoImpl.
 */
package com.solbetor.mobile.parking.search.filters.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

public final class FiltersDatabase_Impl extends FiltersDatabase {
  /**
   * Volatile so the lock-free first read in filterDao sees a completely constructed DAO published
   * by another thread.
   */
  private volatile FilterDao cachedFiltersDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version. The first trailing hash must equal the one that
    // createAllTables stores in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Must agree with onValidateSchema: id is the primary key and all four columns are NOT
        // NULL, so every entry in the validation map has its not-null flag set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `filters` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `section` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a503bdf364422d296f72fdd76785bc66')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when the schema is recreated instead of migrated; callbacks are told about it only
        // after the drop.
        _db.execSQL("DROP TABLE IF EXISTS `filters`");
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
        // Storing the database and starting invalidation tracking before the callbacks lets a
        // callback query or observe filters straight away.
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
        // Drops Room's FTS content-sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsInFilters = new HashMap<String, TableInfo.Column>(4);
        // The arguments are name, SQL type, not-null, primary-key position, default value and
        // origin; only id has position 1.
        _columnsInFilters.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsInFilters.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsInFilters.put("section", new TableInfo.Column("section", "TEXT", true, 0, null, 1));
        _columnsInFilters.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInFilters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInFilters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilters = new TableInfo("filters", _columnsInFilters, _foreignKeysInFilters, _indicesInFilters);
        // TableInfo.read inspects the table on disk, and equals compares columns, foreign keys and
        // indices. Both sets are empty here, so in practice only the column definitions can
        // differ.
        final TableInfo _existingFilters = TableInfo.read(_db, "filters");
        if (! _infoFilters.equals(_existingFilters)) {
          return new RoomOpenHelper.ValidationResult(false, "filters(com.solbetor.mobile.parking.webservices.entities.ParkingFilter).\n"
                  + " Expected:\n" + _infoFilters + "\n"
                  + " Found:\n" + _existingFilters);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a503bdf364422d296f72fdd76785bc66", "bc9be1046b1d30a9c9747ef4a7ad6833");
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _builder.name(configuration.name);
    _builder.callback(_openCallback);
    return configuration.sqliteOpenHelperFactory.create(_builder.build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only filters is observed, so DAO queries that watch it are refreshed after writes to that
    // table alone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "filters");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread. The delete is committed or rolled back in finally, and the
    // rest of the cleanup then runs either way.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `filters`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the database file first so VACUUM can shrink
      // it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction
      // remains open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FilterDao filterDao() {
    // Double-checked locking: the lock is taken only until the DAO exists, and the inner null
    // check keeps racing threads from building two instances.
    if (cachedFiltersDao != null) {
      return cachedFiltersDao;
    } else {
      synchronized(this) {
        if(cachedFiltersDao == null) {
          cachedFiltersDao = new FiltersDaoImpl(this);
        }
        return cachedFiltersDao;
      }
    }
  }
}
