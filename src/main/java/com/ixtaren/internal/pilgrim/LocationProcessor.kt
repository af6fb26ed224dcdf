package com.ixtaren.internal.pilgrim

import android.location.Location
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.workers.immediate.FusedLocationUpdateReceivedWorker

/**
 * Hands the platform's location fixes to the engine, through a worker so they are handled even if the
 * process goes away meanwhile.
 */
internal class LocationProcessor private constructor() {
    fun processLocations(locations: List<Location>, wakeupSource: BackgroundWakeupSource) {
        val manager = PilgrimManager.getInstance() ?: return
        if (locations.isEmpty()) return
        FusedLocationUpdateReceivedWorker.enqueueLocations(manager.getContext(), locations.map { FoursquareLocation(it) }, true)
    }

    companion object {
        private val processor = LocationProcessor()

        @JvmStatic
        fun get(): LocationProcessor = processor
    }
}
