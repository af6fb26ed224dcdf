package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.JsonAdapter

/**
 * Log status
 *
 * Values: provisional,complete,deleted
 */
@JsonAdapter(LogStatusTypeAdapter::class)
enum class LogStatusType(val value: String) {
    /**
     * These strings are the wire format that fromValue matches and the adapter writes.
     */
    PROVISIONAL("provisional"),
    COMPLETE("complete"),
    DELETED("deleted");

    /**
     * To generate a String Output of the value
     * @return String
     */
    override fun toString() = value

    companion object {

        /**
         * Converts value into enum.
         *
         * @param text : the assigned string
         * @return LogStatusType : the enum of type LogStatusType
         * @throws IllegalArgumentException in case of an invalid argument
         */
        @JvmStatic
        fun fromValue(text: String): LogStatusType {
            // Exact, case-sensitive match on value; the first hit returns from fromValue.
            LogStatusType.values().map {
                if (it.value == text) {
                    return it
                }
            }
            // Unknown or differently cased text throws, which fails the whole Gson read.
            throw IllegalArgumentException("Invalid value")
        }
    }
}
