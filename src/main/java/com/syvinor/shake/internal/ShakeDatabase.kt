/*
 * Stores captured events (touches, network requests, activity transitions, system, log,
 * notification and console events) and ticket, user, chat message and chat participant records in
 * one SQLite database, and serves reads, writes and change-observing flows over them through
 * ShakeLocalStore. onCreate builds the current schema in one pass, while onUpgrade replays guarded
 * upgradeToN steps in ascending order to reach the same shape from an older version. Each
 * successful write to tickets, users, chat messages or participants calls toggle() on the matching
 * DbObservables source, and each observe method maps that source to a fresh query, so collectors
 * see re-read data after writes. Event tables are cut back by trimTable after each insert call.
 * Failures are logged through Logger, and reads then return an empty list, a partial list or null
 * instead of throwing.
 */
package com.syvinor.shake.internal

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.ActivityEvent
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.domain.models.LogEvent
import com.syvinor.shake.internal.domain.models.NetworkRequest
import com.syvinor.shake.internal.domain.models.NotificationEventResource
import com.syvinor.shake.internal.domain.models.SystemEvent
import com.syvinor.shake.internal.domain.models.TouchEvent
import com.syvinor.shake.internal.utils.Logger
import com.syvinor.shake.internal.utils.MapJsonConverter
import com.syvinor.shake.internal.utils.ServiceLocator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * Every nested flow here re-reads this database each time its source emits, so each source value
 * acts as an "invalidated" signal.
 *
 * The file name is "shake" and the schema version is 13. Raising the version runs onUpgrade on
 * existing installs, so every schema change needs a matching upgradeToN step.
 */
class ShakeDatabase(
    context: Context,
    private val dbObservables: DbObservables
) : SQLiteOpenHelper(context, "shake", null, 13), ShakeLocalStore {

    /**
     * Shared Gson instance handed to MapJsonConverter, which turns the user metadata map and the
     * network header maps into JSON text on write and back into maps on read.
     */
    private val gson: Gson = GsonBuilder().create()

    /**
     * Runs only when no database file exists yet and builds every table in its current shape;
     * chat_messages already gets its read column here, so the upgradeToN steps are for existing
     * installs only.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // Order matters only for touch_events, which must exist before recreateTouchEventsTable
        // drops it; the other tables are independent of each other.
        try {
            // The legacy touch_events table is created and then dropped and rebuilt by
            // recreateTouchEventsTable two lines below, so the final table has the property_type
            // and touch_type columns that insertTouchEvent writes.
            createLegacyTouchEventsTable(db)
            createNetworkRequestsTable(db)
            createViewControllerHistoryTable(db)
            recreateTouchEventsTable(db)
            createSystemEventsTable(db)
            createLogEventsTable(db)
            createNotificationEventsTable(db)
            createConsoleLogEventsTable(db)
            createTicketsTable(db)
            createUsersTable(db)
            createBrandingTable(db)
            createChatMessagesTable(db)
            createChatParticipantsTable(db)
        } catch (e: Exception) {
            // A failing statement is only logged; the tables listed after it are not created.
            Logger.logDebug("Failed to create database.", e)
        }
    }

    /**
     * SQLiteOpenHelper calls this when the stored version is below 13. Each upgradeToN step checks
     * oldVersion itself and they run in ascending order, so an install at version k applies steps
     * k+1 through 13. Example: oldVersion 9 runs upgradeTo10, upgradeTo11, upgradeTo12 and
     * upgradeTo13 and skips the earlier eight. A new schema version needs its own step appended
     * after upgradeTo13 and a matching change in onCreate.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        try {
            upgradeTo2(db, oldVersion)
            upgradeTo3(db, oldVersion)
            upgradeTo4(db, oldVersion)
            upgradeTo5(db, oldVersion)
            upgradeTo6(db, oldVersion)
            upgradeTo7(db, oldVersion)
            upgradeTo8(db, oldVersion)
            upgradeTo9(db, oldVersion)
            upgradeTo10(db, oldVersion)
            upgradeTo11(db, oldVersion)
            upgradeTo12(db, oldVersion)
            upgradeTo13(db, oldVersion)
        } catch (e: Exception) {
            Logger.logDebug("Failed to upgrade database.", e)
            // SQLiteOpenHelper runs onUpgrade inside a transaction, so rethrowing rolls the schema
            // changes back, leaves the stored version at oldVersion and makes the open fail rather
            // than recording version 13.
            throw e
        }
    }

    /**
     * Adds the read column to an existing chat_messages table; rows already present get the
     * default 1.
     */
    private fun upgradeTo13(sqLiteDatabase: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 13) {
            val query = "ALTER TABLE chat_messages ADD COLUMN read INTEGER DEFAULT 1"
            sqLiteDatabase.execSQL(query)
        }
    }

    /**
     * Drops tickets, discarding every stored ticket row, recreates it with last_activity and
     * synced_read, and creates both chat tables.
     */
    private fun upgradeTo12(sqLiteDatabase: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 12) {
            sqLiteDatabase.execSQL("DROP TABLE tickets")
            createChatMessagesTable(sqLiteDatabase)
            createChatParticipantsTable(sqLiteDatabase)
            createTicketsTable(sqLiteDatabase)
        }
    }

    /**
     * Adds branding and rebuilds tickets in its five-column shape; when upgradeTo12 also runs in
     * the same pass it replaces that table again.
     */
    private fun upgradeTo11(sqLiteDatabase: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 11) {
            createBrandingTable(sqLiteDatabase)
            recreateTicketsTable(sqLiteDatabase)
        }
    }

    /**
     * Creates tickets and users for installs older than 10; on such installs upgradeTo11 and
     * upgradeTo12 then rebuild tickets twice in the same pass.
     */
    private fun upgradeTo10(sqLiteDatabase: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 10) {
            createTicketsTable(sqLiteDatabase)
            createUsersTable(sqLiteDatabase)
        }
    }

    private fun upgradeTo9(sqLiteDatabase: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 9) {
            createConsoleLogEventsTable(sqLiteDatabase)
        }
    }

    /**
     * Rebuilds touch_events a second time for installs below 8, so touch rows stored before the
     * upgrade are lost.
     */
    private fun upgradeTo8(sqLiteDatabase: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 8) {
            recreateTouchEventsTable(sqLiteDatabase)
        }
    }

    private fun upgradeTo7(sqLiteDatabase: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 7) {
            createNotificationEventsTable(sqLiteDatabase)
        }
    }

    private fun upgradeTo6(sqLiteDatabase: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 6) {
            createLogEventsTable(sqLiteDatabase)
        }
    }

    private fun upgradeTo5(sqLiteDatabase: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 5) {
            createSystemEventsTable(sqLiteDatabase)
        }
    }

    /**
     * First rebuild of touch_events; an install below 4 also goes through upgradeTo8 and is
     * rebuilt again there.
     */
    private fun upgradeTo4(sqLiteDatabase: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 4) {
            recreateTouchEventsTable(sqLiteDatabase)
        }
    }

    private fun upgradeTo3(sqLiteDatabase: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 3) {
            createViewControllerHistoryTable(sqLiteDatabase)
        }
    }

    private fun upgradeTo2(sqLiteDatabase: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 2) {
            createNetworkRequestsTable(sqLiteDatabase)
        }
    }

    /**
     * Builds the five-column tickets shape used at version 11; the DROP has no IF EXISTS, so
     * tickets must already exist when this runs.
     */
    private fun recreateTicketsTable(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE tickets")
        sqLiteDatabase.execSQL("CREATE TABLE tickets (id TEXT PRIMARY KEY, screenshot TEXT, time TEXT, title TEXT, type TEXT)")
    }

    /**
     * Replaces touch_events with the current column set and discards its rows; as with tickets,
     * the table must already exist because the DROP has no IF EXISTS.
     */
    private fun recreateTouchEventsTable(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE touch_events")
        sqLiteDatabase.execSQL("CREATE TABLE touch_events (id INTEGER PRIMARY KEY,class_name TEXT,property TEXT,property_type TEXT,touch_type TEXT,timestamp TEXT)")
    }

    /**
     * Older touch_events shape with a view column instead of property_type and touch_type;
     * onCreate replaces it right after creating it.
     */
    private fun createLegacyTouchEventsTable(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE touch_events (id INTEGER PRIMARY KEY, class_name TEXT, property TEXT, `view` TEXT, timestamp TEXT)")
    }

    /**
     * Console log rows hold only a message and its timestamp, which trimTable uses as the sort
     * key.
     */
    private fun createConsoleLogEventsTable(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE console_log_events (id INTEGER PRIMARY KEY, message TEXT, timestamp TEXT)")
    }

    /**
     * Stored and read back by insertNotificationEvent and getNotificationEvents.
     */
    private fun createNotificationEventsTable(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE notification_events (id INTEGER PRIMARY KEY, title TEXT, description TEXT, timestamp TEXT)")
    }

    private fun createLogEventsTable(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE log_events (id INTEGER PRIMARY KEY, message TEXT, level TEXT, timestamp TEXT)")
    }

    /**
     * The state column receives SystemEvent.state as given.
     */
    private fun createSystemEventsTable(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE system_events (id INTEGER PRIMARY KEY, state TEXT, timestamp TEXT)")
    }

    /**
     * Backs the activity events; the view_controller column holds ActivityEvent.activity.
     */
    private fun createViewControllerHistoryTable(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE view_controller_history_events (id INTEGER PRIMARY KEY, view_controller TEXT, method TEXT, timestamp TEXT)")
    }

    private fun createNetworkRequestsTable(sqLiteDatabase: SQLiteDatabase) {
        // Header columns hold JSON text written by MapJsonConverter, and duration is the only
        // floating-point column in the schema.
        sqLiteDatabase.execSQL("CREATE TABLE network_requests (id INTEGER PRIMARY KEY, method TEXT, status_code TEXT, url TEXT, request_body TEXT, request_headers TEXT," +
                "response_body TEXT, response_headers TEXT," +
                "timestamp TEXT, duration FLOAT)")
    }

    /**
     * Current tickets shape; synced_read holds 0 or 1 and last_activity is the sort key used by
     * getTickets.
     */
    private fun createTicketsTable(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE tickets (id TEXT PRIMARY KEY, screenshot TEXT, time TEXT, title TEXT, type TEXT, last_activity TEXT, synced_read INTEGER)")
    }

    private fun createChatMessagesTable(sqLiteDatabase: SQLiteDatabase) {
        // Current chat_messages shape; synced, failed and read are integer flags, and ticket_id
        // matches a tickets id by value only, with no foreign key.
        sqLiteDatabase.execSQL("CREATE TABLE chat_messages (id TEXT PRIMARY KEY, body TEXT, synced INTEGER, failed INTEGER, read INTEGER, ticket_id TEXT, timestamp TEXT, sender_id TEXT)")
    }

    private fun createChatParticipantsTable(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE chat_participants (id TEXT PRIMARY KEY, name TEXT, role TEXT)")
    }

    /**
     * Created by onCreate and upgradeTo11; nothing in this class reads or writes it.
     */
    private fun createBrandingTable(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE branding (id TEXT PRIMARY KEY, color TEXT, slogan TEXT)")
    }

    private fun createUsersTable(sqLiteDatabase: SQLiteDatabase) {
        // id is the integer primary key that insertUser replaces on conflict; metadata holds a
        // JSON map.
        sqLiteDatabase.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY, synced INTEGER, user_id TEXT, end_user_id TEXT, metadata TEXT)")
    }

    /* ------------------------------------------ Tickets ------------------------------------------ */

    override fun getTickets(): List<DbTicket> {
        // checkNotMainThread only logs, so a main-thread call still performs the blocking query.
        checkNotMainThread()

        val tickets = mutableListOf<DbTicket>()
        // The try is an expression: on success its value is the cursor handed to use, which closes
        // it even if reading throws; if query itself throws, the catch returns the still-empty
        // list from the whole function.
        try {
            // Orders by last_activity descending as text, so the newest activity comes first only
            // while stored values sort chronologically as strings.
            readableDatabase.query(
                "tickets",
                null,
                null,
                null,
                null,
                null,
                "last_activity DESC"
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get tickets.", e)
            return tickets
        }.use { cursor ->
            try {
                // A read error mid-loop is caught below, and the tickets collected up to that row
                // are still returned.
                while (cursor != null && cursor.moveToNext()) {
                    tickets.add(readTicket(cursor))
                }
            } catch (e: Exception) {
                Logger.logDebug("Failed to get tickets.", e)
            }
        }
        return tickets
    }

    override fun getUnsyncedTickets(): List<DbTicket> {
        checkNotMainThread()

        val tickets = mutableListOf<DbTicket>()
        try {
            // The bound "0" has no affinity, so SQLite converts it to a number before comparing
            // with the INTEGER column; rows with synced_read 0 match, rows with NULL do not.
            // Results come newest time first.
            readableDatabase.query(
                "tickets",
                null,
                "synced_read = ?",
                arrayOf("0"),
                null,
                null,
                "time DESC"
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get unsynced tickets.", e)
            return tickets
        }.use { cursor ->
            try {
                while (cursor != null && cursor.moveToNext()) {
                    tickets.add(readTicket(cursor))
                }
            } catch (e: Exception) {
                Logger.logDebug("Failed to get unsynced tickets.", e)
            }
        }
        return tickets
    }

    /**
     * Reads the row matching the primary key, so at most one row; returns null when none matches,
     * when the query fails or when reading fails.
     */
    override fun getTicket(ticketId: String): DbTicket? {
        return try {
            readableDatabase.query(
                "tickets",
                null,
                "id = ?",
                arrayOf(ticketId),
                null,
                null,
                null
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get ticket.", e)
            return null
        }.use { cursor ->
            try {
                if (cursor != null && cursor.moveToNext()) {
                    readTicket(cursor)
                } else null
            } catch (e: Exception) {
                Logger.logDebug("Failed to get ticket.", e)
                null
            }
        }
    }

    /**
     * Each emission of ticketsChanged triggers a full getTickets read in the collector's context;
     * the writes below call toggle() on the same source to drive these re-reads.
     */
    override fun observeTickets(): Flow<List<DbTicket>> {
        return dbObservables.ticketsChanged().map { getTickets() }
    }

    /**
     * Re-reads one ticket on every tickets change, including changes to other tickets, and emits
     * null while that ticket has no row.
     */
    override fun observeTicket(ticketId: String): Flow<DbTicket?> {
        return dbObservables.ticketsChanged().map { getTicket(ticketId) }
    }

    override fun insertTickets(tickets: List<DbTicket>) {
        // Empty input returns before opening a transaction, so no change is signalled.
        if (tickets.isEmpty()) {
            return
        }

        checkNotMainThread()

        var db: SQLiteDatabase? = null

        try {
            db = writableDatabase
            // One transaction for the batch: if anything in the try throws,
            // setTransactionSuccessful is skipped and endTransactionSafely rolls every row back.
            db.beginTransaction()

            for (ticket in tickets) {
                val values = ContentValues().apply {
                    put("id", ticket.id)
                    put("screenshot", ticket.screenshot)
                    put("time", ticket.time)
                    put("title", ticket.title)
                    put("type", ticket.type)
                    put("last_activity", ticket.lastActivity)
                    put("synced_read", ticket.syncedRead)
                }
                // CONFLICT_REPLACE removes an existing row with the same id and inserts the new
                // one, so every column is overwritten, including last_activity and synced_read.
                db.insertWithOnConflict(
                    "tickets",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }

            db.setTransactionSuccessful()

            // Signalled only after the batch is marked successful, so a failed batch does not wake
            // observers.
            dbObservables.ticketsChanged().toggle()
        } catch (e: Exception) {
            Logger.logDebug("Failed to insert tickets.", e)
        } finally {
            // Runs whether or not the try succeeded; db stays null if writableDatabase threw, and
            // endTransactionSafely then does nothing.
            endTransactionSafely(db = db)
        }
    }

    override fun clearTickets() {
        try {
            // Deletes every ticket row; chat messages that carry those ticket ids are left in
            // chat_messages.
            writableDatabase.delete("tickets", null, null)

            dbObservables.ticketsChanged().toggle()
        } catch (e: Exception) {
            Logger.logDebug("Failed to clear tickets.", e)
        }
    }

    override fun updateTicketSyncedRead(ticketId: String, syncedRead: Boolean) {
        checkNotMainThread()

        try {
            // A Boolean put into ContentValues is bound as 1 or 0, the same integers
            // getUnsyncedTickets compares against.
            val values = ContentValues().apply { put("synced_read", syncedRead) }

            // An id with no row updates nothing but still signals observers below.
            writableDatabase.update("tickets", values, "id = ?", arrayOf(ticketId))

            dbObservables.ticketsChanged().toggle()
        } catch (e: Exception) {
            Logger.logDebug("Failed to update ticket read synced.", e)
        }
    }

    override fun updateTicketLastActivity(ticketId: String, lastActivity: String) {
        checkNotMainThread()

        try {
            // Stored as given; getTickets sorts on this text, so the value's format decides the
            // list order.
            val values = ContentValues().apply { put("last_activity", lastActivity) }

            writableDatabase.update("tickets", values, "id = ?", arrayOf(ticketId))

            dbObservables.ticketsChanged().toggle()
        } catch (e: Exception) {
            Logger.logDebug("Failed to update ticket last activity.", e)
        }
    }

    /**
     * Maps the current cursor row to a DbTicket by column name; the cursor must already be
     * positioned on a row.
     */
    private fun readTicket(cursor: Cursor): DbTicket {
        val ticket = DbTicket()
        ticket.id = cursor.getString(cursor.getColumnIndex("id"))
        ticket.screenshot = cursor.getString(cursor.getColumnIndex("screenshot"))
        ticket.time = cursor.getString(cursor.getColumnIndex("time"))
        ticket.title = cursor.getString(cursor.getColumnIndex("title"))
        ticket.type = cursor.getString(cursor.getColumnIndex("type"))
        ticket.lastActivity = cursor.getString(cursor.getColumnIndex("last_activity"))
        ticket.syncedRead = cursor.getInt(cursor.getColumnIndex("synced_read"))
        return ticket
    }

    /* ------------------------------------------- Users ------------------------------------------- */

    override fun getUser(): DbUser? {
        // Reads the users table without a filter or ORDER BY and returns the first row SQLite
        // yields; null when the table is empty or on failure.
        return try {
            readableDatabase.query(
                "users",
                null,
                null,
                null,
                null,
                null,
                null
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get user.", e)
            return null
        }.use { cursor ->
            try {
                if (cursor != null && cursor.moveToNext()) {
                    readUser(cursor)
                } else {
                    null
                }
            } catch (e: Exception) {
                Logger.logDebug("Failed to get user.", e)
                null
            }
        }
    }

    override fun observeUser(): Flow<DbUser?> {
        // Re-reads the user on every userChanged emission, so collectors get null after
        // deleteUser.
        return dbObservables.userChanged().map { getUser() }
    }

    override fun deleteUser() {
        try {
            // Removes all user rows, after which getUser returns null.
            writableDatabase.delete("users", null, null)

            dbObservables.userChanged().toggle()
        } catch (e: Exception) {
            Logger.logDebug("Failed to delete user.", e)
        }
    }

    /**
     * Single-statement upsert without an explicit transaction or main-thread check; a row with the
     * same id is replaced whole.
     */
    override fun insertUser(user: DbUser) {
        try {
            val values = ContentValues().apply {
                put("id", user.id)
                put("user_id", user.userId)
                put("end_user_id", user.endUserId)
                // The metadata map is stored as JSON text and turned back into a map by readUser
                // with the same converter and Gson.
                put("metadata", MapJsonConverter.toJson(gson, user.metadata))
                // Written as 1 or 0; readUser treats only 1 as true.
                put("synced", if (user.synced) 1 else 0)
            }
            writableDatabase.insertWithOnConflict(
                "users",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            )

            dbObservables.userChanged().toggle()
        } catch (e: Exception) {
            Logger.logDebug("Failed to insert user.", e)
        }
    }

    /**
     * Example: a row with synced 1 and metadata holding JSON text yields synced true and a map;
     * any synced value other than 1 yields false.
     */
    private fun readUser(cursor: Cursor): DbUser {
        val user = DbUser()
        val id = cursor.getInt(cursor.getColumnIndex("id"))
        val userId = cursor.getString(cursor.getColumnIndex("user_id"))
        val endUserId = cursor.getString(cursor.getColumnIndex("end_user_id"))
        val metadata = cursor.getString(cursor.getColumnIndex("metadata"))
        val synced = cursor.getInt(cursor.getColumnIndex("synced")) == 1
        user.id = id
        user.userId = userId
        user.endUserId = endUserId
        user.metadata = MapJsonConverter.toMap(gson, metadata)
        user.synced = synced
        return user
    }

    /* ---------------------------------------- Chat messages ---------------------------------------- */

    override fun observeAllChatMessages(): Flow<List<DbChatMessage>> {
        // Re-reads every chat message across all tickets on each chatMessagesChanged emission.
        return dbObservables.chatMessagesChanged().map { getAllChatMessages() }
    }

    override fun observeChatMessagesForTicket(ticketId: String): Flow<List<DbChatMessage>> {
        // Re-reads one ticket's messages on any chat message change, including changes to other
        // tickets.
        return dbObservables.chatMessagesChanged().map { getChatMessagesForTicket(ticketId) }
    }

    /**
     * Returns all messages ordered by timestamp ascending as text, so oldest first while stored
     * timestamps sort chronologically; ChatMessagesFlow also calls this directly.
     */
    fun getAllChatMessages(): List<DbChatMessage> {
        checkNotMainThread()

        val chatMessages = mutableListOf<DbChatMessage>()
        try {
            readableDatabase.query(
                "chat_messages",
                null,
                null,
                null,
                null,
                null,
                "timestamp ASC"
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get chat messages.", e)
            return chatMessages
        }.use { cursor ->
            try {
                while (cursor != null && cursor.moveToNext()) {
                    chatMessages.add(readChatMessage(cursor))
                }
            } catch (e: Exception) {
                Logger.logDebug("Failed to get chat messages.", e)
            }
        }
        return chatMessages
    }

    /**
     * Same read as getAllChatMessages restricted to one ticket_id; an unknown id yields an empty
     * list.
     */
    override fun getChatMessagesForTicket(ticketId: String): List<DbChatMessage> {
        checkNotMainThread()

        val chatMessages = mutableListOf<DbChatMessage>()
        try {
            readableDatabase.query(
                "chat_messages",
                null,
                "ticket_id = ?",
                arrayOf(ticketId),
                null,
                null,
                "timestamp ASC"
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get chat messages.", e)
            return chatMessages
        }.use { cursor ->
            try {
                while (cursor != null && cursor.moveToNext()) {
                    chatMessages.add(readChatMessage(cursor))
                }
            } catch (e: Exception) {
                Logger.logDebug("Failed to get chat messages.", e)
            }
        }
        return chatMessages
    }

    /**
     * Looks up by primary key and returns null for no match, a failed query or a failed read.
     */
    override fun getChatMessage(messageId: String): DbChatMessage? {
        return try {
            readableDatabase.query(
                "chat_messages",
                null,
                "id = ?",
                arrayOf(messageId),
                null,
                null,
                null
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get chat message.", e)
            return null
        }.use { cursor ->
            try {
                if (cursor != null && cursor.moveToNext()) {
                    readChatMessage(cursor)
                } else {
                    null
                }
            } catch (e: Exception) {
                Logger.logDebug("Failed to get chat message.", e)
                null
            }
        }
    }

    /**
     * Batch upsert by id in one transaction, with one change signal for the whole batch rather
     * than one per message; empty input does nothing.
     */
    override fun insertChatMessages(chatMessages: List<DbChatMessage>) {
        if (chatMessages.isEmpty()) {
            return
        }

        checkNotMainThread()

        var db: SQLiteDatabase? = null

        try {
            db = writableDatabase
            db.beginTransaction()

            for (message in chatMessages) {
                val values = ContentValues().apply {
                    put("id", message.id)
                    put("body", message.body)
                    put("synced", message.synced)
                    put("failed", message.failed)
                    put("read", message.read)
                    put("ticket_id", message.ticketId)
                    put("timestamp", message.timestamp)
                    put("sender_id", message.senderId)
                }
                db.insertWithOnConflict(
                    "chat_messages",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }

            db.setTransactionSuccessful()

            dbObservables.chatMessagesChanged().toggle()
        } catch (e: Exception) {
            Logger.logDebug("Failed to insert chat messages.", e)
        } finally {
            endTransactionSafely(db = db)
        }
    }

    /**
     * Single upsert by id without an explicit transaction; observers are signalled once on
     * success.
     */
    override fun insertChatMessage(chatMessage: DbChatMessage) {
        try {
            val values = ContentValues().apply {
                put("id", chatMessage.id)
                put("body", chatMessage.body)
                put("synced", chatMessage.synced)
                put("failed", chatMessage.failed)
                put("read", chatMessage.read)
                put("ticket_id", chatMessage.ticketId)
                put("timestamp", chatMessage.timestamp)
                put("sender_id", chatMessage.senderId)
            }

            writableDatabase.insertWithOnConflict(
                "chat_messages",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            )

            dbObservables.chatMessagesChanged().toggle()
        } catch (e: Exception) {
            Logger.logDebug("Failed to insert chat message.", e)
        }
    }

    /**
     * Deletes the old id and inserts the new message in one transaction, so both steps commit or
     * neither does, and observers are signalled once. When both ids are equal the result is a
     * plain overwrite.
     */
    override fun replaceChatMessage(messageIdToDelete: String, newMessage: DbChatMessage) {
        checkNotMainThread()

        var db: SQLiteDatabase? = null

        try {
            db = writableDatabase
            db.beginTransaction()

            // Deleting an absent id removes nothing and the insert still proceeds.
            db.delete("chat_messages", "id = ?", arrayOf(messageIdToDelete))

            val values = ContentValues().apply {
                put("id", newMessage.id)
                put("body", newMessage.body)
                put("synced", newMessage.synced)
                put("failed", newMessage.failed)
                put("read", newMessage.read)
                put("ticket_id", newMessage.ticketId)
                put("timestamp", newMessage.timestamp)
                put("sender_id", newMessage.senderId)
            }

            // writableDatabase returns the same open database as db, so this insert runs inside
            // the transaction begun above.
            writableDatabase.insertWithOnConflict(
                "chat_messages",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            )

            db.setTransactionSuccessful()

            dbObservables.chatMessagesChanged().toggle()
        } catch (e: Exception) {
            Logger.logDebug("Failed to insert console log events.", e)
        } finally {
            endTransactionSafely(db = db)
        }
    }

    /**
     * Sets read to 1 on every message of the ticket regardless of sender; an unknown ticket id
     * updates nothing but still signals observers.
     */
    override fun markChatMessagesRead(ticketId: String) {
        checkNotMainThread()

        try {
            val values = ContentValues().apply {
                put("read", 1)
            }
            writableDatabase.update("chat_messages", values, "ticket_id = ?", arrayOf(ticketId))

            dbObservables.chatMessagesChanged().toggle()
        } catch (e: Exception) {
            Logger.logDebug("Failed to update chat message read.", e)
        }
    }

    override fun clearChatMessages() {
        try {
            // Removes messages for all tickets at once.
            writableDatabase.delete("chat_messages", null, null)

            dbObservables.chatMessagesChanged().toggle()
        } catch (e: Exception) {
            Logger.logDebug("Failed to clear chat messages.", e)
        }
    }

    /**
     * Maps the current row to a DbChatMessage; synced, failed and read stay integers rather than
     * booleans.
     */
    private fun readChatMessage(cursor: Cursor): DbChatMessage {
        return DbChatMessage().apply {
            id = cursor.getString(cursor.getColumnIndex("id"))
            body = cursor.getString(cursor.getColumnIndex("body"))
            synced = cursor.getInt(cursor.getColumnIndex("synced"))
            failed = cursor.getInt(cursor.getColumnIndex("failed"))
            read = cursor.getInt(cursor.getColumnIndex("read"))
            ticketId = cursor.getString(cursor.getColumnIndex("ticket_id"))
            timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))
            senderId = cursor.getString(cursor.getColumnIndex("sender_id"))
        }
    }

    /* --------------------------------------- Participants ---------------------------------------- */

    override fun observeChatParticipants(): Flow<List<DbChatParticipant>> {
        // Re-reads all participants on every chatParticipantsChanged emission.
        return dbObservables.chatParticipantsChanged().map { getChatParticipants() }
    }

    /**
     * Batch upsert keyed by participant id in one transaction with a single change signal; empty
     * input returns before touching the database.
     */
    override fun insertChatParticipants(chatParticipants: List<DbChatParticipant>) {
        if (chatParticipants.isEmpty()) {
            return
        }

        checkNotMainThread()

        var db: SQLiteDatabase? = null

        try {
            db = writableDatabase
            db.beginTransaction()

            for (participant in chatParticipants) {
                val values = ContentValues().apply {
                    put("id", participant.id)
                    put("name", participant.name)
                    put("role", participant.role)
                }
                db.insertWithOnConflict(
                    "chat_participants",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            }

            db.setTransactionSuccessful()

            dbObservables.chatParticipantsChanged().toggle()
        } catch (e: Exception) {
            Logger.logDebug("Failed to insert chat participants.", e)
        } finally {
            endTransactionSafely(db = db)
        }
    }

    /**
     * Returns every participant with no ORDER BY, in whatever order SQLite yields; a read error
     * returns those read so far.
     */
    override fun getChatParticipants(): List<DbChatParticipant> {
        checkNotMainThread()

        val participants = mutableListOf<DbChatParticipant>()
        try {
            readableDatabase.query(
                "chat_participants",
                null,
                null,
                null,
                null,
                null,
                null
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get chat participants.", e)
            return participants
        }.use { cursor ->
            try {
                while (cursor != null && cursor.moveToNext()) {
                    val participant = DbChatParticipant().apply {
                        id = cursor.getString(cursor.getColumnIndex("id"))
                        name = cursor.getString(cursor.getColumnIndex("name"))
                        role = cursor.getString(cursor.getColumnIndex("role"))
                    }

                    participants.add(participant)
                }
            } catch (e: Exception) {
                Logger.logDebug("Failed to get chat participants.", e)
            }
        }
        return participants
    }

    override fun clearChatParticipants() {
        try {
            // Removes every participant row and signals observers on success.
            writableDatabase.delete("chat_participants", null, null)

            dbObservables.chatParticipantsChanged().toggle()
        } catch (e: Exception) {
            Logger.logDebug("Failed to clear chat participants.", e)
        }
    }

    /* ------------------------------------------- Events ------------------------------------------- */

    override fun insertTouchEvent(touchEvent: TouchEvent) {
        // Pattern shared by the single-event inserts: skip the event when
        // ServiceLocator.isNullOrEmpty is true for its timestamp, insert a new row whose id SQLite
        // assigns, then trim the table to its newest rows.
        checkNotMainThread()

        // An event without a timestamp is dropped before any database access.
        if (ServiceLocator.isNullOrEmpty(touchEvent.timestamp)) return

        try {
            val values = ContentValues().apply {
                put("class_name", touchEvent.className)
                put("property", touchEvent.property)
                // The enum is stored by name so getTouchEvents can restore it with
                // PropertyType.valueOf.
                put("property_type", touchEvent.propertyType.name)
                put("touch_type", touchEvent.touchType)
                put("timestamp", touchEvent.timestamp)
            }

            writableDatabase.insert("touch_events", null, values)

            // Trimming after every insert means each call also issues a SELECT and a DELETE on
            // this table.
            trimTable("touch_events")
        } catch (e: Exception) {
            Logger.logDebug("Failed to insert a touch event.", e)
        }
    }

    override fun insertNetworkRequest(networkRequest: NetworkRequest) {
        checkNotMainThread()

        if (ServiceLocator.isNullOrEmpty(networkRequest.timestamp)) return

        try {
            // Header maps are converted before the ContentValues are built, so a conversion error
            // skips the insert and is only logged.
            val requestHeaders = MapJsonConverter.toJson(gson, networkRequest.requestHeaders)
            val responseHeaders = MapJsonConverter.toJson(gson, networkRequest.responseHeaders)
            val values = ContentValues().apply {
                put("method", networkRequest.method)
                put("status_code", networkRequest.statusCode)
                put("url", networkRequest.url)
                put("request_body", networkRequest.requestBody)
                put("response_body", networkRequest.responseBody)
                put("timestamp", networkRequest.timestamp)
                put("duration", networkRequest.duration)
                put("request_headers", requestHeaders)
                put("response_headers", responseHeaders)
            }

            writableDatabase.insert("network_requests", null, values)

            trimTable("network_requests")
        } catch (e: Exception) {
            Logger.logDebug("Failed to insert a network request.", e)
        }
    }

    override fun insertActivityEvent(activityEvent: ActivityEvent) {
        checkNotMainThread()

        if (ServiceLocator.isNullOrEmpty(activityEvent.timestamp)) return

        try {
            val values = ContentValues().apply {
                // The activity name goes into view_controller, which getActivityEvents reads back
                // into activity.
                put("view_controller", activityEvent.activity)
                put("method", activityEvent.method)
                put("timestamp", activityEvent.timestamp)
            }

            writableDatabase.insert("view_controller_history_events", null, values)

            trimTable("view_controller_history_events")
        } catch (e: Exception) {
            Logger.logDebug("Failed to insert activity event.", e)
        }
    }

    /**
     * Same skip, insert and trim sequence as insertTouchEvent, storing only state and timestamp.
     */
    override fun insertSystemEvent(systemEvent: SystemEvent) {
        checkNotMainThread()

        if (ServiceLocator.isNullOrEmpty(systemEvent.timestamp)) return

        try {
            val values = ContentValues().apply {
                put("state", systemEvent.state)
                put("timestamp", systemEvent.timestamp)
            }

            writableDatabase.insert("system_events", null, values)

            trimTable("system_events")
        } catch (e: Exception) {
            Logger.logDebug("Failed to insert a system event.", e)
        }
    }

    /**
     * Same sequence for log events; level is stored as given.
     */
    override fun insertLogEvent(logEvent: LogEvent) {
        checkNotMainThread()

        if (ServiceLocator.isNullOrEmpty(logEvent.timestamp)) return

        try {
            val values = ContentValues().apply {
                put("message", logEvent.message)
                put("level", logEvent.level)
                put("timestamp", logEvent.timestamp)
            }

            writableDatabase.insert("log_events", null, values)

            trimTable("log_events")
        } catch (e: Exception) {
            Logger.logDebug("Failed to insert a log event.", e)
        }
    }

    override fun insertNotificationEvent(notificationEventResource: NotificationEventResource) {
        checkNotMainThread()

        // Notifications without a timestamp are dropped like the other single events.
        if (ServiceLocator.isNullOrEmpty(notificationEventResource.timestamp)) return

        try {
            val values = ContentValues().apply {
                put("title", notificationEventResource.title)
                put("description", notificationEventResource.description)
                put("timestamp", notificationEventResource.timestamp)
            }

            writableDatabase.insert("notification_events", null, values)

            trimTable("notification_events")
        } catch (e: Exception) {
            Logger.logDebug("Failed to insert a notification event.", e)
        }
    }

    /**
     * Inserts the whole batch in one transaction and, unlike the single-event inserts, neither
     * checks timestamps nor signals observers; an empty list commits an empty transaction.
     */
    override fun insertConsoleLogEvents(consoleLogEvents: List<ConsoleLogEvent>) {
        checkNotMainThread()

        var db: SQLiteDatabase? = null

        try {
            db = writableDatabase
            db.beginTransaction()

            for (consoleLogEvent in consoleLogEvents) {
                val values = ContentValues().apply {
                    put("message", consoleLogEvent.message)
                    put("timestamp", consoleLogEvent.timestamp)
                }
                db.insert("console_log_events", null, values)
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.logDebug("Failed to insert console log events.", e)
        } finally {
            endTransactionSafely(db = db)
        }

        // Trim runs after the transaction has ended, whether it committed or rolled back.
        trimTable("console_log_events")
    }

    /**
     * Reads every row with no ORDER BY. PropertyType.valueOf throws for a stored name that is not
     * an enum constant; the catch then stops the loop and the events read before that row are
     * returned.
     */
    override fun getTouchEvents(): List<TouchEvent> {
        checkNotMainThread()

        val touchEvents = mutableListOf<TouchEvent>()
        try {
            readableDatabase.query(
                "touch_events",
                null,
                null,
                null,
                null,
                null,
                null
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get touch events.", e)
            return touchEvents
        }.use { cursor ->
            try {
                while (cursor != null && cursor.moveToNext()) {
                    val className = cursor.getString(cursor.getColumnIndex("class_name"))
                    val property = cursor.getString(cursor.getColumnIndex("property"))
                    val propertyType = TouchEvent.PropertyType.valueOf(
                        cursor.getString(cursor.getColumnIndex("property_type"))
                    )
                    val touchType = cursor.getString(cursor.getColumnIndex("touch_type"))
                    val timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))

                    touchEvents.add(
                        TouchEvent().apply {
                            this.className = className
                            this.property = property
                            this.propertyType = propertyType
                            this.touchType = touchType
                            this.timestamp = timestamp
                        }
                    )
                }
            } catch (e: Exception) {
                Logger.logDebug("Failed to get touch events.", e)
            }
        }
        return touchEvents
    }

    /**
     * Reads all stored requests with no ORDER BY; a read error returns those read so far.
     */
    override fun getNetworkRequests(): List<NetworkRequest> {
        checkNotMainThread()

        val networkRequests = mutableListOf<NetworkRequest>()
        try {
            readableDatabase.query(
                "network_requests",
                null,
                null,
                null,
                null,
                null,
                null
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get network requests.", e)
            return networkRequests
        }.use { cursor ->
            try {
                while (cursor != null && cursor.moveToNext()) {
                    val method = cursor.getString(cursor.getColumnIndex("method"))
                    val statusCode = cursor.getString(cursor.getColumnIndex("status_code"))
                    val url = cursor.getString(cursor.getColumnIndex("url"))
                    val requestBody = cursor.getString(cursor.getColumnIndex("request_body"))
                    val requestHeaders = cursor.getString(cursor.getColumnIndex("request_headers"))
                    val responseBody = cursor.getString(cursor.getColumnIndex("response_body"))
                    val responseHeaders = cursor.getString(cursor.getColumnIndex("response_headers"))
                    val timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))
                    // duration is read back as a float from the FLOAT column.
                    val duration = cursor.getFloat(cursor.getColumnIndex("duration"))

                    networkRequests.add(
                        NetworkRequest().apply {
                            this.method = method
                            this.statusCode = statusCode
                            this.url = url
                            this.requestBody = requestBody
                            this.responseBody = responseBody
                            this.timestamp = timestamp
                            this.duration = duration
                            // Header JSON text is turned back into maps with the same converter
                            // and Gson used on insert.
                            this.requestHeaders = MapJsonConverter.toMap(gson, requestHeaders)
                            this.responseHeaders = MapJsonConverter.toMap(gson, responseHeaders)
                        }
                    )
                }
            } catch (e: Exception) {
                Logger.logDebug("Failed to get network requests.", e)
            }
        }
        return networkRequests
    }

    /**
     * Reads view_controller history rows into ActivityEvent objects; a read error returns the
     * events read so far.
     */
    override fun getActivityEvents(): List<ActivityEvent> {
        checkNotMainThread()

        val activityEvents = mutableListOf<ActivityEvent>()
        try {
            readableDatabase.query(
                "view_controller_history_events",
                null,
                null,
                null,
                null,
                null,
                null
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get activity events history.", e)
            return activityEvents
        }.use { cursor ->
            try {
                while (cursor != null && cursor.moveToNext()) {
                    val activity = cursor.getString(cursor.getColumnIndex("view_controller"))
                    val method = cursor.getString(cursor.getColumnIndex("method"))
                    val timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))

                    activityEvents.add(
                        ActivityEvent().apply {
                            this.activity = activity
                            this.method = method
                            this.timestamp = timestamp
                        }
                    )
                }
            } catch (e: Exception) {
                Logger.logDebug("Failed to get activity events history.", e)
            }
        }
        return activityEvents
    }

    /**
     * Reads all system events with no ORDER BY; a read error returns those read so far.
     */
    override fun getSystemEvents(): List<SystemEvent> {
        checkNotMainThread()

        val systemEvents = mutableListOf<SystemEvent>()
        try {
            readableDatabase.query(
                "system_events",
                null,
                null,
                null,
                null,
                null,
                null
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get system events.", e)
            return systemEvents
        }.use { cursor ->
            try {
                while (cursor != null && cursor.moveToNext()) {
                    val state = cursor.getString(cursor.getColumnIndex("state"))
                    val timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))

                    systemEvents.add(
                        SystemEvent().apply {
                            this.state = state
                            this.timestamp = timestamp
                        }
                    )
                }
            } catch (e: Exception) {
                Logger.logDebug("Failed to get system events.", e)
            }
        }
        return systemEvents
    }

    /**
     * Reads all log events with no ORDER BY; same partial-list behaviour on a read error.
     */
    override fun getLogEvents(): List<LogEvent> {
        checkNotMainThread()

        val logEvents = mutableListOf<LogEvent>()
        try {
            readableDatabase.query(
                "log_events",
                null,
                null,
                null,
                null,
                null,
                null
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get log events.", e)
            return logEvents
        }.use { cursor ->
            try {
                while (cursor != null && cursor.moveToNext()) {
                    val message = cursor.getString(cursor.getColumnIndex("message"))
                    val level = cursor.getString(cursor.getColumnIndex("level"))
                    val timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))

                    logEvents.add(
                        LogEvent().apply {
                            this.message = message
                            this.level = level
                            this.timestamp = timestamp
                        }
                    )
                }
            } catch (e: Exception) {
                Logger.logDebug("Failed to get log events.", e)
            }
        }
        return logEvents
    }

    /**
     * Reads all notification events with no ORDER BY; same partial-list behaviour on a read error.
     */
    override fun getNotificationEvents(): List<NotificationEventResource> {
        checkNotMainThread()

        val notificationEvents = mutableListOf<NotificationEventResource>()
        try {
            readableDatabase.query(
                "notification_events",
                null,
                null,
                null,
                null,
                null,
                null
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get notification events.", e)
            return notificationEvents
        }.use { cursor ->
            try {
                while (cursor != null && cursor.moveToNext()) {
                    val title = cursor.getString(cursor.getColumnIndex("title"))
                    val description = cursor.getString(cursor.getColumnIndex("description"))
                    val timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))

                    notificationEvents.add(
                        NotificationEventResource().apply {
                            this.title = title
                            this.description = description
                            this.timestamp = timestamp
                        }
                    )
                }
            } catch (e: Exception) {
                Logger.logDebug("Failed to get notification events.", e)
            }
        }
        return notificationEvents
    }

    /**
     * Reads all console log events with no ORDER BY; same partial-list behaviour on a read error.
     */
    override fun getConsoleLogEvents(): List<ConsoleLogEvent> {
        checkNotMainThread()

        val consoleLogEvents = mutableListOf<ConsoleLogEvent>()
        try {
            readableDatabase.query(
                "console_log_events",
                null,
                null,
                null,
                null,
                null,
                null
            )
        } catch (e: Exception) {
            Logger.logDebug("Failed to get console log events.", e)
            return consoleLogEvents
        }.use { cursor ->
            try {
                while (cursor != null && cursor.moveToNext()) {
                    val message = cursor.getString(cursor.getColumnIndex("message"))
                    val timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))

                    consoleLogEvents.add(
                        ConsoleLogEvent().apply {
                            this.message = message
                            this.timestamp = timestamp
                        }
                    )
                }
            } catch (e: Exception) {
                Logger.logDebug("Failed to get console log events.", e)
            }
        }
        return consoleLogEvents
    }

    override fun clearConsoleLogEvents() {
        checkNotMainThread()

        try {
            // Deletes all console log rows without signalling any observer.
            writableDatabase.delete("console_log_events", null, null)
        } catch (e: Exception) {
            Logger.logDebug("Failed to clear console log events.", e)
        }
    }

    /**
     * endTransaction commits only when setTransactionSuccessful was called after beginTransaction
     * and otherwise rolls back; any error it raises is logged and swallowed so the callers'
     * finally blocks never throw.
     */
    private fun endTransactionSafely(db: SQLiteDatabase?) {
        try {
            db?.endTransaction()
        } catch (e: Exception) {
            Logger.logDebug("Failed to end transaction.", e)
        }
    }

    // Keeps only the newest 1000 rows of the given table.
    private fun trimTable(table: String) {
        var timestamp = ""
        var cursor: Cursor? = null
        try {
            // Takes the 1000 newest rows by timestamp text; the last of them marks the cutoff.
            // Example: with 1200 rows and distinct timestamps, the 1000th newest has timestamp T
            // and the 200 rows below T are deleted. Rows sharing T are all kept, so more than 1000
            // can remain.
            val query =
                "SELECT id, timestamp FROM $table ORDER BY timestamp DESC LIMIT 1000;"
            val db = readableDatabase
            cursor = db.rawQuery(query, null)
            // moveToLast positions on the oldest of the kept rows, whose timestamp becomes the
            // cutoff.
            if (null != cursor && cursor.moveToLast()) {
                timestamp = cursor.getString(cursor.getColumnIndex("timestamp"))
            }
            deleteOlderThan(table, timestamp)
        } catch (e: Exception) {
            Logger.logDebug("Failed to delete rows from database: $table", e)
        } finally {
            // Closed in finally so the cursor is released even when the delete throws.
            cursor?.close()
        }
    }

    /**
     * Deletes rows whose timestamp text compares below the cutoff; the comparison is string
     * ordering, so it follows time order only while all timestamps share one sortable format.
     */
    private fun deleteOlderThan(
        table: String,
        timestamp: String?
    ) {
        writableDatabase.delete(
            table,
            "timestamp < ?",
            arrayOf(timestamp)
        )
    }

    /**
     * Only logs when called on the main thread; the caller's database work still runs there.
     */
    private fun checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.logDebug("Calling database on main thread!")
        }
    }


    /**
     * Flow that ignores each value from source and emits a fresh getAllChatMessages read for it;
     * the read runs in the collector's coroutine, and nothing is emitted until source emits.
     */
    class ChatMessagesFlow(
        private val source: Flow<Boolean>,
        private val database: ShakeDatabase,
    ) : Flow<List<DbChatMessage>> {
        override suspend fun collect(collector: FlowCollector<List<DbChatMessage>>) {
            source.collect(ChatMessagesFlowCollector(collector, database))
        }

        /**
         * Generic over the source value type, which emit discards.
         */
        class ChatMessagesFlowCollector<T>(
            private val collector: FlowCollector<List<DbChatMessage>>,
            private val database: ShakeDatabase,
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) = collector.emit(database.getAllChatMessages())
        }
    }

    /**
     * Same as ChatMessagesFlow but emits getChatMessagesForTicket for the fixed ticketId on each
     * source value.
     */
    class ChatMessagesByTicketFlow(
        private val source: Flow<Boolean>,
        private val database: ShakeDatabase,
        private val ticketId: String
    ) : Flow<List<DbChatMessage>> {
        override suspend fun collect(collector: FlowCollector<List<DbChatMessage>>) {
            source.collect(ChatMessagesByTicketFlowCollector(collector, database, ticketId))
        }

        class ChatMessagesByTicketFlowCollector<T>(
            private val collector: FlowCollector<List<DbChatMessage>>,
            private val database: ShakeDatabase,
            private val ticketId: String
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) =
                collector.emit(database.getChatMessagesForTicket(ticketId))
        }
    }

    /**
     * Emits getChatParticipants once per source value, ignoring the value itself.
     */
    class ChatParticipantsFlow(
        private val source: Flow<Boolean>,
        private val database: ShakeDatabase,
    ) : Flow<List<DbChatParticipant>> {
        override suspend fun collect(collector: FlowCollector<List<DbChatParticipant>>) {
            source.collect(ChatParticipantsFlowCollector(collector, database))
        }

        class ChatParticipantsFlowCollector<T>(
            private val collector: FlowCollector<List<DbChatParticipant>>,
            private val database: ShakeDatabase,
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) = collector.emit(database.getChatParticipants())
        }
    }

    /**
     * Emits getTickets once per source value, ignoring the value itself.
     */
    class TicketsFlow(
        private val source: Flow<Boolean>,
        private val database: ShakeDatabase
    ) : Flow<List<DbTicket>> {
        override suspend fun collect(collector: FlowCollector<List<DbTicket>>) {
            source.collect(TicketsFlowCollector(collector, database))
        }

        class TicketsFlowCollector<T>(
            private val collector: FlowCollector<List<DbTicket>>,
            private val database: ShakeDatabase
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) = collector.emit(database.getTickets())
        }
    }

    /**
     * Emits getTicket for the fixed id on each source value, including null while that ticket has
     * no row.
     */
    class TicketFlow(
        private val source: Flow<Boolean>,
        private val database: ShakeDatabase,
        private val ticketId: String
    ) : Flow<DbTicket?> {
        override suspend fun collect(collector: FlowCollector<DbTicket?>) {
            source.collect(TicketFlowCollector(collector, database, ticketId))
        }

        class TicketFlowCollector<T>(
            private val collector: FlowCollector<DbTicket?>,
            private val database: ShakeDatabase,
            private val ticketId: String
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) = collector.emit(database.getTicket(ticketId))
        }
    }

    /**
     * Emits getUser on each source value; null while the users table is empty or the read fails.
     */
    class UserFlow(
        private val source: Flow<Boolean>,
        private val database: ShakeDatabase
    ) : Flow<DbUser?> {
        override suspend fun collect(collector: FlowCollector<DbUser?>) {
            source.collect(UserFlowCollector(collector, database))
        }

        class UserFlowCollector<T>(
            private val collector: FlowCollector<DbUser?>,
            private val database: ShakeDatabase
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) = collector.emit(database.getUser())
        }
    }
}
