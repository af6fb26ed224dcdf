/*
 * Distinguishes a vehicle being newly created from one already existing.
 */
package com.solbetor.mobile.garage.ui.edit

internal enum class VehicleType {
    NEW,
    EXISTING
}
