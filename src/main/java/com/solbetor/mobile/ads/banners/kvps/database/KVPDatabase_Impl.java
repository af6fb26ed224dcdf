package com.solbetor.mobile.ads.banners.kvps.database;

import androidx.room.RoomDatabase;
import androidx.room.d0;
import androidx.room.k0;
import androidx.room.t0;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.q5;
import unnamed.u5;
import unnamed.w5;
import unnamed.x5;

/**
 * Room implementation holding the single KVP table, with a non-null text key as the primary key
 * and a non-null text value.
 */
public final class KVPDatabase_Impl extends KVPDatabase {
    private volatile KvpDao kvpDao;

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Clearing must not run on the main thread.
        super.assertNotMainThread();
        w5 readableDatabase = super.getOpenHelper().K();
        try {
            super.beginTransaction();
            // The delete runs inside a transaction, and the transaction is always ended in
            // finally.
            readableDatabase.M("DELETE FROM `KVP`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL checkpoint and VACUUM run only after the transaction ends, because SQLite
            // rejects VACUUM inside a transaction. VACUUM is skipped when c0() is true.
            readableDatabase.b0("PRAGMA wal_checkpoint(FULL)").close();
            if (!readableDatabase.c0()) {
                readableDatabase.M("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected k0 createInvalidationTracker() {
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new k0(this, hashMap, hashMap2, "KVP");
    }

    @Override // androidx.room.RoomDatabase
    protected x5 createOpenHelper(d0 config) {
        t0 openHelper = new t0(config, new t0.a_2(1) {
            @Override // androidx.room.t0.a_2
            public void a(w5 database) {
                // key is the primary key, so there is at most one row per key.
                database.M("CREATE TABLE IF NOT EXISTS `KVP` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))");
                database.M("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This identity string matches the first hash passed to the open helper below.
                // Both must stay identical.
                database.M("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ce5e600a01ef48b646bd3ccd9c5e83d9')");
            }

            @Override // androidx.room.t0.a_2
            public void b(w5 database) {
                // All KVP data is dropped before the registered callbacks get
                // onDestructiveMigration.
                database.M("DROP TABLE IF EXISTS `KVP`");
                if (KVPDatabase_Impl.this.mCallbacks != null) {
                    int size = KVPDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.b) KVPDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(database);
                    }
                }
            }

            @Override // androidx.room.t0.a_2
            protected void c(w5 database) {
                if (KVPDatabase_Impl.this.mCallbacks != null) {
                    int size = KVPDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.b) KVPDatabase_Impl.this.mCallbacks.get(i)).onCreate(database);
                    }
                }
            }

            @Override // androidx.room.t0.a_2
            public void d(w5 database) {
                // The database is stored and invalidation tracking started before any callback's
                // onOpen runs.
                KVPDatabase_Impl.this.mDatabase = database;
                KVPDatabase_Impl.this.internalInitInvalidationTracker(database);
                if (KVPDatabase_Impl.this.mCallbacks != null) {
                    int size = KVPDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.b) KVPDatabase_Impl.this.mCallbacks.get(i)).onOpen(database);
                    }
                }
            }

            @Override // androidx.room.t0.a_2
            public void e(w5 database) {
            }

            @Override // androidx.room.t0.a_2
            public void f(w5 database) {
                q5.a(database);
            }

            @Override // androidx.room.t0.a_2
            protected t0.b g(w5 database) {
                HashMap<String, u5.a_2> hashMap = new HashMap<>(2);
                hashMap.put("key", new u5.a_2("key", "TEXT", true, 1, null, 1));
                hashMap.put("value", new u5.a_2("value", "TEXT", true, 0, null, 1));
                HashSet<u5.b> hashSet = new HashSet<>(0);
                HashSet<u5.d> hashSet2 = new HashSet<>(0);
                u5 expected = new u5("KVP", hashMap, hashSet, hashSet2);
                u5 found = u5.a(database, "KVP");
                // Any mismatch between the declared KVP columns and those found on disk yields a
                // failure result containing both descriptions.
                if (!expected.equals(found)) {
                    return new t0.b(false, "KVP(com.solbetor.mobile.common.entities.KVP).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                return new t0.b(true, null);
            }
        }, "ce5e600a01ef48b646bd3ccd9c5e83d9", "981bdb1d89f075a3036e1d54687518ac");
        x5.b.a_2 sqlBuilder = x5.b.a(config.b);
        sqlBuilder.c(config.c);
        sqlBuilder.b(openHelper);
        return config.a.a(sqlBuilder.a());
    }

    @Override // com.solbetor.mobile.ads.banners.kvps.database.KVPDatabase
    public KvpDao getKvpDao() {
        KvpDao kvpDao;
        // Double-checked lazy creation on the volatile field, so the DAO is built at most once per
        // database instance.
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
