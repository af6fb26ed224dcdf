/*
 * Exposes whether the app process is in the foreground or background as a StateFlow, fed by
 * ProcessLifecycleOwner callbacks. The value starts at FOREGROUND before any callback arrives.
 */
package com.caltano.platform.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.util2.AppLifecycleMonitor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

public class AndroidAppLifecycleMonitor : AppLifecycleMonitor, DefaultLifecycleObserver {
    public override val lifecycle: StateFlow<AppLifecycle>
    private val mutableState = MutableStateFlow(AppLifecycle.FOREGROUND)

    init {
        // The public property is a read-only view of the same flow, so only this class can change
        // the value.
        lifecycle = mutableState
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        mutableState.value = AppLifecycle.FOREGROUND
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        mutableState.value = AppLifecycle.BACKGROUND
    }
}
