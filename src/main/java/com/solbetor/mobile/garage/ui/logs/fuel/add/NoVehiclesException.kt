/*
 * Declares an exception type without a message, cause or extra fields.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add

class NoVehiclesException: Exception()
