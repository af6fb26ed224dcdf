package com.solbetor.mobile.common.entities

/** stations25: the station experience left at a station: when (epoch milliseconds) and the cards done there. */
data class StationExperienceState(val stationId: Int, val startTime: Long, val completedCards: List<String>)
