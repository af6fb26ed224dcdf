package com.solbetor.mobile.common.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Live data of one-off events: each value set reaches an observer once, not again on re-subscription.
 * Each observer counts the values it has had (one shared flag let the first of two observers, e.g. a base
 * screen's and its subclass's, take every event from the other); a value nobody has had yet reaches an observer that comes.
 */
class EventLiveData<T> : MutableLiveData<T>() {
    private var pending = false
    private var sent = 0

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        var handled = if (pending) sent - 1 else sent
        super.observe(owner) { value ->
            if (sent > handled) {
                handled = sent
                pending = false
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T?) {
        pending = true
        sent++
        super.setValue(value)
    }
}
