package com.selrator.appex.logging.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.selrator.appex.logging.data.db.table.EventModel

/**
 * The synced flag splits rows into pending and sent. deleteSyncedItems by default removes only the
 * sent rows.
 */
@Dao
interface  EventDao {
    /**
     * @param eventModels is Array of event models rows to delete
     */
    @Delete
    suspend fun delete(vararg eventModels: EventModel?)

    /**
     * @param deleteSynced is a [Boolean] to indicate whether to delete the synced or the unsynced items
     */
    @Query("Delete FROM event where event.synced = :deleteSynced ")
    suspend fun deleteSyncedItems(deleteSynced: Boolean = true)

    /**
     * Saves the event models to database
     * @param eventModels Events that need to be saved to database
     */
    @Insert
    suspend fun save(vararg eventModels: EventModel)

    /**
     * Defaults to unsynced rows, the ones still waiting to be sent.
     */
    @Query("Select * from Event WHERE event.synced = :synced")
    suspend fun query(synced: Boolean = false): List<EventModel>

    /**
     * Returns every row whatever its synced flag, with no limit or guaranteed order.
     */
    @Query("select * from Event")
    suspend fun queryAll(): List<EventModel>

    /**
     * This method is used to change the synced status of the EventModel objects affected.
     */
    @Query("UPDATE event SET synced = :synced, updatedDate = :updatedDate WHERE eventId IN (:ids)")
    suspend fun updateSyncStatus(
        ids: LongArray,
        synced: Boolean,
        updatedDate: Long = System.currentTimeMillis()
    )
}
