package com.selrator.appex.intel.trips.networking.convert

import com.selrator.appex.core.api.exception.ArityException

/***
 * Thrown by a convert method when it fails to convert to the expected object
 */
class ConversionException(
    msg: String
) : ArityException(msg)
