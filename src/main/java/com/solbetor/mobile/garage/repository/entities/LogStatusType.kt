/*
 * Lists log record states and their exact JSON strings. LogStatusTypeAdapter reads them strictly
 * through fromValue and writes them through toString.
 */
package com.solbetor.mobile.garage.repository.entities

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(LogStatusTypeAdapter::class)
enum class LogStatusType(val value: String) {
    PROVISIONAL("provisional"),
    COMPLETE("complete"),
    DELETED("deleted");

    override fun toString(): String {
        return value
    }

    companion object {
        @JvmStatic
        fun fromValue(text: String): LogStatusType {
            return findByValue(text)
        }

        private fun findByValue(text: String): LogStatusType {
            for (type in values()) {
                // The comparison is exact and case-sensitive, so "Complete" does not match
                // COMPLETE and ends in the exception below.
                if (type.toString() == text) {
                    return type
                }
            }
            // Unknown text throws instead of returning null.
            throw IllegalArgumentException("Invalid value")
        }
    }
}
