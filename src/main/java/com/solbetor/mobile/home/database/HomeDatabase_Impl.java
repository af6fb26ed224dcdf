/*
 * Defines the SQLite schema for home-screen cards and their child tables, checks an existing
 * database file against that schema on open, and hands out one shared card data-access object.
 * createOpenHelper wraps a delegate in a RoomOpenHelper. That helper calls createAllTables on a
 * new file, dropAllTables on a destructive migration, onValidateSchema to compare the file with
 * the expected layout, and onOpen to enable foreign keys and start change tracking. The four child
 * tables key their rows by cardName and cascade deletes from cards, while card_viewed has no
 * foreign key. The same six table names appear in the DDL, validation, the invalidation tracker
 * and clearAllTables, so a new table needs an entry in each.
 */
package com.solbetor.mobile.home.database;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class HomeDatabase_Impl extends HomeDatabase {
    /**
     * Volatile so that the unlocked null check in getHomeCardDao sees a fully constructed instance
     * written by another thread.
     */
    private volatile HomeCardDao cardDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // 10 is the schema version that RoomOpenHelper compares with the file's stored version to
        // choose between create, migrate or plain open. The two strings after the delegate are
        // compared with the hash stored in room_master_table.
        RoomOpenHelper schemaVersion = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The NOT NULL columns here (cardName, imageHeight, imageWidth, suppressed) must
                // match the notNull flags in onValidateSchema exactly, or every open fails
                // validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `cards` (`cardName` TEXT NOT NULL, `type` TEXT, `title` TEXT, `body` TEXT, `payload` TEXT, `imageUrl` TEXT, `ctaLabel` TEXT, `ctaUrl` TEXT, `imageHeight` INTEGER NOT NULL, `imageWidth` INTEGER NOT NULL, `refreshAt` TEXT, `suppressed` INTEGER NOT NULL, `label` TEXT, `url` TEXT, `backgroundColor` TEXT, PRIMARY KEY(`cardName`))");
                // The composite key lets one card have many events but each eventName only once
                // per card. The cascade deletes a card's events only while foreign keys are on,
                // which onOpen turns on.
                db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`cardName` TEXT NOT NULL, `eventName` TEXT NOT NULL, `action` TEXT, PRIMARY KEY(`cardName`, `eventName`), FOREIGN KEY(`cardName`) REFERENCES `cards`(`cardName`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE TABLE IF NOT EXISTS `secondaryCta` (`cardName` TEXT NOT NULL, `secondaryCtaLabel` TEXT, `secondaryCtaUrl` TEXT, `trackingUrls` TEXT, PRIMARY KEY(`cardName`), FOREIGN KEY(`cardName`) REFERENCES `cards`(`cardName`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // One row per card and location pair, so a card with three locations has three
                // rows and a duplicate pair is rejected.
                db.execSQL("CREATE TABLE IF NOT EXISTS `appLocations` (`cardName` TEXT NOT NULL, `appLocations` TEXT NOT NULL, PRIMARY KEY(`cardName`, `appLocations`), FOREIGN KEY(`cardName`) REFERENCES `cards`(`cardName`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // All four of cardName, event, action and variant form the key, so rows may repeat
                // an event as long as action or variant differ.
                db.execSQL("CREATE TABLE IF NOT EXISTS `cardTrackingInstructions` (`cardName` TEXT NOT NULL, `event` TEXT NOT NULL, `action` TEXT NOT NULL, `variant` TEXT NOT NULL, `values` TEXT, PRIMARY KEY(`cardName`, `event`, `action`, `variant`), FOREIGN KEY(`cardName`) REFERENCES `cards`(`cardName`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Without a foreign key, a card's viewed flag stays in place when its cards row is
                // deleted or replaced.
                db.execSQL("CREATE TABLE IF NOT EXISTS `card_viewed` (`cardName` TEXT NOT NULL, `locallyViewed` INTEGER NOT NULL, PRIMARY KEY(`cardName`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored hash must stay identical to the first string passed with the
                // delegate, or the next open treats the file as a different schema.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f8f5595792d7a6559d8aa1e728b0d5d6')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `cards`");
                db.execSQL("DROP TABLE IF EXISTS `events`");
                db.execSQL("DROP TABLE IF EXISTS `secondaryCta`");
                db.execSQL("DROP TABLE IF EXISTS `appLocations`");
                db.execSQL("DROP TABLE IF EXISTS `cardTrackingInstructions`");
                db.execSQL("DROP TABLE IF EXISTS `card_viewed`");
                // Registered callbacks are told about the destructive migration only after every
                // table is gone.
                if (HomeDatabase_Impl.this.mCallbacks != null) {
                    int size = HomeDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        HomeDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // The tables already exist at this point because createAllTables ran first, so
                // callbacks can write to them.
                if (HomeDatabase_Impl.this.mCallbacks != null) {
                    int size = HomeDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        HomeDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set first so that base-class methods used by the tracker and by
                // callbacks work on this connection.
                HomeDatabase_Impl.this.mDatabase = db;
                // SQLite starts each connection with foreign keys off, so the cascades declared in
                // the DDL take effect only after this runs on every open.
                db.execSQL("PRAGMA foreign_keys = ON");
                // The tracker is set up before user callbacks run, so any observer they add finds
                // it ready.
                HomeDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (HomeDatabase_Impl.this.mCallbacks != null) {
                    int size = HomeDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        HomeDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Column arguments are name, declared type, notNull, position in the primary key
                // (0 means not part of it), default value, and source. The trailing 1 marks the
                // column as coming from an entity.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(15);
                hashMap.put("cardName", new TableInfo.Column("cardName", "TEXT", true, 1, null, 1));
                hashMap.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                hashMap.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
                hashMap.put("payload", new TableInfo.Column("payload", "TEXT", false, 0, null, 1));
                hashMap.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
                hashMap.put("ctaLabel", new TableInfo.Column("ctaLabel", "TEXT", false, 0, null, 1));
                hashMap.put("ctaUrl", new TableInfo.Column("ctaUrl", "TEXT", false, 0, null, 1));
                hashMap.put("imageHeight", new TableInfo.Column("imageHeight", "INTEGER", true, 0, null, 1));
                hashMap.put("imageWidth", new TableInfo.Column("imageWidth", "INTEGER", true, 0, null, 1));
                hashMap.put("refreshAt", new TableInfo.Column("refreshAt", "TEXT", false, 0, null, 1));
                hashMap.put("suppressed", new TableInfo.Column("suppressed", "INTEGER", true, 0, null, 1));
                hashMap.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
                hashMap.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                hashMap.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", false, 0, null, 1));
                TableInfo expectedCards = new TableInfo("cards", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // TableInfo.read builds the same description from the live table, and equals
                // decides whether the two match.
                TableInfo existingCards = TableInfo.read(db, "cards");
                // Tables are checked in order: cards, events, secondaryCta, appLocations,
                // cardTrackingInstructions, card_viewed. The first mismatch returns a failure, and
                // later tables are not read.
                if (expectedCards.equals(existingCards)) {
                    HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(3);
                    hashMap2.put("cardName", new TableInfo.Column("cardName", "TEXT", true, 1, null, 1));
                    // Position 2 mirrors PRIMARY KEY(cardName, eventName). Swapping the positions
                    // would fail validation against the DDL.
                    hashMap2.put("eventName", new TableInfo.Column("eventName", "TEXT", true, 2, null, 1));
                    hashMap2.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
                    HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(1);
                    // Argument order is referenced table, on-delete, on-update, local columns,
                    // referenced columns. CASCADE and NO ACTION therefore match the DDL's ON
                    // DELETE CASCADE and ON UPDATE NO ACTION.
                    hashSet.add(new TableInfo.ForeignKey("cards", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"cardName"}), Arrays.asList(new String[]{"cardName"})));
                    TableInfo expectedEvents = new TableInfo("events", hashMap2, hashSet, new HashSet<TableInfo.Index>(0));
                    TableInfo existingEvents = TableInfo.read(db, "events");
                    if (expectedEvents.equals(existingEvents)) {
                        HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(4);
                        hashMap3.put("cardName", new TableInfo.Column("cardName", "TEXT", true, 1, null, 1));
                        hashMap3.put("secondaryCtaLabel", new TableInfo.Column("secondaryCtaLabel", "TEXT", false, 0, null, 1));
                        hashMap3.put("secondaryCtaUrl", new TableInfo.Column("secondaryCtaUrl", "TEXT", false, 0, null, 1));
                        hashMap3.put("trackingUrls", new TableInfo.Column("trackingUrls", "TEXT", false, 0, null, 1));
                        HashSet<TableInfo.ForeignKey> hashSet2 = new HashSet<>(1);
                        hashSet2.add(new TableInfo.ForeignKey("cards", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"cardName"}), Arrays.asList(new String[]{"cardName"})));
                        TableInfo expectedSecondaryCta = new TableInfo("secondaryCta", hashMap3, hashSet2, new HashSet<TableInfo.Index>(0));
                        TableInfo existingSecondaryCta = TableInfo.read(db, "secondaryCta");
                        if (expectedSecondaryCta.equals(existingSecondaryCta)) {
                            HashMap<String, TableInfo.Column> hashMap4 = new HashMap<>(2);
                            hashMap4.put("cardName", new TableInfo.Column("cardName", "TEXT", true, 1, null, 1));
                            hashMap4.put("appLocations", new TableInfo.Column("appLocations", "TEXT", true, 2, null, 1));
                            HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(1);
                            hashSet3.add(new TableInfo.ForeignKey("cards", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"cardName"}), Arrays.asList(new String[]{"cardName"})));
                            TableInfo expectedAppLocations = new TableInfo("appLocations", hashMap4, hashSet3, new HashSet<TableInfo.Index>(0));
                            TableInfo existingAppLocations = TableInfo.read(db, "appLocations");
                            if (expectedAppLocations.equals(existingAppLocations)) {
                                HashMap<String, TableInfo.Column> hashMap5 = new HashMap<>(5);
                                hashMap5.put("cardName", new TableInfo.Column("cardName", "TEXT", true, 1, null, 1));
                                hashMap5.put("event", new TableInfo.Column("event", "TEXT", true, 2, null, 1));
                                // Positions 3 and 4 for action and variant follow the order of the
                                // four-column key in the CREATE TABLE.
                                hashMap5.put("action", new TableInfo.Column("action", "TEXT", true, 3, null, 1));
                                hashMap5.put("variant", new TableInfo.Column("variant", "TEXT", true, 4, null, 1));
                                hashMap5.put("values", new TableInfo.Column("values", "TEXT", false, 0, null, 1));
                                HashSet<TableInfo.ForeignKey> hashSet4 = new HashSet<>(1);
                                hashSet4.add(new TableInfo.ForeignKey("cards", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"cardName"}), Arrays.asList(new String[]{"cardName"})));
                                TableInfo expectedTracking = new TableInfo("cardTrackingInstructions", hashMap5, hashSet4, new HashSet<TableInfo.Index>(0));
                                TableInfo existingTracking = TableInfo.read(db, "cardTrackingInstructions");
                                if (expectedTracking.equals(existingTracking)) {
                                    HashMap<String, TableInfo.Column> hashMap6 = new HashMap<>(2);
                                    hashMap6.put("cardName", new TableInfo.Column("cardName", "TEXT", true, 1, null, 1));
                                    hashMap6.put("locallyViewed", new TableInfo.Column("locallyViewed", "INTEGER", true, 0, null, 1));
                                    TableInfo expectedCardViewed = new TableInfo("card_viewed", hashMap6, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                                    TableInfo existingCardViewed = TableInfo.read(db, "card_viewed");
                                    if (!expectedCardViewed.equals(existingCardViewed)) {
                                        // Each failure message gives the table, the entity class,
                                        // and the expected and found descriptions, so a schema
                                        // drift shows exactly which columns or keys differ.
                                        return new RoomOpenHelper.ValidationResult(false, "card_viewed(com.solbetor.mobile.common.databases.homedb.database.entities.CardViewedDBEntity).\n Expected:\n" + expectedCardViewed + "\n Found:\n" + existingCardViewed);
                                    }
                                    // Success is reached only when all six tables have matched in
                                    // turn.
                                    return new RoomOpenHelper.ValidationResult(true, null);
                                }
                                return new RoomOpenHelper.ValidationResult(false, "cardTrackingInstructions(com.solbetor.mobile.common.databases.homedb.database.entities.PersonalizedCardTrackInstructionsDBEntity).\n Expected:\n" + expectedTracking + "\n Found:\n" + existingTracking);
                            }
                            return new RoomOpenHelper.ValidationResult(false, "appLocations(com.solbetor.mobile.home.database.entities.PersonalizedCardAppLocationsDBEntity).\n Expected:\n" + expectedAppLocations + "\n Found:\n" + existingAppLocations);
                        }
                        return new RoomOpenHelper.ValidationResult(false, "secondaryCta(com.solbetor.mobile.home.database.entities.PersonalizedCardSecondaryCtaDBEntity).\n Expected:\n" + expectedSecondaryCta + "\n Found:\n" + existingSecondaryCta);
                    }
                    return new RoomOpenHelper.ValidationResult(false, "events(com.solbetor.mobile.home.database.entities.PersonalizedCardEventDBEntity).\n Expected:\n" + expectedEvents + "\n Found:\n" + existingEvents);
                }
                return new RoomOpenHelper.ValidationResult(false, "cards(com.solbetor.mobile.home.database.entities.PersonalizedCardDBEntity).\n Expected:\n" + expectedCards + "\n Found:\n" + existingCards);
            }
        }, "f8f5595792d7a6559d8aa1e728b0d5d6", "9c33f6de614bcc66507e48d070832e89");
        // The platform helper gets the caller's context and database name, with RoomOpenHelper as
        // its callback, so schema creation, migration and validation all run through the delegate
        // above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(schemaVersion);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public HomeCardDao getHomeCardDao() {
        HomeCardDao homeCardDao;
        // Fast path without locking. The synchronized re-check below ensures only one
        // HomeCardDao_Impl is created even if two threads both see null here.
        if (this.cardDao != null) {
            return this.cardDao;
        }
        synchronized (this) {
            if (this.cardDao == null) {
                this.cardDao = new HomeCardDao_Impl(this);
            }
            homeCardDao = this.cardDao;
        }
        return homeCardDao;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean there are no shadow tables and no views. Only these six tables are
        // tracked for change notifications.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "cards", "events", "secondaryCta", "appLocations", "cardTrackingInstructions", "card_viewed");
    }

    @Override
    public void clearAllTables() {
        // Deleting every row and running VACUUM can block, so main-thread calls are rejected
        // before any work starts.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        // From API 21 foreign key checks are deferred; below that they are switched off while clearing.
        boolean supportsDeferForeignKeys = Build.VERSION.SDK_INT >= 21;
        try {
            if (!supportsDeferForeignKeys) {
                db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (supportsDeferForeignKeys) {
                // Deferred checks run only at commit, when every table is already empty, so the
                // delete order cannot trigger a violation.
                db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // With foreign keys on, deleting cards already cascades to the four child tables. The
            // following deletes clear whatever remains, such as card_viewed, or everything when
            // keys are off.
            db.execSQL("DELETE FROM `cards`");
            db.execSQL("DELETE FROM `events`");
            db.execSQL("DELETE FROM `secondaryCta`");
            db.execSQL("DELETE FROM `appLocations`");
            db.execSQL("DELETE FROM `cardTrackingInstructions`");
            db.execSQL("DELETE FROM `card_viewed`");
            // Without this mark, endTransaction in the finally block rolls back every delete.
            super.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction and restores foreign keys even if one of the
            // deletes throws.
            super.endTransaction();
            if (!supportsDeferForeignKeys) {
                db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A full checkpoint copies the write-ahead log into the main file. Only the side
            // effect is needed, so the cursor is closed at once.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open on this connection.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
