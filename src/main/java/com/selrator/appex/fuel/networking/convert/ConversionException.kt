package com.selrator.appex.fuel.networking.convert

import com.selrator.appex.core.api.exception.ArityException

/**
 * Indicates an error while converting HTTP Responses to FuelEfficiency Objects in Fuel service.
 */
class ConversionException(msg: String) : ArityException(msg)
