package com.solbetor.mobile.init.managers

import com.google.android.gms.tasks.Task
import io.reactivex.rxjava3.core.Observable

/** A Play task as an observable: the task once it is done (successful or not), then completion. */
fun <T> Task<T>.asObservable(): Observable<Task<T>> = Observable.create { emitter ->
    addOnCompleteListener { task ->
        emitter.onNext(task)
        emitter.onComplete()
    }
}
