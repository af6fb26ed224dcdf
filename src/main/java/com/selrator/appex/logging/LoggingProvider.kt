package com.selrator.appex.logging

/**
 * Allows the provider to notify as log info.
 *
 */
interface LoggingProvider {
    /** Different types of events to output. */
    enum class LoggingEventType {
        /** Used for development messages.
         * Typically useful on the Debug console. */
        DEBUG,

        /** A result has been returned we must handle. */
        ERROR,

        /**
         * The information we want to convey. Use this sparingly.
         */
        INFO,

        /**
         * The most noisey level of logging. Use for really deep information.
         */
        VERBOSE,

        /**
         * Use this to alert the User that some error has occurred.
         */
        WARNING,

        /**
         * What a terrible failure
         */
        WTF,
    }

    /**
     * Notified of a log event.
     *
     * @param eventType - the category of log this event maps to
     * @param eventMessage - a description of the event
     * @param throwable - a throwable carrying the call stack
     */
    fun onEvent(eventType: LoggingEventType, eventMessage: String, throwable: Throwable = Throwable())
}
