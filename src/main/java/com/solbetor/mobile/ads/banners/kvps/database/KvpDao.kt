package com.solbetor.mobile.ads.banners.kvps.database

/** The ad key-value pairs' data access (the `KVP` table, see [KVPDatabase_Impl]); nothing in the tree reads or writes them, so it declares no query. */
interface KvpDao
