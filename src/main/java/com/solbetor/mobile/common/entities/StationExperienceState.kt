package com.solbetor.mobile.common.entities

/** The station experience left at a station: when (epoch milliseconds) and the cards done there. */
data class StationExperienceState(val stationId: Int, val startTime: Long, val completedCards: List<String>)
