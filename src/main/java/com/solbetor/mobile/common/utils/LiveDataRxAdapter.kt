package com.solbetor.mobile.common.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import io.reactivex.rxjava3.core.Observable

/** A live value as an observable: its values while [LifecycleOwner] is active, until disposed (subscribe on the main thread). */
object LiveDataRxAdapter {
    @JvmStatic
    fun <T : Any> toObservable(liveData: LiveData<T>, owner: LifecycleOwner): Observable<T> = Observable.create { emitter ->
        val observer = Observer<T?> { it?.let(emitter::onNext) }
        liveData.observe(owner, observer)
        emitter.setCancellable { liveData.removeObserver(observer) }
    }
}

/** The live value's values while [owner] is active (LiveDataRxAdapter.toObservable). */
fun <T : Any> LiveData<T>.toObservable(owner: LifecycleOwner): Observable<T> = LiveDataRxAdapter.toObservable(this, owner)
