package unnamed

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The RxJava 2 scheduler of the workers' network and disk work. */
object IoSchedulers {
    @JvmStatic fun io(): Scheduler = Schedulers.io()
}
