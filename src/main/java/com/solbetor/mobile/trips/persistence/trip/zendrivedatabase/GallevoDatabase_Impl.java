/*
 * Stores driving trips in a Room database with three tables. One table holds drive summaries keyed
 * by driveId, and two child tables hold events and waypoints that point to a drive through a
 * cascading foreign key. createOpenHelper hands SQLite a RoomOpenHelper whose delegate builds the
 * schema when the database is first created and checks it against expected TableInfo after
 * migrations. On every open the delegate keeps the connection, turns on foreign keys and starts
 * invalidation tracking, then notifies the registered callbacks. createInvalidationTracker watches
 * the same three tables, gallevoDao lazily builds a single DAO, and clearAllTables depends on the
 * foreign keys set up at open.
 */
package com.solbetor.mobile.trips.persistence.trip.zendrivedatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class GallevoDatabase_Impl
  extends GallevoDatabase
{
  /**
   * volatile lets the unlocked read in getGallevoDao see a fully built TripDaoImpl.
   */
  private volatile GallevoDao tripDao;
  
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration)
  {
    // The 1 is the schema version for the delegate. The two strings passed after the delegate are
    // the identity hash and the legacy hash, which RoomOpenHelper compares with the row that
    // createAllTables writes into room_master_table, so that inserted value must equal the first
    // of them.
    RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1)
    {
      // Creates the tables, their indices and the Room master table.
      @Override
      public void createAllTables(SupportSQLiteDatabase db)
      {
        // sessionId, trackingId and userMode are the only nullable columns. Every type and NOT
        // NULL here must match the TableInfo built in validateMigration, or a migrated database is
        // rejected.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TripInformation` (`driveId` TEXT NOT NULL, `averageSpeed` REAL NOT NULL, `distanceMeters` REAL NOT NULL, `driveType` INTEGER NOT NULL, `endTimeMillis` INTEGER NOT NULL, `maxSpeed` REAL NOT NULL, `score` INTEGER NOT NULL, `sessionId` TEXT, `startTimeMillis` INTEGER NOT NULL, `trackingId` TEXT, `userMode` INTEGER, `startAddress` TEXT NOT NULL, `endAddress` TEXT NOT NULL, PRIMARY KEY(`driveId`))");
        // ON DELETE CASCADE removes a drive's events together with the drive, but SQLite only
        // enforces it when foreign keys are on, which onOpen sets.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WsDriveInfoEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `driveId` TEXT NOT NULL, `endLocationWs` TEXT NOT NULL, `endTimestampMillis` INTEGER NOT NULL, `wsEventType` TEXT NOT NULL, `wsSeverity` TEXT NOT NULL, `startLocationWs` TEXT NOT NULL, `startTimestampMillis` INTEGER NOT NULL, FOREIGN KEY(`driveId`) REFERENCES `TripInformation`(`driveId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This index on the foreign key column lets a cascade, or a lookup by drive, find the
        // child rows without scanning the whole table.
        db.execSQL("CREATE  INDEX `index_WsDriveInfoEvent_driveId` ON `WsDriveInfoEvent` (`driveId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WsDriveInfoWaypoint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `driveId` TEXT NOT NULL, `locationWs` TEXT NOT NULL, `timestampMillis` INTEGER NOT NULL, FOREIGN KEY(`driveId`) REFERENCES `TripInformation`(`driveId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE  INDEX `index_WsDriveInfoWaypoint_driveId` ON `WsDriveInfoWaypoint` (`driveId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The single row with id 42 keeps the schema's identity hash, and Room reads it back on
        // open to detect a file built for another schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"884fa97353e1ec06f57b22ba43b6efb0\")");
      }
      
      // Drops all tables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db)
      {
        db.execSQL("DROP TABLE IF EXISTS `TripInformation`");
        db.execSQL("DROP TABLE IF EXISTS `WsDriveInfoEvent`");
        // Dropping a table also drops its indices, so no DROP INDEX statements are needed.
        db.execSQL("DROP TABLE IF EXISTS `WsDriveInfoWaypoint`");
      }
      
      // Forwards to each registered callback.
      @Override
      public void onCreate(SupportSQLiteDatabase db)
      {
        // mCallbacks may be null, so the loop is guarded; when it is not, the callbacks run in
        // list order.
        if (mCallbacks != null)
        {
          int j = mCallbacks.size();
          int i = 0;
          while (i < j)
          {
            ((RoomDatabase.Callback)mCallbacks.get(i)).onCreate(db);
            i += 1;
          }
        }
      }
      
      // Keeps the opened database, enables foreign keys and notifies the registered callbacks.
      @Override
      public void onOpen(SupportSQLiteDatabase db)
      {
        mDatabase = db;
        // The foreign_keys setting belongs to the connection and is not saved in the file, so it
        // has to run on every open. Without it the cascades would not fire and deleting drives
        // would leave orphaned events and waypoints.
        db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(db);
        if (mCallbacks != null)
        {
          int j = mCallbacks.size();
          int i = 0;
          while (i < j)
          {
            ((RoomDatabase.Callback)mCallbacks.get(i)).onOpen(db);
            i += 1;
          }
        }
      }
      
      // Verifies that every table matches the expected schema.
      @Override
      protected void validateMigration(SupportSQLiteDatabase db)
      {
        // Each Column takes a name, a type, a not-null flag and a primary-key position. Here
        // driveId is key column 1, and 0 means the column is not part of the key.
        HashMap<String, TableInfo.Column> columns = new HashMap<>(13);
        columns.put("driveId", new TableInfo.Column("driveId", "TEXT", true, 1));
        columns.put("averageSpeed", new TableInfo.Column("averageSpeed", "REAL", true, 0));
        columns.put("distanceMeters", new TableInfo.Column("distanceMeters", "REAL", true, 0));
        columns.put("driveType", new TableInfo.Column("driveType", "INTEGER", true, 0));
        columns.put("endTimeMillis", new TableInfo.Column("endTimeMillis", "INTEGER", true, 0));
        columns.put("maxSpeed", new TableInfo.Column("maxSpeed", "REAL", true, 0));
        columns.put("score", new TableInfo.Column("score", "INTEGER", true, 0));
        columns.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0));
        columns.put("startTimeMillis", new TableInfo.Column("startTimeMillis", "INTEGER", true, 0));
        columns.put("trackingId", new TableInfo.Column("trackingId", "TEXT", false, 0));
        columns.put("userMode", new TableInfo.Column("userMode", "INTEGER", false, 0));
        columns.put("startAddress", new TableInfo.Column("startAddress", "TEXT", true, 0));
        columns.put("endAddress", new TableInfo.Column("endAddress", "TEXT", true, 0));
        // TripInformation has no foreign keys and no indices, so both sets are empty and the live
        // table must have none either.
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);
        TableInfo expected = new TableInfo("TripInformation", columns, foreignKeys, indices);
        TableInfo found = TableInfo.read(db, "TripInformation");
        // Any difference between the expected and live table throws, so the open fails instead of
        // running queries against a mismatched table.
        if (!expected.equals(found)) {
          throw new IllegalStateException("Migration didn't properly handle TripInformation(com.solbetor.mobile.trips.persistence.trip.zendrivedatabase.TripInformation).\n Expected:\n" + expected + "\n" + " Found:\n" + found);
        }
        columns = new HashMap<>(8);
        // The not-null flag is false because the DDL declares id as INTEGER PRIMARY KEY
        // AUTOINCREMENT without NOT NULL, and it must match that.
        columns.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        columns.put("driveId", new TableInfo.Column("driveId", "TEXT", true, 0));
        columns.put("endLocationWs", new TableInfo.Column("endLocationWs", "TEXT", true, 0));
        columns.put("endTimestampMillis", new TableInfo.Column("endTimestampMillis", "INTEGER", true, 0));
        columns.put("wsEventType", new TableInfo.Column("wsEventType", "TEXT", true, 0));
        columns.put("wsSeverity", new TableInfo.Column("wsSeverity", "TEXT", true, 0));
        columns.put("startLocationWs", new TableInfo.Column("startLocationWs", "TEXT", true, 0));
        columns.put("startTimestampMillis", new TableInfo.Column("startTimestampMillis", "INTEGER", true, 0));
        foreignKeys = new HashSet<>(1);
        // The ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE
        // action, the child columns and the parent columns, mirroring the DDL.
        foreignKeys.add(new TableInfo.ForeignKey("TripInformation", "CASCADE", "NO ACTION", Arrays.asList(new String[] { "driveId" }), Arrays.asList(new String[] { "driveId" })));
        indices = new HashSet<>(1);
        // false marks the index as non-unique, since many events share one driveId.
        indices.add(new TableInfo.Index("index_WsDriveInfoEvent_driveId", false, Arrays.asList(new String[] { "driveId" })));
        expected = new TableInfo("WsDriveInfoEvent", columns, foreignKeys, indices);
        found = TableInfo.read(db, "WsDriveInfoEvent");
        if (!expected.equals(found)) {
          throw new IllegalStateException("Migration didn't properly handle WsDriveInfoEvent(com.solbetor.mobile.trips.webservices.entities.WsDriveInfoEvent).\n Expected:\n" + expected + "\n" + " Found:\n" + found);
        }
        columns = new HashMap<>(4);
        columns.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        columns.put("driveId", new TableInfo.Column("driveId", "TEXT", true, 0));
        columns.put("locationWs", new TableInfo.Column("locationWs", "TEXT", true, 0));
        columns.put("timestampMillis", new TableInfo.Column("timestampMillis", "INTEGER", true, 0));
        foreignKeys = new HashSet<>(1);
        foreignKeys.add(new TableInfo.ForeignKey("TripInformation", "CASCADE", "NO ACTION", Arrays.asList(new String[] { "driveId" }), Arrays.asList(new String[] { "driveId" })));
        indices = new HashSet<>(1);
        indices.add(new TableInfo.Index("index_WsDriveInfoWaypoint_driveId", false, Arrays.asList(new String[] { "driveId" })));
        expected = new TableInfo("WsDriveInfoWaypoint", columns, foreignKeys, indices);
        found = TableInfo.read(db, "WsDriveInfoWaypoint");
        if (!expected.equals(found)) {
          throw new IllegalStateException("Migration didn't properly handle WsDriveInfoWaypoint(com.solbetor.mobile.trips.webservices.entities.WsDriveInfoWaypoint).\n Expected:\n" + expected + "\n" + " Found:\n" + found);
        }
      }
    }, "884fa97353e1ec06f57b22ba43b6efb0", "8960cb01aa37e39c0a692aa53271609a");
    // The RoomOpenHelper becomes the SQLite helper's callback, so create, upgrade and open events
    // reach the delegate above.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build());
  }
  
  @Override
  protected InvalidationTracker createInvalidationTracker()
  {
    // Observers are notified only about the tables named here, so every table in the schema is
    // listed.
    return new InvalidationTracker(this, new String[] { "TripInformation", "WsDriveInfoEvent", "WsDriveInfoWaypoint" });
  }
  
  @Override
  public void clearAllTables()
  {
    // Deleting the drives empties the other tables through ON DELETE CASCADE.
    super.assertNotMainThread();
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `TripInformation`");
  }

  @Override
  public GallevoDao gallevoDao()
  {
    // This is the fast path once the DAO exists, and it takes no lock.
    if (tripDao != null) {
      return tripDao;
    }
    synchronized (this)
    {
      // The second check inside the lock means that two threads that both passed the first check
      // still receive the same instance.
      if (tripDao == null) {
        tripDao = new GallevoDao_Impl(this);
      }
      return tripDao;
    }
  }
}
