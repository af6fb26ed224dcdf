package com.selrator.appex.logging

/**
 * Configures which events will be logged.
 *
 * @param webValue The string form of this logging level.
 */
enum class LoggingLevel(val webValue: String) {
    MINIMAL("minimal"),

    VERBOSE("verbose"),

    EXCEPTIONS_ONLY("exceptions");

    companion object {
        /**
         * Matching is exact and case-sensitive. "minimal", any other text and the empty string all
         * give MINIMAL.
         */
        fun fromString(webValue: String) = when (webValue) {
            VERBOSE.webValue -> VERBOSE
            EXCEPTIONS_ONLY.webValue -> EXCEPTIONS_ONLY
            else -> MINIMAL
        }
    }
}
