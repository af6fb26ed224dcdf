package unnamed

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** The scheduler requests run on. */
object IoSchedulerProvider {
    @JvmStatic fun io(): Scheduler = Schedulers.io()
}
