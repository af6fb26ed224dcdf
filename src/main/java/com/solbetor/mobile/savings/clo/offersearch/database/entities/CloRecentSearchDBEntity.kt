package com.solbetor.mobile.savings.clo.offersearch.database.entities

/** A recent offer search (table `clo_recent_searches`): its text, once, and when it was last searched. */
data class CloRecentSearchDBEntity(
    val title: String,
    val dateAdded: String
)
