/*
 * A Room database with one bookings table at schema version 9. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops, migrates and validates that table and passes each
 * event on to the registered callbacks. It then gives the resulting config to the configured
 * open-helper factory. The invalidation tracker watches only bookings, clearAllTables empties it,
 * and bookingDao lazily builds one shared BookingDaoImpl. The identity hash that createAllTables
 * writes must equal the first hash passed to RoomOpenHelper, so a schema change has to update both
 * together.
 */
package com.solbetor.mobile.parking.repositories.bookings;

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

public final class BookingsDatabase_Impl extends BookingsDatabase {
  /**
   * Holds the lazily created DAO; volatile so the unlocked first read in bookingDao sees a fully
   * built instance published by another thread.
   */
  private volatile BookingDao cachedBookingDao;

  @Override
  protected SqlOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 9 is compared with the stored database version to decide between creating, migrating
    // or recreating. The two hashes after the delegate are checked against the one stored in
    // room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SqlDatabase _db) {
        // Columns and NOT NULL flags here must stay in step with onValidateSchema. For example,
        // adding a NOT NULL column here only would make validation fail on every fresh install.
        _db.execSql("CREATE TABLE IF NOT EXISTS `bookings` (`bookingId` TEXT NOT NULL, `isExpired` INTEGER NOT NULL, `isCancelled` INTEGER NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `cancelledAt` TEXT, `locationName` TEXT, `thumbnailUrl` TEXT, `scanCode` TEXT, `latitude` REAL, `longitude` REAL, `bookAgainUrl` TEXT, `paymentInfoType` TEXT, `paymentInfoTotal` TEXT, `addressLine1` TEXT NOT NULL, `addressLine2` TEXT, `addressLocality` TEXT, `addressRegion` TEXT, `addressPostalCode` TEXT, `addressCountry` TEXT, `addressCrossStreet` TEXT, `addressCrossStreetAlias` TEXT, `addressAlias` TEXT, `addressAtIntersection` INTEGER, `addressNearbyStreet` TEXT, `addressDescription` TEXT, `addressDeliverabilityToken` TEXT, `howToFind` TEXT, `validationSteps` TEXT NOT NULL, `galleryImages` TEXT, PRIMARY KEY(`bookingId`))");
        _db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash. On a later open, a stored value that differs from
        // the expected hashes means the schema changed without a matching migration.
        _db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e0feca7e9d2bd60e3a06379564383af5')");
      }

      @Override
      public void dropAllTables(SqlDatabase _db) {
        // Runs when the schema is recreated instead of migrated; after the drop, each registered
        // callback is told about the destructive migration with the same database.
        _db.execSql("DROP TABLE IF EXISTS `bookings`");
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
        // The database reference and the invalidation tracker are set up before the callbacks run,
        // so a callback that queries or observes bookings finds them ready.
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
        // Capacity 30 matches the 30 columns of the CREATE statement. The boolean is true exactly
        // for bookingId, isExpired, isCancelled, startTime, endTime, addressLine1 and
        // validationSteps, the columns declared NOT NULL. Only bookingId has 1 as its fourth
        // argument, matching its PRIMARY KEY.
        final HashMap<String, TableSchema.Column> _columnsInBookings = new HashMap<String, TableSchema.Column>(30);
        _columnsInBookings.put("bookingId", new TableSchema.Column("bookingId", "TEXT", true, 1, null, 1));
        _columnsInBookings.put("isExpired", new TableSchema.Column("isExpired", "INTEGER", true, 0, null, 1));
        _columnsInBookings.put("isCancelled", new TableSchema.Column("isCancelled", "INTEGER", true, 0, null, 1));
        _columnsInBookings.put("startTime", new TableSchema.Column("startTime", "TEXT", true, 0, null, 1));
        _columnsInBookings.put("endTime", new TableSchema.Column("endTime", "TEXT", true, 0, null, 1));
        _columnsInBookings.put("cancelledAt", new TableSchema.Column("cancelledAt", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("locationName", new TableSchema.Column("locationName", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("thumbnailUrl", new TableSchema.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("scanCode", new TableSchema.Column("scanCode", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("latitude", new TableSchema.Column("latitude", "REAL", false, 0, null, 1));
        _columnsInBookings.put("longitude", new TableSchema.Column("longitude", "REAL", false, 0, null, 1));
        _columnsInBookings.put("bookAgainUrl", new TableSchema.Column("bookAgainUrl", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("paymentInfoType", new TableSchema.Column("paymentInfoType", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("paymentInfoTotal", new TableSchema.Column("paymentInfoTotal", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("addressLine1", new TableSchema.Column("addressLine1", "TEXT", true, 0, null, 1));
        _columnsInBookings.put("addressLine2", new TableSchema.Column("addressLine2", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("addressLocality", new TableSchema.Column("addressLocality", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("addressRegion", new TableSchema.Column("addressRegion", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("addressPostalCode", new TableSchema.Column("addressPostalCode", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("addressCountry", new TableSchema.Column("addressCountry", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("addressCrossStreet", new TableSchema.Column("addressCrossStreet", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("addressCrossStreetAlias", new TableSchema.Column("addressCrossStreetAlias", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("addressAlias", new TableSchema.Column("addressAlias", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("addressAtIntersection", new TableSchema.Column("addressAtIntersection", "INTEGER", false, 0, null, 1));
        _columnsInBookings.put("addressNearbyStreet", new TableSchema.Column("addressNearbyStreet", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("addressDescription", new TableSchema.Column("addressDescription", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("addressDeliverabilityToken", new TableSchema.Column("addressDeliverabilityToken", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("howToFind", new TableSchema.Column("howToFind", "TEXT", false, 0, null, 1));
        _columnsInBookings.put("validationSteps", new TableSchema.Column("validationSteps", "TEXT", true, 0, null, 1));
        _columnsInBookings.put("galleryImages", new TableSchema.Column("galleryImages", "TEXT", false, 0, null, 1));
        final HashSet<TableSchema.ForeignKey> _foreignKeysInBookings = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _indicesInBookings = new HashSet<TableSchema.Index>(0);
        final TableSchema _infoBookings = new TableSchema("bookings", _columnsInBookings, _foreignKeysInBookings, _indicesInBookings);
        // The live table is read back from the opened database and compared as a whole, so a
        // different type, nullability, key, foreign key or index fails validation. This table
        // declares no foreign keys or indices, hence the empty sets.
        final TableSchema _existingBookings = TableSchema.read(_db, "bookings");
        if (! _infoBookings.equals(_existingBookings)) {
          // A false result carries both schema dumps so the failure shows which column differs;
          // Room then refuses to open the database.
          return new RoomOpenHelper.ValidationResult(false, "bookings(com.solbetor.mobile.parking.entities.Booking).\n"
                  + " Expected:\n" + _infoBookings + "\n"
                  + " Found:\n" + _existingBookings);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e0feca7e9d2bd60e3a06379564383af5", "f3017072602aae2eb5b167ea23875915");
    // The low-level config takes the database name from Room's configuration and the
    // RoomOpenHelper as its callback, so every open goes through the delegate above.
    final SqlOpenHelper.Config.Builder _builder = SqlOpenHelper.Config.builder(configuration.context);
    _builder.name(configuration.name);
    _builder.callback(_openCallback);
    return configuration.sqliteOpenHelperFactory.create(_builder.build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow tables or views, observers are notified only after writes to bookings.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bookings");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, because the delete, the checkpoint and VACUUM below block
    // on disk.
    super.assertNotMainThread();
    final SqlDatabase _db = super.getOpenHelper().getWritableDb();
    try {
      super.beginTransaction();
      _db.execSql("DELETE FROM `bookings`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so this step is skipped while a caller's outer
      // transaction is still open.
      if (!_db.isInTransaction()) {
        _db.execSql("VACUUM");
      }
    }
  }

  @Override
  public BookingDao bookingDao() {
    // Double-checked locking: once the DAO exists the lock is skipped, and the second null check
    // inside the lock stops two racing threads from each creating one.
    if (cachedBookingDao != null) {
      return cachedBookingDao;
    } else {
      synchronized(this) {
        if(cachedBookingDao == null) {
          cachedBookingDao = new BookingDaoImpl(this);
        }
        return cachedBookingDao;
      }
    }
  }
}
