package com.ixtaren.pilgrim

import android.content.Context
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.pilgrim.PilgrimEngine
import com.ixtaren.internal.pilgrim.SdkServices

/**
 * Sends the engine a location the user "arrived" at, to try visit notifications from the debug screen.
 */
object PilgrimNotificationTester {
    @JvmStatic
    fun sendTestVisitArrivalAtLocation(context: Context, latitude: Double, longitude: Double, isDeparture: Boolean) {
        val engine = PilgrimEngine.instance ?: return
        val location = FoursquareLocation(latitude, longitude).time(System.currentTimeMillis())
        SdkServices.getInstance()?.logger?.log(LogLevel.INFO, "Test ${if (isDeparture) "departure from" else "arrival at"} $latitude,$longitude")
        engine.onLocations(listOf(location), BackgroundWakeupSource.FOREGROUND_SERVICE)
    }
}
