package unnamed

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/** Subscribes with a success handler and an error handler. */
fun <T : Any> Single<T>.subscribeWith(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable = subscribe(onSuccess, onError)
