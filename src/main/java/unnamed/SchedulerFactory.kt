package unnamed

/** The main thread's scheduler, under the name the prompts use. */
object SchedulerFactory {
    @JvmStatic fun mainThread() = SchedulerProvider.mainThread()
    /** account: the I/O scheduler (the challenge details' click service). */
    @JvmStatic fun io() = SchedulerProvider.io()
}
