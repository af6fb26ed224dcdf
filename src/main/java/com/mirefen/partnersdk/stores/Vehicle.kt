/*
 * Names the prefillable vehicle fields; each object's string becomes its PrefillProperty storage
 * key.
 */
package com.mirefen.partnersdk.stores

sealed class Vehicle(val property: String): PrefillProperty(property) {
    object Vin : Vehicle("vehicle_vin")
    object Make : Vehicle("vehicle_make")
    object Model : Vehicle("vehicle_model")
    object Year : Vehicle("vehicle_year")
}
