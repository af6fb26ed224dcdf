/*
 * Room database implementation with one table, log_event, holding JSON event text, saved and
 * updated timestamps, a synced flag and an autoincrement id. createOpenHelper supplies a delegate
 * that creates, drops and validates this schema and forwards lifecycle events to the callbacks
 * registered on the database. Each SQL statement goes through SQLiteInstrumentation when the
 * handle is a framework SQLiteDatabase, and is executed directly otherwise. eventDao lazily builds
 * one shared DAO, and clearAllTables empties the table, then checkpoints and vacuums.
 */
package com.selrator.appex.logging.data.db;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selrator.appex.logging.data.db.dao.EventDao;
import com.selrator.appex.logging.data.db.dao.EventDao_Impl;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Instrumented
public final class ArityLoggingDb_Impl extends ArityLoggingDb {
    /**
     * volatile lets eventDao's unlocked first read see a DAO fully published by another thread.
     */
    private volatile EventDao _eventDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version. The two strings after the delegate are the identity hashes
        // that RoomOpenHelper compares with the one stored in the database when it opens.
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Casting through Object lets this check compile, because SQLiteDatabase is a
                // final class that does not implement SupportSQLiteDatabase. The same routing
                // repeats for every statement below.
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // IF NOT EXISTS makes a repeated call harmless. updated_date is the only
                    // nullable column.
                    _db.execSQL("CREATE TABLE IF NOT EXISTS `log_event` (`event_json` TEXT NOT NULL, `saved_date` INTEGER NOT NULL, `updated_date` INTEGER, `synced` INTEGER NOT NULL, `event_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS `log_event` (`event_json` TEXT NOT NULL, `saved_date` INTEGER NOT NULL, `updated_date` INTEGER, `synced` INTEGER NOT NULL, `event_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                }
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    // INSERT OR REPLACE keeps a single row holding the same identity string that
                    // is passed to RoomOpenHelper, so later opens can detect a schema change.
                    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7fc27726af62f2ef5a1fac0cae9cb685')");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7fc27726af62f2ef5a1fac0cae9cb685')");
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only log_event is dropped, and the callbacks are then told a destructive
                // migration happened.
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("DROP TABLE IF EXISTS `log_event`");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DROP TABLE IF EXISTS `log_event`");
                }
                // mCallbacks is null when no callbacks were registered, and the size is read once
                // before the loop.
                if (ArityLoggingDb_Impl.this.mCallbacks != null) {
                    int size = ArityLoggingDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ArityLoggingDb_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (ArityLoggingDb_Impl.this.mCallbacks != null) {
                    int size = ArityLoggingDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ArityLoggingDb_Impl.this.mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored before the invalidation tracker is initialized and before
                // the callbacks run, so both see the open database.
                ArityLoggingDb_Impl.this.mDatabase = _db;
                ArityLoggingDb_Impl.this.internalInitInvalidationTracker(_db);
                if (ArityLoggingDb_Impl.this.mCallbacks != null) {
                    int size = ArityLoggingDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ArityLoggingDb_Impl.this.mCallbacks.get(i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // No FTS tables are declared, so this only clears triggers that Room may have left
                // behind.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives name, type, notNull, primary-key position, default value and
                // source. Only event_id has position 1, making it the sole key.
                HashMap hashMap = new HashMap(5);
                hashMap.put("event_json", new TableInfo.Column("event_json", "TEXT", true, 0, null, 1));
                hashMap.put("saved_date", new TableInfo.Column("saved_date", "INTEGER", true, 0, null, 1));
                hashMap.put("updated_date", new TableInfo.Column("updated_date", "INTEGER", false, 0, null, 1));
                hashMap.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, 1));
                hashMap.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 1, null, 1));
                // These two empty sets state that the table has no foreign keys and no indices.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo expectedInfo = new TableInfo("log_event", hashMap, hashSet, hashSet2);
                TableInfo existingInfo = TableInfo.read(_db, "log_event");
                // Any difference in a column's name, type, nullability or key position fails
                // validation, and the returned message shows both schemas.
                if (expectedInfo.equals(existingInfo)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "log_event(com.selrator.appex.logging.data.db.table.EventModel).\n Expected:\n" + expectedInfo + "\n Found:\n" + existingInfo);
            }
        }, "7fc27726af62f2ef5a1fac0cae9cb685", "fa38a27a4f85a13ebd37637eeb07985c");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        // The database name and the callback go into the helper configuration, and the configured
        // factory builds the actual helper.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = builder.name(configuration.name).callback(openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Only log_event is tracked, and the empty maps mean there are no shadow tables and no
        // views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "log_event");
    }

    @Override
    public void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // The delete commits only if setTransactionSuccessful is reached. If the delete
            // throws, endTransaction rolls it back.
            beginTransaction();
            if (!((Object) _db instanceof SQLiteDatabase)) {
                _db.execSQL("DELETE FROM `log_event`");
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "DELETE FROM `log_event`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The finally block also runs after a failed delete. The FULL checkpoint flushes the
            // write-ahead log, and the cursor is closed immediately.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when clearAllTables is
            // called within an outer transaction.
            if (!_db.inTransaction()) {
                if (!((Object) _db instanceof SQLiteDatabase)) {
                    _db.execSQL("VACUUM");
                } else {
                    SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db, "VACUUM");
                }
            }
        }
    }

    @Override
    public EventDao eventDao() {
        EventDao eventDao;
        // This is a fast path without locking. The second null check inside the lock stops two
        // threads from each creating a DAO.
        if (this._eventDao != null) {
            return this._eventDao;
        }
        synchronized (this) {
            if (this._eventDao == null) {
                this._eventDao = new EventDao_Impl(this);
            }
            eventDao = this._eventDao;
        }
        return eventDao;
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // An empty list means there are no auto-migrations.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<>();
        // This maps EventDao to the type converters it needs, so Room can check that they were
        // supplied.
        map.put(EventDao.class, EventDao_Impl.getRequiredConverters());
        return map;
    }
}
