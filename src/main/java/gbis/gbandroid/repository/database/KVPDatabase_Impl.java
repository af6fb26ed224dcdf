/*
 * Stores text key/value pairs for the app in a Room database with one `KVP` table, where `key` is
 * the primary key and neither column may be null. `createOpenHelper` builds a `RoomOpenHelper`
 * whose delegate creates and drops the table and checks its schema after migrations. When the
 * database opens, the delegate records it and starts invalidation tracking before running any
 * registered callbacks. The actual SQLite helper comes from the configuration's factory.
 * `getKvpDao` creates one DAO per database instance on first use and shares it, while
 * `clearAllTables` empties `KVP` and then compacts the file.
 */
package gbis.gbandroid.repository.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.KVPDao;
import unnamed.KVPDao_Impl;

public class KVPDatabase_Impl extends KVPDatabase {
  /**
   * Volatile so that the unlocked read in `getKvpDao` sees a fully built DAO that another thread
   * published inside the synchronized block.
   */
  private volatile KVPDao _kVPDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // `RoomOpenHelper` compares the identity hash passed after this delegate with the one written
    // to `room_master_table` in `createAllTables`, so the schema version here (1) and both strings
    // must change together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KVP` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ce5e600a01ef48b646bd3ccd9c5e83d9\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `KVP`");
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
        // Stored before the tracker and callbacks run, so that both already see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected shape of `KVP`: `key` has primary-key position 1 and `value` has 0, meaning
        // it is not part of the key, with no foreign keys or indices; any difference from what
        // `TableInfo.read` finds stops the open with an exception.
        final HashMap<String, TableInfo.Column> _columnsKVP = new HashMap<String, TableInfo.Column>(2);
        _columnsKVP.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsKVP.put("value", new TableInfo.Column("value", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKVP = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKVP = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKVP = new TableInfo("KVP", _columnsKVP, _foreignKeysKVP, _indicesKVP);
        final TableInfo _existingKVP = TableInfo.read(_db, "KVP");
        if (! _infoKVP.equals(_existingKVP)) {
          throw new IllegalStateException("Migration didn't properly handle KVP(com.solbetor.mobile.common.entities.KVP).\n"
                  + " Expected:\n" + _infoKVP + "\n"
                  + " Found:\n" + _existingKVP);
        }
      }
    }, "ce5e600a01ef48b646bd3ccd9c5e83d9", "981bdb1d89f075a3036e1d54687518ac");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only `KVP` is observed, so writes to any other table raise no invalidation.
    return new InvalidationTracker(this, "KVP");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block on disk work, so calls from the main thread are rejected.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `KVP`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint copies the deleted pages out of the write-ahead log first; `VACUUM`
      // cannot run inside a transaction, so it is skipped when the caller still holds an outer
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final KVPDao getKvpDao() {
    // Double-checked locking: the common path returns without taking the lock, and the second
    // check inside it stops two racing threads from each creating a DAO.
    if (_kVPDao != null) {
      return _kVPDao;
    } else {
      synchronized(this) {
        if(_kVPDao == null) {
          _kVPDao = new KVPDao_Impl(this);
        }
        return _kVPDao;
      }
    }
  }
}
