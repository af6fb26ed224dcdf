package com.selrator.appex

import com.selrator.appex.core.api.exception.ArityException
import com.selrator.appex.core.api.exception.constants.ERROR_ALREADY_INITIALIZED

/** Initializing again while a session for another user is in place. */
internal class ArityAlreadyInitializedException(
    message: String = ERROR_ALREADY_INITIALIZED,
    cause: Throwable = Throwable()
) : ArityException(message, cause)
