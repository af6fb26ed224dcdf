/*
 * Fixed error message texts for key, init and session failures, plus extension functions that
 * format query error messages, each defaulting the query name to the receiver's simple class name.
 */
package com.selrator.appex.core.api.exception

internal const val ERROR_KEY_RETRIEVAL = "Unable to retrieve a key from client app"
internal const val ERROR_MUST_INIT = "Cannot restart, please call init() first"
internal const val ERROR_NO_SESSION_STORED =
    "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."

internal const val ERROR_UNABLE_TO_ESTABLISH_A_SESSION =
    "Unable to establish a session with Arity, please try again."

internal fun Any.errorUnableToPerformQuery(name: String? = this::class.simpleName) =
    "Unable to perform query: %s".format(name)

/**
 * For example, requestCode 400 and message "Bad" from class Foo give "Query Foo failed: 400 -
 * Bad"; a null message or name prints as null.
 */
internal fun Any.httpErrorBadRequest(
    requestCode: Int,
    message: String?,
    name: String? = this::class.simpleName
) =
    "Query %s failed: %d - %s".format(name, requestCode, message)

internal fun Any.httpErrorEmptyBody(name: String? = this::class.simpleName) =
    "Query %s failed: empty body returned".format(name)

internal fun Any.httpSuccessParseBodyFailed(name: String? = this::class.simpleName) =
    "Failed to parse web response into %s".format(name)
