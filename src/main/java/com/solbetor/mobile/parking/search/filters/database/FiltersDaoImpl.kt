/*
 * Stores ParkingFilter objects as rows of the filters table, using raw SQL through Room's
 * database. Rows are read by column position and written by column name.
 */
package com.solbetor.mobile.parking.search.filters.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.solbetor.mobile.parking.webservices.entities.ParkingFilter

/** FilterDao on FiltersDatabase_Impl's `filters` table; writes run in Room transactions, so its observers hear them. */
class FiltersDaoImpl(private val db: RoomDatabase) : FilterDao {

    override fun getAll(): List<ParkingFilter> =
        db.query("SELECT id, name, section, isSelected FROM filters ORDER BY section, name", null).use { c ->
            generateSequence { if (c.moveToNext()) ParkingFilter(c.getString(0), c.getString(1), c.getString(2), c.getInt(3) != 0) else null }.toList()
        }

    override fun save(filter: ParkingFilter) = db.runInTransaction {
        val values = ContentValues().apply {
            put("id", filter.id)
            put("name", filter.name)
            put("section", filter.section)
            // The Boolean is stored as 1 or 0.
            put("isSelected", if (filter.isSelected) 1 else 0)
        }
        db.openHelper.writableDatabase.insert("filters", SQLiteDatabase.CONFLICT_REPLACE, values)
        // insert returns a Long, so the lambda ends with Unit to match the interface's return
        // type.
        Unit
    }

    override fun clearSelections() = db.runInTransaction {
        // A null where clause updates every row.
        db.openHelper.writableDatabase.update("filters", SQLiteDatabase.CONFLICT_NONE, ContentValues().apply { put("isSelected", 0) }, null, null)
        Unit
    }

    override fun deleteAll() = db.runInTransaction {
        db.openHelper.writableDatabase.delete("filters", null, null)
        Unit
    }
}
