package unnamed

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** The scheduler background work (decoding) is subscribed on. */
object BackgroundScheduler {
    @JvmStatic fun get(): Scheduler = Schedulers.computation()
}
