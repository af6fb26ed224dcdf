/*
 * Plain immutable holder for a path id, last trip id, count and probability.
 */
package com.selrator.appex.core.api.user

class UserCommutePath(
    val pathId: Int,
    val lastTripId: String,
    val pathCount: Int,
    val probability: Double
) {
}
