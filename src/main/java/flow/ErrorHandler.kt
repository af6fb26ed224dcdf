package flow

/** The error handler, under the name some callers import it by. */
typealias ErrorHandler = FlowCollector
