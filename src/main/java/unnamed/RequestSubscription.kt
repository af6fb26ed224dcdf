package unnamed

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/** A subscribed request: disposing of it drops its answer. */
typealias RequestSubscription = Disposable

/** Subscribes with named handlers (either may be left out). */
fun <T : Any> Single<T>.subscribe(onErrorBlock: (Throwable) -> Unit = {}, onSuccessBlock: (T) -> Unit = {}): RequestSubscription =
    subscribe(onSuccessBlock, onErrorBlock)
