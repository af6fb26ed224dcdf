/*
 * Abstract base exception with a default message and cause, whose equality compares messages only.
 */
package com.selrator.appex.core.api.exception

abstract class ArityException(override val message: String = "Exception Occurred", override val cause: Throwable = Throwable()) :
    Exception() {

    final override fun equals(other: Any?): Boolean {
        // Any Exception counts as equal when its message matches, whatever its type or cause.
        return if (other !is Exception) false else message.equals(other.message)
    }
}
