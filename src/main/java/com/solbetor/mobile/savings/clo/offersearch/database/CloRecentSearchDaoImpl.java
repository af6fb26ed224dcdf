/*
 * Implements the recent-search DAO directly on Room's runtime. Inserts go through an
 * EntityInsertionAdapter, the read goes through a pooled RoomSQLiteQuery and a cursor, and both
 * deletes go through one helper that binds string parameters. Each write runs in its own
 * transaction, which commits only when the statement succeeds.
 */
package com.solbetor.mobile.savings.clo.offersearch.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solbetor.mobile.savings.clo.offersearch.database.entities.CloRecentSearchDBEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * CloRecentSearchDao over the clo_recent_searches table, as Room's processor would make it (it does not see the Kotlin
 * database): statements that take their values as parameters.
 */
public final class CloRecentSearchDaoImpl implements CloRecentSearchDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<CloRecentSearchDBEntity> insertAdapter;

    public CloRecentSearchDaoImpl(RoomDatabase db) {
        this.db = db;
        // Builds the insert statement once and binds each entity's two columns into it.
        this.insertAdapter = new EntityInsertionAdapter<CloRecentSearchDBEntity>(db) {
            @Override
            protected String createQuery() {
                // OR REPLACE deletes any row that conflicts on a unique key and inserts the new
                // one with a new rowid, which the read's rowid ordering then ranks as newest.
                return "INSERT OR REPLACE INTO `clo_recent_searches` (`title`,`dateAdded`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CloRecentSearchDBEntity value) {
                statement.bindString(1, value.getTitle());
                statement.bindString(2, value.getDateAdded());
            }
        };
    }

    @Override
    public void insert(CloRecentSearchDBEntity search) {
        // Room's check that this blocking call is not made inside a coroutine transaction.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        // An exception skips setTransactionSuccessful, so endTransaction rolls the insert back.
        try {
            insertAdapter.insert(search);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<CloRecentSearchDBEntity> getRecentSearches() {
        // a text searched again within the same millisecond is newer by its row
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `clo_recent_searches` ORDER BY `dateAdded` DESC, rowid DESC", 0);
        db.assertNotSuspendingTransaction();
        // The cursor is read directly, without copying it and with no cancellation signal.
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            int titleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int dateAddedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "dateAdded");
            // Sized from the row count; an empty table gives an empty list.
            List<CloRecentSearchDBEntity> searches = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                searches.add(new CloRecentSearchDBEntity(cursor.getString(titleColumn), cursor.getString(dateAddedColumn)));
            }
            return searches;
        } finally {
            cursor.close();
            // Returns the query object to Room's pool, so it must not be used after this.
            query.release();
        }
    }

    @Override
    public void delete(String title) {
        execute("DELETE FROM `clo_recent_searches` WHERE `title` = ?", title);
    }

    @Override
    public void deleteAll() {
        execute("DELETE FROM `clo_recent_searches`");
    }

    /**
     * Binds args in order from index 1: delete binds the title to its one placeholder, and
     * deleteAll binds none.
     */
    private void execute(String sql, String... args) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = db.compileStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                statement.bindString(i + 1, args[i]);
            }
            db.beginTransaction();
            try {
                // A delete that matches no row changes nothing and still commits.
                statement.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            try {
                statement.close();
            } catch (IOException ignored) {
                // nothing more to release
            }
        }
    }
}
