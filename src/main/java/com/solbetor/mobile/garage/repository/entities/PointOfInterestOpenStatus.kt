/*
 * Lists a point of interest's open state as exact JSON strings. PointOfInterestOpenStatusAdapter
 * uses findByValue and toString, and unknown values become null.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(PointOfInterestOpenStatusAdapter::class)
enum class PointOfInterestOpenStatus constructor(val value: String) {
    OPEN("open"),
    CLOSED("closed"),
    CLOSED_PERMANENTLY("closed_permanently"),;

    override fun toString(): String {
        return this.value
    }

    companion object {
        /**
         * Checks each constant for an exact, case-sensitive match, so "Open" gives null and
         * "closed_permanently" gives CLOSED_PERMANENTLY.
         */
        fun findByValue(text: String): PointOfInterestOpenStatus? {
            for (posp in PointOfInterestOpenStatus.values()) {
                if (posp.toString() == text) {
                    return posp
                }
            }
            return null
        }
    }
}
