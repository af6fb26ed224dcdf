/*
 * Holds user-facing error texts, plus extension helpers that fill the private query-failure
 * templates with String.format. Each helper defaults the query or type name to the receiver's
 * simple class name, so calling it inside a request class names that class in the message.
 */
package com.selrator.appex.core.api.exception.constants

const val ERROR_ALREADY_INITIALIZED =
    "Unable to start the Arity SDK because an existing user session has already been established. " +
            "Since the current session is for a different user, you'll need to call logOut or optOut " +
            "and try again."

const val ERROR_ALREADY_INITIALIZED_WITH_USER =
    "Unable to start the Arity SDK because an existing user session has already been established. " +
            "Since the user session matches the user provided, call initialize() instead of " +
            "initialize(ArityUser)."

const val ERROR_UNABLE_TO_ESTABLISH_A_SESSION =
    "Unable to establish a session with Arity, please try again."

const val ERROR_NO_SESSION_STORED =
    "Unable to request a session refresh as there is not currently a session stored on this device. Please reinitialize AritySDK."

const val ERROR_MUST_INIT = "Cannot restart, please call init() first"

const val ERROR_KEY_RETRIEVAL = "Unable to retrieve a key from client app"

/**
 * The placeholders expect query, then an Int code, then a message, in that order.
 */
private const val ERROR_BAD_REQUEST = "Query %s failed: %d - %s"

private const val ERROR_EMPTY_BODY = "Query %s failed: empty body returned"

private const val ERROR_FAILED_TO_PARSE = "Failed to parse web response into %s"

private const val ERROR_UNABLE_TO_PERFORM = "Unable to perform query: %s"


/**
 * simpleName is null for an anonymous receiver, and String.format then prints "null" for the
 * query.
 */
fun Any.errorUnableToPerformQuery(query: String? = this::class.simpleName) =
    String.format(ERROR_UNABLE_TO_PERFORM, query)

/**
 * With receiver class FooQuery, code 500 and message "err", this yields "Query FooQuery failed:
 * 500 - err"; a null message prints as "null".
 */
fun Any.httpErrorBadRequest(code: Int, message: String?, query: String? = this::class.simpleName) =
    String.format(ERROR_BAD_REQUEST, query, code, message)

fun Any.httpErrorEmptyBody(query: String? = this::class.simpleName) =
    String.format(ERROR_EMPTY_BODY, query)

fun Any.httpSuccessParseBodyFailed(typeName: String? = this::class.simpleName) =
    String.format(ERROR_FAILED_TO_PARSE, typeName)
