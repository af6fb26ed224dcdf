/*
 * Holds one trip's times, distance, speeds, scores, events, waypoints, addresses and expense type.
 * Every property is a var that the data class uses in equals and hashCode, so changing a trip
 * changes its hash.
 */
package com.solbetor.mobile.common.entities

data class WsTrip(
        var id: String,
        var startTimeMs: Long,
        var endTimeMs: Long,
        var wsUserMode: WsUserModeEnum?,
        var distanceMeters: Double,
        var averageSpeed: Double,
        var maxSpeed: Double,
        var overallDriveScore: Int,
        var fuelEfficiencyScore: Int,
        var wsEvents: List<WsEvent>?,
        var wsWaypoints: List<List<Double>>?,
        var startAddress: String,
        var endAddress: String,
        var wsExpenseType: WsExpenseTypeEnum?,
        var driveId: String,
        var monthString: String,
        var monthId: String,
        var driverScore: Int)
