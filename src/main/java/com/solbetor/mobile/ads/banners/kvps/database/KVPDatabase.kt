/*
 * Room database base class whose only member hands out the KvpDao.
 */
package com.solbetor.mobile.ads.banners.kvps.database

import androidx.room.RoomDatabase

abstract class KVPDatabase : RoomDatabase() {
    abstract fun kvpDao(): KvpDao
}
