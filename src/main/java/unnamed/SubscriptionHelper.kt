package unnamed

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/** Subscribes with the error handler first, then the success one (and the completion one of a Maybe). */
object SubscriptionHelper {
    @JvmStatic
    fun <T : Any> subscribe(single: Single<T>, onError: (Throwable) -> Unit, onSuccess: (T) -> Unit): Disposable =
        single.subscribe(onSuccess, onError)

    /** A Maybe with its error, empty (completed) and success handlers. */
    @JvmStatic
    fun <T : Any> subscribeBy(maybe: io.reactivex.rxjava3.core.Maybe<T>, onError: (Throwable) -> Unit, onComplete: () -> Unit,
                              onSuccess: (T) -> Unit): Disposable = maybe.subscribe(onSuccess, onError, onComplete)

    /** account: an Observable with its success handler; an error unhandled goes to RxJava's error hook (as RxKotlin's subscribeBy). */
    @JvmStatic
    fun <T : Any> subscribe(observable: io.reactivex.rxjava3.core.Observable<T>,
                            onError: (Throwable) -> Unit = { io.reactivex.rxjava3.plugins.RxJavaPlugins.onError(io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException(it)) },
                            onSuccess: (T) -> Unit): Disposable = observable.subscribe(onSuccess, onError)
}
