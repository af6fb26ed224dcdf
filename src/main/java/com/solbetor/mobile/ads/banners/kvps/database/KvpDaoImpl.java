package com.solbetor.mobile.ads.banners.kvps.database;

import androidx.room.RoomDatabase;

/** The key-value database's pair access ({@link KvpDao} declares no query, so there is none to run). */
public final class KvpDaoImpl implements KvpDao {
    private final RoomDatabase database;

    public KvpDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
