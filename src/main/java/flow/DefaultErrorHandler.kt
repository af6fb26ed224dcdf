/*
 * Turns failed outcomes into more specific failures and returns other outcomes unchanged. A Thrown
 * failure whose throwable the retry predicate accepts becomes NetworkError or NoConnection,
 * depending on current connectivity. HTTP exceptions map by status code, and anything else keeps
 * its original failure.
 */
package flow

import connectivity.ConnectivityMonitor
import exception.HttpException
import failure.Failure
import outcome.Outcome

class DefaultErrorHandler(
    private val networkErrorChecker: RetryPredicate,
    private val graphqlErrorResponseMapper: GraphqlErrorMapper,
    private val networkConnectivityMonitor: ConnectivityMonitor
) : FlowCollector {

    override suspend fun <T> collect(
        outcome: Outcome<T, Failure>
    ): Outcome<T, Failure> = outcome.fold(
        { outcome },
        { failure -> Outcome.Error(mapError(failure)) }
    )

    /**
     * Only Thrown failures with a non-null throwable are classified; every other failure is
     * returned as it came in.
     */
    private fun mapError(failure: Failure) = (if (failure is Failure.Thrown) {
        val e = failure.throwable
        if (e != null) classifyError(e, failure) else null
    } else null) ?: failure

    private fun classifyError(e: Throwable, failure: Failure): Failure =
        when {
            // Checked before the HTTP case, so an HttpException the predicate accepts counts as a
            // network failure. Example: 403 maps to Unauthorized and 500 maps to HttpError(500).
            networkErrorChecker.shouldRetry(e) -> when {
                networkConnectivityMonitor.isConnected() -> Failure.NetworkError
                else -> Failure.NoConnection
            }
            e is HttpException -> when (e.code) {
                401, 403 -> Failure.Unauthorized
                404 -> Failure.NotFound
                else -> Failure.HttpError(e.code)
            }
            else -> failure
        }
}
