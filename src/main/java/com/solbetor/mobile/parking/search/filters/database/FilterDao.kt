package com.solbetor.mobile.parking.search.filters.database

import com.solbetor.mobile.parking.webservices.entities.ParkingFilter

/** The stored parking search filters (FiltersDaoImpl). */
interface FilterDao {
    /** Grouped by section, then by name. */
    fun getAll(): List<ParkingFilter>

    /** Stores the filter, replacing the one of the same id. */
    fun save(filter: ParkingFilter)

    /** Leaves every filter unchosen. */
    fun clearSelections()

    /** Forgets every filter (a new search). */
    fun deleteAll()
}
