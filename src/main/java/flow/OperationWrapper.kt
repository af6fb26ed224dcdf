package flow

import failure.Failure
import java.util.UUID
import outcome.Outcome

/**
 * Token refresh happens unless an implementation overrides shouldSkipTokenRefresh. requestId
 * defaults to a new random UUID on every call.
 */
interface OperationWrapper {

    /**
     * Does this operation wrapper want to skip token refresh?
     */
    fun shouldSkipTokenRefresh(): Boolean = false

    /**
     * Wraps an operation and returns its outcome.
     */
    suspend fun <T> wrapOperation(
        name: String? = null,
        operationId: String? = null,
        block: suspend (String?, String, String?, Boolean) -> T
    ): Outcome<T, Failure>

    /**
     * Wraps an authorized-only operation, refreshing the token if needed.
     */
    suspend fun <T> wrapAuthorizedOnlyOperationWithTokenRefreshIfNeeded(
        name: String? = null,
        operationId: String? = null,
        requestId: String = UUID.randomUUID().toString(),
        block: suspend (String?, String, String?, Boolean) -> T
    ): Outcome<T, Failure>
}
