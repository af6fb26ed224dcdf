/*
 * Defines a Room database over SQLite with five tables: TripBlock as the parent, TripState,
 * Location and HFD as children keyed by TripBlockId with cascading deletes, and NetworkingHistory
 * on its own. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and
 * validates the schema. createInvalidationTracker names the same five tables so observers hear
 * about writes. clearAllTables empties every table in one transaction. Each DAO is built lazily,
 * once per database instance, under a lock on the instance.
 */
package com.selrator.coreEngine.persistence.model;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selrator.coreEngine.persistence.model.core.dao.CoreDao;
import com.selrator.coreEngine.persistence.model.core.dao.CoreDao_Impl;
import com.selrator.coreEngine.persistence.model.event.dao.EventDao;
import com.selrator.coreEngine.persistence.model.event.dao.EventDao_Impl;
import com.selrator.coreEngine.persistence.model.event.dao.LocationDao;
import com.selrator.coreEngine.persistence.model.event.dao.LocationDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class; every table name in the DDL, the validation code, the invalidation
 * tracker and clearAllTables must be kept in step by hand, since each repeats the same five names.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SDKDatabase_Impl extends SDKDatabase {
  // Holds the CoreDao despite its name; volatile so the unlocked read in getCoreDao sees a fully
  // built instance published by another thread.
  public volatile CoreDao tripBlockDao;

  // Holds the EventDao, not a location DAO; volatile for the same double-checked locking as the
  // field above.
  public volatile EventDao locationDao;

  // Holds the LocationDao, whatever the name suggests; written only inside getLocationDao under
  // the instance lock.
  public volatile LocationDao networkingHistoryDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's version 1 and the two hash strings passed after it are what RoomOpenHelper
    // checks against the stored schema on open; the first hash must equal the value that
    // createAllTables writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // TripBlock is created first because the three child tables reference its TripBlockId, an
        // autoincrement key, so ids are never reused after deletes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripBlock` (`TripId` TEXT, `StartTs` INTEGER NOT NULL, `EndTs` INTEGER NOT NULL, `CreatedAt` INTEGER NOT NULL, `UpdatedAt` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TripBlockId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // ON DELETE CASCADE removes a block's TripState rows when the block is deleted, but SQLite
        // enforces this only on connections where onOpen has switched foreign keys on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripState` (`TripBlockId` INTEGER NOT NULL, `TripState` INTEGER NOT NULL, `StartTs` INTEGER NOT NULL, `EndTs` INTEGER NOT NULL, `CreatedAt` INTEGER NOT NULL, `UpdatedAt` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TripStateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`TripBlockId`) REFERENCES `TripBlock`(`TripBlockId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the foreign key column keeps both lookups by block and cascade deletes from
        // scanning the whole child table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TripState_TripBlockId` ON `TripState` (`TripBlockId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Location` (`TripBlockId` INTEGER NOT NULL, `SensorTs` INTEGER NOT NULL, `SystemTs` INTEGER NOT NULL, `ElapsedTs` INTEGER NOT NULL, `Coordinates` TEXT, `Speed` REAL NOT NULL, `HAccuracy` REAL NOT NULL, `VAccuracy` REAL NOT NULL, `SpeedAccuracy` REAL NOT NULL, `Altitude` REAL NOT NULL, `Bearing` REAL NOT NULL, `CreatedAt` INTEGER NOT NULL, `UpdatedAt` INTEGER, `Status` INTEGER NOT NULL, `LocationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`TripBlockId`) REFERENCES `TripBlock`(`TripBlockId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Location_TripBlockId` ON `Location` (`TripBlockId`)");
        // NetworkingHistory has no foreign key, so it survives deletion of trip blocks and is only
        // emptied by clearAllTables or a drop.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NetworkingHistory` (`RequestType` INTEGER NOT NULL, `EndPoint` TEXT NOT NULL, `PacketSize` INTEGER NOT NULL, `NetworkType` INTEGER NOT NULL, `RetryCount` INTEGER NOT NULL, `IsPlugged` INTEGER NOT NULL, `RequestExecutionTs` INTEGER NOT NULL, `IsSuccess` INTEGER NOT NULL, `NWHistoryID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HFD` (`TripBlockId` INTEGER NOT NULL, `chunkCount` INTEGER NOT NULL, `sensorType` INTEGER NOT NULL, `startTS` INTEGER NOT NULL, `endTS` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `status` INTEGER NOT NULL, `hfdID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`TripBlockId`) REFERENCES `TripBlock`(`TripBlockId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_HFD_TripBlockId` ON `HFD` (`TripBlockId`)");
        // The master table records the schema identity; INSERT OR REPLACE keeps a single row, so
        // re-running creation overwrites rather than duplicates it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c1a808e05dc5f3d83b592758ede062a5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on destructive migration; TripBlock is dropped before its children, and with
        // foreign keys on SQLite first deletes its rows, letting the cascades clear the children
        // before they are dropped too.
        _db.execSQL("DROP TABLE IF EXISTS `TripBlock`");
        _db.execSQL("DROP TABLE IF EXISTS `TripState`");
        _db.execSQL("DROP TABLE IF EXISTS `Location`");
        _db.execSQL("DROP TABLE IF EXISTS `NetworkingHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `HFD`");
        // Registered callbacks hear of the destructive migration only after every table is gone,
        // so they can rely on an empty schema.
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
        // mDatabase must be set before anything else runs on this connection, because the base
        // class reads it to execute queries.
        mDatabase = _db;
        // foreign_keys is a per-connection SQLite setting that starts off, so without this line
        // the cascades and references declared above would not be enforced.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // The invalidation tracker needs the open connection to install its tracking table and
        // triggers, so it starts here rather than at construction.
        internalInitInvalidationTracker(_db);
        // User callbacks run last, seeing a connection that already has foreign keys and
        // invalidation tracking in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Any FTS sync triggers are removed before migration steps run, so table changes made by
        // migrations do not fire them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table, reads the live one with TableInfo.read and
      // compares; tables are checked in a fixed order and the first mismatch returns false with
      // both descriptions, so a later table is never reported while an earlier one differs.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTripBlock = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are name, declared type, not-null flag, primary key position, default
        // value and origin; TripId is TEXT with no NOT NULL in the DDL, so the flag is false and
        // the key position is 0.
        _columnsTripBlock.put("TripId", new TableInfo.Column("TripId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripBlock.put("StartTs", new TableInfo.Column("StartTs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripBlock.put("EndTs", new TableInfo.Column("EndTs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripBlock.put("CreatedAt", new TableInfo.Column("CreatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripBlock.put("UpdatedAt", new TableInfo.Column("UpdatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripBlock.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 marks TripBlockId as the sole primary key column; a composite key would
        // number its columns 1, 2 and so on.
        _columnsTripBlock.put("TripBlockId", new TableInfo.Column("TripBlockId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // TripBlock declares no foreign keys or indices, so the empty sets must equal what the
        // live table reports or validation fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripBlock = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTripBlock = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTripBlock = new TableInfo("TripBlock", _columnsTripBlock, _foreignKeysTripBlock, _indicesTripBlock);
        final TableInfo _existingTripBlock = TableInfo.read(_db, "TripBlock");
        if (!_infoTripBlock.equals(_existingTripBlock)) {
          return new RoomOpenHelper.ValidationResult(false, "TripBlock(com.selrator.coreEngine.persistence.model.trip.bean.TripBlock).\n"
                  + " Expected:\n" + _infoTripBlock + "\n"
                  + " Found:\n" + _existingTripBlock);
        }
        final HashMap<String, TableInfo.Column> _columnsTripState = new HashMap<String, TableInfo.Column>(8);
        _columnsTripState.put("TripBlockId", new TableInfo.Column("TripBlockId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripState.put("TripState", new TableInfo.Column("TripState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripState.put("StartTs", new TableInfo.Column("StartTs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripState.put("EndTs", new TableInfo.Column("EndTs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripState.put("CreatedAt", new TableInfo.Column("CreatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripState.put("UpdatedAt", new TableInfo.Column("UpdatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripState.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripState.put("TripStateId", new TableInfo.Column("TripStateId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripState = new HashSet<TableInfo.ForeignKey>(1);
        // Foreign key arguments are referenced table, on-delete action, on-update action, local
        // columns and referenced columns; these must match the clause in the TripState DDL
        // exactly.
        _foreignKeysTripState.add(new TableInfo.ForeignKey("TripBlock", "CASCADE", "NO ACTION", Arrays.asList("TripBlockId"), Arrays.asList("TripBlockId")));
        final HashSet<TableInfo.Index> _indicesTripState = new HashSet<TableInfo.Index>(1);
        // The false flag marks the index as non-unique, matching the plain CREATE INDEX that
        // creates it.
        _indicesTripState.add(new TableInfo.Index("index_TripState_TripBlockId", false, Arrays.asList("TripBlockId")));
        final TableInfo _infoTripState = new TableInfo("TripState", _columnsTripState, _foreignKeysTripState, _indicesTripState);
        final TableInfo _existingTripState = TableInfo.read(_db, "TripState");
        if (!_infoTripState.equals(_existingTripState)) {
          return new RoomOpenHelper.ValidationResult(false, "TripState(com.selrator.coreEngine.persistence.model.trip.bean.TripState).\n"
                  + " Expected:\n" + _infoTripState + "\n"
                  + " Found:\n" + _existingTripState);
        }
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(15);
        _columnsLocation.put("TripBlockId", new TableInfo.Column("TripBlockId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("SensorTs", new TableInfo.Column("SensorTs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("SystemTs", new TableInfo.Column("SystemTs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("ElapsedTs", new TableInfo.Column("ElapsedTs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("Coordinates", new TableInfo.Column("Coordinates", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("Speed", new TableInfo.Column("Speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("HAccuracy", new TableInfo.Column("HAccuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("VAccuracy", new TableInfo.Column("VAccuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("SpeedAccuracy", new TableInfo.Column("SpeedAccuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("Altitude", new TableInfo.Column("Altitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("Bearing", new TableInfo.Column("Bearing", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("CreatedAt", new TableInfo.Column("CreatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Location's UpdatedAt is the only UpdatedAt column declared nullable, matching its DDL,
        // which omits NOT NULL there.
        _columnsLocation.put("UpdatedAt", new TableInfo.Column("UpdatedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocation.put("LocationId", new TableInfo.Column("LocationId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysLocation.add(new TableInfo.ForeignKey("TripBlock", "CASCADE", "NO ACTION", Arrays.asList("TripBlockId"), Arrays.asList("TripBlockId")));
        final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(1);
        _indicesLocation.add(new TableInfo.Index("index_Location_TripBlockId", false, Arrays.asList("TripBlockId")));
        final TableInfo _infoLocation = new TableInfo("Location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final TableInfo _existingLocation = TableInfo.read(_db, "Location");
        if (!_infoLocation.equals(_existingLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "Location(com.selrator.coreEngine.persistence.model.sensor.bean.LocationSensor).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsNetworkingHistory = new HashMap<String, TableInfo.Column>(9);
        _columnsNetworkingHistory.put("RequestType", new TableInfo.Column("RequestType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // EndPoint is a TEXT column marked not-null, so inserts with a null endpoint fail at the
        // database.
        _columnsNetworkingHistory.put("EndPoint", new TableInfo.Column("EndPoint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkingHistory.put("PacketSize", new TableInfo.Column("PacketSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkingHistory.put("NetworkType", new TableInfo.Column("NetworkType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkingHistory.put("RetryCount", new TableInfo.Column("RetryCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkingHistory.put("IsPlugged", new TableInfo.Column("IsPlugged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkingHistory.put("RequestExecutionTs", new TableInfo.Column("RequestExecutionTs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkingHistory.put("IsSuccess", new TableInfo.Column("IsSuccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // NWHistoryID is the primary key at position 1; the table has no foreign keys and no
        // indices to compare.
        _columnsNetworkingHistory.put("NWHistoryID", new TableInfo.Column("NWHistoryID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNetworkingHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNetworkingHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNetworkingHistory = new TableInfo("NetworkingHistory", _columnsNetworkingHistory, _foreignKeysNetworkingHistory, _indicesNetworkingHistory);
        final TableInfo _existingNetworkingHistory = TableInfo.read(_db, "NetworkingHistory");
        if (!_infoNetworkingHistory.equals(_existingNetworkingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "NetworkingHistory(com.selrator.coreEngine.persistence.model.networking.bean.NetworkingHistory).\n"
                  + " Expected:\n" + _infoNetworkingHistory + "\n"
                  + " Found:\n" + _existingNetworkingHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsHFD = new HashMap<String, TableInfo.Column>(9);
        _columnsHFD.put("TripBlockId", new TableInfo.Column("TripBlockId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHFD.put("chunkCount", new TableInfo.Column("chunkCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHFD.put("sensorType", new TableInfo.Column("sensorType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHFD.put("startTS", new TableInfo.Column("startTS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHFD.put("endTS", new TableInfo.Column("endTS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHFD.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHFD.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHFD.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // hfdID is HFD's primary key; this table spells its column names in lower camel case, and
        // the expected map must use the same spelling as the DDL.
        _columnsHFD.put("hfdID", new TableInfo.Column("hfdID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHFD = new HashSet<TableInfo.ForeignKey>(1);
        // HFD rows cascade-delete with their TripBlock, like TripState and Location.
        _foreignKeysHFD.add(new TableInfo.ForeignKey("TripBlock", "CASCADE", "NO ACTION", Arrays.asList("TripBlockId"), Arrays.asList("TripBlockId")));
        final HashSet<TableInfo.Index> _indicesHFD = new HashSet<TableInfo.Index>(1);
        _indicesHFD.add(new TableInfo.Index("index_HFD_TripBlockId", false, Arrays.asList("TripBlockId")));
        final TableInfo _infoHFD = new TableInfo("HFD", _columnsHFD, _foreignKeysHFD, _indicesHFD);
        final TableInfo _existingHFD = TableInfo.read(_db, "HFD");
        if (!_infoHFD.equals(_existingHFD)) {
          return new RoomOpenHelper.ValidationResult(false, "HFD(com.selrator.coreEngine.persistence.model.trip.bean.HFD).\n"
                  + " Expected:\n" + _infoHFD + "\n"
                  + " Found:\n" + _existingHFD);
        }
        // Reached only when all five tables matched their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c1a808e05dc5f3d83b592758ede062a5", "3405b22e3d2e1e28deb6eace901d6d95");
    // The helper configuration reuses the database name and context from the Room configuration
    // and routes open, create and migrate events through the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // Whichever SQLite helper factory was configured builds the actual helper; this method only
    // supplies its configuration.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist here, so both maps stay empty and only the five named
    // tables are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TripBlock","TripState","Location","NetworkingHistory","HFD");
  }

  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, because the deletes, checkpoint and VACUUM below
    // block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // defer_foreign_keys is used from Lollipop (API 21) on; older releases switch foreign keys off
    // instead, and that must happen outside a transaction because SQLite ignores a change to
    // foreign_keys inside one.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All deletes share one transaction, so either every table is emptied or, on failure, none
      // is.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferring checks to commit means the delete order cannot trip a constraint midway; the
        // check runs once, when all tables are already empty.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Deleting TripBlock first also clears the three child tables through the cascades, when
      // foreign keys are on; the later deletes then empty any remaining rows and
      // NetworkingHistory.
      _db.execSQL("DELETE FROM `TripBlock`");
      _db.execSQL("DELETE FROM `TripState`");
      _db.execSQL("DELETE FROM `Location`");
      _db.execSQL("DELETE FROM `NetworkingHistory`");
      _db.execSQL("DELETE FROM `HFD`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; after an exception in the
      // deletes it rolls back.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores enforcement on older releases even after a failed clear, since this runs in the
        // finally block.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint moves logged pages into the main file first; the returned cursor is
      // closed at once because only its side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so the space freed by the deletes is returned instead of kept
        // as free pages.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unlocked read serves the common case, and the second null check
  // inside the lock stops two threads that both saw null from each building a CoreDao_Impl.
  @Override
  public CoreDao getCoreDao() {
    if (tripBlockDao != null) {
      return tripBlockDao;
    } else {
      synchronized(this) {
        if(tripBlockDao == null) {
          tripBlockDao = new CoreDao_Impl(this);
        }
        return tripBlockDao;
      }
    }
  }

  // Same lazy, locked creation as getCoreDao, storing the EventDao_Impl in locationDao; every
  // later call returns that one instance.
  @Override
  public EventDao getEventDao() {
    if (locationDao != null) {
      return locationDao;
    } else {
      synchronized(this) {
        if(locationDao == null) {
          locationDao = new EventDao_Impl(this);
        }
        return locationDao;
      }
    }
  }

  // Same pattern again: the first caller builds a LocationDao_Impl and stores it in
  // networkingHistoryDao, and each later caller gets that instance.
  @Override
  public LocationDao getLocationDao() {
    if (networkingHistoryDao != null) {
      return networkingHistoryDao;
    } else {
      synchronized(this) {
        if(networkingHistoryDao == null) {
          networkingHistoryDao = new LocationDao_Impl(this);
        }
        return networkingHistoryDao;
      }
    }
  }
}
