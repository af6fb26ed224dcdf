package com.selrator.appex.logging.data.db.table

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Model class that represents a single entry in the Local Database:
 * the json snippet and whether the record has been synced to the remote or not
 *
 * @param eventJson json snippet of the event data
 * @param savedDate track when this entry was created
 * @param updatedDate The last time the row was updated
 * @param synced whether the entry has been sent to the remote
 * @param eventId is the database id of the object that uniquely identifies the event entry stored to database
 */
@Entity(tableName = "event")
class EventModel (
    val eventJson: String,
    val savedDate: Long = System.currentTimeMillis(),
    val updatedDate: Long? = null,
    val synced: Boolean = false,
    @PrimaryKey(autoGenerate = true)
    val eventId: Long = 0
)
