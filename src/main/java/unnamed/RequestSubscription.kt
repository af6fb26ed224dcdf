package unnamed

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/** Subscribes with named handlers (either may be left out). */
fun <T : Any> Single<T>.subscribe(onErrorBlock: (Throwable) -> Unit = {}, onSuccessBlock: (T) -> Unit = {}): Disposable =
    subscribe(onSuccessBlock, onErrorBlock)
