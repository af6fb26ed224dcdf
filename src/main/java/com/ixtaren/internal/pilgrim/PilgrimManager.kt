/*
 * Holds the parts that the SDK's features share for one app and exposes them through
 * PilgrimComponents and PilgrimStorage; one process-wide instance is set from outside, and callers
 * such as LocationProcessor do nothing while it is null.
 */
package com.ixtaren.internal.pilgrim

import android.content.Context
import android.content.SharedPreferences
import com.ixtaren.api.types.events.PilgrimEvent
import com.ixtaren.pilgrim.PilgrimErrorReporter
import java.util.Collections

/**
 * The SDK's shared parts for one app: its context, preferences, error reporter and unsent events.
 */
internal class PilgrimManager(context: Context, errorReporter: PilgrimErrorReporter?) : PilgrimComponents, PilgrimStorage {
    private val appContext: Context = context.applicationContext
    /**
     * If the caller passes no reporter, failures go to SdkErrorReporter.
     */
    private val reporter: PilgrimErrorReporter = errorReporter ?: SdkErrorReporter()
    /**
     * The list is synchronized because PilgrimEventManager adds to it from callers' threads while
     * its executor copies entries out and removes them.
     */
    private val events: MutableList<PilgrimEvent> = Collections.synchronizedList(ArrayList())

    fun getContext(): Context = appContext

    fun sdkPreferences(): SharedPreferences = appContext.getSharedPreferences("PilgrimSdkPrefs", Context.MODE_PRIVATE)

    override fun errorReporter(): PilgrimErrorReporter = reporter

    override fun pendingEvents(): MutableList<PilgrimEvent> = events

    companion object {
        @Volatile
        private var instance: PilgrimManager? = null

        @JvmStatic
        fun getInstance(): PilgrimManager? = instance

        @JvmStatic
        fun setInstance(manager: PilgrimManager?) {
            instance = manager
        }
    }
}
