package com.selrator.appex.intel.user.networking.convert

import com.selrator.appex.core.api.exception.ArityException

/**
 * Exception type for user commute behavior converter
 */
class ConversionException : ArityException {

    /**
     * Carries only a message; no cause is attached.
     */
    constructor(msg: String) : super(msg)
}
