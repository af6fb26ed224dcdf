package com.solbetor.mobile.common.utils

/** RxJava 3 sources as RxJava 2 ones (the workers run on RxJava 2); disposing the one disposes the other. */
object RxInterop {
    @JvmStatic
    fun toV2Completable(source: io.reactivex.rxjava3.core.Completable): io.reactivex.Completable =
        io.reactivex.Completable.create { emitter ->
            val subscription = source.subscribe(emitter::onComplete, emitter::tryOnError)
            emitter.setCancellable(subscription::dispose)
        }
}
