package com.selrator.appex.core.api.driving

/**
 * Trip summary data
 *@property tripId trip identifier
 *@property payload in Json format as string
 *@property confidence trip confidence
 */
class TripSummary(val tripId: String?, val payload: String, val confidence: Float? = null) {
    /**
     * Prints payload in full, so logging this emits the whole JSON string.
     */
    override fun toString(): String {
        return "{tripId: $tripId, payload: $payload, confidence: $confidence}"
    }
}
