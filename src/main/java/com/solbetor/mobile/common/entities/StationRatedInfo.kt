/*
 * Pairs a station's integer id with a Long rating date.
 */
package com.solbetor.mobile.common.entities

data class StationRatedInfo(val stationId: Int, val dateRated: Long)
