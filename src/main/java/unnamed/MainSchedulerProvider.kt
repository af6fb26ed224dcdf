package unnamed

/** The schedulers under the name some presenters use (SchedulerProvider). */
typealias MainSchedulerProvider = SchedulerProvider
