package errors

/** The platform's failure type, under the name some callers import it by. */
typealias Failure = failure.Failure
