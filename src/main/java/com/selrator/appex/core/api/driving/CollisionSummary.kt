/*
 * Read-only record of a collision result: an optional trip id, the payload text and a confidence
 * value.
 */
package com.selrator.appex.core.api.driving

@Suppress("UNUSED")
class CollisionSummary(
    val tripId: String?,
    val payload: String,
    val confidence: Float
) {
    override fun toString(): String {
        return "{tripId: $tripId, payload: $payload, confidence: $confidence}"
    }
}
