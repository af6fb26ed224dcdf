package unnamed

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/** The background schedulers work is subscribed on. */
object RxSchedulers {
    @JvmStatic fun io(): Scheduler = Schedulers.io()

    /** FavoritesInitTask: the scheduler background work runs on. */
    @JvmStatic fun background(): Scheduler = BackgroundSchedulers.background()
}

/** Subscribes with an error handler and a completion handler. */
fun Completable.subscribeWith(onError: (Throwable) -> Unit, onComplete: () -> Unit): Disposable =
    subscribe(onComplete, onError)

/** The scheduler background work runs on. */
object BackgroundSchedulers {
    @JvmStatic fun background(): Scheduler = Schedulers.io()

    @JvmStatic fun io(): Scheduler = background()
}
