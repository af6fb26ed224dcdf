package com.solbetor.mobile.home.database;

import androidx.room.RoomDatabase;

/** The home database's card access ({@link HomeCardDao} declares no query, so there is none to run). */
public final class HomeCardDao_Impl implements HomeCardDao {
    private final RoomDatabase database;

    public HomeCardDao_Impl(RoomDatabase database) {
        this.database = database;
    }
}
