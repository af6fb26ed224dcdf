package com.selrator.appex.core.api.trips

import com.selrator.appex.core.api.exception.ArityException

/**
 * Represents a specific type of [ArityException]
 * related to trips, used to pinpoint specific Trip
 * related exceptions that need to be communicated
 * to the consumer
 */
class ArityTripFailure(message: String) : ArityException(message)
