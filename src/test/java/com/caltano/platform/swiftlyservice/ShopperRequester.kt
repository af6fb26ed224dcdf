/*
 * Implements `OperationWrapper` for tests: every operation runs immediately as one fixed user
 * against one base URL. Any exception becomes a `Failure`, and the authorized variant also logs
 * its request id.
 */
package com.caltano.platform.swiftlyservice

import failure.Failure
import flow.OperationWrapper
import outcome.Outcome

/** Test requester: runs a client's operations for one shopper against one base URL (the local platform server). */
class ShopperRequester(private val baseUrl: String, var userId: String?) : OperationWrapper {
    /**
     * Request ids of authorized calls, in call order.
     */
    val keys = mutableListOf<String>()

    /**
     * Passes the user id, the base URL, the token "token-<user>" (null when there is no user) and
     * true only when there is no user.
     */
    override suspend fun <T> wrapOperation(name: String?, operationId: String?, block: suspend (String?, String, String?, Boolean) -> T): Outcome<T, Failure> =
        try {
            Outcome.Success(block(userId, baseUrl, userId?.let { "token-$it" }, userId == null))
        } catch (e: Exception) {
            Outcome.Failure(Failure.Thrown(e))
        }

    /**
     * Records the request id after the call, whether it succeeded or failed.
     */
    override suspend fun <T> wrapAuthorizedOnlyOperationWithTokenRefreshIfNeeded(
        name: String?, operationId: String?, requestId: String, block: suspend (String?, String, String?, Boolean) -> T,
    ): Outcome<T, Failure> = wrapOperation(name, operationId, block).also { keys += requestId }
}
