/*
 * Tracks whether the app process is in the foreground or background by observing the process
 * lifecycle, and passes each change to subscribed listeners. onResume and onStop feed notify.
 * notify numbers each change under the listeners lock, then delivers it on an IO coroutine. A
 * delivery runs only if its number is newer than the last delivered one, so a late, older change
 * cannot overwrite a newer state. currentState returns the last delivered value, which is UNKNOWN
 * until the first delivery.
 */
package com.selrator.appex.core

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.logging.DeviceSnapshot.ApplicationState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Custom object containing methods and properties useful for monitoring whether
 * the application is in the foreground or in the background.
 */
internal object ApplicationStateMonitor :
    DefaultLifecycleObserver,
    CoroutineScope {

    override val coroutineContext: CoroutineContext = Dispatchers.IO

    interface Listener {
        fun onDeviceStateChanged(state: ApplicationState)
    }

    private val listeners by Atomic(mutableListOf<(ApplicationState) -> Unit>())

    // Both guarded by the listeners lock.
    private var nextSeq = 0L
    private var deliveredSeq = 0L

    private fun notify(state: ApplicationState): Job {
        // The number is taken before launch, so order follows call order, not coroutine
        // scheduling. For example, BACKGROUND gets 1 and FOREGROUND gets 2; if 2 runs first, 1 is
        // then skipped.
        val seq = synchronized(listeners) { ++nextSeq }
        return launch {
            synchronized(listeners) {
                if (seq > deliveredSeq) {
                    deliveredSeq = seq
                    applicationState = state
                    // Iterating a copy lets a listener call subscribe during delivery without
                    // changing the list being walked.
                    listeners.toList().forEach { listener -> listener(state) }
                }
            }
        }
    }

    private var applicationState: ApplicationState by Atomic(ApplicationState.UNKNOWN)

    fun currentState(): ApplicationState = applicationState

    internal fun onApplicationEntersBackground() {
        notify(ApplicationState.BACKGROUND)
    }

    internal fun onApplicationEntersForeground() {
        notify(ApplicationState.FOREGROUND)
    }

    fun subscribe(listener: Listener) {
        synchronized(listeners) {
            listeners += listener::onDeviceStateChanged
        }
    }

    init {
        // The lifecycle observer is registered from the main thread
        CoroutineScope(Dispatchers.Main)
            .launch {
                try {
                    // A failure here is only logged, which leaves the state at UNKNOWN and means
                    // no callbacks are ever delivered.
                    ProcessLifecycleOwner.get().lifecycle.addObserver(this@ApplicationStateMonitor)
                } catch (e: Exception) {
                    Log.e("AritySDK", Log.getStackTraceString(e))
                }
            }
    }

    override fun onResume(owner: LifecycleOwner) {
        onApplicationEntersForeground()
        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        onApplicationEntersBackground()
        super.onStop(owner)
    }
}
