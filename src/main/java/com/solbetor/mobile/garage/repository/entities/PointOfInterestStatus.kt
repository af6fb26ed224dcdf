/*
 * Lists a point of interest's record states as JSON strings. PointOfInterestStatusAdapter maps
 * unknown text to null through findByValue.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(PointOfInterestStatusAdapter::class)
enum class PointOfInterestStatus constructor(val value: String) {
    ACTIVE("active"),
    DELETED("deleted"),
    DUPLICATE("duplicate"),;

    override fun toString(): String {
        return this.value
    }

    companion object {
        /**
         * Performs a linear, case-sensitive exact match that returns null on a miss, so "Deleted"
         * gives null.
         */
        fun findByValue(text: String): PointOfInterestStatus? {
            for (posp in PointOfInterestStatus.values()) {
                if (posp.toString() == text) {
                    return posp
                }
            }
            return null
        }
    }
}
