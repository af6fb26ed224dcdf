/*
 * Adds one callback for a location already in SDK form to the engine feature contract, together
 * with the source that woke the SDK.
 */
package com.ixtaren.internal.pilgrim

import android.content.Context
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource

/**
 * A feature that gets each new location.
 */
internal interface ViewModelDependencies : AccelerometerEvent {
    fun onLocationUpdate(
        context: Context,
        newLocation: FoursquareLocation,
        wakeupSource: BackgroundWakeupSource,
        needsEngineRestart: PilgrimEngine.RestartRequest,
    )
}
