package com.solbetor.mobile.station.ui.details.instantwin

import androidx.lifecycle.Observer

/**
 * Observer that forwards each changed value to the given callback.
 */
class ContestChangeObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
    /**
     * The value is forwarded unchanged, including null when the LiveData holds null.
     */
    override fun onChanged(data: T) {
        callback.invoke(data)
    }
}
