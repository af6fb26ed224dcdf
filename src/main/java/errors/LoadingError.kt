package errors

/** A load that failed, as a screen keeps it in its state. */
data class LoadingError(val failure: Failure)
