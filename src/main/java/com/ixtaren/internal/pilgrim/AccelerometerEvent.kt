package com.ixtaren.internal.pilgrim

import android.content.Context

/**
 * A feature of the engine: attached once, told when its stored state must go and when the engine restarts.
 */
internal interface AccelerometerEvent {
    fun attach(context: Context, engine: PilgrimEngine, services: PilgrimComponents)

    fun clearStoredState(context: Context)

    fun onRelease()

    fun isEnabled(): Boolean
}
