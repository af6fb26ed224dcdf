package outcome

/**
 * Extension function for `Outcome` that applies a suspend transformation to the success case,
 * flattening the result into a single outcome.
 *
 * If the outcome is successful, the success data is passed to the `action` function.
 * If the outcome is a failure, a new failure carrying the same error is returned.
 */
public suspend fun <TResult, TError, TMapped> Outcome<TResult, TError>.flatMapSuspend(
    action: suspend (TResult) -> Outcome<TMapped, TError>,
): Outcome<TMapped, TError> {
    // The error is rewrapped in a new Failure, equal to the input but a different object.
    return when (this) {
        is Outcome.Success -> action(this.dataValue)
        is Outcome.Failure -> Outcome.Failure(this.errorValue)
    }
}

/**
 * Extension function for `Outcome` that applies a suspend transformation to the failure case,
 * flattening the result into a single outcome.
 *
 * If the outcome is successful, it is returned as is.
 * If the outcome is a failure, the error is passed to the `action` function.
 */
public suspend fun <TResult, TError, TMapped> Outcome<TResult, TError>.flatMapError(
    action: suspend (TError) -> Outcome<TResult, TMapped>,
): Outcome<TResult, TMapped> {
    // Success passes through as the same instance; only a Failure reaches action, which may
    // recover it into a Success.
    return when (this) {
        is Outcome.Success -> this
        is Outcome.Failure -> action(this.errorValue)
    }
}

/**
 * Wraps this value as the error of a failed outcome.
 */
public fun <T : Any> T.failure(): Outcome<Nothing, T> {
    // The T : Any bound keeps null from being wrapped through this helper.
    return Outcome.Failure(this)
}

/**
 * Wraps this value as the data of a successful outcome.
 */
public fun <TResult, TError> TResult.asOutcomeSuccess(): Outcome<TResult, TError> = Outcome.Success(this)

/**
 * Wraps this value as the error of a failed outcome.
 */
public fun <TResult, TError> TError.asOutcomeFailure(): Outcome<TResult, TError> = Outcome.Failure(this)

/**
 * Like `map`, for a transformation that may throw (decoding an answer): a thrown exception gives a failed outcome
 * (`Failure.Thrown`) instead of escaping (written from its caller, the search data source).
 */
public inline fun <TResult, TMapped> Outcome<TResult, failure.Failure>.tryMap(
    map: (TResult) -> TMapped,
): Outcome<TMapped, failure.Failure> = when (this) {
    is Outcome.Success -> try {
        Outcome.Success(map(dataValue))
    } catch (e: Exception) {
        Outcome.Failure(failure.Failure.Thrown(e))
    }
    is Outcome.Failure -> Outcome.Failure(errorValue)
}
