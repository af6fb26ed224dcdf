package com.solbetor.mobile.parking.search.filters.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.DbUtils;
import unnamed.SqlDatabase;
import unnamed.SqlOpenHelper;
import unnamed.TableSchema;

/**
 * Room database with the single filters table.
 */
public final class FiltersDatabase_Impl extends FiltersDatabase {
  private volatile FilterDao cachedFiltersDao;

  @Override
  protected SqlOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version. The first hash must equal the one inserted into room_master_table
    // below, or Room refuses to open the database.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SqlDatabase _db) {
        // All four columns are NOT NULL, matching the true flags in onValidateSchema. id is the
        // primary key.
        _db.execSql("CREATE TABLE IF NOT EXISTS `filters` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `section` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a503bdf364422d296f72fdd76785bc66')");
      }

      @Override
      public void dropAllTables(SqlDatabase _db) {
        _db.execSql("DROP TABLE IF EXISTS `filters`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SqlDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SqlDatabase _db) {
        // mDatabase is set before the tracker and the callbacks run, since they use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SqlDatabase _db) {
      }

      @Override
      public void onPreMigrate(SqlDatabase _db) {
        DbUtils.prepareForMigration(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SqlDatabase _db) {
        // The expected schema is built by hand and compared with the live table. Any drift from
        // the CREATE TABLE above fails validation.
        final HashMap<String, TableSchema.Column> _columnsInFilters = new HashMap<String, TableSchema.Column>(4);
        _columnsInFilters.put("id", new TableSchema.Column("id", "TEXT", true, 1, null, 1));
        _columnsInFilters.put("name", new TableSchema.Column("name", "TEXT", true, 0, null, 1));
        _columnsInFilters.put("section", new TableSchema.Column("section", "TEXT", true, 0, null, 1));
        _columnsInFilters.put("isSelected", new TableSchema.Column("isSelected", "INTEGER", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKey> _foreignKeysInFilters = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _indicesInFilters = new HashSet<TableSchema.Index>(0);
        final TableSchema _infoFilters = new TableSchema("filters", _columnsInFilters, _foreignKeysInFilters, _indicesInFilters);
        final TableSchema _existingFilters = TableSchema.read(_db, "filters");
        if (! _infoFilters.equals(_existingFilters)) {
          return new RoomOpenHelper.ValidationResult(false, "filters(com.solbetor.mobile.parking.webservices.entities.ParkingFilter).\n"
                  + " Expected:\n" + _infoFilters + "\n"
                  + " Found:\n" + _existingFilters);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a503bdf364422d296f72fdd76785bc66", "bc9be1046b1d30a9c9747ef4a7ad6833");
    final SqlOpenHelper.Config.Builder _builder = SqlOpenHelper.Config.builder(configuration.context);
    _builder.name(configuration.name);
    _builder.callback(_openCallback);
    return configuration.sqliteOpenHelperFactory.create(_builder.build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only filters is observed. There are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "filters");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SqlDatabase _db = super.getOpenHelper().getWritableDb();
    try {
      super.beginTransaction();
      // The delete runs in a transaction, and endTransaction in finally rolls it back on failure.
      _db.execSql("DELETE FROM `filters`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpointing the log lets VACUUM shrink the file. VACUUM is skipped inside an outer
      // transaction because SQLite forbids it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.isInTransaction()) {
        _db.execSql("VACUUM");
      }
    }
  }

  @Override
  public FilterDao filterDao() {
    // Double-checked locking on a volatile field means only one FiltersDaoImpl is ever created.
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
