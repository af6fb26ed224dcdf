/*
 * Builds and opens the trips SQLite database through Room: createOpenHelper wires a RoomOpenHelper
 * whose delegate creates, drops and validates five tables, and each of the four tables other than
 * TripsInfo references TripsInfo through a cascading foreign key. On each open the delegate turns
 * on foreign-key enforcement before starting the invalidation tracker, whose table list has to
 * match the tables created here. clearAllTables depends on that enforcement because it deletes
 * only from TripsInfo. The DAO is built lazily once and shared across threads.
 */
package com.solbetor.mobile.trips.persistence.trip.tripsdatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings( { "unchecked", "deprecation" })
public final class TripsDatabase_Impl extends TripsDatabase {
  // Holds the single DAO instance; volatile so a thread that sees it non-null in tripDao also sees
  // a fully constructed object.
  private volatile TripsDao _tripsDao;

  // Wraps the schema callbacks below in a RoomOpenHelper and hands it to the configured SQLite
  // helper factory, which does the actual file opening.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 passed to the delegate is the schema version; raising it without a matching migration
    // makes Room fall back to its configured migration handling.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      // Runs on a database with no tables yet, so the plain CREATE INDEX statements below cannot
      // collide with existing indexes; each index must come after the table it covers.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Root table of the schema: every other table points at its text primary key id, and
        // wsUserMode is the only nullable column across all five tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripsInfo` (`id` TEXT NOT NULL, `startTimeMs` INTEGER NOT NULL, `endTimeMs` INTEGER NOT NULL, `wsUserMode` TEXT, `distanceMeters` REAL NOT NULL, `averageSpeed` REAL NOT NULL, `maxSpeed` REAL NOT NULL, `overallDriveScore` INTEGER NOT NULL, `fuelEfficiencyScore` INTEGER NOT NULL, `startAddress` TEXT NOT NULL, `endAddress` TEXT NOT NULL, `wsExpenseType` TEXT NOT NULL, `driveId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Deleting a TripsInfo row removes its events; updating a trip id is not propagated (NO
        // ACTION).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripsEvent` (`tripId` TEXT NOT NULL, `eventId` TEXT NOT NULL, `wsEventType` TEXT NOT NULL, `wsSeverity` TEXT NOT NULL, PRIMARY KEY(`eventId`), FOREIGN KEY(`tripId`) REFERENCES `TripsInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The composite index leads with tripId, so it also serves lookups and cascade deletes
        // that filter on tripId alone.
        _db.execSQL("CREATE  INDEX `index_TripsEvent_tripId_eventId` ON `TripsEvent` (`tripId`, `eventId`)");
        // Here the column named id is the foreign key to the trip, while wayPointId is the row's
        // own key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripsWaypoint` (`wayPointId` TEXT NOT NULL, `id` TEXT NOT NULL, `tripLocationPoint` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`wayPointId`), FOREIGN KEY(`id`) REFERENCES `TripsInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_TripsWaypoint_id` ON `TripsWaypoint` (`id`)");
        // Each speeding row depends on both a trip and an event, so deleting either parent removes
        // it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SpeedingInfo` (`speedInfoWayPointId` TEXT NOT NULL, `tripId` TEXT NOT NULL, `eventId` TEXT NOT NULL, `avgSpeed` REAL NOT NULL, `maxSpeed` REAL NOT NULL, `speedLimit` REAL NOT NULL, PRIMARY KEY(`speedInfoWayPointId`), FOREIGN KEY(`tripId`) REFERENCES `TripsInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`eventId`) REFERENCES `TripsEvent`(`eventId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_SpeedingInfo_tripId` ON `SpeedingInfo` (`tripId`)");
        _db.execSQL("CREATE  INDEX `index_SpeedingInfo_eventId` ON `SpeedingInfo` (`eventId`)");
        // Same two-parent cascade as SpeedingInfo, with a separate index on each foreign-key
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripsEventWaypoint` (`eventWayPointId` TEXT NOT NULL, `tripId` TEXT NOT NULL, `eventId` TEXT NOT NULL, `tripLocationPoint` TEXT NOT NULL, `tripsTimestamp` INTEGER NOT NULL, PRIMARY KEY(`eventWayPointId`), FOREIGN KEY(`tripId`) REFERENCES `TripsInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`eventId`) REFERENCES `TripsEvent`(`eventId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_TripsEventWaypoint_tripId` ON `TripsEventWaypoint` (`tripId`)");
        _db.execSQL("CREATE  INDEX `index_TripsEventWaypoint_eventId` ON `TripsEventWaypoint` (`eventId`)");
        // The stored identity hash is what RoomOpenHelper compares on later opens to detect a
        // schema that no longer matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f6035fb28697357fcaccc14808fb7b78\")");
      }

      // Used by destructive migration paths; it removes only the five entity tables, not the
      // master table.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TripsInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `TripsEvent`");
        _db.execSQL("DROP TABLE IF EXISTS `TripsWaypoint`");
        _db.execSQL("DROP TABLE IF EXISTS `SpeedingInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `TripsEventWaypoint`");
      }

      // Forwards creation to each registered callback in list order; a null list means none were
      // registered.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters here: the database reference, foreign-key enforcement and tracker setup are
      // all in place before user callbacks run.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite leaves foreign-key enforcement off per connection by default, so without this the
        // ON DELETE CASCADE clauses, and therefore clearAllTables, would not remove child rows.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares change tracking on this connection so the tracker can report writes to the
        // tables listed in createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after a migration: for each table it builds the expected TableInfo, reads the
      // actual one from the database, and throws on the first table whose columns, foreign keys or
      // indexes differ, showing both versions in the message.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTripsInfo = new HashMap<String, TableInfo.Column>(13);
        // The last argument is the column's position in the primary key, 1 for the key column and
        // 0 for all others; the boolean is NOT NULL.
        _columnsTripsInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsTripsInfo.put("startTimeMs", new TableInfo.Column("startTimeMs", "INTEGER", true, 0));
        _columnsTripsInfo.put("endTimeMs", new TableInfo.Column("endTimeMs", "INTEGER", true, 0));
        _columnsTripsInfo.put("wsUserMode", new TableInfo.Column("wsUserMode", "TEXT", false, 0));
        _columnsTripsInfo.put("distanceMeters", new TableInfo.Column("distanceMeters", "REAL", true, 0));
        _columnsTripsInfo.put("averageSpeed", new TableInfo.Column("averageSpeed", "REAL", true, 0));
        _columnsTripsInfo.put("maxSpeed", new TableInfo.Column("maxSpeed", "REAL", true, 0));
        _columnsTripsInfo.put("overallDriveScore", new TableInfo.Column("overallDriveScore", "INTEGER", true, 0));
        _columnsTripsInfo.put("fuelEfficiencyScore", new TableInfo.Column("fuelEfficiencyScore", "INTEGER", true, 0));
        _columnsTripsInfo.put("startAddress", new TableInfo.Column("startAddress", "TEXT", true, 0));
        _columnsTripsInfo.put("endAddress", new TableInfo.Column("endAddress", "TEXT", true, 0));
        _columnsTripsInfo.put("wsExpenseType", new TableInfo.Column("wsExpenseType", "TEXT", true, 0));
        _columnsTripsInfo.put("driveId", new TableInfo.Column("driveId", "TEXT", true, 0));
        // TripsInfo has no foreign keys or indexes, so empty sets are expected; any index added by
        // a migration would fail this check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripsInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTripsInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTripsInfo = new TableInfo("TripsInfo", _columnsTripsInfo, _foreignKeysTripsInfo, _indicesTripsInfo);
        // TableInfo.read inspects the live schema, so this comparison reflects what the migration
        // actually produced rather than what was intended.
        final TableInfo _existingTripsInfo = TableInfo.read(_db, "TripsInfo");
        if (! _infoTripsInfo.equals(_existingTripsInfo)) {
          throw new IllegalStateException("Migration didn't properly handle TripsInfo(com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripsInfo).\n"
                  + " Expected:\n" + _infoTripsInfo + "\n"
                  + " Found:\n" + _existingTripsInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTripsEvent = new HashMap<String, TableInfo.Column>(4);
        _columnsTripsEvent.put("tripId", new TableInfo.Column("tripId", "TEXT", true, 0));
        _columnsTripsEvent.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 1));
        _columnsTripsEvent.put("wsEventType", new TableInfo.Column("wsEventType", "TEXT", true, 0));
        _columnsTripsEvent.put("wsSeverity", new TableInfo.Column("wsSeverity", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripsEvent = new HashSet<TableInfo.ForeignKey>(1);
        // Argument order is referenced table, ON DELETE action, ON UPDATE action, local columns,
        // referenced columns; it must mirror the CREATE TABLE clause exactly.
        _foreignKeysTripsEvent.add(new TableInfo.ForeignKey("TripsInfo", "CASCADE", "NO ACTION", Arrays.asList("tripId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTripsEvent = new HashSet<TableInfo.Index>(1);
        // The false marks the index as non-unique; the column order tripId then eventId must match
        // the created index.
        _indicesTripsEvent.add(new TableInfo.Index("index_TripsEvent_tripId_eventId", false, Arrays.asList("tripId", "eventId")));
        final TableInfo _infoTripsEvent = new TableInfo("TripsEvent", _columnsTripsEvent, _foreignKeysTripsEvent, _indicesTripsEvent);
        final TableInfo _existingTripsEvent = TableInfo.read(_db, "TripsEvent");
        if (! _infoTripsEvent.equals(_existingTripsEvent)) {
          throw new IllegalStateException("Migration didn't properly handle TripsEvent(com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripsEvent).\n"
                  + " Expected:\n" + _infoTripsEvent + "\n"
                  + " Found:\n" + _existingTripsEvent);
        }
        final HashMap<String, TableInfo.Column> _columnsTripsWaypoint = new HashMap<String, TableInfo.Column>(4);
        _columnsTripsWaypoint.put("wayPointId", new TableInfo.Column("wayPointId", "TEXT", true, 1));
        _columnsTripsWaypoint.put("id", new TableInfo.Column("id", "TEXT", true, 0));
        _columnsTripsWaypoint.put("tripLocationPoint", new TableInfo.Column("tripLocationPoint", "TEXT", true, 0));
        _columnsTripsWaypoint.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripsWaypoint = new HashSet<TableInfo.ForeignKey>(1);
        // Local and referenced column are both named id, mapping TripsWaypoint.id to TripsInfo.id.
        _foreignKeysTripsWaypoint.add(new TableInfo.ForeignKey("TripsInfo", "CASCADE", "NO ACTION", Arrays.asList("id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTripsWaypoint = new HashSet<TableInfo.Index>(1);
        _indicesTripsWaypoint.add(new TableInfo.Index("index_TripsWaypoint_id", false, Arrays.asList("id")));
        final TableInfo _infoTripsWaypoint = new TableInfo("TripsWaypoint", _columnsTripsWaypoint, _foreignKeysTripsWaypoint, _indicesTripsWaypoint);
        final TableInfo _existingTripsWaypoint = TableInfo.read(_db, "TripsWaypoint");
        if (! _infoTripsWaypoint.equals(_existingTripsWaypoint)) {
          throw new IllegalStateException("Migration didn't properly handle TripsWaypoint(com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripsWaypoint).\n"
                  + " Expected:\n" + _infoTripsWaypoint + "\n"
                  + " Found:\n" + _existingTripsWaypoint);
        }
        final HashMap<String, TableInfo.Column> _columnsSpeedingInfo = new HashMap<String, TableInfo.Column>(6);
        _columnsSpeedingInfo.put("speedInfoWayPointId", new TableInfo.Column("speedInfoWayPointId", "TEXT", true, 1));
        _columnsSpeedingInfo.put("tripId", new TableInfo.Column("tripId", "TEXT", true, 0));
        _columnsSpeedingInfo.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 0));
        _columnsSpeedingInfo.put("avgSpeed", new TableInfo.Column("avgSpeed", "REAL", true, 0));
        _columnsSpeedingInfo.put("maxSpeed", new TableInfo.Column("maxSpeed", "REAL", true, 0));
        _columnsSpeedingInfo.put("speedLimit", new TableInfo.Column("speedLimit", "REAL", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpeedingInfo = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysSpeedingInfo.add(new TableInfo.ForeignKey("TripsInfo", "CASCADE", "NO ACTION", Arrays.asList("tripId"), Arrays.asList("id")));
        // The second key targets TripsEvent.eventId, which is that table's primary key.
        _foreignKeysSpeedingInfo.add(new TableInfo.ForeignKey("TripsEvent", "CASCADE", "NO ACTION", Arrays.asList("eventId"), Arrays.asList("eventId")));
        final HashSet<TableInfo.Index> _indicesSpeedingInfo = new HashSet<TableInfo.Index>(2);
        _indicesSpeedingInfo.add(new TableInfo.Index("index_SpeedingInfo_tripId", false, Arrays.asList("tripId")));
        _indicesSpeedingInfo.add(new TableInfo.Index("index_SpeedingInfo_eventId", false, Arrays.asList("eventId")));
        final TableInfo _infoSpeedingInfo = new TableInfo("SpeedingInfo", _columnsSpeedingInfo, _foreignKeysSpeedingInfo, _indicesSpeedingInfo);
        final TableInfo _existingSpeedingInfo = TableInfo.read(_db, "SpeedingInfo");
        if (! _infoSpeedingInfo.equals(_existingSpeedingInfo)) {
          throw new IllegalStateException("Migration didn't properly handle SpeedingInfo(com.solbetor.mobile.trips.persistence.trip.tripsdatabase.SpeedingInfo).\n"
                  + " Expected:\n" + _infoSpeedingInfo + "\n"
                  + " Found:\n" + _existingSpeedingInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsTripsEventWaypoint = new HashMap<String, TableInfo.Column>(5);
        _columnsTripsEventWaypoint.put("eventWayPointId", new TableInfo.Column("eventWayPointId", "TEXT", true, 1));
        _columnsTripsEventWaypoint.put("tripId", new TableInfo.Column("tripId", "TEXT", true, 0));
        _columnsTripsEventWaypoint.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 0));
        _columnsTripsEventWaypoint.put("tripLocationPoint", new TableInfo.Column("tripLocationPoint", "TEXT", true, 0));
        _columnsTripsEventWaypoint.put("tripsTimestamp", new TableInfo.Column("tripsTimestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripsEventWaypoint = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysTripsEventWaypoint.add(new TableInfo.ForeignKey("TripsInfo", "CASCADE", "NO ACTION", Arrays.asList("tripId"), Arrays.asList("id")));
        _foreignKeysTripsEventWaypoint.add(new TableInfo.ForeignKey("TripsEvent", "CASCADE", "NO ACTION", Arrays.asList("eventId"), Arrays.asList("eventId")));
        final HashSet<TableInfo.Index> _indicesTripsEventWaypoint = new HashSet<TableInfo.Index>(2);
        _indicesTripsEventWaypoint.add(new TableInfo.Index("index_TripsEventWaypoint_tripId", false, Arrays.asList("tripId")));
        _indicesTripsEventWaypoint.add(new TableInfo.Index("index_TripsEventWaypoint_eventId", false, Arrays.asList("eventId")));
        final TableInfo _infoTripsEventWaypoint = new TableInfo("TripsEventWaypoint", _columnsTripsEventWaypoint, _foreignKeysTripsEventWaypoint, _indicesTripsEventWaypoint);
        final TableInfo _existingTripsEventWaypoint = TableInfo.read(_db, "TripsEventWaypoint");
        if (! _infoTripsEventWaypoint.equals(_existingTripsEventWaypoint)) {
          throw new IllegalStateException("Migration didn't properly handle TripsEventWaypoint(com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripsEventWaypoint).\n"
                  + " Expected:\n" + _infoTripsEventWaypoint + "\n"
                  + " Found:\n" + _existingTripsEventWaypoint);
        }
      }
    }, "f6035fb28697357fcaccc14808fb7b78", "5c3692add0d8cd71cc0461dbee666b58");
    // The database file name comes from the configuration; the open callback is what routes
    // creation, migration and opening into the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration decides the concrete helper implementation; this method
    // only supplies the settings.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every table whose changes observers can be notified about; a new table must be added
  // here as well as in createAllTables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "TripsInfo","TripsEvent","TripsWaypoint","SpeedingInfo","TripsEventWaypoint");
  }

  // Refuses to run on the main thread and performs the delete inside a transaction, so a failure
  // rolls back and leaves every table as it was.
  @Override
  public void clearAllTables() {
    // Deleting the trips empties the other tables through ON DELETE CASCADE.
    super.assertNotMainThread();
    try {
      super.beginTransaction();
      getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `TripsInfo`");
      // Marked successful only after the delete returns; if execSQL throws, this is skipped and
      // endTransaction rolls back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  // Double-checked locking: the unsynchronized read handles the common case cheaply, and the
  // second null check inside the lock stops two threads from each building a DAO.
  @Override
  public TripsDao tripDao() {
    if (_tripsDao != null) {
      return _tripsDao;
    } else {
      synchronized(this) {
        if(_tripsDao == null) {
          _tripsDao = new TripsDao_Impl(this);
        }
        return _tripsDao;
      }
    }
  }
}
