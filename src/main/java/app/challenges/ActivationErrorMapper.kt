/*
 * Maps a failure to an account error: Unauthorized stays Unauthorized, anything else is wrapped in
 * Other.
 */
package app.challenges

import failure.Failure
import loyalty.AccountError

internal object ActivationErrorMapper : (Failure) -> AccountError {
    override fun invoke(failure: Failure): AccountError = when (failure) {
        is Failure.Unauthorized -> AccountError.Unauthorized
        else -> AccountError.Other(failure)
    }
}
