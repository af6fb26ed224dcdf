/*
 * Adds helpers to VehicleApi enums: odometer units become localized labels through the service
 * locator's context, and strings map back to recall statuses by serialized name.
 */
package com.solbetor.mobile.common.webservices.apis

import com.solbetor.mobile.common.StringResources
import com.solbetor.mobile.common.di.ServiceLocator
import com.google.gson.annotations.SerializedName

fun VehicleApi.VehicleOdometerUnits.getDisplayName(): String {
    return when (this) {
        VehicleApi.VehicleOdometerUnits.MI -> ServiceLocator.get().context.getString(StringResources.MILES)
        VehicleApi.VehicleOdometerUnits.KM -> ServiceLocator.get().context.getString(StringResources.KILOMETERS)
    }
}

// Finds the status whose @SerializedName value equals this string
fun String.toRecallNotifyStatusStatus() =
    VehicleApi.RecallNotifyStatusStatus.values().firstOrNull {
        try {
            // A constant whose field lacks SerializedName yields null here, so it never matches.
            it::class.java.getField(it.name).getAnnotation(SerializedName::class.java)?.value
        } catch (e: NoSuchFieldException) {
            // A missing field is logged and counts as an empty name, so the search continues and
            // yields null if nothing matches.
            ServiceLocator.get().exceptionLogger.logException(e)
            ""
        }?.equals(this) == true
    }
