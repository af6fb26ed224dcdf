package flow

import failure.Failure
import outcome.Outcome

/** Maps the error of an operation's outcome to the failure the app reports. */
interface ErrorHandler {
    suspend fun <T> handleDataError(outcome: Outcome<T, Failure>): Outcome<T, Failure>
}
