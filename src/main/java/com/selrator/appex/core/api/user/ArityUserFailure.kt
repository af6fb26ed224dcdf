package com.selrator.appex.core.api.user

import com.selrator.appex.core.api.exception.ArityException

/**
 * Defines a generic Arity Exception class for User specific errors
 *
 */
class ArityUserFailure(message: String) :
    ArityException(message)
