package com.solbetor.mobile.savings.clo.offersearch.database

import com.solbetor.mobile.savings.clo.offersearch.database.entities.CloRecentSearchDBEntity

/** The recent offer searches (calls made off the main thread, as Room requires). */
interface CloRecentSearchDao {
    /** Searching a text again replaces its row with the new date. */
    fun insert(search: CloRecentSearchDBEntity)

    /** The latest search first. */
    fun getRecentSearches(): List<CloRecentSearchDBEntity>

    fun delete(title: String)

    fun deleteAll()
}
