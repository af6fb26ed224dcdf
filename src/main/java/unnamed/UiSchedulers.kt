package unnamed

/** The main thread's scheduler, under the name the card activation uses. */
object UiSchedulers {
    @JvmStatic fun mainThread() = SchedulerProvider.mainThread()
}
