/*
 * Implements StationRatedInfoDao on a RoomDatabase. insert writes a StationRatedInfo inside a
 * transaction, through an adapter whose INSERT OR REPLACE statement binds stationId and dateRated.
 * getRatedInfo runs a SELECT that takes stationId as a parameter, and builds the entity from the
 * first row or returns null when there is none.
 */
package com.solbetor.mobile.station;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solbetor.mobile.common.entities.StationRatedInfo;

/**
 * StationRatedInfoDao over the StationRatedInfo table, as Room's processor would make it (it does not see the Kotlin
 * database): the row written and read with statements that take parameters.
 */
public final class StationRatedInfoDaoImpl implements StationRatedInfoDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<StationRatedInfo> insertAdapter;

    public StationRatedInfoDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertAdapter = new EntityInsertionAdapter<StationRatedInfo>(db) {
            @Override
            protected String createQuery() {
                // On a key conflict, OR REPLACE overwrites the existing row instead of failing the
                // insert.
                return "INSERT OR REPLACE INTO `StationRatedInfo` (`stationId`,`dateRated`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, StationRatedInfo value) {
                // Bind indexes start at 1 and follow the column list: 1 is stationId, 2 is
                // dateRated. Reordering the columns needs the same change here.
                statement.bindLong(1, value.getStationId());
                statement.bindLong(2, value.getDateRated());
            }
        };
    }

    @Override
    public void insert(StationRatedInfo info) {
        db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls back and
        // the exception propagates.
        db.beginTransaction();
        try {
            insertAdapter.insert(info);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public StationRatedInfo getRatedInfo(int stationId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `StationRatedInfo` WHERE `stationId` = ?", 1);
        query.bindLong(1, stationId);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // Only the first row is read. Columns are found by name, so SELECT * works whatever
            // the column order, and a missing column throws.
            return cursor.moveToFirst() ? new StationRatedInfo(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "stationId")),
                    cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "dateRated"))) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
