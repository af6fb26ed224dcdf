/*
 * Room database implementation for a single KVP table that holds text key/value pairs with key as
 * the primary key. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates
 * and opens the schema at version 1 and forwards lifecycle events to any registered callbacks.
 * createInvalidationTracker watches the KVP table for changes, clearAllTables empties it off the
 * main thread, and kvpDao lazily builds one DAO instance on first use.
 */
package com.solbetor.mobile.ads.banners.kvps.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class KVPDatabase_Impl extends KVPDatabase {
    /**
     * Volatile so that the unsynchronized read in kvpDao sees a fully built instance that another
     * thread created.
     */
    private volatile KvpDao kvpDao;

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread, since the delete, checkpoint and vacuum below
        // block on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase readableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside Room's transaction; endTransaction in finally always closes
            // it, and it commits only if setTransactionSuccessful was reached.
            super.beginTransaction();
            readableDatabase.execSQL("DELETE FROM `KVP`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the log back into the
            // database file, and VACUUM then shrinks the file; VACUUM is skipped while a
            // transaction is still open because SQLite rejects it inside one.
            readableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!readableDatabase.inTransaction()) {
                readableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, so the tracker follows only the KVP table name.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "KVP");
    }

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate version 1 is the schema version; the two strings after the delegate are the
        // identity hash, which matches the one written into room_master_table, and a legacy hash.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase database) {
                // Both columns reject NULL; the room_master_table row with id 42 stores the
                // identity hash that Room compares on later opens to detect a changed schema.
                database.execSQL("CREATE TABLE IF NOT EXISTS `KVP` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ce5e600a01ef48b646bd3ccd9c5e83d9')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase database) {
                // Runs on a destructive migration: the table is dropped and each registered
                // callback is told through onDestructiveMigration.
                database.execSQL("DROP TABLE IF EXISTS `KVP`");
                if (KVPDatabase_Impl.this.mCallbacks != null) {
                    int size = KVPDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) KVPDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(database);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase database) {
                if (KVPDatabase_Impl.this.mCallbacks != null) {
                    int size = KVPDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) KVPDatabase_Impl.this.mCallbacks.get(i)).onCreate(database);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase database) {
                // The database is stored and the invalidation tracker set up before the user
                // onOpen callbacks run, so those callbacks get a ready database.
                KVPDatabase_Impl.this.mDatabase = database;
                KVPDatabase_Impl.this.internalInitInvalidationTracker(database);
                if (KVPDatabase_Impl.this.mCallbacks != null) {
                    int size = KVPDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) KVPDatabase_Impl.this.mCallbacks.get(i)).onOpen(database);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase database) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase database) {
                // Removes any full-text-search sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(database);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(2);
                // Expected columns: key is TEXT, not null, primary-key position 1; value is TEXT,
                // not null, position 0, meaning outside the key. Any difference from the table
                // read from disk, including an extra or missing column, fails validation with both
                // descriptions in the message.
                hashMap.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                hashMap.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
                TableInfo expected = new TableInfo("KVP", hashMap, hashSet, hashSet2);
                TableInfo found = TableInfo.read(database, "KVP");
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, "KVP(com.solbetor.mobile.common.entities.KVP).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ce5e600a01ef48b646bd3ccd9c5e83d9", "981bdb1d89f075a3036e1d54687518ac");
        SupportSQLiteOpenHelper.Configuration.Builder sqlBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        sqlBuilder.name(config.name);
        sqlBuilder.callback(openHelper);
        // The configured factory builds the actual SQLite helper, with RoomOpenHelper as its
        // callback, so the delegate above runs on create, migration and open.
        return config.sqliteOpenHelperFactory.create(sqlBuilder.build());
    }

    @Override // com.solbetor.mobile.ads.banners.kvps.database.KVPDatabase
    public KvpDao kvpDao() {
        KvpDao kvpDao;
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // null check inside the lock stops two threads from each creating one.
        if (this.kvpDao != null) {
            return this.kvpDao;
        }
        synchronized (this) {
            if (this.kvpDao == null) {
                this.kvpDao = new KvpDaoImpl(this);
            }
            kvpDao = this.kvpDao;
        }
        return kvpDao;
    }
}
