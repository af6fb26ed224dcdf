package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.JsonAdapter

/**
 * Point of interest open status
 */
@JsonAdapter(PointOfInterestOpenStatusAdapter::class)
enum class PointOfInterestOpenStatus(val value: String) {
    /**
     * Represent open.
     */
    OPEN("open"),

    /**
     * Represent closed.
     */
    CLOSED("closed"),

    /**
     * Represent closed permanently.
     */
    CLOSED_PERMANENTLY("closed_permanently");

    /**
     * Returns the serialized value
     */
    override fun toString(): String {
        // Gives the wire string, not the constant name, so string templates and logs show e.g.
        // "closed_permanently" rather than CLOSED_PERMANENTLY; use name for the Kotlin identifier.
        return value
    }

    /**
     * Static PointOfInterestOpenStatus object
     */
    companion object {
        /**
         * Returns the constant whose value matches [text], or null if none does
         */
        fun fromValue(text: String) = values().firstOrNull { it.value == text }
    }
}
