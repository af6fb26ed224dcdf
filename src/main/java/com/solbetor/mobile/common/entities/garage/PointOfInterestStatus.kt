package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.JsonAdapter

/**
 * Point of interest status
 */
@JsonAdapter(PointOfInterestStatusAdapter::class)
enum class PointOfInterestStatus(val value: String) {
    /**
     * Represent active.
     */
    ACTIVE("active"),

    /**
     * Represent deleted.
     */
    DELETED("deleted"),

    /**
     * Represent duplicate.
     */
    DUPLICATE("duplicate");

    /**
     * Returns the serialized value
     */
    override fun toString(): String {
        // Gives the wire string, not the constant name, so templates and logs show e.g.
        // "duplicate" instead of DUPLICATE; use name for the identifier.
        return value
    }

    /**
     * Static PointOfInterestStatus object
     */
    companion object {

        /**
         * Returns the constant whose value matches [text], or null if none does
         */
        fun fromValue(text: String) = values().firstOrNull { it.value == text }
    }
}
