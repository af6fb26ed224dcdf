package unnamed

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** The scheduler of the presenters' network and disk work. */
object IoScheduler {
    @JvmStatic fun io(): Scheduler = Schedulers.io()

    @JvmStatic fun get(): Scheduler = io()
}
