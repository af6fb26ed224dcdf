package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.exception.ArityException

/**
 * Represents an exception that is thrown when initialization fails.
 *
 * @param message Custom message detailing the exception. Defaults to "Initialization Error Occurred"
 * @param cause Throwable that triggered this exception. If not provided, a generic Throwable will be associated.
 */
class ArityInitializationFailure(
    message: String = "Initialization Error Occurred",
    cause: Throwable = Throwable()
) : ArityException(message, cause)
