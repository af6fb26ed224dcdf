package com.localytics.androidx;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.io.File;

/**
 * Class responsible for handling the storage of local log files using SQLite.
 */
class SqliteLogStore extends BaseLogStore {
    /**
     * Instantiates an SqliteLogStore based on the provided arguments.
     *
     * @param delegate Delegate passed on to the database helper.
     * @param databaseName Name of database to be used for the log store.
     * @param logger Logger instance.
     */
    SqliteLogStore(final LocalyticsDelegate delegate, @NonNull final String databaseName, final Logger logger) {
        super(delegate, databaseName, logger);
        // The version passed here must match the highest version onUpgrade handles. The database
        // is opened writable once and kept for the store's lifetime.
        this.database = new LogDatabaseHelper(this.databaseName, 1, delegate, logger).getWritableDatabase();
    }

    /**
     * Compares the size of the database file against {@link #getMaxSize()}.
     *
     * @return True once the database file has reached the maximum size. False otherwise.
     */
    @Override
    boolean isFull() {
        // This measures the file on disk. With incremental auto_vacuum, deleted rows do not shrink
        // the file until freed pages are reclaimed.
        return new File(this.database.getPath()).length() >= this.getMaxSize();
    }

    /**
     * Accessor method to find the maximum size a {@link LogStore} can support.
     *
     * @return The maximum size, in bytes, that the {@link LogStore} can handle.
     */
    @Override
    long getMaxSize() {
        return SdkConstants.megabyte * 10L;
    }

    /**
     * Convenience class to create local log databases and handle schema upgrades.
     */
    @Instrumented
    static class LogDatabaseHelper extends BaseDatabaseHelper {
        /**
         * Instantiates a log database helper that will be used as an intermediate.
         *
         * @param databaseName Name of the database to be used for logs.
         * @param databaseVersion The version to initialize the log database.
         * @param delegate Delegate passed on to the base helper.
         * @param loggerListener Logger instance.
         */
        LogDatabaseHelper(final String databaseName, final int databaseVersion, final @NonNull LocalyticsDelegate delegate, final Logger loggerListener) {
            super(databaseName, databaseVersion, delegate, loggerListener);
        }

        protected void createLogTable(SQLiteDatabase db) {
            // With AUTOINCREMENT, SQLite never reuses the _id of a deleted row, so ids keep
            // increasing.
            final String createLogTableQuery = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT NOT NULL);",
                    "live_monitor_logs",
                    "_id",
                    "log");
            if (db instanceof SQLiteDatabase) {
                SQLiteInstrumentation.execSQL(db, createLogTableQuery);
            } else {
                db.execSQL(createLogTableQuery);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (db == null) {
                throw new IllegalArgumentException("db cannot be null");
            }
            // auto_vacuum only takes effect when set before any table exists, so this must run
            // before onUpgrade creates the log table. In INCREMENTAL mode, freed pages stay in the
            // file until an incremental vacuum runs.
            SQLiteInstrumentation.execSQL(db, "PRAGMA auto_vacuum = INCREMENTAL;");
            // A new database goes through the upgrade path from version zero, so fresh installs
            // and upgrades build the same schema.
            onUpgrade(db, 0, 1);
        }

        @Override
        public void onOpen(@NonNull SQLiteDatabase db) {
            super.onOpen(db);
            LogUtil.log(Logger.LogLevel.VERBOSE, String.format("SQLite library version is: %s", DatabaseUtils.stringForQuery(db, "select sqlite_version()", null)));
        }

        @Override
        public void onUpgrade(@NonNull final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Any database below version 1 has no log table yet.
            if (oldVersion < 1) {
                // The database is going from version zero to 1. Create the database from scratch.
                createLogTable(db);
            }
        }
    }
}
