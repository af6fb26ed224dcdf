package unnamed

/** The main thread's scheduler, under the name the prompts use. */
object SchedulerFactory {
    @JvmStatic fun mainThread() = SchedulerProvider.mainThread()
}
