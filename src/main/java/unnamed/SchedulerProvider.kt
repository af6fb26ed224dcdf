/*
 * Hands out RxJava schedulers under several names: five of them return Android's main-thread
 * scheduler, while io() returns the shared I/O pool.
 */
package unnamed

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** The schedulers the presenters subscribe and observe on. */
object SchedulerProvider {
    @JvmStatic fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
    @JvmStatic fun main() = mainThread()
    @JvmStatic fun ui() = mainThread()
    @JvmStatic fun uiScheduler() = mainThread()
    @JvmStatic fun scheduler() = mainThread()
    @JvmStatic fun io(): Scheduler = Schedulers.io()
    /**
     * This is the computation pool, which is sized for CPU work, so blocking calls belong on io().
     */
    @JvmStatic fun background(): Scheduler = Schedulers.computation()
}
