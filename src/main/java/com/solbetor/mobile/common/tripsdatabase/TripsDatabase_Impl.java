/*
 * Backs the trips database with nine SQLite tables. It builds the open helper whose delegate
 * creates, drops, opens and checks the schema, lists those tables for change tracking, wipes them
 * on request and hands out one shared trip DAO. Opening flows from createOpenHelper into a
 * RoomOpenHelper, whose delegate methods a through g run the schema SQL, the callbacks and the
 * validation against the live database. The nine table names appear in five places: the creation
 * SQL, the drop list, the validation maps, the invalidation tracker and the delete list in
 * clearAllTables, and all five must stay in step. The DAO is created on the first call to tripDao
 * and reused after that.
 */
package com.solbetor.mobile.common.tripsdatabase;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.DbUtil;
import unnamed.SqlDatabase;
import unnamed.SqlOpenHelper;
import unnamed.TableSchema;

/**
 * Adds one piece of state, the cached DAO. Everything else below is rebuilt each time the helper
 * is created.
 */
public final class TripsDatabase_Impl extends TripsDatabase {
  /**
   * Holds the DAO once tripDao has built it. It is volatile so that a thread reading it outside
   * the lock in tripDao sees a fully published instance rather than a stale null.
   */
  private volatile TripDao tripsDaoInstance;

  /**
   * Wraps the schema delegate in a RoomOpenHelper, then builds a helper configuration and passes
   * it to create on the incoming configuration's a field. Nothing here opens the database; the
   * delegate methods run later, when the returned helper opens a connection.
   */
  @Override
  protected SqlOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The string inserted into room_master_table at the end of a is the same string passed first
    // to this RoomOpenHelper constructor. Any schema edit that changes one must change the other
    // so that the two stay identical.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      // Creates every table and index on a new database file. Because of IF NOT EXISTS, each
      // statement is a no-op when its object already exists, so a second run leaves existing
      // tables and data untouched.
      @Override
      public void a(SqlDatabase _db) {
        // TripsInfo is the parent table. Its text id is the key that TripsEvent.tripId,
        // TripsWaypoint.id, SpeedingInfo.tripId and TripsEventWaypoint.tripId all reference.
        // wsUserMode is the only column in it that allows NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripsInfo` (`id` TEXT NOT NULL, `startTimeMs` INTEGER NOT NULL, `endTimeMs` INTEGER NOT NULL, `wsUserMode` TEXT, `distanceMeters` REAL NOT NULL, `averageSpeed` REAL NOT NULL, `maxSpeed` REAL NOT NULL, `overallDriveScore` INTEGER NOT NULL, `fuelEfficiencyScore` INTEGER NOT NULL, `startAddress` TEXT NOT NULL, `endAddress` TEXT NOT NULL, `wsExpenseType` TEXT NOT NULL, `driveId` TEXT NOT NULL, `monthString` TEXT NOT NULL, `monthId` TEXT NOT NULL, `driverScore` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Each event belongs to one trip. With ON DELETE CASCADE, deleting the TripsInfo row with
        // id X also deletes every TripsEvent row whose tripId is X, but only once foreign keys are
        // switched on in d.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripsEvent` (`tripId` TEXT NOT NULL, `eventId` TEXT NOT NULL, `wsEventType` TEXT NOT NULL, `wsSeverity` TEXT NOT NULL, PRIMARY KEY(`eventId`), FOREIGN KEY(`tripId`) REFERENCES `TripsInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The index leads with tripId, so it serves lookups by tripId alone as well as by the
        // pair.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TripsEvent_tripId_eventId` ON `TripsEvent` (`tripId`, `eventId`)");
        // Waypoints link to their trip through the column named id, which is not this table's key;
        // wayPointId is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripsWaypoint` (`wayPointId` TEXT NOT NULL, `id` TEXT NOT NULL, `tripLocationPoint` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`wayPointId`), FOREIGN KEY(`id`) REFERENCES `TripsInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TripsWaypoint_id` ON `TripsWaypoint` (`id`)");
        // SpeedingInfo has two parents. Deleting trip X removes its rows directly through tripId,
        // and also through the cascade from X's TripsEvent rows via eventId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SpeedingInfo` (`speedInfoWayPointId` TEXT NOT NULL, `tripId` TEXT NOT NULL, `eventId` TEXT NOT NULL, `avgSpeed` REAL NOT NULL, `maxSpeed` REAL NOT NULL, `speedLimit` REAL NOT NULL, PRIMARY KEY(`speedInfoWayPointId`), FOREIGN KEY(`tripId`) REFERENCES `TripsInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`eventId`) REFERENCES `TripsEvent`(`eventId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // A separate index on each foreign key column lets the cascades from TripsInfo and
        // TripsEvent find child rows without scanning the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SpeedingInfo_tripId` ON `SpeedingInfo` (`tripId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SpeedingInfo_eventId` ON `SpeedingInfo` (`eventId`)");
        // Same two-parent shape as SpeedingInfo: a row goes away when either its trip or its event
        // is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripsEventWaypoint` (`eventWayPointId` TEXT NOT NULL, `tripId` TEXT NOT NULL, `eventId` TEXT NOT NULL, `tripLocationPoint` TEXT NOT NULL, `tripsTimestamp` INTEGER NOT NULL, PRIMARY KEY(`eventWayPointId`), FOREIGN KEY(`tripId`) REFERENCES `TripsInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`eventId`) REFERENCES `TripsEvent`(`eventId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TripsEventWaypoint_tripId` ON `TripsEventWaypoint` (`tripId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TripsEventWaypoint_eventId` ON `TripsEventWaypoint` (`eventId`)");
        // MonthlyStats.id is both its primary key and a foreign key to MonthInfo.monthId, so each
        // month has at most one stats row, and deleting the month deletes that row. The reference
        // to MonthInfo comes before that table is created; SQLite accepts this because it resolves
        // a parent table only when the constraint is enforced. Every column except id and
        // monthString allows NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MonthlyStats` (`id` TEXT NOT NULL, `monthString` TEXT NOT NULL, `averageDriverScore` REAL, `totalDrives` INTEGER, `averageDuration` REAL, `averageDistance` REAL, `totalDistance` REAL, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `MonthInfo`(`monthId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MonthlyStats_id` ON `MonthlyStats` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MonthInfo` (`monthId` TEXT NOT NULL, `monthString` TEXT NOT NULL, PRIMARY KEY(`monthId`))");
        // StatsSummary and ProgressBarInfo stand alone, with no foreign keys or indices, and every
        // column but id allows NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StatsSummary` (`id` TEXT NOT NULL, `title` TEXT, `averageDriverScore` REAL, `averageSpeed` REAL, `totalDrivingTime` REAL, `totalDistance` REAL, `totalTripsWithDriverScore` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProgressBarInfo` (`id` TEXT NOT NULL, `currentPercentage` REAL, `previousPercentage` REAL, PRIMARY KEY(`id`))");
        // This statement only ever writes the row with id 42 and replaces it if it is present, so
        // the identity table holds that single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ff326c290c135751a237e92baf3728c')");
      }

      // Drops all nine app tables, then reports the destructive migration to each registered
      // callback. The drop list must match the creation list in a; a table left out here would
      // keep its old shape, because the IF NOT EXISTS in a would then skip it.
      @Override
      public void b(SqlDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TripsInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `TripsEvent`");
        _db.execSQL("DROP TABLE IF EXISTS `TripsWaypoint`");
        _db.execSQL("DROP TABLE IF EXISTS `SpeedingInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `TripsEventWaypoint`");
        _db.execSQL("DROP TABLE IF EXISTS `MonthlyStats`");
        _db.execSQL("DROP TABLE IF EXISTS `MonthInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `StatsSummary`");
        _db.execSQL("DROP TABLE IF EXISTS `ProgressBarInfo`");
        // This guard lets the notification be skipped when mCallbacks is null.
        if (mCallbacks != null) {
          // The size is read once before the loop, so callbacks appended during notification are
          // not visited.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Only forwards the creation event to the registered callbacks; the tables themselves are
      // made in a.
      @Override
      protected void c(SqlDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time a connection is opened. Foreign keys are switched on before the
      // invalidation tracker is set up and before any callback runs, so statements a callback
      // issues already enforce the cascades declared in a.
      @Override
      public void d(SqlDatabase _db) {
        // Records this connection as the current database handle before the steps below use it.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Has no body, so this step of opening adds no work.
      @Override
      public void e(SqlDatabase _db) {
      }

      // Only passes the open database to DbUtil.cleanUp.
      @Override
      public void f(SqlDatabase _db) {
        DbUtil.cleanUp(_db);
      }

      // Checks the live schema against the expected one, table by table, in the same order as a.
      // For each table it builds the expected columns, foreign keys and indices, reads the actual
      // description with TableSchema.read and compares the two with equals. The first mismatch
      // returns a failed result, and the tables after it are not checked.
      @Override
      protected RoomOpenHelper.ValidationResult g(SqlDatabase _db) {
        // In each ColumnInfo, the third argument is true exactly where the creation SQL says NOT
        // NULL, and the fourth is 1 for the primary key column and 0 elsewhere. For example,
        // wsUserMode, the one nullable TripsInfo column, gets false. Changing a column in a
        // without the matching change here makes validation fail.
        final HashMap<String, TableSchema.ColumnInfo> _columnsTripsInfo = new HashMap<String, TableSchema.ColumnInfo>(16);
        _columnsTripsInfo.put("id", new TableSchema.ColumnInfo("id", "TEXT", true, 1, null, 1));
        _columnsTripsInfo.put("startTimeMs", new TableSchema.ColumnInfo("startTimeMs", "INTEGER", true, 0, null, 1));
        _columnsTripsInfo.put("endTimeMs", new TableSchema.ColumnInfo("endTimeMs", "INTEGER", true, 0, null, 1));
        _columnsTripsInfo.put("wsUserMode", new TableSchema.ColumnInfo("wsUserMode", "TEXT", false, 0, null, 1));
        _columnsTripsInfo.put("distanceMeters", new TableSchema.ColumnInfo("distanceMeters", "REAL", true, 0, null, 1));
        _columnsTripsInfo.put("averageSpeed", new TableSchema.ColumnInfo("averageSpeed", "REAL", true, 0, null, 1));
        _columnsTripsInfo.put("maxSpeed", new TableSchema.ColumnInfo("maxSpeed", "REAL", true, 0, null, 1));
        _columnsTripsInfo.put("overallDriveScore", new TableSchema.ColumnInfo("overallDriveScore", "INTEGER", true, 0, null, 1));
        _columnsTripsInfo.put("fuelEfficiencyScore", new TableSchema.ColumnInfo("fuelEfficiencyScore", "INTEGER", true, 0, null, 1));
        _columnsTripsInfo.put("startAddress", new TableSchema.ColumnInfo("startAddress", "TEXT", true, 0, null, 1));
        _columnsTripsInfo.put("endAddress", new TableSchema.ColumnInfo("endAddress", "TEXT", true, 0, null, 1));
        _columnsTripsInfo.put("wsExpenseType", new TableSchema.ColumnInfo("wsExpenseType", "TEXT", true, 0, null, 1));
        _columnsTripsInfo.put("driveId", new TableSchema.ColumnInfo("driveId", "TEXT", true, 0, null, 1));
        _columnsTripsInfo.put("monthString", new TableSchema.ColumnInfo("monthString", "TEXT", true, 0, null, 1));
        _columnsTripsInfo.put("monthId", new TableSchema.ColumnInfo("monthId", "TEXT", true, 0, null, 1));
        _columnsTripsInfo.put("driverScore", new TableSchema.ColumnInfo("driverScore", "INTEGER", true, 0, null, 1));
        // TripsInfo declares no foreign keys or indices in a, so both expected sets are empty.
        final HashSet<TableSchema.ForeignKeyInfo> _foreignKeysTripsInfo = new HashSet<TableSchema.ForeignKeyInfo>(0);
        final HashSet<TableSchema.IndexInfo> _indicesTripsInfo = new HashSet<TableSchema.IndexInfo>(0);
        final TableSchema _infoTripsInfo = new TableSchema("TripsInfo", _columnsTripsInfo, _foreignKeysTripsInfo, _indicesTripsInfo);
        // Reads the table's current description from the database; the expected description is
        // compared against it below.
        final TableSchema _existingTripsInfo = TableSchema.read(_db, "TripsInfo");
        if (! _infoTripsInfo.equals(_existingTripsInfo)) {
          // Returning here stops validation at the first table that differs. The message gives the
          // table name with its entity class path, then the expected and the found descriptions.
          return new RoomOpenHelper.ValidationResult(false, "TripsInfo(com.solbetor.mobile.common.tripsdatabase.TripsInfo).\n"
                  + " Expected:\n" + _infoTripsInfo + "\n"
                  + " Found:\n" + _existingTripsInfo);
        }
        final HashMap<String, TableSchema.ColumnInfo> _columnsTripsEvent = new HashMap<String, TableSchema.ColumnInfo>(4);
        _columnsTripsEvent.put("tripId", new TableSchema.ColumnInfo("tripId", "TEXT", true, 0, null, 1));
        _columnsTripsEvent.put("eventId", new TableSchema.ColumnInfo("eventId", "TEXT", true, 1, null, 1));
        _columnsTripsEvent.put("wsEventType", new TableSchema.ColumnInfo("wsEventType", "TEXT", true, 0, null, 1));
        _columnsTripsEvent.put("wsSeverity", new TableSchema.ColumnInfo("wsSeverity", "TEXT", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKeyInfo> _foreignKeysTripsEvent = new HashSet<TableSchema.ForeignKeyInfo>(1);
        // The ForeignKeyInfo arguments mirror the DDL: the parent table, CASCADE for delete, NO
        // ACTION for update, then the child columns and the parent columns they point at.
        _foreignKeysTripsEvent.add(new TableSchema.ForeignKeyInfo("TripsInfo", "CASCADE", "NO ACTION", Arrays.asList("tripId"), Arrays.asList("id")));
        final HashSet<TableSchema.IndexInfo> _indicesTripsEvent = new HashSet<TableSchema.IndexInfo>(1);
        // The false matches the plain CREATE INDEX in a, which is not UNIQUE. The column order,
        // tripId then eventId, must match the index as created.
        _indicesTripsEvent.add(new TableSchema.IndexInfo("index_TripsEvent_tripId_eventId", false, Arrays.asList("tripId", "eventId")));
        final TableSchema _infoTripsEvent = new TableSchema("TripsEvent", _columnsTripsEvent, _foreignKeysTripsEvent, _indicesTripsEvent);
        final TableSchema _existingTripsEvent = TableSchema.read(_db, "TripsEvent");
        if (! _infoTripsEvent.equals(_existingTripsEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "TripsEvent(com.solbetor.mobile.common.tripsdatabase.TripsEvent).\n"
                  + " Expected:\n" + _infoTripsEvent + "\n"
                  + " Found:\n" + _existingTripsEvent);
        }
        final HashMap<String, TableSchema.ColumnInfo> _columnsTripsWaypoint = new HashMap<String, TableSchema.ColumnInfo>(4);
        _columnsTripsWaypoint.put("wayPointId", new TableSchema.ColumnInfo("wayPointId", "TEXT", true, 1, null, 1));
        _columnsTripsWaypoint.put("id", new TableSchema.ColumnInfo("id", "TEXT", true, 0, null, 1));
        _columnsTripsWaypoint.put("tripLocationPoint", new TableSchema.ColumnInfo("tripLocationPoint", "TEXT", true, 0, null, 1));
        _columnsTripsWaypoint.put("timeStamp", new TableSchema.ColumnInfo("timeStamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKeyInfo> _foreignKeysTripsWaypoint = new HashSet<TableSchema.ForeignKeyInfo>(1);
        // Here the child column and the parent column are both named id: TripsWaypoint.id points
        // at TripsInfo.id.
        _foreignKeysTripsWaypoint.add(new TableSchema.ForeignKeyInfo("TripsInfo", "CASCADE", "NO ACTION", Arrays.asList("id"), Arrays.asList("id")));
        final HashSet<TableSchema.IndexInfo> _indicesTripsWaypoint = new HashSet<TableSchema.IndexInfo>(1);
        _indicesTripsWaypoint.add(new TableSchema.IndexInfo("index_TripsWaypoint_id", false, Arrays.asList("id")));
        final TableSchema _infoTripsWaypoint = new TableSchema("TripsWaypoint", _columnsTripsWaypoint, _foreignKeysTripsWaypoint, _indicesTripsWaypoint);
        final TableSchema _existingTripsWaypoint = TableSchema.read(_db, "TripsWaypoint");
        if (! _infoTripsWaypoint.equals(_existingTripsWaypoint)) {
          return new RoomOpenHelper.ValidationResult(false, "TripsWaypoint(com.solbetor.mobile.common.tripsdatabase.TripsWaypoint).\n"
                  + " Expected:\n" + _infoTripsWaypoint + "\n"
                  + " Found:\n" + _existingTripsWaypoint);
        }
        final HashMap<String, TableSchema.ColumnInfo> _columnsSpeedingInfo = new HashMap<String, TableSchema.ColumnInfo>(6);
        _columnsSpeedingInfo.put("speedInfoWayPointId", new TableSchema.ColumnInfo("speedInfoWayPointId", "TEXT", true, 1, null, 1));
        _columnsSpeedingInfo.put("tripId", new TableSchema.ColumnInfo("tripId", "TEXT", true, 0, null, 1));
        _columnsSpeedingInfo.put("eventId", new TableSchema.ColumnInfo("eventId", "TEXT", true, 0, null, 1));
        _columnsSpeedingInfo.put("avgSpeed", new TableSchema.ColumnInfo("avgSpeed", "REAL", true, 0, null, 1));
        _columnsSpeedingInfo.put("maxSpeed", new TableSchema.ColumnInfo("maxSpeed", "REAL", true, 0, null, 1));
        _columnsSpeedingInfo.put("speedLimit", new TableSchema.ColumnInfo("speedLimit", "REAL", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKeyInfo> _foreignKeysSpeedingInfo = new HashSet<TableSchema.ForeignKeyInfo>(2);
        _foreignKeysSpeedingInfo.add(new TableSchema.ForeignKeyInfo("TripsInfo", "CASCADE", "NO ACTION", Arrays.asList("tripId"), Arrays.asList("id")));
        // The set holds both foreign keys, so a table that declares only one of them does not
        // match.
        _foreignKeysSpeedingInfo.add(new TableSchema.ForeignKeyInfo("TripsEvent", "CASCADE", "NO ACTION", Arrays.asList("eventId"), Arrays.asList("eventId")));
        final HashSet<TableSchema.IndexInfo> _indicesSpeedingInfo = new HashSet<TableSchema.IndexInfo>(2);
        _indicesSpeedingInfo.add(new TableSchema.IndexInfo("index_SpeedingInfo_tripId", false, Arrays.asList("tripId")));
        _indicesSpeedingInfo.add(new TableSchema.IndexInfo("index_SpeedingInfo_eventId", false, Arrays.asList("eventId")));
        final TableSchema _infoSpeedingInfo = new TableSchema("SpeedingInfo", _columnsSpeedingInfo, _foreignKeysSpeedingInfo, _indicesSpeedingInfo);
        final TableSchema _existingSpeedingInfo = TableSchema.read(_db, "SpeedingInfo");
        if (! _infoSpeedingInfo.equals(_existingSpeedingInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "SpeedingInfo(com.solbetor.mobile.common.tripsdatabase.SpeedingInfo).\n"
                  + " Expected:\n" + _infoSpeedingInfo + "\n"
                  + " Found:\n" + _existingSpeedingInfo);
        }
        final HashMap<String, TableSchema.ColumnInfo> _columnsTripsEventWaypoint = new HashMap<String, TableSchema.ColumnInfo>(5);
        _columnsTripsEventWaypoint.put("eventWayPointId", new TableSchema.ColumnInfo("eventWayPointId", "TEXT", true, 1, null, 1));
        _columnsTripsEventWaypoint.put("tripId", new TableSchema.ColumnInfo("tripId", "TEXT", true, 0, null, 1));
        _columnsTripsEventWaypoint.put("eventId", new TableSchema.ColumnInfo("eventId", "TEXT", true, 0, null, 1));
        _columnsTripsEventWaypoint.put("tripLocationPoint", new TableSchema.ColumnInfo("tripLocationPoint", "TEXT", true, 0, null, 1));
        _columnsTripsEventWaypoint.put("tripsTimestamp", new TableSchema.ColumnInfo("tripsTimestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKeyInfo> _foreignKeysTripsEventWaypoint = new HashSet<TableSchema.ForeignKeyInfo>(2);
        _foreignKeysTripsEventWaypoint.add(new TableSchema.ForeignKeyInfo("TripsInfo", "CASCADE", "NO ACTION", Arrays.asList("tripId"), Arrays.asList("id")));
        _foreignKeysTripsEventWaypoint.add(new TableSchema.ForeignKeyInfo("TripsEvent", "CASCADE", "NO ACTION", Arrays.asList("eventId"), Arrays.asList("eventId")));
        final HashSet<TableSchema.IndexInfo> _indicesTripsEventWaypoint = new HashSet<TableSchema.IndexInfo>(2);
        _indicesTripsEventWaypoint.add(new TableSchema.IndexInfo("index_TripsEventWaypoint_tripId", false, Arrays.asList("tripId")));
        _indicesTripsEventWaypoint.add(new TableSchema.IndexInfo("index_TripsEventWaypoint_eventId", false, Arrays.asList("eventId")));
        final TableSchema _infoTripsEventWaypoint = new TableSchema("TripsEventWaypoint", _columnsTripsEventWaypoint, _foreignKeysTripsEventWaypoint, _indicesTripsEventWaypoint);
        final TableSchema _existingTripsEventWaypoint = TableSchema.read(_db, "TripsEventWaypoint");
        if (! _infoTripsEventWaypoint.equals(_existingTripsEventWaypoint)) {
          return new RoomOpenHelper.ValidationResult(false, "TripsEventWaypoint(com.solbetor.mobile.common.tripsdatabase.TripsEventWaypoint).\n"
                  + " Expected:\n" + _infoTripsEventWaypoint + "\n"
                  + " Found:\n" + _existingTripsEventWaypoint);
        }
        final HashMap<String, TableSchema.ColumnInfo> _columnsMonthlyStats = new HashMap<String, TableSchema.ColumnInfo>(7);
        _columnsMonthlyStats.put("id", new TableSchema.ColumnInfo("id", "TEXT", true, 1, null, 1));
        _columnsMonthlyStats.put("monthString", new TableSchema.ColumnInfo("monthString", "TEXT", true, 0, null, 1));
        _columnsMonthlyStats.put("averageDriverScore", new TableSchema.ColumnInfo("averageDriverScore", "REAL", false, 0, null, 1));
        _columnsMonthlyStats.put("totalDrives", new TableSchema.ColumnInfo("totalDrives", "INTEGER", false, 0, null, 1));
        _columnsMonthlyStats.put("averageDuration", new TableSchema.ColumnInfo("averageDuration", "REAL", false, 0, null, 1));
        _columnsMonthlyStats.put("averageDistance", new TableSchema.ColumnInfo("averageDistance", "REAL", false, 0, null, 1));
        _columnsMonthlyStats.put("totalDistance", new TableSchema.ColumnInfo("totalDistance", "REAL", false, 0, null, 1));
        final HashSet<TableSchema.ForeignKeyInfo> _foreignKeysMonthlyStats = new HashSet<TableSchema.ForeignKeyInfo>(1);
        // Points the stats row's own primary key at MonthInfo.monthId, as in the DDL.
        _foreignKeysMonthlyStats.add(new TableSchema.ForeignKeyInfo("MonthInfo", "CASCADE", "NO ACTION", Arrays.asList("id"), Arrays.asList("monthId")));
        final HashSet<TableSchema.IndexInfo> _indicesMonthlyStats = new HashSet<TableSchema.IndexInfo>(1);
        _indicesMonthlyStats.add(new TableSchema.IndexInfo("index_MonthlyStats_id", false, Arrays.asList("id")));
        final TableSchema _infoMonthlyStats = new TableSchema("MonthlyStats", _columnsMonthlyStats, _foreignKeysMonthlyStats, _indicesMonthlyStats);
        final TableSchema _existingMonthlyStats = TableSchema.read(_db, "MonthlyStats");
        if (! _infoMonthlyStats.equals(_existingMonthlyStats)) {
          return new RoomOpenHelper.ValidationResult(false, "MonthlyStats(com.solbetor.mobile.common.tripsdatabase.MonthlyStats).\n"
                  + " Expected:\n" + _infoMonthlyStats + "\n"
                  + " Found:\n" + _existingMonthlyStats);
        }
        final HashMap<String, TableSchema.ColumnInfo> _columnsMonthInfo = new HashMap<String, TableSchema.ColumnInfo>(2);
        _columnsMonthInfo.put("monthId", new TableSchema.ColumnInfo("monthId", "TEXT", true, 1, null, 1));
        _columnsMonthInfo.put("monthString", new TableSchema.ColumnInfo("monthString", "TEXT", true, 0, null, 1));
        final HashSet<TableSchema.ForeignKeyInfo> _foreignKeysMonthInfo = new HashSet<TableSchema.ForeignKeyInfo>(0);
        final HashSet<TableSchema.IndexInfo> _indicesMonthInfo = new HashSet<TableSchema.IndexInfo>(0);
        final TableSchema _infoMonthInfo = new TableSchema("MonthInfo", _columnsMonthInfo, _foreignKeysMonthInfo, _indicesMonthInfo);
        final TableSchema _existingMonthInfo = TableSchema.read(_db, "MonthInfo");
        if (! _infoMonthInfo.equals(_existingMonthInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "MonthInfo(com.solbetor.mobile.common.tripsdatabase.MonthInfo).\n"
                  + " Expected:\n" + _infoMonthInfo + "\n"
                  + " Found:\n" + _existingMonthInfo);
        }
        // Every StatsSummary column but id is expected to allow NULL, so its third argument is
        // false, as in the creation SQL.
        final HashMap<String, TableSchema.ColumnInfo> _columnsStatsSummary = new HashMap<String, TableSchema.ColumnInfo>(7);
        _columnsStatsSummary.put("id", new TableSchema.ColumnInfo("id", "TEXT", true, 1, null, 1));
        _columnsStatsSummary.put("title", new TableSchema.ColumnInfo("title", "TEXT", false, 0, null, 1));
        _columnsStatsSummary.put("averageDriverScore", new TableSchema.ColumnInfo("averageDriverScore", "REAL", false, 0, null, 1));
        _columnsStatsSummary.put("averageSpeed", new TableSchema.ColumnInfo("averageSpeed", "REAL", false, 0, null, 1));
        _columnsStatsSummary.put("totalDrivingTime", new TableSchema.ColumnInfo("totalDrivingTime", "REAL", false, 0, null, 1));
        _columnsStatsSummary.put("totalDistance", new TableSchema.ColumnInfo("totalDistance", "REAL", false, 0, null, 1));
        _columnsStatsSummary.put("totalTripsWithDriverScore", new TableSchema.ColumnInfo("totalTripsWithDriverScore", "INTEGER", false, 0, null, 1));
        final HashSet<TableSchema.ForeignKeyInfo> _foreignKeysStatsSummary = new HashSet<TableSchema.ForeignKeyInfo>(0);
        final HashSet<TableSchema.IndexInfo> _indicesStatsSummary = new HashSet<TableSchema.IndexInfo>(0);
        final TableSchema _infoStatsSummary = new TableSchema("StatsSummary", _columnsStatsSummary, _foreignKeysStatsSummary, _indicesStatsSummary);
        final TableSchema _existingStatsSummary = TableSchema.read(_db, "StatsSummary");
        if (! _infoStatsSummary.equals(_existingStatsSummary)) {
          return new RoomOpenHelper.ValidationResult(false, "StatsSummary(com.solbetor.mobile.common.tripsdatabase.StatsSummary).\n"
                  + " Expected:\n" + _infoStatsSummary + "\n"
                  + " Found:\n" + _existingStatsSummary);
        }
        final HashMap<String, TableSchema.ColumnInfo> _columnsProgressBarInfo = new HashMap<String, TableSchema.ColumnInfo>(3);
        _columnsProgressBarInfo.put("id", new TableSchema.ColumnInfo("id", "TEXT", true, 1, null, 1));
        _columnsProgressBarInfo.put("currentPercentage", new TableSchema.ColumnInfo("currentPercentage", "REAL", false, 0, null, 1));
        _columnsProgressBarInfo.put("previousPercentage", new TableSchema.ColumnInfo("previousPercentage", "REAL", false, 0, null, 1));
        final HashSet<TableSchema.ForeignKeyInfo> _foreignKeysProgressBarInfo = new HashSet<TableSchema.ForeignKeyInfo>(0);
        final HashSet<TableSchema.IndexInfo> _indicesProgressBarInfo = new HashSet<TableSchema.IndexInfo>(0);
        final TableSchema _infoProgressBarInfo = new TableSchema("ProgressBarInfo", _columnsProgressBarInfo, _foreignKeysProgressBarInfo, _indicesProgressBarInfo);
        final TableSchema _existingProgressBarInfo = TableSchema.read(_db, "ProgressBarInfo");
        if (! _infoProgressBarInfo.equals(_existingProgressBarInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "ProgressBarInfo(com.solbetor.mobile.common.tripsdatabase.ProgressBarInfo).\n"
                  + " Expected:\n" + _infoProgressBarInfo + "\n"
                  + " Found:\n" + _existingProgressBarInfo);
        }
        // Reached only when all nine tables matched; success carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9ff326c290c135751a237e92baf3728c", "fe0f4e3487a9c1d2cddf1052305e613f");
    // Builds the helper configuration from the incoming configuration's b and c fields and
    // attaches the RoomOpenHelper as the callback, which is how the delegate methods above get
    // run.
    final SqlOpenHelper.Configuration.Builder _sqliteConfigBuilder = SqlOpenHelper.Configuration.builder(configuration.b);
    _sqliteConfigBuilder.name(configuration.c);
    _sqliteConfigBuilder.callback(_openCallback);
    final SqlOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // Whatever create on configuration.a builds from this configuration is the helper returned to
    // the caller.
    final SqlOpenHelper _helper = configuration.a.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the same nine tables so that changes to any of them can be reported to observers. The
   * empty maps mean there are no shadow tables and no views to map onto tables.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TripsInfo","TripsEvent","TripsWaypoint","SpeedingInfo","TripsEventWaypoint","MonthlyStats","MonthInfo","StatsSummary","ProgressBarInfo");
  }

  /**
   * Deletes every row from all nine tables in one transaction, then checkpoints and compacts the
   * file. The first call asserts that this does not run on the main thread.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SqlDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Older platforms cannot defer foreign key checks, so they are switched off while clearing.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // When foreign keys are on, deleting TripsInfo first cascades into TripsEvent,
      // TripsWaypoint, SpeedingInfo and TripsEventWaypoint, so the next deletes may find nothing
      // left. They still run because no cascade happens where enforcement was switched off.
      _db.execSQL("DELETE FROM `TripsInfo`");
      _db.execSQL("DELETE FROM `TripsEvent`");
      _db.execSQL("DELETE FROM `TripsWaypoint`");
      _db.execSQL("DELETE FROM `SpeedingInfo`");
      _db.execSQL("DELETE FROM `TripsEventWaypoint`");
      _db.execSQL("DELETE FROM `MonthlyStats`");
      _db.execSQL("DELETE FROM `MonthInfo`");
      _db.execSQL("DELETE FROM `StatsSummary`");
      _db.execSQL("DELETE FROM `ProgressBarInfo`");
      // Marking success lets endTransaction commit. If any delete throws, this is skipped and the
      // whole clear rolls back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores enforcement on older platforms whether the clear succeeded or failed.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces a full write-ahead-log checkpoint. The returned cursor is closed at once because
      // only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When clearAllTables is called within an outer
      // transaction, inTransaction stays true after the nested one ends, and the file is not
      // compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the single TripsDaoImpl for this database and creates it on first use. The
   * unsynchronized read is the fast path. The second null check inside the lock stops two threads
   * that both saw null from each building an instance.
   */
  @Override
  public TripDao tripDao() {
    if (tripsDaoInstance != null) {
      return tripsDaoInstance;
    } else {
      synchronized(this) {
        if(tripsDaoInstance == null) {
          tripsDaoInstance = new TripsDaoImpl(this);
        }
        return tripsDaoInstance;
      }
    }
  }
}
