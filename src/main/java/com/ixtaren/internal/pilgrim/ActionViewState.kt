/*
 * Adds one callback for activity transitions to the engine feature contract, and passes along what
 * woke the SDK.
 */
package com.ixtaren.internal.pilgrim

import android.content.Context
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransitionResult
import com.ixtaren.internal.api.types.BackgroundWakeupSource

/**
 * A feature that gets the user's activity transitions (still, walking, in vehicle, ...).
 */
internal interface ActionViewState : AccelerometerEvent {
    /**
     * result may be null, but the transition result never is.
     */
    fun onActivityTransition(
        context: Context,
        result: ActivityRecognitionResult?,
        activityTransition: ActivityTransitionResult,
        wakeupSource: BackgroundWakeupSource,
        needsEngineRestart: PilgrimEngine.RestartRequest,
    )
}
