package com.selrator.appex

import com.selrator.appex.core.api.exception.ArityException

/**
 * Thrown when the SDK is used before it has been initialized.
 */
internal class ArityNotInitializedException(

  message: String = "Roadkit has not been initialized, please initialize Roadkit and try again",

  cause: Throwable = Throwable()

) : ArityException(message, cause)
