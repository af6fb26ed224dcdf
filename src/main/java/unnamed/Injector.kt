package unnamed

/** The station map row's name for the view injector. */
typealias Injector = ViewInjector
