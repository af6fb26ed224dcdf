package com.selrator.appex.core.api.driving

/**
 * Receives the summaries the driving engine reports after a trip: the trip summary and any
 * collision detected during it. Both have empty defaults, so a listener overrides only what it uses.
 */
interface PostTripEvent {
    fun onTripSummary(tripSummary: TripSummary) {}

    fun onCollision(collisionSummary: CollisionSummary) {}
}
